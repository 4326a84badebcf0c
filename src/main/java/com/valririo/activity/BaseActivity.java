/*
 * Lets every screen send the log lines collected in the shared static list
 * Constants.LIST_VIDEO_LOGS. Screens append lines while PREF_SAVE_LOGS is 1. callAPIForSaveLogs
 * checks that setting and then calls saveCaptureVisitLogsVideoLogs. That method turns the list
 * into JSON, clears the list and posts it with the login token.
 */
package com.valririo.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.resp.CommonResp;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every screen. It sends the log lines the screens collect in Constants.LIST_VIDEO_LOGS
 * while the server asks for logs (PREF_SAVE_LOGS = 1).
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Sends the collected lines when logging is on. The main screen's fragments call it as they
     * close, whatever the setting, so the setting is checked here.
     */
    public void callAPIForSaveLogs() {
        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
            saveCaptureVisitLogsVideoLogs();
        }
    }

    /**
     * Posts every collected line as {"logs": [...]} to save-logs and empties the list. The list is
     * emptied when the request goes out, so lines added while it is under way wait for the next
     * send, and lines of a failed send are not sent twice. Callers check the setting first.
     */
    protected void saveCaptureVisitLogsVideoLogs() {
        try {
            JsonObject jsonObject = new JsonObject();
            // The lines are copied into a new JSON tree before clear(), so clearing the list does
            // not empty the body being sent.
            jsonObject.add("logs", new Gson().toJsonTree(Constants.LIST_VIDEO_LOGS));
            Constants.LIST_VIDEO_LOGS.clear();

            // The full endpoint URL is built here from Constants.getApiUrl() plus "save-logs" and
            // passed to the call.
            RetrofitClient.getClient().create(ApiInterface.class)
                    .saveCaptureVisitLogsApiData(Constants.getApiUrl() + "save-logs",
                            PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN), jsonObject)
                    .enqueue(new Callback<CommonResp>() {
                        @Override
                        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
                            // Only the status code is logged; a refused or failed send is neither
                            // retried nor shown to the user.
                            Debug.e("call", "save logs response code:" + response.code());
                        }

                        @Override
                        public void onFailure(Call<CommonResp> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
