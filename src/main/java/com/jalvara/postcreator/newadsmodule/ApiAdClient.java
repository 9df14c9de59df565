package com.jalvara.postcreator.newadsmodule;

import com.jalvara.postcreator.R;
import com.jalvara.postcreator.mApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app-config server. Its address is the "server_url" preference, or the
 * server_url string when that is not set.
 */
public class ApiAdClient {
    /**
     * Builds a new client on every call, so a changed server_url is used from the next call.
     * Retrofit refuses a base address that does not end in "/".
     */
    public static Retrofit getClient() {
        mApplication app = mApplication.getInstance();
        // The stored setting wins over the built-in string. Launcher stores its own address here.
        String baseUrl = app.preferences.getString("server_url", app.getString(R.string.server_url));
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
