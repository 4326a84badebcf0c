/*
 * Caches one Retrofit instance in a static field and rebuilds it whenever the base URL setting
 * changes; callers create ApiInterface from it for each request.
 */
package com.valririo.connection;

import android.os.Handler;
import android.os.Looper;

import com.valririo.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit instance all API calls are made through.
 */
public class RetrofitClient {

    /**
     * Null until the first getClient call, and after that replaced only when the base URL differs.
     */
    private static Retrofit retrofit;

    /**
     * The Retrofit for the current API base URL (Constants.getApiUrl()); it is built again when
     * that setting has changed. Bodies go through Gson, and callbacks run on the main thread,
     * because they update views (Retrofit would otherwise pick that only on a device).
     */
    public static Retrofit getClient() {
        String baseUrl = Constants.getApiUrl();
        // Because the check compares against the built URL, a changed setting takes effect on the
        // next call. Retrofit rejects a base URL that does not end in '/', so the stored setting
        // must end in '/' too.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
