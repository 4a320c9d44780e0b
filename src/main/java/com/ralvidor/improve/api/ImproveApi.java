/*
 * Builds one Retrofit client for the server and exposes its endpoint interface through
 * improveAPIServiceInstance. Every request passes through an OkHttp interceptor that adds a Basic
 * Authorization header. The client uses 20-second connect, write and read timeouts, and bodies are
 * converted with a lenient Gson. getInstance creates the object on first use, and the constructor
 * runs init, which relies on the client and gson field initializers having already run.
 */
package com.ralvidor.improve.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public class ImproveApi {

    private static final String AUTH = "Basic <API_CREDENTIALS>";

    /**
     * Computed once, when the class loads, so setting "improve.server" later has no effect. The
     * trailing "/" lets the relative paths below resolve beneath it: a property value S gives S +
     * "/erpapineww/", and addReminder then posts to S + "/erpapineww/api/Reminders".
     */
    public static final String BASE_URL = System.getProperty("improve.server", "http://203.0.113.10") + "/erpapineww/";

    /**
     * Lenient mode lets the converter accept JSON that strict parsing would reject.
     */
    Gson gson = new GsonBuilder().setLenient().create() ;

    public Retrofit retrofit;

    OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();

                    // The rebuilt request keeps the original method and body, so only the header
                    // changes.
                    Request request = original.newBuilder()
                            .addHeader("Authorization", AUTH)
                            .method(original.method(), original.body())
                            .build();

                    return chain.proceed(request);
                }
            })
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private static ImproveApi _self;

    public static ImproveApi getInstance() {
        if (_self == null) {
            _self = new ImproveApi();
        }

        return _self;
    }

    public ImproveAPIService improveAPIServiceInstance;

    private ImproveApi() {
        init();
    }

    /**
     * Called from the constructor, after field initializers have run, so client and gson are
     * non-null here.
     */
    private void init() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();


        // Retrofit generates the implementation, and every call through it goes via the shared
        // client and its interceptor.
        improveAPIServiceInstance = retrofit.create(ImproveAPIService.class);
    }

    public interface ImproveAPIService {

        @GET("api/Getreminders/{compCode}/{from}/{to}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<JsonObject> getReminders(@Path("compCode") String compCode, @Path("from") String from, @Path("to") String to);

        /**
         * Overloads of getReminders are told apart by argument count, which maps to a different
         * number of path segments.
         */
        @GET("api/Getreminders/{compCode}/{userId}/{from}/{to}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<JsonObject> getReminders(@Path("compCode") String compCode, @Path("userId") String userId, @Path("from") String from, @Path("to") String to);

        @POST("api/Reminders")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<JsonObject> addReminder(@Body JsonObject params);

        @DELETE("api/Reminders/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<JsonObject> deleteReminder(@Path("id") int id);

        @PUT("api/Reminders/{id}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<JsonObject> updateReminder(@Path("id") int id, @Body JsonObject params);

        @GET("api/infocenterbycc/{cc}/{deptId}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<JsonObject> getInfocenter(@Path("cc") String cc, @Path("deptId") String deptId);

        @GET("api/mygroups/{empid}/{gid}/{cc}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<JsonObject> mygroups(@Path("empid") String empid, @Path("gid") String gid, @Path("cc") String cc);

        @GET("api/gid/{gid}/{cc}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<JsonObject> getmembers(@Path("gid") String gid, @Path("cc") String cc);
        /**
         * Add the members
         */
        @POST("api/addmembers/{gid}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<JsonObject> addmembers(@Path("gid") String gid, @Body JsonObject membersObj);



        /**
         * Add the group
         */
        @POST("api/groups")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<JsonObject> creategroups(@Body JsonObject groupsObj);



    }
}
