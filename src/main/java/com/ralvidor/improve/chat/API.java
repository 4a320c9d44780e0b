/*
 * Describes the server's REST endpoints as one Retrofit interface and builds a single shared
 * implementation of it. Every endpoint method returns an unsent Call whose JSON body Gson maps to
 * or from the model classes, and callers run it with enqueue or execute. getService creates the
 * implementation on first use and caches it in a static field. All callers therefore share one
 * OkHttp client, whose interceptor attaches the same Authorization header to every request. Path
 * parameters fill the placeholders in each relative path, which Retrofit resolves against the base
 * URL.
 */
package com.ralvidor.improve.chat;

import com.ralvidor.improve.Contact;
import com.ralvidor.improve.Models.AdminDashboard;
import com.ralvidor.improve.Models.Dashboard;
import com.ralvidor.improve.Models.Groups;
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
import com.ralvidor.improve.Version;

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
     * The host comes from the improve.server system property, falling back to a fixed default, and
     * is read once when the class loads. The suffix ends in a slash, which Retrofit requires of a
     * base URL, so relative paths such as users/{id} resolve beneath /erpapineww/api/ instead of
     * replacing its last segment.
     */
    private static final String url = System.getProperty("improve.server", "http://203.0.113.74") + "/erpapineww/api/";
    /**
     * The interceptor in getService sends this unchanged as the Authorization header value on
     * every request; nothing else reads it.
     */
    private static final String AUTH = "Basic <BASE64_CREDENTIALS>";

    interface APIService {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("users/{id}")
        Call<User> getUserbyid(@Path("id") Integer id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("userlogin")
        Call<User> getuserlogin(@Body User user);

        /**
         * The id and both passwords travel as URL path segments, not in a body, and Retrofit
         * percent-encodes them as it builds the path.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("changepassword/{id}/{oldpwd}/{newpwd}")
        public Call<User> changepassword(@Path("id") String id, @Path("oldpwd") String oldpwd, @Path("newpwd") String newpwd);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("tasksbyid/{id}")
        Call<List<Task>> getTask(@Path("id") String id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("tasksrc/{admin}")
        Call<List<Task>> Gettaskrc(@Path("admin") String admin);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("taskspt/{adminid}/{id}")
        Call<List<Task>> getptforadmin(@Path("adminid") String adminid,@Path("id") String id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("projectsbycc/{cc}")
        Call<List<Project>> getprojectbycc(@Path("cc") String cc);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("projectsbyccbydeptid/{cc}/{deptid}")
        Call<List<Project>> getprojectbydept(@Path("cc") String cc,@Path("deptid") String deptid);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("rating_master")
        Call<List<RatingMaster>> getratings();

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("workdonetypebycc/{cc}")
        public Call<List<WorkdoneType>> getworkdonetypebycc(@Path("cc") String cc);
        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("wdtbyccbydeptid/{cc}/{deptid}")
        Call<List<WorkdoneType>> getworkdonetypebydept(@Path("cc") String cc,@Path("deptid") String deptid);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("workdonesnewbydt")
        public Call<Workdone> createworkdone(@Body Workdone workdone);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("totalworkdonesnewbydt")
        public Call<TotalWorkdone> posttotalworkdone(@Body TotalWorkdone totalWorkdone);

        /**
         * fromdate is an int and is written as plain decimal text, while the String parameters in
         * this interface, such as date or dt, are passed through as the caller formatted them.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("workdonesbyid/{fromdate}/{id}")
        public Call<List<Workdone>> getworkdonebyid(@Path("fromdate") int fromdate, @Path("id") String id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("workdonesbydate/{from}/{date}")
        public Call<List<Workdone>> getWorkdonebydate(@Path("from") int from, @Path("date") String date);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("workdonesbydateformg/{from}/{date}/{mgid}")
        public Call<List<Workdone>> getWorkdonebydateformg(@Path("from") int from, @Path("date") String date,@Path("mgid") int mgid);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("workdonesnew/{fromdate}/{todate}/{cc}")
        public Call<List<Workdone>> getWorkdone(@Path("fromdate") int fromdate, @Path("todate") int todate,@Path("cc") String cc);

        /**
         * The types are mixed: from is an int but to is a String, so callers supply each in a
         * different form.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("workdonesnewbyidanddate/{from}/{to}/{id}")
        public Call<List<Workdone>> getWorkdonebyidanddate(@Path("from") int from, @Path("to") String to, @Path("id") String id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("workdonesnewactiontaken/{from}/{to}/{id}")
        public Call<List<Workdone>> getWorkdoneactiontaken(@Path("from") int from, @Path("to") int to, @Path("id") int id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("totalworkdonesnewallemp/{cc}/{dt}")
        Call<List<Twdallemp>> twdallempdata(@Path("cc") String cc, @Path("dt") String dt);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("totalworkdonesnewallempmg/{cc}/{dt}/{id}")
        Call<List<Twdallemp>> twdallempdataformg(@Path("cc") String cc,@Path("dt") String dt,@Path("id") Integer id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("leavesallemp/{cc}/{dt}")
        public Call<List<Twdallemp>> getleavesforadmin(@Path("cc") String cc,@Path("dt") String Dt);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("leavesallempformg/{mgid}/{dt}")
        public Call<List<Twdallemp>> getleavesformg(@Path("mgid") String mgid,@Path("dt") String Dt);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("tasks")
        public Call<Task> assigntaskpost(@Body Task task);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("tasksput")
        public Call<Task> puttask(@Body Task task);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("tasksputcr")
        public Call<Task> puttaskcr(@Body Task task);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("leavesbyid/{id}")
        public Call<List<Leave>> getLeavesbyId(@Path("id") String id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("leavesbyidbydt/{id}/{dt}")
        public Call<List<Leave>> getLeavesbyIdbyDate(@Path("id") String id, @Path("dt") String dt);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("leaves")
        public Call<Leave> postLeave(@Body Leave leave);

        /**
         * Delete calls return the raw ResponseBody instead of a model, so Gson does not parse the
         * reply.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @DELETE("leaves/{id}")
        Call<ResponseBody> deleteleave(@Path("id") int id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("leavesbyadminmanagerid/{id}")
        Call<List<Leave>> getonleaves(@Path("id") Integer id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("infocenternewbycc/{cc}")
        Call<List<Contact>> getInfocenterforadmin(@Path("cc") String cc);

        /**
         * The version segment is fixed in the path, so this call takes no arguments.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("versions/2")
        Call<Version> Getversion();

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("messagesnew/{id}")
        public Call<List<MessagesModel>> getMessagesbycc(@Path("id") String id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("messagesbyidanddate/{id}/{dt}")
        public Call<List<MessagesModel>> getMessagesbyid(@Path("id") String id, @Path("dt") String dt);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("messagescustom/{fromid}/{toid}")
        public Call<List<MessagesModel>> getMessagesfromto(@Path("fromid") String fromid,@Path("toid") String toid);

        /**
         * ChatActivity.sendmessage uses this after filling company code, sender, recipient, text
         * and a yyyy-MM-dd HH:mm:ss time.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("messages")
        public Call<MessagesModel> postMessage(@Body MessagesModel messagesModel);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @DELETE("messages/{id}")
        public Call<ResponseBody> deletemessage(@Path("id") int id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("dashboardforweek/{id}")
        public Call<Dashboard> Dashboardinfo(@Path("id") String id);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("dashboardforweekbydt/{id}/{dt}")
        public Call<Dashboard> Dashboardinfobydate(@Path("id") String id,@Path("dt") String dt);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("admindashboard/{adminid}")
        public Call<List<AdminDashboard>> DashboardforAdmin(@Path("adminid") String adminid);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("managerdashboard/{Mid}")
        public Call<List<AdminDashboard>> DashboardforManager(@Path("Mid") String Mid);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("messagesgroupnotify")
        public Call<MessagesModel> notifymessage(@Body MessagesModel notification);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("mygroups/{empid}")
        Call<List<Groups>> mygroups(@Path("empid") String empid);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("groupmembers/{gid}/{cc}")
        Call<List<User>> getmembers(@Path("gid") String gid, @Path("cc") String cc);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("usersnew/{cc}")
        Call<List<User>> getUser(@Path("cc") String cc);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("usersnewformg/{mgid}")
        Call<List<User>> getUserformg(@Path("mgid") String mgid);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("groups")
        Call<Groups> creategroups(@Body Groups groupCreate);

        /**
         * The group id goes in the path and the user ids go as a JSON array body, e.g. [3, 8].
         * This is the same List<Integer> shape that AddMembers hands to its listener.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("addmembers/{gid}")
        Call<List<Integer>> addmembers(@Path("gid") String gid, @Body List<Integer> ids);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("removemembers/{gid}")
        Call<List<Integer>> removemembers(@Path("gid") String gid,@Body List<Integer> ids);

    }

    /**
     * Shared implementation; it stays null until getService first builds it.
     */
    public static APIService apiservice;
    /**
     * Builds the client, converter and Retrofit instance on the first call and returns the cached
     * instance on every later call, so that setup runs only once.
     */
    public static APIService getService(){
        if(apiservice==null){

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor()
                    {
                        // Runs for every request made through this client. It copies the request
                        // with the header added and passes the copy on, so no endpoint method
                        // declares Authorization itself.
                        public  Response intercept(Chain chain) throws IOException
                        {
                            Request request = chain.request();
                            // addHeader appends instead of replacing. method(request.method(),
                            // request.body()) keeps the original verb and body, so POST bodies and
                            // DELETE requests go out unchanged.
                            request = request.newBuilder()
                                    .addHeader("Authorization", AUTH)
                                    .method(request.method(), request.body())
                                    .build();
                            return chain.proceed(request);
                        }
                    }).build();

            // Gson works in both directions: request bodies such as Workdone or List<Integer> are
            // written as JSON, and JSON replies are read into each method's declared return type.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

            // Generates the APIService implementation; Retrofit checks each method's annotations
            // when that method is first invoked, not here.
            apiservice =retrofit.create(APIService.class);

        }
        return apiservice;
    }
}
