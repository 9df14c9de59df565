package com.jalvara.postcreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvara.postcreator.activties.SplashActivity;
import com.jalvara.postcreator.configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android would, with Robolectric as the host: the stand-in config server
 * on loopback, the app's server setting pointed at it, then SplashActivity and every screen the app
 * asks for next, printing each screen's visible texts and any dialog's. Not a test: it asserts
 * nothing. Run with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The server is stopped at the end of start.
        ConfigServer server = new ConfigServer(0);
        mApplication app = (mApplication) RuntimeEnvironment.getApplication();
        // commit returns once the value is stored, before SplashActivity is built and reads the
        // setting.
        app.preferences.edit().putString("server_url", server.url()).commit();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog shown = null;
        // Follows one screen at a time. The loop ends when a screen starts nothing, or starts
        // something outside this app.
        while (activity != null) {
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Intent next = null;
            // lets the app's delays and its settings fetch run, for up to 10 s
            for (int i = 0; i < 20 && next == null; i++) {
                ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Each dialog is printed once, while it shows, even if it stays latest across
                // rounds.
                if (dialog != null && dialog != shown && dialog.isShowing()) {
                    shown = dialog;
                    System.out.println("-- dialog");
                    print(dialog.getWindow().getDecorView());
                }
                // Only the first start request of this screen is followed.
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(Duration.ofMillis(100).toMillis());
            }
            activity = null;
            if (next != null) {
                ComponentName component = next.getComponent();
                // Intents without a component, such as an implicit view or a chooser, and screens
                // of other packages are only printed.
                if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                    System.out.println("-> asks for " + next);
                } else {
                    // Built with the app's own intent, so the new screen sees the extras it was
                    // given.
                    activity = Robolectric.buildActivity(
                            Class.forName(component.getClassName()).asSubclass(Activity.class), next).setup().get();
                }
            }
        }
        server.stop();
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so its texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print. Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
