/*
 * Wraps endpoints of ImproveApi's service in asynchronous Retrofit calls and turns each outcome
 * into one APIResponse handed to a caller-supplied DataModelCallbacks. A 2xx reply is parsed by
 * parseApiResponse. A non-2xx reply yields a default failure object carrying the HTTP reason
 * phrase. A transport failure yields one carrying AppConfig.MSG_NETWORK_ERROR. Each request method
 * returns as soon as the call is queued, and the callback fires once in each of those paths. On
 * Android, Retrofit runs these callbacks on the main thread by default.
 */
package com.ralvidor.improve.api;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataModelAgent
{
    public static final String TAG = "DataModelAgent";
    /**
     * Lazily created shared instance; start and stop act on this one object.
     */
    private static DataModelAgent _self;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DataModelAgent getInstance()
    {
        if (_self == null)
        {
            _self = new DataModelAgent();
        }
        return _self;
    }

    /**
     * Registers this object with the default EventBus, and stop unregisters it, so the two calls
     * should be paired.
     */
    public void start()
    {
        EventBus.getDefault().register(this);
    }

    public void stop()
    {
        EventBus.getDefault().unregister(this);
    }

    public void reset()
    {

    }

    Bitmap bitmap;

    /**
     * Fetches reminders with GET api/Getreminders/{compCode}/{from}/{to}. The result is delivered
     * later through dataModelCallbacks, not returned.
     */
    public void getReminders(String compCode, String from, String to, final DataModelCallbacks dataModelCallbacks)
    {
        Call<JsonObject> remindersCall = ImproveApi.getInstance().improveAPIServiceInstance.getReminders(compCode, from, to);

        remindersCall.enqueue(new Callback<JsonObject>() {


            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // isSuccessful means a 2xx code, so only then is the body read. For example, the
                // body {"status":"S","id":5} gives status "S" and id 5, while message keeps its
                // default because the key is absent.
                if (response.isSuccessful()) {
                    APIResponse resObj = new APIResponse();
                    resObj = parseApiResponse(response.body(), resObj);

                    dataModelCallbacks.onAPIResponse(resObj);
                } else {
                    // A non-2xx reply is not parsed. For a 404, message becomes the reason phrase,
                    // status stays "F", id stays 0 and response stays null.
                    Log.d (TAG, "response code:"+response.code());
                    APIResponse resObj = new APIResponse();
                    resObj.message = response.message();
                    dataModelCallbacks.onAPIResponse(resObj);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on transport errors such as a connect timeout, which ImproveApi sets to
                // 20 seconds. The caller only sees the fixed network message, and the exception is
                // printed to the log.
                Log.d (TAG, "response failes:"+t.getMessage());
                APIResponse resObj = new APIResponse();
                resObj.message = AppConfig.MSG_NETWORK_ERROR;
                dataModelCallbacks.onAPIResponse(resObj);
                t.printStackTrace();
            }
        });
    }

    /**
     * Same flow as the three-argument overload, but with an extra userId path segment, so the
     * request goes to a different route on the server.
     */
    public void getReminders(String compCode, String userId, String from, String to, final DataModelCallbacks dataModelCallbacks)
    {
        Call<JsonObject> remindersCall = ImproveApi.getInstance().improveAPIServiceInstance.getReminders(compCode, userId, from, to);

        remindersCall.enqueue(new Callback<JsonObject>() {


            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    APIResponse resObj = new APIResponse();
                    resObj = parseApiResponse(response.body(), resObj);

                    dataModelCallbacks.onAPIResponse(resObj);
                } else {
                    Log.d (TAG, "response code:"+response.code());
                    APIResponse resObj = new APIResponse();
                    resObj.message = response.message();
                    dataModelCallbacks.onAPIResponse(resObj);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d (TAG, "response failes:"+t.getMessage());
                APIResponse resObj = new APIResponse();
                resObj.message = AppConfig.MSG_NETWORK_ERROR;
                dataModelCallbacks.onAPIResponse(resObj);
                t.printStackTrace();
            }
        });
    }

    /**
     * Posts jobj as the JSON body of api/Reminders. Unlike the other methods, a non-2xx code is
     * passed on without being logged.
     */
    public void addReminder(JsonObject jobj, final DataModelCallbacks dataModelCallbacks)
    {
        Call<JsonObject> remindersCall = ImproveApi.getInstance().improveAPIServiceInstance.addReminder(jobj);

        remindersCall.enqueue(new Callback<JsonObject>() {


            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    APIResponse resObj = new APIResponse();
                    resObj = parseApiResponse(response.body(), resObj);

                    dataModelCallbacks.onAPIResponse(resObj);
                } else {
                    APIResponse resObj = new APIResponse();
                    resObj.message = response.message();
                    dataModelCallbacks.onAPIResponse(resObj);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d (TAG, "response failes:"+t.getMessage());
                APIResponse resObj = new APIResponse();
                resObj.message = AppConfig.MSG_NETWORK_ERROR;
                dataModelCallbacks.onAPIResponse(resObj);
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends DELETE api/Reminders/{id}. The outcome arrives through the same three paths as the
     * other requests.
     */
    public void deleteReminder(int id, final DataModelCallbacks dataModelCallbacks)
    {
        Call<JsonObject> remindersCall = ImproveApi.getInstance().improveAPIServiceInstance.deleteReminder(id);

        remindersCall.enqueue(new Callback<JsonObject>() {


            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    APIResponse resObj = new APIResponse();
                    resObj = parseApiResponse(response.body(), resObj);

                    dataModelCallbacks.onAPIResponse(resObj);
                } else {
                    Log.d (TAG, "response code:"+response.code());
                    APIResponse resObj = new APIResponse();
                    resObj.message = response.message();
                    dataModelCallbacks.onAPIResponse(resObj);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d (TAG, "response failes:"+t.getMessage());
                APIResponse resObj = new APIResponse();
                resObj.message = AppConfig.MSG_NETWORK_ERROR;
                dataModelCallbacks.onAPIResponse(resObj);
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends PUT api/Reminders/{id} with the id in the path and params as the JSON body.
     */
    public void updateReminder(int id, JsonObject params, final DataModelCallbacks dataModelCallbacks)
    {
        Call<JsonObject> remindersCall = ImproveApi.getInstance().improveAPIServiceInstance.updateReminder(id, params);

        remindersCall.enqueue(new Callback<JsonObject>() {


            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    APIResponse resObj = new APIResponse();
                    resObj = parseApiResponse(response.body(), resObj);

                    dataModelCallbacks.onAPIResponse(resObj);
                } else {
                    Log.d (TAG, "response code:"+response.code());
                    APIResponse resObj = new APIResponse();
                    resObj.message = response.message();
                    dataModelCallbacks.onAPIResponse(resObj);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d (TAG, "response failes:"+t.getMessage());
                APIResponse resObj = new APIResponse();
                resObj.message = AppConfig.MSG_NETWORK_ERROR;
                dataModelCallbacks.onAPIResponse(resObj);
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches api/infocenterbycc/{cc}/{deptId}. Handling is identical to the reminder calls.
     */
    public void getInfocenter(String cc, String deptId, final DataModelCallbacks dataModelCallbacks)
    {
        Call<JsonObject> infocenterCall = ImproveApi.getInstance().improveAPIServiceInstance.getInfocenter(cc, deptId);

        infocenterCall.enqueue(new Callback<JsonObject>() {


            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    APIResponse resObj = new APIResponse();
                    resObj = parseApiResponse(response.body(), resObj);

                    dataModelCallbacks.onAPIResponse(resObj);
                } else {
                    Log.d (TAG, "response code:"+response.code());
                    APIResponse resObj = new APIResponse();
                    resObj.message = response.message();
                    dataModelCallbacks.onAPIResponse(resObj);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d (TAG, "response failes:"+t.getMessage());
                APIResponse resObj = new APIResponse();
                resObj.message = AppConfig.MSG_NETWORK_ERROR;
                dataModelCallbacks.onAPIResponse(resObj);
                t.printStackTrace();
            }
        });
    }

    /**
     * Fills the given object in place and returns it. Any exception stops the parsing, so the
     * fields set before it keep their new values and the rest keep their defaults. For example,
     * {"status":"S","id":"x","message":"ok"} sets status "S", then getAsInt throws, leaving id 0
     * and message at its default.
     */
    private APIResponse parseApiResponse(JsonObject resDoc, APIResponse resObj)
    {
        try{
            // For a JsonObject this returns the same object. A null body, as from an empty 2xx
            // reply, throws here, so resObj stays entirely at its defaults.
            JsonObject jsonObject = resDoc.getAsJsonObject();
            // The raw text is stored before status is read, so it is kept even when "status" is
            // missing and the next line throws.
            resObj.response = resDoc.toString();
            // status is required: get returns null for a missing key, so getAsString throws and
            // status stays "F".
            resObj.status = jsonObject.get("status").getAsString();
            if (jsonObject.has("id")) resObj.id = jsonObject.get("id").getAsInt();
            if (jsonObject.has("message")) resObj.message = jsonObject.get("message").getAsString();
        }catch (Exception err){
            err.printStackTrace();
        }
        return resObj;
    }
}
