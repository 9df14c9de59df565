package com.jalvara.postcreator.newadsmodule;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the Google ad network behind the app's ad manager, which no registry here serves.
 * No ad is ever served: the interstitial step hands on to its callback at once, and the banner and
 * native boxes stay empty.
 */
public class AdManagerGoogle {
    private static AdManagerGoogle instance;

    public interface OnAdDismiss {
        void onAdDismissAdd(boolean isClose);
    }

    public static AdManagerGoogle getInstance() {
        if (instance == null) {
            instance = new AdManagerGoogle();
        }
        return instance;
    }

    public void loadInterstitialAds(Activity activity) {
    }

    public void displayInterstitialAd(Activity activity, OnAdDismiss callback) {
        callback.onAdDismissAdd(true);
    }

    public void loadAdMobBannerWithLoader(Activity activity, LinearLayout container) {
    }

    public void loadAdMobNativeWithLoader(Activity activity, FrameLayout container) {
    }
}
