/*
 * Full-screen pager for browsing saved post images, opened at the index passed as the "position"
 * extra, with toolbar actions to share or delete the image on screen. The list is the same object
 * SavedPostActivity holds, wrapped by a PostPreviewAdapter. A page-change listener keeps
 * selectedImg equal to the visible page, and both menu actions read pathArray at selectedImg.
 * Deleting removes the file and the list entry, rebuilds the pager, and either steps back one page
 * or closes the screen when nothing is left.
 */
package com.jalvara.postcreator.activties;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.jalvara.postcreator.R;
import com.jalvara.postcreator.Utils.Glob;
import com.jalvara.postcreator.Utils.ImagePath;
import com.jalvara.postcreator.adapter.PostPreviewAdapter;
import com.jalvara.postcreator.newadsmodule.AdManagerGoogle;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SharePostActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Swipes reach this class only through onPageSelected, which copies the new page index into
     * selectedImg; without it, share and delete would act on the page the screen opened on.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {

            selectedImg = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public PostPreviewAdapter viewPagerAdapter;
    public ArrayList<ImagePath> pathArray;
    /**
     * Index into pathArray of the page being shown; it starts at the intent's "position" (0 when
     * absent) and is moved by the page listener and by deletion.
     */
    public int selectedImg;
    public ViewPager viewPager;
    /**
     * Timing state for sharing: datecount is taken once in onCreate, currentDate at each share
     * tap, and diffInMs and diffInSec hold the gap between them.
     */
    Date currentDate;
    Date datecount;
    long diffInMs;
    long diffInSec;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sharepost_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        datecount = new Date();
        // The call order matters: selectedImg must be set before setUpViewPagerAdapter jumps to
        // it, and setUpViewPagerAdapter needs both the pager found in bindView and the adapter
        // built in init.
        getIntentValues();
        bindView();
        init();
        addListner();
        setUpViewPagerAdapter();

        LinearLayout adsLay = findViewById(R.id.admobBanner);
        AdManagerGoogle.getInstance().loadAdMobBannerWithLoader(SharePostActivity.this, adsLay);
    }

    private void getIntentValues() {

        selectedImg = getIntent().getIntExtra("position", 0);

    }

    private void bindView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        viewPager = findViewById(R.id.viewpagerImageSlide);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // On this branch the navigation bar takes the primary color, the translucent flag is
        // cleared, and the layout may extend under the navigation and status bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    private void init() {

        // pathArray refers to the same list object as SavedPostActivity.allImageList, so a
        // removal here also removes the entry from that list.
        pathArray = SavedPostActivity.allImageList;

        // The adapter is given the shared list itself, so after a removal, setting it on the pager
        // again is enough to show the shorter list.
        viewPagerAdapter = new PostPreviewAdapter(SharePostActivity.this, pathArray);
    }

    private void addListner() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu_my_creation menu supplies the action_delete and action_share items handled
        // below.
        getMenuInflater().inflate(R.menu.menu_my_creation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_delete:
                deleteImage();
                break;
            case R.id.action_share:

                currentDate = new Date();
                // Worked example: a tap 45 000 ms after onCreate gives diffInSec 45 and takes the
                // first branch; a tap at 12 000 ms gives 12 and takes the else branch; either
                // branch sends the image at pathArray index selectedImg.
                diffInMs = currentDate.getTime() - datecount.getTime();
                diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
                if (diffInSec >= 30) {

                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    // ACTION_SEND with an image MIME type carries a text built from Glob.app_name
                    // and Glob.app_link plus the image file, and the chooser lets the user pick
                    // the receiving app each time.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Try it NOW! " + Glob.app_link);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pathArray.get(selectedImg).getPath())));
                    startActivity(Intent.createChooser(share, "Share Post With"));


                } else {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Try it NOW! " + Glob.app_link);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pathArray.get(selectedImg).getPath())));
                    startActivity(Intent.createChooser(share, "Share Post With"));
                }

                break;
        }
        return true;
    }

    /**
     * Nothing is removed until the user confirms; the negative button does nothing, and the dialog
     * closes on either button.
     */
    private void deleteImage() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this, R.style.AppDialogMain);
        alertDialogBuilder.setTitle("Delete");
        alertDialogBuilder.setMessage("Are you sure you want to delete this image?");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The path is read before pathArray.remove shifts later entries down, and
                        // the removal happens before the pager is reset, so the adapter sees the
                        // shorter list.
                        File fdelete = new File(pathArray.get(selectedImg).getPath());
                        fdelete.delete();
                        pathArray.remove(selectedImg);
                        // Scanning the now-missing path asks the media store to update its record
                        // of that file; the completion callback is empty, so nothing waits for it.
                        MediaScannerConnection.scanFile(SharePostActivity.this, new String[]{
                                fdelete.toString()
                        }, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                        Glob.isRefresh = true;

                        // Deleting the last image leaves nothing to show, so the screen closes
                        // instead of showing an empty pager.
                        if (pathArray.size() < 1) {
                            finish();
                        } else {
                            // Setting the adapter again makes the pager rebuild its pages from the
                            // shortened list. Worked example: with four images and index 2
                            // deleted, three remain and the pager moves to index 1; deleting index
                            // 0 lands on the new index 0, which was the old second image.
                            viewPager.setAdapter(viewPagerAdapter);
                            // move to the image before the deleted one
                            if (selectedImg == 0)
                                selectedImg = 1;
                            --selectedImg;
                            viewPager.setCurrentItem(selectedImg);
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton("no",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void setUpViewPagerAdapter() {
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        // Passing false turns off the scroll animation, so the screen opens directly on the chosen
        // image.
        viewPager.setCurrentItem(selectedImg, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
