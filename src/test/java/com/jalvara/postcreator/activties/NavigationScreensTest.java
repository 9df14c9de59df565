/*
 * Robolectric tests drive the tutorial pages, the start screen and the exit screen by building
 * each activity, clicking a view by id and reading the intent the activity tried to start. Shared
 * helpers carry most tests. assertClickOpens builds a screen, clicks, and compares the target
 * class name through nextStarted, which takes the next queued started intent from the activity's
 * shadow and fails when there is none. Promoted-app tests first store ads on the application
 * singleton through startWithAds so they are in place before StartActivity is built, then idle the
 * main looper before inspecting the RecyclerView rows.
 */
package com.jalvara.postcreator.activties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvara.postcreator.R;
import com.jalvara.postcreator.mApplication;
import com.jalvara.postcreator.model.AdsDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Issue 4: tutorial pages, start screen and exit screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationScreensTest {

    /**
     * Link values for the two fake ads; the click test expects the intent data to equal the parsed
     * link of the clicked row.
     */
    private static final String ALPHA_URL = "https://example.com/alpha";
    private static final String BETA_URL = "https://example.com/beta";

    @Test
    public void tutorialNextOpensFollowingPageAndLastPageOpensStart() {
        // The second page leads to the third, and the sixth page, the last, leads to the start
        // screen instead of another page.
        assertClickOpens(TutorialSecondActivity.class, R.id.btn_next, TutorialThreeActivity.class);
        assertClickOpens(TutorialSixActivity.class, R.id.btn_next, StartActivity.class);
    }

    @Test
    public void tutorialBackOpensPreviousPage() {
        assertClickOpens(TutorialSecondActivity.class, R.id.btn_back, TutorialFirstActivity.class);
        assertClickOpens(TutorialSixActivity.class, R.id.btn_back, TutorialFiveActivity.class);
    }

    @Test
    public void tutorialSkipOpensStart() {
        assertClickOpens(TutorialSecondActivity.class, R.id.txt_skip, StartActivity.class);
    }

    @Test
    public void startShowsPromotedAppsAndIconOpensItsLink() {
        StartActivity start = startWithAds(ad("Alpha", ALPHA_URL), ad("Beta", BETA_URL));
        RecyclerView strip = start.findViewById(R.id.rvAdListView);

        assertEquals(View.VISIBLE, strip.getVisibility());
        // Rows are read as child views in ad order, so index 0 is Alpha and index 1 is Beta.
        assertEquals(2, strip.getChildCount());
        assertEquals("Alpha", rowName(strip, 0));
        assertEquals("Beta", rowName(strip, 1));

        // Clicking the second row's icon must start a view intent for that row's own link, Beta,
        // not the first row's.
        strip.getChildAt(1).findViewById(R.id.ivAppLogo).performClick();
        Intent intent = nextStarted(start);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(BETA_URL), intent.getData());

        // No app for the link: the user is told and the screen stays.
        shadowOf(start.getApplication()).checkActivities(true);
        // With activity checking on, Robolectric throws ActivityNotFoundException because nothing
        // resolves the Alpha link, and the test expects the start screen to handle it with a
        // toast.
        strip.getChildAt(0).findViewById(R.id.ivAppLogo).performClick();
        assertEquals("No App Available", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
    }

    @Test
    public void startHidesStripWithoutPromotedApps() {
        // No arguments give an empty list, and an empty list must hide the strip.
        StartActivity start = startWithAds();
        assertEquals(View.GONE, start.findViewById(R.id.rvAdListView).getVisibility());
    }

    @Test
    public void startButtonOpensEditor() {
        assertClickOpens(StartActivity.class, R.id.btn_start, MainActivity.class);
    }

    @Test
    public void rateUsOpensStorePageOfThisApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_rateus).performClick();

        Intent intent = nextStarted(start);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.jalvara.postcreator"),
                intent.getData());
    }

    @Test
    public void backOnStartOpensExitScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Back is triggered directly; the exit screen is started and the start screen is expected
        // not to finish.
        start.onBackPressed();

        assertEquals(ExitActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        assertFalse(start.isFinishing());
    }

    @Test
    public void exitYesAndNoCloseExitScreen() {
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        assertTrue(yes.isFinishing());

        ExitActivity no = Robolectric.buildActivity(ExitActivity.class).setup().get();
        no.findViewById(R.id.btn_no).performClick();
        assertTrue(no.isFinishing());
    }

    private static void assertClickOpens(Class<? extends Activity> screen, int buttonId,
                                         Class<? extends Activity> target) {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to clicks.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(buttonId).performClick();
        assertEquals(target.getName(), nextStarted(activity).getComponent().getClassName());
    }

    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call in the same test
        // sees the following start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    private static AdsDetail ad(String name, String url) {
        // no app_icon: Glide gets null and makes no network request
        return new Gson().fromJson("{\"app_name\":\"" + name + "\",\"app_url\":\"" + url + "\"}",
                AdsDetail.class);
    }

    private static StartActivity startWithAds(AdsDetail... ads) {
        // The ads are set before the activity is built, and the varargs are copied into a fresh
        // ArrayList.
        mApplication.getInstance().setAdsDetails(new ArrayList<>(Arrays.asList(ads)));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs work posted to the main looper during setup before any rows are read.
        ShadowLooper.idleMainLooper();
        return start;
    }

    private static String rowName(RecyclerView strip, int index) {
        return ((TextView) strip.getChildAt(index).findViewById(R.id.tvAppName)).getText().toString();
    }
}
