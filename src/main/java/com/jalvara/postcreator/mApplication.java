/*
 * Keeps the application object in a static field set in onCreate, so getInstance gives null before
 * the application has been created. onCreate also opens a private preferences file named after the
 * package, which holds the first-run flag. The app detail and the promoted apps live only in
 * memory, through their setters. initializeOpenAd puts a new AppOpenManager in the static field on
 * every call.
 */
package com.jalvara.postcreator;

import android.app.Application;
import android.content.SharedPreferences;

import com.jalvara.postcreator.model.AdsDetail;
import com.jalvara.postcreator.model.AppDetail;
import com.jalvara.postcreator.newadsmodule.AppOpenManager;

import java.util.ArrayList;

/**
 * The application: keeps the settings fetched by the splash and the first-run flag.
 */
public class mApplication extends Application {
    private static mApplication instance;
    public static AppOpenManager appOpenManager;
    public SharedPreferences preferences;
    private AppDetail appDetail;
    private ArrayList<AdsDetail> adsDetails = new ArrayList<>();

    public static mApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Opened here, once per process, so every reader of preferences after onCreate sees the
        // same file.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    public AppDetail getAppDetail() {
        return appDetail;
    }

    public void setAppDetail(AppDetail appDetail) {
        this.appDetail = appDetail;
    }

    public ArrayList<AdsDetail> getAdsDetails() {
        return adsDetails;
    }

    public void setAdsDetails(ArrayList<AdsDetail> adsDetails) {
        this.adsDetails = adsDetails;
    }

    public void initializeOpenAd() {
        appOpenManager = new AppOpenManager();
    }

    // true until setRunned() is called, kept in the preferences
    public boolean getFirstRun() {
        return preferences.getBoolean("firstRun", true);
    }

    public void setRunned() {
        // apply writes in the background, so the flag reads false at once but may not be on disk
        // yet.
        preferences.edit().putBoolean("firstRun", false).apply();
    }
}
