/*
 * Builds and caches one Retrofit client for the app's JSON REST backend and declares every
 * endpoint it calls. Callers go through getService(), which on first use creates an OkHttp client
 * whose interceptor puts a fixed Authorization value on each request, then has Retrofit build an
 * APIService implementation against the base URL. Each interface method maps to one relative path
 * under that base. @Path arguments are substituted into the URL, and Gson converts @Body objects
 * and responses to and from JSON. The returned Call does nothing until the caller executes or
 * enqueues it.
 */
package com.ralvidor.improve;

import com.ralvidor.improve.Models.AdminDashboard;
import com.ralvidor.improve.Models.Dashboard;
import com.ralvidor.improve.Models.Department;
import com.ralvidor.improve.Models.Leave;
import com.ralvidor.improve.Models.MessagesModel;
import com.ralvidor.improve.Models.Project;
import com.ralvidor.improve.Models.RatingMaster;
import com.ralvidor.improve.Models.Task;
import com.ralvidor.improve.Models.TotalWorkdone;
import com.ralvidor.improve.Models.Twdallemp;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Models.Workdone;
import com.ralvidor.improve.Models.WorkdoneType;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class API {
    /**
     * The base address comes from the improve.server system property, falling back to the default
     * host, with "/api/api/" appended. Retrofit needs a base URL that ends in a slash, so a
     * relative path such as "userlogin" resolves to <host>/api/api/userlogin.
     */
    private static final String url = System.getProperty("improve.server", "http://server.example") + "/api/api/";
    /**
     * The interceptor in getService() sends this value as the Authorization header on every
     * request. It uses the HTTP Basic scheme, which is "Basic " followed by the Base64 of
     * user:password.
     */
    private static final String AUTH = "Basic YOUR_BASE64_CREDENTIALS";
    /**
     * Retrofit builds an implementation of this interface at runtime. Each method returns an
     * unexecuted Call, so nothing goes over the network until the caller invokes execute() or
     * enqueue().
     */
    interface APIService{
        /**
         * Posts the given User as the JSON body and parses the reply into a User.
         */
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("userlogin")
        Call<User> getuserlogin(@Body User data);

        /**
         * The old and new passwords travel as URL path segments, not in the body, so Retrofit
         * percent-encodes them and escapes characters such as '/' inside the segment.
         */
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("changepassword/{id}/{oldpwd}/{newpwd}")
        Call<User> changepassword(@Path("id") String id,@Path("oldpwd") String oldpwd,@Path("newpwd") String newpwd);

        @GET("infocenternewbycc/{cc}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Contact>> getInfocenterforadmin(@Path("cc") String cc);

        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("workdonesnewbydt")
        Call<Workdone> createworkdone(@Body Workdone wd);

        /**
         * The date bounds here are typed int and appear in the path as decimal digits, while
         * several sibling endpoints take dates as Strings. Callers must pass whichever form each
         * endpoint declares.
         */
        @GET("workdonesnew/{fromdate}/{todate}/{cc}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Workdone>> getWorkdone(@Path("fromdate") int fromdate,@Path("todate") int todate,@Path("cc") String cc);

        /**
         * from is an int while to and id are Strings. Retrofit turns each value into its string
         * form, so all three end up as plain path text.
         */
        @GET("workdonesnewbyidanddate/{from}/{to}/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Workdone>> getWorkdonebyidanddate(@Path("from") int from, @Path("to") String to, @Path("id") String id);

        @GET("workdonesnewactiontaken/{from}/{to}/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Workdone>> getWorkdoneactiontaken(@Path("from") int from, @Path("to") int to, @Path("id") int id);

        @GET("workdonesbydate/{from}/{date}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Workdone>> getWorkdonebydate(@Path("from") int from, @Path("date") String date);

        @GET("workdonesbydateformg/{from}/{date}/{mgid}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Workdone>> getWorkdonebydateformg(@Path("from") int from, @Path("date") String date, @Path("mgid") int mgid);

        @GET("workdonetypebyccdistinctbyname/{cc}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<WorkdoneType>> getworkdonetypebycc(@Path("cc") String cc);

        @GET("wdtbyccbydeptid/{cc}/{deptid}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<WorkdoneType>> getworkdonetypebydept(@Path("cc") String cc,@Path("deptid") String deptid);

        /**
         * Retrofit converts the Integer with toString. A null value makes Retrofit throw
         * IllegalArgumentException when the call is built.
         */
        @GET("users/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<User> getUserbyid(@Path("id") Integer id);

        @POST("tasksput")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<Task> puttask(@Body Task t);

        @POST("tasksputcr")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<Task> puttaskcr(@Body Task t);

        @GET("usersnew/{cc}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<User>> getUser(@Path("cc") String cc);

        @GET("usersnewformg/{mgid}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<User>> getUserformg(@Path("mgid") String mgid);

        @GET("userinassigneefor/{cc}/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<User>> getUsersAssigneefor(@Path("cc") String cc,@Path("id") String id);

        @GET("tasksbyid/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Task>> getTask(@Path("id") String id);

        @GET("tasksassignbyid/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Task>> Gettaskspt(@Path("id") int id);

        @GET("tasksrc/{admin}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Task>> Gettaskrc(@Path("admin") String admin);

        @GET("taskspt/{adminid}/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Task>> getptforadmin(@Path("adminid") String adminid,@Path("id") String id);

        @POST("taskspostnew")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<Task> assigntaskpost(@Body Task t);

        @GET("workdonesbyid/{fromdate}/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Workdone>> getworkdonebyid(@Path("fromdate") int fromdate,@Path("id") String id);

        @GET("leavesbyid/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Leave>> getLeavesbyId(@Path("id") String id);

        @GET("leavesbyadminmanagerid/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Leave>> getonleaves(@Path("id") Integer id);

        @GET("messagesbyidanddate/{id}/{dt}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<MessagesModel>> getMessagesbyid(@Path("id") String id, @Path("dt") String dt);

        @GET("messagescustom/{fromid}/{toid}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<MessagesModel>> getMessagesfromto(@Path("fromid") String fromid,@Path("toid") String toid);

        @GET("messagesnew/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<MessagesModel>> getMessagesbycc(@Path("id") String cc);

        @POST("messages")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<MessagesModel> postMessage(@Body MessagesModel mm);

        @GET("rating_master")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<RatingMaster>> getratings();

        /**
         * Returns the raw ResponseBody because no model is parsed from a delete, so callers learn
         * the outcome from the response status.
         */
        @DELETE("messages/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<ResponseBody> deletemessage(@Path("id") int id);

        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("editworkdones")
        Call<Workdone> editworkdone(@Body Workdone wd);

        @GET("dept_masternew/{cc}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Department>> getalldepts(@Path("cc") String cc);

        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("projectsnew")
        Call<Project> postproject(@Body Project project);

        @GET("projectsbyccdistinctbyname/{cc}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Project>> getprojectbycc(@Path("cc") String cc);

        @GET("projectsbyccbydeptid/{cc}/{deptid}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Project>> getprojectbydept(@Path("cc") String cc,@Path("deptid") String deptid);

        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("leaves")
        Call<Leave> postLeave(@Body Leave l);

        @DELETE("leaves/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<ResponseBody> deleteleave(@Path("id") int id);

        @GET("dashboardforweek/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<Dashboard> Dashboardinfo(@Path("id") String id);

        @GET("dashboardforweekbydt/{id}/{dt}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<Dashboard> Dashboardinfobydate(@Path("id") String id, @Path("dt") String dt);

        /**
         * The admin and manager dashboards both return lists of the same AdminDashboard model.
         * They differ only in the path and in the id they are keyed by.
         */
        @GET("admindashboard/{adminid}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<AdminDashboard>> DashboardforAdmin(@Path("adminid") String adminid);

        @GET("managerdashboard/{Mid}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<AdminDashboard>> DashboardforManager(@Path("Mid") String Mid);

        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("totalworkdonesnewbydt")
        Call<TotalWorkdone> posttotalworkdone(@Body TotalWorkdone tw);

        @GET("leavesbyidbydt/{id}/{dt}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Leave>> getLeavesbyIdbyDate(@Path("id") String id,@Path("dt") String dt);

        @GET("leavesallemp/{cc}/{dt}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Twdallemp>> getleavesforadmin(@Path("cc") String cc,@Path("dt") String dt);

        @GET("leavesallempformg/{mgid}/{dt}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Twdallemp>> getleavesformg(@Path("mgid") String mgid, @Path("dt") String dt);

        @GET("totalworkdonesnewallemp/{cc}/{dt}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Twdallemp>> twdallempdata(@Path("cc") String cc,@Path("dt") String dt);

        /**
         * The manager variant adds the manager id as a third segment after the company code and
         * date.
         */
        @GET("totalworkdonesnewallempmg/{cc}/{dt}/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<Twdallemp>> twdallempdataformg(@Path("cc") String cc,@Path("dt") String dt,@Path("id") Integer mgid);

        /**
         * The 2 is a fixed path segment, not a parameter, so this call always requests the same
         * resource.
         */
        @GET("versions/2")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<Version> Getversion();
    }

    /**
     * Cached service shared by all callers, and null until the first getService() call builds it.
     * Because the field is public and non-final, any code that assigns it replaces the instance
     * that getService() returns.
     */
    public static APIService apiservice;

    /**
     * Builds the service once and returns the cached instance afterwards, so the OkHttp client,
     * its connection pool and its interceptor are reused across all calls.
     */
    public static APIService getService(){
        if (apiservice == null) {
            // Adds the basic auth header to every request
            OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // addHeader appends rather than replaces, so a request that already carried an
                    // Authorization header would send both. method(request.method(),
                    // request.body()) sets the original verb and body again on the new builder.
                    Request.Builder requestBuilder = request.newBuilder().addHeader("Authorization", AUTH)
                            .method(request.method(), request.body());
                    Request req = requestBuilder.build();
                    // Passes the modified request down the chain, and Retrofit converts the
                    // response returned here.
                    return chain.proceed(req);
                }
            }).build();

            // client(httpClient) routes every call through the auth interceptor above, and
            // GsonConverterFactory maps JSON fields to the model classes by name.
            apiservice = new retrofit2.Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build()
                    .create(APIService.class);
        }
        return apiservice;
    }


}
