package com.jalvara.postcreator.model;

/**
 * A promoted app shown on the start screen.
 */
public class AdsDetail {
    /**
     * Gson fills these fields from JSON keys of the same name, so renaming a field changes the key
     * it reads. A key that is absent leaves its field null.
     */
    private String app_name;
    private String app_icon;
    private String app_url;

    public String getApp_name() {
        return app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getApp_url() {
        return app_url;
    }
}
