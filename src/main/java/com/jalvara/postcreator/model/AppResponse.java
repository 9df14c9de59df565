package com.jalvara.postcreator.model;

import java.util.ArrayList;

/**
 * The app-config server's answer: this app's detail and the promoted apps.
 */
public class AppResponse {
    /**
     * The field names match the JSON keys "appdetail" and "adsdetail". Either one is null when its
     * key is absent.
     */
    private AppDetail appdetail;
    private ArrayList<AdsDetail> adsdetail;

    public AppDetail getAppdetail() {
        return appdetail;
    }

    public ArrayList<AdsDetail> getAdsdetail() {
        return adsdetail;
    }
}
