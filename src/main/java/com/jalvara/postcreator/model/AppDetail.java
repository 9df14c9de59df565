package com.jalvara.postcreator.model;

/**
 * This app's settings from the config server; admobnew is the app-open ad unit, if any.
 */
public class AppDetail {
    /**
     * Filled by Gson from the "admobnew" key. It is null when the server leaves that key out.
     */
    private String admobnew;

    public String getAdmobnew() {
        return admobnew;
    }
}
