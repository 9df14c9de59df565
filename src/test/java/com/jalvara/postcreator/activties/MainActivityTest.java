/*
 * Drives MainActivity under Robolectric by tapping its views and dialogs, then checks what it
 * shows, writes and starts. Each test gets a fresh activity from start, and the default time zone,
 * the static capture bitmap and the static gallery list are reset around every test. The helpers
 * do the taps: click requires a visible view and runs the main looper, dialogs are found as the
 * latest one shown, and await or awaitStarted poll the looper while background work finishes.
 * Started screens are read off the activity's shadow, skipping permission requests.
 */
package com.jalvara.postcreator.activties;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvara.postcreator.R;
import com.jalvara.postcreator.Utils.Glob;
import com.jalvara.postcreator.Utils.Utility;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's jobs, each done by tapping MainActivity as the app starts it, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The action of Android's permission screen; awaitStarted and the failed-write test skip
     * intents with it, since the editor asks for permissions when it starts.
     */
    private static final String ASK_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private MainActivity main;
    private TimeZone zone;

    @Before
    public void start() {
        // Saved because the time-picker test changes the default zone, and restore puts it back.
        zone = TimeZone.getDefault();
        // The static capture and path list are emptied before the activity is built, so nothing
        // left by another test can be read.
        Utility.myBitmap = null;
        Glob.IMAGEALLARY.clear();
        // setup runs create, start and resume, so the permission request made at start has already
        // been sent.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Utility.myBitmap = null;
        Glob.IMAGEALLARY.clear();
    }

    @Test
    public void textFieldsAreEditedInTheirDialogAndTagsColoured() {
        // Turns on the translate row and a second retweet, so their text fields are shown and
        // click accepts them.
        inSheet(R.id.rel_show_translate_form, R.id.rlOnemoretweet);
        int[] fields = {R.id.txtName, R.id.txtUserName, R.id.txtBio, R.id.txtTranslateFrom, R.id.txtTweetTranslate,
                R.id.txtNameRetweet, R.id.txtUserNameRetweet, R.id.txtDaysAgoRetweet, R.id.txtNameRetweet2,
                R.id.txtUserNameRetweet2, R.id.txtDaysAgoRetweet2, R.id.txtReplayinto, R.id.txtReplayinto2};
        for (int id : fields) {
            TextView field = view(id);
            Dialog dialog = tapForDialog(field);
            // Each dialog must open holding the field's current text; the resource name makes a
            // failure name the field.
            assertEquals(name(id), field.getText().toString(), text(dialog, R.id.input));
            // The typed text holds a hashtag and a mention, so the span checks below have
            // something to find.
            type(dialog, R.id.input, "Hi #tag from @who", R.id.txtdone);
            assertFalse(dialog.isShowing());
            assertEquals("Hi #tag from @who", field.getText().toString());
        }
        TextPaint bioTag = new TextPaint();
        // The bio's hashtag must carry a ClickableSpan covering exactly that word; its colour is
        // read by letting the span draw into a blank paint.
        assertSpan(view(R.id.txtBio), ClickableSpan.class, "#tag").updateDrawState(bioTag);
        assertEquals(Color.parseColor("#1DA1F2"), bioTag.getColor());
        // The reply fields colour both the # word and the @ word with a ForegroundColorSpan of the
        // same colour.
        for (int id : new int[] {R.id.txtReplayinto, R.id.txtReplayinto2}) {
            for (String tag : new String[] {"#tag", "@who"}) {
                assertEquals(Color.parseColor("#1DA1F2"),
                        assertSpan(view(id), ForegroundColorSpan.class, tag).getForegroundColor());
            }
        }
    }

    @Test
    public void countsAreShortenedAndReopenOnTheFullNumber() {
        int[] fields = {R.id.txtReTweets, R.id.txtLikes};
        // Each count is typed in full and shown shortened: 1500 is 1.5 thousands, so 1.5K, and
        // 2000000 is 2 millions, so 2M.
        String[][] typedAndShown = {{"1500", "1.5K"}, {"2000000", "2M"}};
        for (int i = 0; i < fields.length; i++) {
            TextView count = view(fields[i]);
            Dialog dialog = tapForDialog(count);
            type(dialog, R.id.input, typedAndShown[i][0], R.id.txtdone);
            assertFalse(dialog.isShowing());
            assertEquals(typedAndShown[i][1], count.getText().toString());
            // Reopening must show the typed number, not the shortened label, so the full value is
            // kept apart from the text shown.
            dialog = tapForDialog(count);
            assertEquals(typedAndShown[i][0], text(dialog, R.id.input));
            click(dialog.findViewById(R.id.txtdone));
        }
    }

    @Test
    public void datePickerOpensOnTheShownDateAndShowsThePick() throws Exception {
        TextView date = view(R.id.txtDate);
        Calendar shown = Calendar.getInstance();
        // The shown date is parsed with the app's visible pattern to learn the day the picker
        // should open on.
        shown.setTime(new SimpleDateFormat("dd MMM yy").parse(date.getText().toString()));
        // Year, zero-based month and day must all match, so a month off by one fails here.
        assertPickerOn(pickDate(date), shown.get(Calendar.YEAR), shown.get(Calendar.MONTH),
                shown.get(Calendar.DAY_OF_MONTH));
        DatePickerDialog picker = pickDate(date);
        // updateDate sets the picker directly, then confirm presses its OK button.
        picker.updateDate(2023, Calendar.SEPTEMBER, 5);
        confirm(picker);
        assertEquals("05 Sep 23", date.getText().toString());
    }

    @Test
    public void timePickerOpensOnTheShownTimeAndShowsThePick() throws Exception {
        // A zone other than the app's +5:30, so that a pick moved between zones shows.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TextView time = view(R.id.txtTime);
        Calendar shown = Calendar.getInstance();
        // The shown text is parsed as a twelve-hour clock and read back through Calendar in the
        // zone just set.
        shown.setTime(new SimpleDateFormat("hh:mm a").parse(time.getText().toString()));
        assertPickerOn(pickTime(time), shown.get(Calendar.HOUR_OF_DAY), shown.get(Calendar.MINUTE));
        // Each pick tests a twelve-hour edge: hour 12 shows as 12 PM, hour 0 as 12 AM, and hour 19
        // as 07 PM.
        String[] picks = {"12:05 PM", "12:40 AM", "07:45 PM"};
        int[][] hourAndMinute = {{12, 5}, {0, 40}, {19, 45}};
        for (int i = 0; i < picks.length; i++) {
            TimePickerDialog picker = pickTime(time);
            picker.updateTime(hourAndMinute[i][0], hourAndMinute[i][1]);
            confirm(picker);
            assertEquals(picks[i], time.getText().toString());
            // The picker must reopen on the hour and minute just picked, so the text written and
            // the value read back agree across noon and midnight.
            assertPickerOn(pickTime(time), hourAndMinute[i][0], hourAndMinute[i][1]);
        }
    }

    @Test
    public void forLabelSwitchesThePlatformAndItsFonts() {
        TextView label = view(R.id.txtForOS), name = view(R.id.txtName), bio = view(R.id.txtBio);
        int[] options = {R.id.cbForIos, R.id.cbforAndroid, R.id.cbForWeb};
        String[] labels = {"Twitter for iPhone", "Twitter for Android", "Twitter for Web"};
        // iPhone uses the SF-Pro-Text fonts, Android and Web the Roboto ones; the name takes Bold
        // while the bio and the label take Regular.
        String[] fonts = {"SF-Pro-Text", "Roboto", "Roboto"};
        for (int i = 0; i < options.length; i++) {
            chooseFor(options[i], null);
            assertEquals(labels[i], label.getText().toString());
            // Only the SF-Pro-Text assets end in .otf.
            String ext = i == 0 ? ".otf" : ".ttf";
            // Each typeface is compared with one made from the same asset file.
            assertEquals(font(fonts[i] + "-Bold" + ext), name.getTypeface());
            assertEquals(font(fonts[i] + "-Regular" + ext), bio.getTypeface());
            assertEquals(font(fonts[i] + "-Regular" + ext), label.getTypeface());
        }
        // Other takes the typed text as the label, and the name keeps the Roboto Bold font.
        chooseFor(R.id.cbOther, "Twitter for Mac");
        assertEquals("Twitter for Mac", label.getText().toString());
        assertEquals(font("Roboto-Bold.ttf"), name.getTypeface());
    }

    /** Native graphics: the legacy ones cannot decode the file ImageView.setImageURI is given. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesGoThroughTheCropperAndShowTheCroppedImage() throws IOException {
        // A 90 by 60 picture, wider than tall, so a square result shows the cropper cut it.
        File picked = picture(90, 60);
        inSheet(R.id.rlOnemoretweet, R.id.rl_showImage);
        ImageView cancelled = view(R.id.imgProfileRetweet2);
        Drawable untouched = cancelled.getDrawable();
        // The second retweet's picture is tapped and its crop request answered as cancelled, with
        // no data.
        click(cancelled);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        crop(view(R.id.img_profile), picked);
        // The crop made next, for another picture, must not land on the picture whose crop was
        // cancelled.
        assertSame("a cancelled crop takes a later one", untouched, cancelled.getDrawable());
        for (int id : new int[] {R.id.imgProfileRetweet, R.id.imgProfileRetweet2}) {
            crop(view(id), picked);
        }
        // For each layout of one to four pictures, each slot's hint is visible until a crop fills
        // that slot, then gone; the ids are built from the slot and the count.
        for (int n = 1; n <= 4; n++) {
            inSheet(id("txt" + n));
            for (int i = 1; i <= n; i++) {
                TextView hint = view(id("txt" + i + "_" + n));
                assertEquals(View.VISIBLE, hint.getVisibility());
                crop(view(id("img" + i + "_" + n)), picked);
                assertEquals(View.GONE, hint.getVisibility());
            }
        }
    }

    @Test
    public void moreSettingsTogglesShowAndHideTheirParts() {
        // Each toggle row maps to the parts it shows or hides; the first part stands for the row
        // when its check box is compared.
        Map<Integer, int[]> parts = new LinkedHashMap<>();
        parts.put(R.id.rlOnemoretweet, new int[] {R.id.rlRetweetMain2});
        parts.put(R.id.rl_show_twitter_for, new int[] {R.id.txtForOS, R.id.txtdatedot});
        parts.put(R.id.rl_show_more_reply, new int[] {R.id.rlRetweetMain});
        parts.put(R.id.rel_show_retweets, new int[] {R.id.txtReTweets, R.id.txtRetweetText});
        parts.put(R.id.rel_show_likes, new int[] {R.id.txtLikes, R.id.txtLikeText});
        parts.put(R.id.rel_show_translate_form, new int[] {R.id.txtTranslateFrom, R.id.txtTweetTranslate});
        parts.put(R.id.rel_show_verified_icon, new int[] {R.id.img_varifiedAcc});
        Dialog sheet = openSheet();
        for (Map.Entry<Integer, int[]> row : parts.entrySet()) {
            ViewGroup toggle = sheet.findViewById(row.getKey());
            String name = name(row.getKey());
            // On opening, each check box must match whether its first part is shown.
            assertEquals(name + " on opening", shown(row.getValue()[0]), checkBox(toggle).isChecked());
            Map<Integer, Boolean> before = new LinkedHashMap<>();
            // Every part's visibility is recorded before the tap, so the check after it can tell
            // what changed.
            for (int[] ids : parts.values()) {
                for (int id : ids) {
                    before.put(id, shown(id));
                }
            }
            click(toggle);
            for (Map.Entry<Integer, Boolean> part : before.entrySet()) {
                boolean own = false;
                for (int id : row.getValue()) {
                    own |= id == part.getKey();
                }
                // Only the row's own parts may flip: the expected state is own != before, so a
                // toggle that also moves another row's part fails.
                assertEquals(name(part.getKey()) + " after " + name, own != part.getValue(), shown(part.getKey()));
            }
            // After the tap the check box must still match its first part.
            assertEquals(name, shown(row.getValue()[0]), checkBox(toggle).isChecked());
        }
    }

    @Test
    public void imageCountIsKeptAndVideoShowsItsThumbnail() throws Exception {
        Dialog sheet = openSheet();
        // Checking show image with no count chosen yet shows the one-picture layout.
        click(checkBox(sheet.findViewById(R.id.rl_showImage)));
        assertMedia(R.id.img1_1);
        // Choosing three switches the layout and stores count3 as true in the CountBackground
        // preferences.
        click(sheet.findViewById(R.id.txt3));
        assertMedia(R.id.img1_3);
        assertTrue(main.getSharedPreferences("CountBackground", Activity.MODE_PRIVATE).getBoolean("count3", false));
        click(checkBox(sheet.findViewById(R.id.rl_showImage)));
        // Unchecking hides the whole media area.
        assertFalse(shown(R.id.rlMainImg));
        // The row and its check box: one layout, of the count just chosen, also when the sheet is reopened.
        click(sheet.findViewById(R.id.rl_showImage));
        assertMedia(R.id.img1_3);
        sheet.dismiss();
        sheet = openSheet();
        // After reopening, two taps on the row turn images off and on again, and the three-picture
        // layout comes back.
        click(sheet.findViewById(R.id.rl_showImage));
        click(sheet.findViewById(R.id.rl_showImage));
        assertMedia(R.id.img1_3);
        click(sheet.findViewById(R.id.rl_showImage));
        sheet.dismiss();

        // A new activity reads the stored count, so checking show image goes straight to the
        // three-picture layout.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        sheet = openSheet();
        click(checkBox(sheet.findViewById(R.id.rl_showImage)));
        assertMedia(R.id.img1_3);
        // Adding a video unchecks show image and puts the video layout in the single media slot.
        click(sheet.findViewById(R.id.rl_add_video));
        assertFalse(checkBox(sheet.findViewById(R.id.rl_showImage)).isChecked());
        assertMedia(R.id.imgvideo);
        sheet.dismiss();

        // Robolectric decodes no video: the one in the media store is a still, read as its first frame.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreVideo(picture(64, 36)));
        // Tapping the video slot must start a pick with request code 555.
        click(view(R.id.imgvideo));
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(555, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri video = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "7");
        // A picked video swaps the empty slot for the play icon.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video));
        assertFalse(shown(R.id.imgvideo));
        assertTrue(shown(R.id.imgplay));
        ImageView thumbnail = view(R.id.img_videothumb);
        // The thumbnail is awaited rather than checked at once, since it may arrive only after
        // later looper runs.
        await(() -> thumbnail.getDrawable() != null);
        // A provider that gives no cursor, so no path.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/video/8")));
        // The play icon must stay shown when no path can be read for the picked uri.
        assertTrue(shown(R.id.imgplay));
    }

    @Test
    public void darkModeRecoloursTheCardAndIsKeptForTheNextStart() {
        // Colours come from the resources, so the test follows whatever values they hold.
        int dark = main.getResources().getColor(R.color.dark_mode), white = main.getResources().getColor(R.color.white);
        assertEquals(white, background(R.id.rlMainsave));
        Dialog sheet = openSheet();
        // Dark mode must turn the card dark and the name white, and store darkmode as true in the
        // default preferences.
        click(sheet.findViewById(R.id.rl_dark_mode));
        assertEquals(dark, background(R.id.rlMainsave));
        assertEquals(white, ((TextView) view(R.id.txtName)).getCurrentTextColor());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("darkmode", false));
        sheet.dismiss();

        // A new activity must start dark from the stored flag, with the check box checked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(dark, background(R.id.rlMainsave));
        sheet = openSheet();
        assertTrue(checkBox(sheet.findViewById(R.id.rl_dark_mode)).isChecked());
        // Turning it off restores white and stores false; reading with a default of true makes a
        // missing key fail.
        click(sheet.findViewById(R.id.rl_dark_mode));
        assertEquals(white, background(R.id.rlMainsave));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("darkmode", true));
    }

    @Test
    public void retweetAndCommentIconsShowAndHideTheirParts() {
        // Each icon toggles: the first pass hides its parts and the second shows them again, so
        // both start shown.
        for (boolean shownAfter : new boolean[] {false, true}) {
            click(view(R.id.imgRetweetshow));
            assertEquals(shownAfter, shown(R.id.txtRetweet));
            assertEquals(shownAfter, shown(R.id.imgRetweetabove));
            click(view(R.id.imgCommentShow));
            assertEquals(shownAfter, shown(R.id.rlRetweetMain));
        }
    }

    @Test
    public void shareCapturesThePostAndOpensAChooser() throws Exception {
        Thread[] drawnOn = new Thread[1];
        // The scroll view's background records the thread that draws it, so the test can tell
        // where the capture was drawn.
        view(R.id.scrollView).setBackground(new ColorDrawable(Color.WHITE) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn[0] = Thread.currentThread();
                super.draw(canvas);
            }
        });
        click(view(R.id.img_share));
        // The chooser may start only after background work, so it is awaited past any permission
        // request.
        Intent chooser = awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream must be a file in the shared folder holding a JPEG.
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Glob.Edit_Folder_name1), shared.getParentFile());
        assertJpeg(shared);
        // The share button must be disabled once a share is under way.
        assertFalse(view(R.id.img_share).isEnabled());
        // The capture must have been drawn on the main looper's thread.
        assertSame("drawn off the main thread", Looper.getMainLooper().getThread(), drawnOn[0]);
    }

    @Test
    public void aFailedWriteIsToldAndNeitherSharedNorListed() throws Exception {
        // Both static folder names are kept to be put back in finally, since other tests use them.
        String saved = Glob.Edit_Folder_name, shared = Glob.Edit_Folder_name1;
        // Each folder becomes a path under a regular temp file, so no directory can be made there
        // and every write fails.
        Glob.Edit_Folder_name = Glob.Edit_Folder_name1 = File.createTempFile("file", ".txt", main.getCacheDir()) + "/Post";
        try {
            click(view(R.id.img_share));
            // Share must report the failure by toast and turn its button back on.
            await(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(view(R.id.img_share).isEnabled());
            ShadowToast.reset();
            click(withText(view(R.id.toolbar), "Save"));
            await(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
            // Only permission requests may have been started: no chooser and no saved list.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                assertEquals("nothing is shared or listed", ASK_PERMISSIONS, next.getAction());
            }
        } finally {
            Glob.Edit_Folder_name = saved;
            Glob.Edit_Folder_name1 = shared;
        }
    }

    @Test
    public void menuSavesPreviewsAndOpensTheIntro() throws Exception {
        Toolbar toolbar = view(R.id.toolbar);
        // Save must write exactly one JPEG to the saved folder, put its path first in IMAGEALLARY
        // and open the saved list.
        click(withText(toolbar, "Save"));
        assertEquals(SavedPostActivity.class.getName(), awaitStarted().getComponent().getClassName());
        File[] saved = new File(Glob.Edit_Folder_name).listFiles();
        assertEquals(1, saved.length);
        assertJpeg(saved[0]);
        assertEquals(saved[0].getAbsolutePath(), Glob.IMAGEALLARY.get(0));

        click(withText(toolbar, "Preview"));
        assertEquals(PreviewPostActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // Preview must capture the post at the size of the scroll view's first child, compared as
        // width x height.
        View post = ((ViewGroup) view(R.id.scrollView)).getChildAt(0);
        assertEquals(post.getWidth() + "x" + post.getHeight(),
                Utility.myBitmap.getWidth() + "x" + Utility.myBitmap.getHeight());

        // Intro is in the overflow menu, whose popup Robolectric does not show: selected from the menu.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_intro, 0));
        // Intro must open the first tutorial page.
        assertEquals(TutorialFirstActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void drawerSharesAndRatesTheAppAndOpensSavedPosts() throws Exception {
        DrawerLayout drawer = view(R.id.drawer_layout);
        openDrawer();
        // Share app must open a chooser around a plain-text send carrying the app's store id; the
        // drawer is then slid shut by hand.
        click(withText(view(R.id.nav_view), "Share app"));
        Intent send = awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.jalvara.postcreator"));
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        openDrawer();
        // Rate app must view the market link and keep the editor open.
        click(withText(view(R.id.nav_view), "Rate app"));
        Intent rate = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.jalvara.postcreator"), rate.getData());
        assertFalse(main.isFinishing());

        slide(drawer);
        openDrawer();
        // Saved posts must open the saved list and finish the editor.
        click(withText(view(R.id.nav_view), "Saved posts"));
        assertEquals(SavedPostActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenAsksForASecondBackWithinTwoSeconds() {
        DrawerLayout drawer = view(R.id.drawer_layout);
        // With the drawer open, the first back only closes it and shows no toast.
        openDrawer();
        pressBack();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getTextOfLatestToast());
        pressBack();
        // The next back opens a two-second window, shown by a toast.
        assertEquals("Please Click Back Again To Exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms later the window has passed, so this back only opens a new one; 1500 ms after
        // that it is still open, so the next back finishes the editor.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        pressBack();
        assertFalse(main.isFinishing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        pressBack();
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionsAreAskedAtStartAndExplainedAfterARefusal() {
        String[] asked = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA};
        // At start the editor asks once, with request code 200, for storage and camera.
        PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        assertEquals(200, first.requestCode);
        assertArrayEquals(asked, first.requestedPermissions);
        // The answers of Android's permission screen, which Robolectric does not show.
        int[] refused = {PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED};
        Dialog before = ShadowDialog.getLatestDialog();
        // A refusal with no rationale wanted must show no new dialog.
        main.onRequestPermissionsResult(200, asked, refused);
        assertSame("no explanation once Android no longer asks", before, ShadowDialog.getLatestDialog());

        // Once Android wants a rationale for reading storage, a refusal shows an explanation whose
        // OK asks again for the same three permissions with the same code.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        main.onRequestPermissionsResult(200, asked, refused);
        androidx.appcompat.app.AlertDialog why = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need to allow access to both the permissions", text(why, android.R.id.message));
        click(why.getButton(Dialog.BUTTON_POSITIVE));
        PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(200, again.requestCode);
        assertArrayEquals(asked, again.requestedPermissions);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void formatKeepsCountsBelowAThousandAndShortensTheRest() {
        // Counts below 1000 stay whole; larger ones are cut, not rounded, to one decimal: 1999
        // gives 1.9K, 999_999 gives 999K, and Long.MAX_VALUE, about 9.22 times 10 to the 18, gives
        // 9.2E.
        long[] counts = {0, 999, 1000, 1500, 1999, 15_000, 999_999, 1_000_000, 2_500_000, 1_000_000_000, Long.MAX_VALUE};
        String[] shown = {"0", "999", "1K", "1.5K", "1.9K", "15K", "999K", "1M", "2.5M", "1G", "9.2E"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(shown[i], MainActivity.format(counts[i]));
        }
    }

    @Test
    public void formatKeepsTheSignOfNegatives() {
        // The sign must lead the shortened value, and Long.MIN_VALUE, whose negation overflows a
        // long, must still give -9.2E.
        assertEquals("-1", MainActivity.format(-1));
        assertEquals("-1.5K", MainActivity.format(-1500));
        assertEquals("-15M", MainActivity.format(-15_000_000));
        assertEquals("-9.2E", MainActivity.format(Long.MIN_VALUE));
    }

    @Test
    public void datePickWritesEachMonthSoThatThePickerReopensOnIt() {
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        TextView date = view(R.id.txtDate);
        // Each month is picked with its day set to the month index plus one, written as two-digit
        // day, short month name and two-digit year, then must reopen on the same zero-based month.
        for (int month = 0; month < 12; month++) {
            DatePickerDialog picker = pickDate(date);
            picker.updateDate(2020, month, month + 1);
            confirm(picker);
            assertEquals(String.format("%02d %s 20", month + 1, months[month]), date.getText().toString());
            assertPickerOn(pickDate(date), 2020, month, month + 1);
        }
    }

    @Test
    public void blankInputIsRefusedAndTheDialogStays() {
        // Turns on the second retweet so its days-ago field can be tapped.
        inSheet(R.id.rlOnemoretweet);
        // Spaces where the text is trimmed; the reply dialogs keep spaces and the counts take digits only.
        int[] fields = {R.id.txtName, R.id.txtBio, R.id.txtDaysAgoRetweet2, R.id.txtReplayinto, R.id.txtReplayinto2,
                R.id.txtReTweets, R.id.txtLikes};
        for (int id : fields) {
            TextView field = view(id);
            String before = field.getText().toString();
            Dialog dialog = tapForDialog(field);
            ShadowToast.reset();
            // Name, bio and the second retweet's days-ago get only spaces; the other fields get an
            // empty string.
            type(dialog, R.id.input, id == R.id.txtName || id == R.id.txtBio || id == R.id.txtDaysAgoRetweet2 ? "   " : "", R.id.txtdone);
            // Done must refuse with a toast, leave the dialog open and the field unchanged;
            // dismiss then closes it before the next field.
            assertEquals(name(id), "Blank text is not allowed!", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            assertEquals(before, field.getText().toString());
            dialog.dismiss();
        }
        // Other with no text must be refused with its own message, and the label keeps its
        // starting text.
        Dialog dialog = tapForDialog(view(R.id.txtForOS));
        click(dialog.findViewById(R.id.cbOther));
        type(dialog, R.id.inputForios, "", R.id.txtdoneForOs);
        assertEquals("Please Enter Some Input", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("Twitter for Android", ((TextView) view(R.id.txtForOS)).getText().toString());
    }

    // ---- helpers ----

    private <T extends View> T view(int id) {
        // Searches the activity only; views inside dialogs are found through the dialog.
        return main.findViewById(id);
    }

    private boolean shown(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return view(id).getVisibility() == View.VISIBLE;
    }

    private int id(String name) {
        // Resolves an id from its resource name, for ids built from numbers.
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    private String name(int id) {
        // Resource names make assertion messages name the failing view.
        return main.getResources().getResourceEntryName(id);
    }

    private static void idle() {
        // Runs the tasks due now on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view the user can see. */
    private static void click(View view) {
        // A hidden view fails here, so a tap on a part the user could not see cannot pass; the
        // looper then runs what the tap posted.
        assertTrue(view + " is not shown", view.isShown());
        view.performClick();
        idle();
    }

    private static Dialog tapForDialog(View view) {
        click(view);
        // The dialog is the latest one Robolectric saw, and it must be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Types the text into the dialog's input and taps its Done. */
    private static void type(Dialog dialog, int input, String text, int done) {
        ((TextView) dialog.findViewById(input)).setText(text);
        click(dialog.findViewById(done));
    }

    /** The clickable view showing the text, or holding the TextView that shows it. */
    private static View withText(View root, String text) {
        // Depth-first, finds the first TextView whose text equals the given one; on the way back
        // up, a match that is not clickable is replaced by a clickable parent, so a label inside a
        // clickable row gives that row.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                // Once a clickable view is found it is kept, so the innermost clickable holder
                // wins, or the TextView itself when none is clickable.
                return found.isClickable() || !root.isClickable() ? found : root;
            }
        }
        return null;
    }

    private static <T> T assertSpan(TextView view, Class<T> type, String part) {
        Spanned text = (Spanned) view.getText();
        // Only the first occurrence of the part is checked, and a span of the type counts only
        // when it starts and ends exactly on it.
        int start = text.toString().indexOf(part);
        for (T span : text.getSpans(start, start + part.length(), type)) {
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) == start + part.length()) {
                return span;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + part + " in " + text);
    }

    private Dialog openSheet() {
        return tapForDialog(view(R.id.imgMore));
    }

    /** Taps rows of the more-settings sheet, then closes it. */
    private void inSheet(int... rows) {
        // Rows are tapped in the given order; the looper runs after dismissing so the sheet is
        // gone before the next step.
        Dialog sheet = openSheet();
        for (int row : rows) {
            click(sheet.findViewById(row));
        }
        sheet.dismiss();
        idle();
    }

    private static CompoundButton checkBox(ViewGroup row) {
        // Only the row's direct children are searched.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof CompoundButton) {
                return (CompoundButton) row.getChildAt(i);
            }
        }
        throw new AssertionError("no check box");
    }

    private void assertMedia(int id) {
        ViewGroup media = view(R.id.rlMainImg);
        assertTrue(shown(R.id.rlMainImg));
        // Exactly one child, so the layouts for other choices must have been removed, and it must
        // hold the expected view.
        assertEquals(1, media.getChildCount());
        assertTrue(name(id), media.getChildAt(0).findViewById(id) != null);
    }

    private int background(int id) {
        // A background that is not a ColorDrawable fails the cast and so the test.
        return ((ColorDrawable) view(id).getBackground()).getColor();
    }

    private Typeface font(String asset) {
        return Typeface.createFromAsset(main.getAssets(), asset);
    }

    private static DatePickerDialog pickDate(TextView date) {
        return (DatePickerDialog) tapForDialog(date);
    }

    private static TimePickerDialog pickTime(TextView time) {
        return (TimePickerDialog) tapForDialog(time);
    }

    /** Checks the date the picker opened on, then cancels it. */
    private static void assertPickerOn(DatePickerDialog picker, int year, int month, int day) {
        // Compared as one string so a failure shows year, month and day together.
        assertEquals(year + "-" + month + "-" + day, picker.getDatePicker().getYear() + "-"
                + picker.getDatePicker().getMonth() + "-" + picker.getDatePicker().getDayOfMonth());
        cancel(picker);
    }

    /** Checks the time the picker opened on, then cancels it. */
    private static void assertPickerOn(TimePickerDialog picker, int hourOfDay, int minute) {
        ShadowTimePickerDialog opened = shadowOf(picker);
        // Compared as one string so a failure shows hour and minute together.
        assertEquals(hourOfDay + ":" + minute, opened.getHourOfDay() + ":" + opened.getMinute());
        cancel(picker);
    }

    private static void confirm(AlertDialog picker) {
        // Taps the button and requires the dialog to close.
        click(picker.getButton(Dialog.BUTTON_POSITIVE));
        assertFalse(picker.isShowing());
    }

    private static void cancel(AlertDialog picker) {
        click(picker.getButton(Dialog.BUTTON_NEGATIVE));
        assertFalse(picker.isShowing());
    }

    /** Picks a platform in the "for" dialog (Other with its own text) and taps Done. */
    private void chooseFor(int option, String other) {
        Dialog dialog = tapForDialog(view(R.id.txtForOS));
        click(dialog.findViewById(option));
        if (other != null) {
            type(dialog, R.id.inputForios, other, R.id.txtdoneForOs);
        } else {
            click(dialog.findViewById(R.id.txtdoneForOs));
        }
        assertFalse(dialog.isShowing());
    }

    private File picture(int width, int height) throws IOException {
        // A solid red ARGB picture saved as PNG in the cache folder, so it decodes exactly as
        // drawn.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = File.createTempFile("picked", ".png", main.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps the picture, answers the cropper's request for an image with the file and hands the
     * cropper's result to the editor; the crop must then show, cut square.
     */
    private void crop(ImageView target, File picked) {
        Drawable before = target.getDrawable();
        click(target);
        // The tap must start the cropper with request code 203; the cropper is then built from
        // that same intent.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(203, started.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        IntentForResult ask = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
        // The cropper's own request for an image is answered with the file, and its result code
        // and intent are handed back to the editor as the answer to request 203.
        shadowOf(cropper).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(main).receiveResult(started.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Drawable shown = target.getDrawable();
        assertTrue(name(target.getId()) + " shows no crop", shown != null && shown != before);
        // The new drawable must be square, whatever the picture's shape.
        assertEquals(shown.getIntrinsicWidth(), shown.getIntrinsicHeight());
    }

    private static void assertJpeg(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // The first two bytes, read big-endian into one int, must be 0xFF 0xD8, the JPEG
            // start-of-image marker.
            assertEquals(0xFFD8, in.read() << 8 | in.read());
        }
    }

    /** Taps the toolbar's drawer button and lets the drawer slide open. */
    private void openDrawer() {
        Toolbar toolbar = view(R.id.toolbar);
        // Every ImageButton child of the toolbar is tapped; the drawer toggle is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
            }
        }
        slide(view(R.id.drawer_layout));
        assertTrue(((DrawerLayout) view(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    /** Robolectric does not draw, and the drawer slides in computeScroll, which drawing calls: once a frame. */
    private static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms move the clock about 0.96 s, each followed by computeScroll to step
        // the slide.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        idle();
    }

    private void pressBack() {
        // A down and an up event, as a real key press gives, so a handler on either sees it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Runs the main looper, the 500 ms delays first, until the background work has done its part (10 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits out the 500 ms delays first, then polls every 20 ms with real sleeps, running due
        // main-looper tasks each time, and fails after 10 s.
        long deadline = System.currentTimeMillis() + 10_000;
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
    }

    /** The next screen the editor starts, other than Android's permission screen. */
    private Intent awaitStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> {
            // Drains permission-screen intents; returns true only once another screen has been
            // started.
            do {
                next[0] = shadowOf(main).getNextStartedActivity();
            } while (next[0] != null && ASK_PERMISSIONS.equals(next[0].getAction()));
            return next[0] != null;
        });
        return next[0];
    }

    /** The media store as the video picker sees it: one video, kept in the given file. */
    private static class MediaStoreVideo extends ContentProvider {
        private final File file;

        MediaStoreVideo(File file) {
            this.file = file;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its uri or projection, gets one row whose DATA column holds
            // the file's absolute path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[] {file.getAbsolutePath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the type video/mp4.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
