package com.jalvara.postcreator.newadsmodule;

import com.jalvara.postcreator.activties.SplashActivity;

/**
 * Stand-in for the Google ad network's app-open ad, which no registry here serves. No ad is ever
 * served, so on the first fetch the splash moves on at once, as it does without an app-open unit.
 */
public class AppOpenManager {
    public static String AD_UNIT_ID = "";
    public boolean isFirst = false;

    public void fetchAd() {
        if (isFirst) {
            isFirst = false;
            ((SplashActivity) SplashActivity.lay_splash.getContext()).openNext();
        }
    }
}
