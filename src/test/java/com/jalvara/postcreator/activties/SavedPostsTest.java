/*
 * Exercises the saved-posts screens under Robolectric against real JPEG files in the app's edit
 * folder: the list activity, the share pager it opens, and the preview screen. The helpers follow
 * the way a user moves through these screens. savePost and savePosts write files, and openList
 * builds the list and drains the main looper. tapPost clicks a row and builds SharePostActivity
 * from the intent the list recorded, then share and answerDelete drive that screen's menu. The
 * folder, SavedPostActivity.allImageList, Glob.isRefresh and Utility.myBitmap are static state
 * shared across tests, so setUp resets the first three before each test and the preview test
 * clears the bitmap itself.
 */
package com.jalvara.postcreator.activties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvara.postcreator.R;
import com.jalvara.postcreator.Utils.Glob;
import com.jalvara.postcreator.Utils.ImagePath;
import com.jalvara.postcreator.Utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Issue 6: saved posts list, share, delete and preview. */
@RunWith(RobolectricTestRunner.class)
public class SavedPostsTest {

    /**
     * Posts are real files in this one folder, shared by every test, so each test starts by
     * emptying it.
     */
    private final File folder = new File(Glob.Edit_Folder_name);

    @Before
    public void setUp() {
        // listFiles gives null when the folder does not exist yet, as on the first run, hence the
        // null check.
        File[] old = folder.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        // mkdirs returns false for a folder that already exists, so isDirectory is checked first
        // to let that case pass.
        assertTrue(folder.isDirectory() || folder.mkdirs());
        // These statics outlive a test in the same JVM; without the reset, a deletion in one test
        // would leave the refresh flag or the old list for the next.
        Glob.isRefresh = false;
        SavedPostActivity.allImageList = new ArrayList<>();
    }

    @Test
    public void listShowsJpegFilesNewestFirst() throws IOException {
        File older = savePost("100.jpeg");
        File newer = savePost("300.jpeg");
        File middle = savePost("200.jpeg");
        // The three posts are saved out of order and a .png is added. The expected list, 300 then
        // 200 then 100, shows that only .jpeg files count and that the order follows the number in
        // the name, not the order the files were written.
        new File(folder, "400.png").createNewFile();

        RecyclerView list = openList().get().findViewById(R.id.rvSavedPosts);

        assertEquals(paths(newer, middle, older), paths(SavedPostActivity.allImageList));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingPostOpensItInSharePager() throws IOException {
        savePosts(3);
        SharePostActivity share = tapPost(1);

        // The pager opens on the position carried by the intent, here the second post.
        assertEquals(1, share.viewPager.getCurrentItem());
    }

    @Test
    public void listReloadsOnReturnWhenRefreshIsFlagged() throws IOException {
        savePosts(1);
        ActivityController<SavedPostActivity> list = openList();
        File added = savePost("999.jpeg");

        Glob.isRefresh = true;
        // Pausing and resuming runs the list's resume step, which must reload the folder because
        // the flag is set.
        list.pause().resume();

        // The flag is cleared after the reload so that a later return does not reload again.
        assertFalse(Glob.isRefresh);
        // 999 is the highest name, so the new post comes first.
        assertEquals(added.getAbsolutePath(), SavedPostActivity.allImageList.get(0).getPath());
        assertEquals(2, SavedPostActivity.allImageList.size());
    }

    @Test
    public void shareSendsFileOfShownPost() throws IOException {
        List<File> posts = savePosts(3);
        SharePostActivity share = tapPost(2);

        assertEquals(Uri.fromFile(posts.get(2)), share(share));
    }

    @Test
    public void deletingMiddlePostRemovesItAndShowsPostBefore() throws IOException {
        List<File> posts = savePosts(3);
        SharePostActivity share = tapPost(1);

        // With posts [3000, 2000, 1000] and the middle one shown, confirming leaves [3000, 1000],
        // and the pager moves back to index 0, the post before the deleted one.
        answerDelete(share, DialogInterface.BUTTON_POSITIVE);

        assertFalse(posts.get(1).exists());
        assertEquals(paths(posts.get(0), posts.get(2)), paths(SavedPostActivity.allImageList));
        assertTrue(Glob.isRefresh);
        assertEquals(0, share.viewPager.getCurrentItem());
        assertEquals(2, share.viewPager.getAdapter().getCount());
    }

    @Test
    public void deletingFirstPostShowsNewFirstPost() throws IOException {
        List<File> posts = savePosts(3);
        SharePostActivity share = tapPost(0);

        answerDelete(share, DialogInterface.BUTTON_POSITIVE);

        assertFalse(posts.get(0).exists());
        assertEquals(paths(posts.get(1), posts.get(2)), paths(SavedPostActivity.allImageList));
        // There is no post before index 0, so the pager stays at 0, which now holds the old second
        // post, and the screen stays open.
        assertEquals(0, share.viewPager.getCurrentItem());
        assertEquals(Uri.fromFile(posts.get(1)), share(share));
        assertFalse(share.isFinishing());
    }

    @Test
    public void deletingLastPostLeftClosesScreen() throws IOException {
        List<File> posts = savePosts(1);
        SharePostActivity share = tapPost(0);

        answerDelete(share, DialogInterface.BUTTON_POSITIVE);

        assertFalse(posts.get(0).exists());
        assertTrue(SavedPostActivity.allImageList.isEmpty());
        assertTrue(Glob.isRefresh);
        // With no post left, the share screen finishes instead of showing an empty pager.
        assertTrue(share.isFinishing());
    }

    @Test
    public void answeringNoKeepsPost() throws IOException {
        List<File> posts = savePosts(2);
        SharePostActivity share = tapPost(1);

        answerDelete(share, DialogInterface.BUTTON_NEGATIVE);

        assertTrue(posts.get(1).exists());
        assertEquals(2, SavedPostActivity.allImageList.size());
        // Answering no must leave the flag unset, so the list does not reload on return.
        assertFalse(Glob.isRefresh);
        assertEquals(1, share.viewPager.getCurrentItem());
    }

    @Test
    public void previewShowsCapturedPost() {
        // The preview reads the bitmap from this static field, so it is set before the activity is
        // built and cleared after the test.
        Utility.myBitmap = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        PreviewPostActivity preview = Robolectric.buildActivity(PreviewPostActivity.class).setup().get();

        ImageView image = preview.findViewById(R.id.imgPreview);
        assertSame(Utility.myBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        Utility.myBitmap = null;
    }

    /** Files named 1000.jpeg, 2000.jpeg, ...: the list shows them newest (highest) first. */
    private List<File> savePosts(int count) throws IOException {
        List<File> newestFirst = new ArrayList<>();
        // For count 3 this writes 3000, 2000 and 1000, so index 0 of the result is the post the
        // list shows first.
        for (int i = count; i >= 1; i--) {
            newestFirst.add(savePost(i * 1000 + ".jpeg"));
        }
        return newestFirst;
    }

    private File savePost(String name) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small but valid JPEG is written rather than an empty file, so the files are real
            // images.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static ActivityController<SavedPostActivity> openList() {
        ActivityController<SavedPostActivity> list = Robolectric.buildActivity(SavedPostActivity.class).setup();
        // Drains the work the list posts during setup so that the list is filled before the test
        // reads it.
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** Taps a post in the list and builds the share screen with the intent the list started. */
    private static SharePostActivity tapPost(int index) {
        SavedPostActivity list = openList().get();
        RecyclerView rv = list.findViewById(R.id.rvSavedPosts);
        // A click on the row's view goes through the adapter's own listener, as a tap would.
        rv.findViewHolderForAdapterPosition(index).itemView.performClick();

        // Robolectric records the started intent instead of launching it, so the test builds the
        // share screen itself from that same intent, which carries the "position" extra.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(SharePostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(index, intent.getIntExtra("position", -1));
        return Robolectric.buildActivity(SharePostActivity.class, intent).setup().get();
    }

    /** Taps Share and returns the file the chooser was given. */
    private static Uri share(SharePostActivity share) {
        // clickMenuItem returns true when the activity handled the item, so a missing or unhandled
        // Share item fails here.
        assertTrue(shadowOf(share).clickMenuItem(R.id.action_share));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in the chooser under EXTRA_INTENT; the file's Uri is in its
        // EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void answerDelete(SharePostActivity share, int button) {
        // This must return true, or the Delete item was not handled.
        assertTrue(shadowOf(share).clickMenuItem(R.id.action_delete));
        ShadowLooper.idleMainLooper(); // the dialog is drawn before the user answers
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TypedValue background = new TypedValue();
        dialog.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // The button's text colour must differ from the theme's background colour, so the answer
        // the test clicks is visible.
        assertNotEquals(background.data, dialog.getButton(button).getCurrentTextColor());
        dialog.getButton(button).performClick();
        // Runs the work posted by the click, such as the dismiss and the deletion's follow-up,
        // before the test checks the results.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Both overloads turn files and list entries into absolute path strings, so the two kinds can
     * be compared with equals.
     */
    private static List<String> paths(File... files) {
        return Arrays.stream(files).map(File::getAbsolutePath).collect(Collectors.toList());
    }

    private static List<String> paths(List<ImagePath> images) {
        return images.stream().map(ImagePath::getPath).collect(Collectors.toList());
    }
}
