package com.jalvara.postcreator.activties;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalvara.postcreator.R;

/**
 * Asks whether to leave the app: yes closes every screen of the app, no returns to the start
 * screen.
 */
public class ExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and those below it with the same affinity, which leaves the
                // app.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this screen, so the one underneath shows again.
                finish();
            }
        });
    }
}
