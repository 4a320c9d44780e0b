/*
 * Builds one shared Retrofit client for the dashboard endpoints and hands it out through
 * getService. The client sends every request through an OkHttp interceptor that adds an
 * Authorization header, and it uses Gson to turn each JSON response into a List of AdminDashboard.
 * The service is created on the first call to getService, and later calls return that same
 * instance. The two endpoints take an id and a date as path segments and differ only in their path
 * prefix.
 */
package com.ralvidor.improve.UserTabFragments;

import com.ralvidor.improve.Models.AdminDashboard;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public class AdminTabAPI {
    /**
     * The server comes from the "improve.server" system property, with a built-in default. The
     * trailing slash is needed because Retrofit resolves relative paths such as
     * "admindashboardbydate/..." against this base, and without it the last "api" segment would be
     * replaced.
     */
    private static final String url = System.getProperty("improve.server", "http://203.0.113.74") + "/erpapineww/api/";

    private static final String AUTH = "Basic YOUR_BASE64_CREDENTIALS";

    interface APIService {


        /**
         * Both placeholders are filled from the method arguments. The fragment passes the date as
         * yyyy-MM-dd.
         */
        @GET("admindashboardbydate/{adminid}/{dt}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<AdminDashboard>> getAdminDashboardbydate(@Path("adminid") String adminid, @Path("dt") String dt);

        @GET("managerdashboardbydate/{Mid}/{dt}")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<List<AdminDashboard>> getManagerDashboardbydate(@Path("Mid") String managerid, @Path("dt") String dt);

    }

    public static APIService apiservice;

    public static APIService getService() {

        // The service is built only while the field is still null, so the interceptor and
        // converter are set up once and then reused.
        if (apiservice == null) {
            OkHttpClient okClient = new OkHttpClient.Builder()
                    .addInterceptor(
                            new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    Request original = chain.request();

                                    // newBuilder starts from a copy of the outgoing request.
                                    // Re-setting the method with the original body keeps GET
                                    // semantics while adding the header.
                                    Request.Builder requestBuilder = original.newBuilder()
                                            .addHeader("Authorization",AUTH)
                                            .method(original.method(), original.body());

                                    Request request = requestBuilder.build();
                                    return chain.proceed(request);
                                }
                            }).build();
            // The Gson converter maps the JSON array in the response body to List<AdminDashboard>
            // for the calls declared in APIService.
            apiservice = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okClient)
                    .build()
                    .create(APIService.class);
        }

        return apiservice;
    }


}
