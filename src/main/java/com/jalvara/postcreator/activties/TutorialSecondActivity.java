/*
 * Shows the second tutorial page full-screen and wires three taps, each of which asks
 * AdManagerGoogle to show an interstitial and starts the next screen only from the callback it
 * passes. Next opens page three, back opens page one and skip opens StartActivity. No handler
 * finishes this activity.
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

/**
 * Second tutorial page, with next, back and skip, each routed through the interstitial step.
 */
public class TutorialSecondActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tutorialsecond_activity);

        // The fullscreen flag is set on this page's window after its layout, hiding the status bar
        // while the page is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation lives inside the callback, so the next page opens only when
                // AdManagerGoogle calls it; the string it passes is only logged.
                AdManagerGoogle.getInstance().displayInterstitialAd(TutorialSecondActivity.this, s -> {
                    Log.e("#DEBUG", "   onAdDismissAdd:  " + s);
                    // The application context only names the class for the intent; startActivity
                    // is this activity's own, and since this page is not finished it stays below
                    // the new one.
                    startActivity(new Intent(getApplicationContext(), TutorialThreeActivity.class));
                });
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Back" starts TutorialFirstActivity as a new activity instead of finishing this
                // one, so each back-and-forth adds another entry to the stack.
                AdManagerGoogle.getInstance().displayInterstitialAd(TutorialSecondActivity.this, s -> {
                    Log.e("#DEBUG", "   onAdDismissAdd:  " + s);
                    startActivity(new Intent(getApplicationContext(), TutorialFirstActivity.class));
                });
            }
        });
        findViewById(R.id.txt_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManagerGoogle.getInstance().displayInterstitialAd(TutorialSecondActivity.this, s -> {
                    Log.e("#DEBUG", "   onAdDismissAdd:  " + s);
                    // Skip goes to StartActivity through the same ad step, leaving the tutorial
                    // pages opened so far on the stack.
                    startActivity(new Intent(getApplicationContext(), StartActivity.class));
                });
            }
        });
    }
}
