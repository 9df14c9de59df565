package com.jalvara.postcreator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Gives its screens the running application as myApp.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The running application, set in onCreate; null until then.
     */
    public mApplication myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application's own onCreate runs before any activity is created, so the instance is
        // already set here.
        myApp = mApplication.getInstance();
    }
}
