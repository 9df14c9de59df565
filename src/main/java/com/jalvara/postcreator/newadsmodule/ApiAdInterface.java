/*
 * Declares the config request: a GET of apps, with the package name sent as the package query
 * parameter.
 */
package com.jalvara.postcreator.newadsmodule;

import com.jalvara.postcreator.model.AppResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiAdInterface {
    @GET("apps")
    Call<AppResponse> getAll(@Query("package") String packageName);
}
