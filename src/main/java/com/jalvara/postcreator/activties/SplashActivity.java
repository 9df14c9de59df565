/*
 * Launch screen that checks connectivity, loads the app's configuration and ad list from the ad
 * server, then routes to the tutorial on first run or to StartActivity. A background thread pings,
 * and when the result is online, getAdAppList runs on the main thread; its success, error and
 * failure paths all end in openMainActivity. openMainActivity preloads an interstitial and, when
 * the configuration carries an admobnew unit id, hands over to the application's app-open manager;
 * otherwise openNext starts the next screen after 2 s.
 */
package com.jalvara.postcreator.activties;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvara.postcreator.BaseActivity;
import com.jalvara.postcreator.R;
import com.jalvara.postcreator.mApplication;
import com.jalvara.postcreator.model.AppResponse;
import com.jalvara.postcreator.newadsmodule.AdManagerGoogle;
import com.jalvara.postcreator.newadsmodule.ApiAdClient;
import com.jalvara.postcreator.newadsmodule.ApiAdInterface;
import com.jalvara.postcreator.newadsmodule.AppOpenManager;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    /**
     * The splash root layout, kept in a static field.
     */
    public static RelativeLayout lay_splash;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        lay_splash = findViewById(R.id.lay_splash);

        // Offline on a first launch, the user gets a dialog that exits the app. Offline on a later
        // launch, the app waits 2.5 s and goes on with whatever configuration is already in place.
        // The check runs off the main thread, so the screen does not freeze while it waits, and its
        // result is handled back on the main thread unless the splash was left meanwhile.
        new Thread(() -> {
            boolean online = isOnline();
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                if (online) {
                    getAdAppList();
                } else {
                    // isFirstTime defaults to true and is set false only after a successful
                    // download in getAdAppList, so a device that has never fetched the
                    // configuration gets the exit dialog even if it has launched before.
                    if (mApplication.getInstance().preferences.getBoolean("isFirstTime", true)) {
                        InternetDialog();
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> openMainActivity(), 2500);
                    }
                }
            });
        }).start();

    }

    /**
     * Runs one ping and blocks the caller until it exits, so onCreate calls it off the main thread.
     * Exit code 0 means a reply came back. Any other code, or any exception, counts as offline.
     */
    public Boolean isOnline() {
        try {
            Process p1 = Runtime.getRuntime().exec("ping -c 1 www.google.com");
            return p1.waitFor() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void getAdAppList() {
        ApiAdInterface mApiInterface = ApiAdClient.getClient().create(ApiAdInterface.class);
        // The request is keyed by this app's package name and runs asynchronously; Retrofit on
        // Android delivers these callbacks on the main thread.
        Call<AppResponse> call = mApiInterface.getAll(getPackageName());
        call.enqueue(new Callback<AppResponse>() {
            @Override
            public void onResponse(@NonNull Call<AppResponse> call, @NonNull Response<AppResponse> response) {
                // Only a successful response replaces the stored app detail and ads list and
                // clears isFirstTime; an error status or a network failure still moves on with
                // whatever configuration the application already holds.
                if (response.isSuccessful()) {
                    Log.e("#DEBUG", "    getAdAppList: " + new Gson().toJson(response.body()));
                    myApp.setAppDetail(response.body().getAppdetail());
                    myApp.setAdsDetails(response.body().getAdsdetail());
                    myApp.preferences.edit().putBoolean("isFirstTime", false).apply();

                    openMainActivity();

                } else
                    openMainActivity();
            }

            @Override
            public void onFailure(@NonNull Call<AppResponse> call, @NonNull Throwable t) {
                Log.e("#DEBUG", "    getAdAppList: onFailure: " + t.getMessage());
                openMainActivity();
            }
        });

    }

    private void openMainActivity() {
        AdManagerGoogle.getInstance().loadInterstitialAds(SplashActivity.this);

        // The app-open path is taken only when the app detail exists and its admobnew id is
        // non-empty, and the id is assigned to AppOpenManager.AD_UNIT_ID before initializeOpenAd
        // runs.
        if (myApp.getAppDetail() != null && myApp.getAppDetail().getAdmobnew() != null && !TextUtils.isEmpty(myApp.getAppDetail().getAdmobnew())) {
            AppOpenManager.AD_UNIT_ID = myApp.getAppDetail().getAdmobnew();
            myApp.initializeOpenAd();
            // openNext is not called in this branch, so moving on from the splash is left to the
            // app-open manager after fetchAd; if initialisation left no manager, openNext runs
            // instead.
            if (mApplication.appOpenManager != null) {
                mApplication.appOpenManager.isFirst = true;
                mApplication.appOpenManager.fetchAd();
            } else {
                openNext();
            }
        } else {
            openNext();
        }
    }

    public void openNext() {

        AdManagerGoogle.getInstance().loadInterstitialAds(SplashActivity.this);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // After 2000 ms, a true getFirstRun leads to setRunned and then TutorialFirstActivity;
            // otherwise StartActivity opens.
            if (((mApplication) getApplication()).getFirstRun()) {
                ((mApplication) getApplication()).setRunned();
                startActivity(new Intent(getApplicationContext(), TutorialFirstActivity.class));
            } else {
                startActivity(new Intent(getApplicationContext(), StartActivity.class));
            }
        }, 2000);
    }

    public void InternetDialog() {
        // The dialog cannot be cancelled by the back key or outside taps, so its button is the
        // only way out; that button finishes this activity and, through finishAffinity, the
        // activities below it in the task that share its affinity.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_dialog);
        dialog.setCancelable(false);

        RelativeLayout positiv = dialog
                .findViewById(R.id.yes);
        TextView txt = dialog
                .findViewById(R.id.txt);
        txt.setText("Internet is not working.\nStart your Internet and restart app.");
        positiv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                finishAffinity();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
