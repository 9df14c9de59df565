/*
 * First tutorial page, shown full screen. Next leads to TutorialSecondActivity and skip leads to
 * StartActivity; both show an interstitial first and start the next screen only from its
 * completion callback, and neither finishes this page.
 */
package com.jalvara.postcreator.activties;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.jalvara.postcreator.R;
import com.jalvara.postcreator.newadsmodule.AdManagerGoogle;

public class TutorialFirstActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tutorialfirst_activity);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target screen opens inside the callback, so it waits until AdManagerGoogle
                // reports that the ad step is over.
                AdManagerGoogle.getInstance().displayInterstitialAd(TutorialFirstActivity.this, s -> {
                    Log.e("#DEBUG", "   onAdDismissAdd:  " + s);
                    startActivity(new Intent(getApplicationContext(), TutorialSecondActivity.class));
                });
            }
        });
        findViewById(R.id.txt_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManagerGoogle.getInstance().displayInterstitialAd(TutorialFirstActivity.this, s -> {
                    Log.e("#DEBUG", "   onAdDismissAdd:  " + s);
                    startActivity(new Intent(getApplicationContext(), StartActivity.class));
                });
            }
        });
    }
}
