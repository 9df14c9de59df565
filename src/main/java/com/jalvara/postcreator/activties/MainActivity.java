/*
 * Builds an editor for a mock social post: each visible part (name, handle, bio, time, date,
 * counters, source label, reply blocks, attached images or video) opens a dialog, picker or crop
 * screen on tap and writes the result straight back into its view. onCreate binds the views,
 * applies the saved dark or light palette and sends every tap to onClick, which routes by view id
 * to one dialog method. Those dialogs share the alertDialog field, and each checks it first so
 * only one opens at a time. Cropped images reach their slot through a boolean flag set when the
 * crop starts and read in onActivityResult. The settings bottom sheet toggles post sections and
 * stores dark mode and the image-count choice in shared preferences. Preview, share and save all
 * capture the scroll view's content into Utility.myBitmap, and share and save then write it as a
 * JPEG on an AsyncTask.
 */
package com.jalvara.postcreator.activties;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.jalvara.postcreator.R;
import com.jalvara.postcreator.Utils.Glob;
import com.jalvara.postcreator.Utils.Utility;
import com.jalvara.postcreator.newadsmodule.AdManagerGoogle;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.volokh.danylo.hashtaghelper.HashTagHelper;
import com.wordpress.priyankvex.smarttextview.SmartTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Acts as its own click listener for every editable part of the post and as the navigation
 * drawer's item listener. All editor state lives in the instance fields below, which the dialogs,
 * the crop result handler and the settings sheet read and write in turn.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Thresholds for format(). floorEntry picks the largest key not above the value, so 1_500_000
     * maps to 1_000_000 and "M". The largest key is 10^18, which still fits in a long.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    /**
     * Path of the last JPEG written by ShareImage or SaveImage, whichever ran last. Being static,
     * it keeps its value across instances of this activity.
     */
    public static String _uri;
    /**
     * Path of the last image SaveImage wrote: Glob.Edit_Folder_name, a slash, and the timestamped
     * file name.
     */
    public static String urlForShareImage;
    /**
     * Path of the last image ShareImage wrote, built the same way under Glob.Edit_Folder_name1.
     */
    public static String urlForShareImage1;

    static {
        // Every key is a power of 1000, so format() divides by a tenth of the key and keeps
        // exactly one digit that can become the decimal place.
        suffixes.put(1_000L, "K");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }
    /**
     * Set to the current time whenever Preview is chosen, then compared with datecount to get
     * diffInSec.
     */
    Date currentDate;
    /**
     * Time the activity was created, set in onCreate; the start point for the preview timer.
     */
    Date datecount;
    /**
     * The JPEG ShareImage wrote; onPostExecute wraps it in a file Uri for the share intent.
     */
    public File file1;
    /**
     * The most recent dialog from MyEditAlert, MyComments, MyLikes, CbForOSDialogue or Replayinto.
     * It is null until the first one opens. Every guard calls isShowing() inside a try, so on that
     * first call the NullPointerException is caught and the guard flag keeps its previous value.
     */
    public AlertDialog alertDialog;
    /**
     * Editor over the CountBackground preferences. The image-count selectors write count1 to
     * count4 through it and commit at once.
     */
    public SharedPreferences.Editor countEditor;
    public ScrollView scrollView;
    /**
     * Rounded mask views from the inflated image layouts. Each takes a light or dark drawable
     * chosen from mode at the moment its layout is inflated.
     */
    ImageView ig_round1, ig_round2, ig_round3, ig_round4, ig_round5,
            ig_round6, ig_round7, ig_round8, ig_round9, ig_round10;
    public ImageView imgVarified, txtdatedot;
    public RelativeLayout rlMainImg, rlRetweetMain, rlRetweetMain2, holder;
    public TextView txtForOS, txtReTweets, txtTweetTranslate, txtTranslateFrom, txtDate,
            txtRetweetText, txtLikes, txtTime, txtLikeText;
    /**
     * Real screen size in pixels, filled in by init from the display's real size or, on older
     * releases, from its width and height getters.
     */
    int SCREEN_WIDTH, SCREEN_HEIGHT;
    /**
     * Builder shared by the edit, counter and source dialogs. Each sets its own view on it just
     * before create(), and settings made on it carry into every later dialog built from it.
     */
    private AlertDialog.Builder builder;
    public String filename;
    public String filename1;
    /**
     * Text last read from a dialog's input. All Done handlers share it, and it is meaningful only
     * inside the handler that has just set it.
     */
    public String getMyText;
    /**
     * True from the moment ShareImage captures the post until the share chooser starts.
     */
    public boolean shareFlag = false;
    /**
     * Guard flags, one per dialog kind. Each is refreshed from alertDialog.isShowing() before its
     * dialog opens, and a true value means no new dialog is built. isDialogShow is shared by the
     * edit dialog, the date and time pickers and the options menu.
     */
    public boolean isCommentDialogShow = false;
    public boolean isLikeDialogShow = false;
    public boolean isDialogShow = false;
    public boolean isReplayintoDialogShow = false;
    public boolean isOSDialogueShow = false;
    Boolean isShown;
    /**
     * Holds the opposite of the reply block's visibility after each imgCommentShow tap.
     */
    boolean isCommentclick = false;
    /**
     * Raw digits last entered for the retweet count. "100000000" is shown by format() as "100M";
     * the dialog is prefilled with this raw value, not with the shortened label.
     */
    public String output_str_comment = "100000000";
    /**
     * Raw digits last entered for likes. "200" is under 1000, so format() shows it unchanged.
     */
    public String output_str_like = "200";
    /**
     * In-memory copy of the CountBackground keys: which of the one- to four-image layouts is
     * chosen. The selectors leave exactly one of them true. On first run the stored values default
     * to isClicked, so all four read true and count1 wins.
     */
    public boolean count1;
    public boolean count2;
    public boolean count3;
    public boolean count4;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private CircleImageView img_profile;
    private TextView txtName, txtUserName, txtBio, txtUserNameRetweet, txtNameRetweet, txtDaysAgoRetweet, txtNameRetweet2, txtUserNameRetweet2, txtDaysAgoRetweet2;
    private SmartTextView txtReplayinto,txtReplayinto2;
    /**
     * Marks the profile picture as the target of the crop in progress. Cleared when the result is
     * applied or when the crop is cancelled.
     */
    private boolean LOAD_IMAGE = false;
    /**
     * Uri of the most recent crop result, whichever view received it.
     */
    private Uri pickedImage;
    private ImageView img_share;
    /**
     * Colours hashtags in txtBio. Rebuilt and attached again each time the bio dialog opens.
     */
    private HashTagHelper mTextHashTagHelper;
    /**
     * Held so a second tap on txtTime while the picker is open can be detected; null before the
     * first picker.
     */
    private TimePickerDialog timePickerDialog;
    /**
     * Held so a second tap on txtDate while the picker is open can be detected; null before the
     * first picker.
     */
    private DatePickerDialog dpDialog;
    /**
     * Hour on the 12-hour clock. init sets it from the clock (0 to 11); the txtTime click sets it
     * from the shown text, where 12 stays 12.
     */
    private int currentHour;
    private int currentMinutes;
    private ImageView img_1_1, img_2_1, img_2_2, img_3_1, img_3_2, img_3_3, img_4_1, img_4_2, img_4_3, img_4_4, imgvideo,
            imgRetweetabove, imgProfileRetweet, img_videothumb, imgplay;
    private TextView txt1_2, txt_1_1, txt_2_2, txt_1_3, txt_2_3, txt_3_3, txt_1_4, txt_2_4, txt_3_4, txt_4_4;
    /**
     * True for 2000 ms after a first back press; a second press inside that window leaves the
     * activity.
     */
    public boolean doubleBackToExitPressedOnce = false;
    /**
     * Keeps the first count selector highlighted when the sheet opens, until the second, third or
     * fourth selector is picked.
     */
    public boolean firstTimeTxtBG = true;
    /**
     * Which attachment sits under the post. The sheet's listeners set one and clear the other, and
     * the sheet reads both to restore its check boxes when it opens again.
     */
    public boolean flag_add_image = false, flag_video_show = false;
    /**
     * Crop target markers, one per image slot. Each is set right after its slot starts a crop and
     * read in onActivityResult, which routes the result to that slot's ImageView and hides its
     * placeholder text.
     */
    public boolean img1_flag = false;
    public boolean img2_2_flag = false;
    public boolean img2_flag = false;
    public boolean img3_1_flag = false;
    public boolean img_3_2_flag = false;
    public boolean img_3_3_flag = false;
    public boolean img_4_1_flag = false;
    public boolean img_4_2_flag = false;
    public boolean img_4_3_flag = false;
    public boolean img_4_4_flag = false;
    /**
     * Whether the second reply block is shown; restored into its check box each time the sheet
     * opens.
     */
    public boolean isCheck = false;
    /**
     * Value written for the chosen count key and the default for count keys not yet stored.
     * Nothing in this class changes it from true.
     */
    public boolean isClicked = true;
    private CircleImageView imgProfileRetweet2;
    /**
     * Dark mode flag read from the default preferences under "darkmode". init and every inflated
     * image layout choose their colours from it.
     */
    public boolean mode;
    /**
     * Non-cancelable, indeterminate progress dialog built in init.
     */
    ProgressDialog mProgressDialog;
    /**
     * Milliseconds, and whole seconds, between activity creation and the latest Preview choice.
     */
    long diffInMs, diffInSec;
    private ProgressDialog progressDialog;
    private TextView txtRetweetabove;
    private ImageView imgMore;
    /**
     * The one settings sheet, reused on every open; BottomsheetDialogue replaces its content view
     * each time.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private boolean isBottomSheetDialogShow = false;
    private RelativeLayout rlMainsave,rlScroll;
    private LinearLayout llProfile;
    /**
     * Private preferences file "CountBackground", holding count1 to count4. Assigned at the end of
     * onCreate, before any tap can open the sheet that reads it.
     */
    private SharedPreferences countBackground;
    private ImageView imgRetweetshow,imgCommentshow;
    /**
     * False while the repost header and green icon are shown; each imgRetweetshow tap flips it.
     */
    private boolean isretweetclick=false;
    /**
     * Crop target markers for the two reply avatars, set right after their crop starts.
     */
    private boolean imgRetweet2_flag = false;
    private boolean imgRetweet_flag = false;


    /**
     * Shortens a count to at most one decimal and a suffix. Trace 1234: floorEntry gives 1000 and
     * "K"; 1234 / (1000 / 10) = 12; 12 is under 100 and 1.2 is not whole, so the result is "1.2K".
     * Trace 15000: truncated is 150, not under 100, so 150 / 10 gives "15K". Values under 1000
     * come back as plain digits, and negatives get a leading minus.
     */
    public static String format(long value) {
        // Negating Long.MIN_VALUE overflows back to itself, so it is nudged up by one before the
        // sign is split off.
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value);
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();
        // Dividing by a tenth of the threshold keeps one extra digit. 999_999 gives 9999, shown as
        // "999K", because integer division truncates and never rounds up to "1M".
        long truncated = value / (divideBy / 10);
        // A decimal appears only when the result is under ten units and its tenth digit is not
        // zero: truncated 20 gives "2K", 21 gives "2.1K", 105 gives "10K".
        boolean hasDecimal = (truncated < 100) && ((truncated / 10d) != (truncated / 10));
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Order matters. The title feature must be requested before setContentView adds content, and
     * the views must be bound before init colours them and addListener attaches the handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_activity);
        // The sheet is created once here and reused by every BottomsheetDialogue call.
        mBottomSheetDialog = new BottomSheetDialog(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The banner ad is loaded into the admobBanner container through AdManagerGoogle.
        LinearLayout container = findViewById(R.id.admobBanner);
        AdManagerGoogle.getInstance().loadAdMobBannerWithLoader(this, container);

        // Start time for the preview timer in onOptionsItemSelected.
        datecount = new Date();
        // Asks for storage and camera access at start-up. The answer arrives in
        // onRequestPermissionsResult under request code 200.
        requestPermission();
        bindview();
        init();
        addListener();

        // The count preferences are opened here; only the settings sheet reads them.
        countBackground = getSharedPreferences("CountBackground", MODE_PRIVATE);
        countEditor = countBackground.edit();
    }

    /**
     * Looks up every view the editor changes, then reads two flags: ISShown through Utility, and
     * darkmode from the default preferences, which init needs before it can pick colours.
     */
    private void bindview() {

        this.toolbar = findViewById(R.id.toolbar);
        this.drawer = findViewById(R.id.drawer_layout);
        this.rlMainImg = findViewById(R.id.rlMainImg);
        this.rlScroll = findViewById(R.id.rlScroll);
        this.img_profile = findViewById(R.id.img_profile);
        this.llProfile = findViewById(R.id.llProfile);
        this.txtName = findViewById(R.id.txtName);

        this.txtUserName = findViewById(R.id.txtUserName);
        this.txtTranslateFrom = findViewById(R.id.txtTranslateFrom);
        this.txtBio = findViewById(R.id.txtBio);
        this.txtTweetTranslate = findViewById(R.id.txtTweetTranslate);
        this.txtTime = findViewById(R.id.txtTime);
        this.txtDate = findViewById(R.id.txtDate);
        this.txtReTweets = findViewById(R.id.txtReTweets);
        this.txtRetweetText = findViewById(R.id.txtRetweetText);
        this.txtLikes = findViewById(R.id.txtLikes);
        this.txtForOS = findViewById(R.id.txtForOS);
        this.imgMore=findViewById(R.id.imgMore);
        this.imgVarified = findViewById(R.id.img_varifiedAcc);
        this.rlMainsave=findViewById(R.id.rlMainsave);
        this.holder = findViewById(R.id.holder);
        this.txtRetweetabove=findViewById(R.id.txtRetweet);
        this.imgRetweetabove=findViewById(R.id.imgRetweetabove);
        this.txtReplayinto = findViewById(R.id.txtReplayinto);
        this.txtDaysAgoRetweet=findViewById(R.id.txtDaysAgoRetweet);
        this.txtUserNameRetweet=findViewById(R.id.txtUserNameRetweet);
        this.txtNameRetweet=findViewById(R.id.txtNameRetweet);
        this.imgProfileRetweet=findViewById(R.id.imgProfileRetweet);
        this.rlRetweetMain=findViewById(R.id.rlRetweetMain);
        this.imgRetweetshow=findViewById(R.id.imgRetweetshow);
        this.imgCommentshow=findViewById(R.id.imgCommentShow);
        this.scrollView=findViewById(R.id.scrollView);
        this.txtdatedot=findViewById(R.id.txtdatedot);
        this.txtLikeText=findViewById(R.id.txtLikeText);
        this.rlRetweetMain2=findViewById(R.id.rlRetweetMain2);
        this.txtReplayinto2=findViewById(R.id.txtReplayinto2);
        this.imgProfileRetweet2=findViewById(R.id.imgProfileRetweet2);
        this.txtNameRetweet2=findViewById(R.id.txtNameRetweet2);
        this.txtUserNameRetweet2=findViewById(R.id.txtUserNameRetweet2);
        this.txtDaysAgoRetweet2=findViewById(R.id.txtDaysAgoRetweet2);

        // Read here; onBackPressed stores false under the same key when the user leaves.
        this.isShown = Utility.getBooleanFromSP(this, "ISShown");
        this.mode = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("darkmode", false);
    }
    /**
     * Switches the post area and its text to the dark palette. Only the views listed here change;
     * image layouts added later read mode to choose matching masks. The reply blocks use
     * text_color rather than white.
     */
    public void darkMode() {

        rlMainsave.setBackgroundColor(getResources().getColor(R.color.dark_mode));
        llProfile.setBackgroundColor(getResources().getColor(R.color.dark_mode));
        rlScroll.setBackgroundColor(getResources().getColor(R.color.dark_mode));
        txtBio.setTextColor(getResources().getColor(R.color.white));
        txtName.setTextColor(getResources().getColor(R.color.white));
        txtTweetTranslate.setTextColor(getResources().getColor(R.color.white));
        txtReTweets.setTextColor(getResources().getColor(R.color.white));
        txtLikes.setTextColor(getResources().getColor(R.color.white));
        txtNameRetweet.setTextColor(getResources().getColor(R.color.white));
        txtNameRetweet2.setTextColor(getResources().getColor(R.color.white));
        txtReplayinto.setTextColor(getResources().getColor(R.color.text_color));
        txtReplayinto2.setTextColor(getResources().getColor(R.color.text_color));

        // Tints the verified badge's current drawable white so it stays visible on the dark
        // background.
        Drawable diamond = imgVarified.getDrawable();
        diamond = DrawableCompat.wrap(diamond);
        DrawableCompat.setTint(diamond, ContextCompat.getColor(this, R.color.white));
   }
    /**
     * Reverses darkMode with the light palette. The translation text goes to black, the reply
     * blocks to black_light, and the badge takes the primary colour.
     */
    public void LightMode() {
        rlMainsave.setBackgroundColor(getResources().getColor(R.color.white));
        llProfile.setBackgroundColor(getResources().getColor(R.color.white));
        rlScroll.setBackgroundColor(getResources().getColor(R.color.white));
        txtBio.setTextColor(getResources().getColor(R.color.dark_mode));
        txtName.setTextColor(getResources().getColor(R.color.dark_mode));
        txtReTweets.setTextColor(getResources().getColor(R.color.dark_mode));
        txtLikes.setTextColor(getResources().getColor(R.color.dark_mode));
        txtTweetTranslate.setTextColor(getResources().getColor(R.color.black));
        txtNameRetweet.setTextColor(getResources().getColor(R.color.dark_mode));
        txtNameRetweet2.setTextColor(getResources().getColor(R.color.dark_mode));
        txtReplayinto.setTextColor(getResources().getColor(R.color.black_light));
        txtReplayinto2.setTextColor(getResources().getColor(R.color.black_light));

        Drawable diamond = imgVarified.getDrawable();
        diamond = DrawableCompat.wrap(diamond);
        DrawableCompat.setTint(diamond, ContextCompat.getColor(this, R.color.colorPrimary));
      }
    /**
     * Applies the saved theme, builds the progress dialog and the shared builder, measures the
     * screen, sets up the drawer, and seeds the time, date, handles and reply texts. It runs after
     * bindview, so every view field it touches is already set.
     */
    private void init() {
        if (mode) {
            darkMode();
        } else {
            LightMode();
        }
        // Indeterminate and non-cancelable, with the AppDialogMain style.
        mProgressDialog = new ProgressDialog(this, R.style.AppDialogMain);
        mProgressDialog.setMessage("Saving please wait");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);

        // Created once; MyEditAlert, MyComments, MyLikes and CbForOSDialogue all build from this
        // instance.
        builder = new AlertDialog.Builder(MainActivity.this);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        // The toolbar title is black whatever the theme.
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        setSupportActionBar(this.toolbar);

        // The real size includes system bars, so SCREEN_WIDTH and SCREEN_HEIGHT are full-display
        // pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getRealSize(size);
            this.SCREEN_WIDTH = size.x;
            this.SCREEN_HEIGHT = size.y;
        } else {
            this.SCREEN_WIDTH = display.getWidth();
            this.SCREEN_HEIGHT = display.getHeight();
        }

        // Hashtags in txtBio take the primary colour; tapping one does nothing.
        mTextHashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorPrimary), new HashTagHelper.OnHashTagClickListener() {
            @Override
            public void onHashTagClicked(String hashTag) {
            }
        });
        mTextHashTagHelper.handle(txtBio);

        // Current date and time
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
        // The time is shown in 12-hour "hh:mm a" form in a fixed GMT+5:30 zone, so it can differ
        // from the device clock. The date below uses the device's zone and locale. Calendar.HOUR
        // runs 0 to 11, so at half past twelve currentHour reads 0.
        SimpleDateFormat formatInput = new SimpleDateFormat("hh:mm a");
        formatInput.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        currentHour = calendar.get(Calendar.HOUR);
        currentMinutes = calendar.get(Calendar.MINUTE);
        // "dd MMM yy" is the same pattern the txtDate click parses back.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());
        txtTime.setText(formatInput.format(calendar.getTime()));
        txtDate.setText(currentDate);

        // The toggle ties the toolbar's menu icon to the drawer; its slide callback also moves and
        // shrinks the post.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, this.drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Slide the content with the drawer and shrink it slightly
                holder.setTranslationX(drawerView.getWidth() * slideOffset);
                // At full open slideOffset is 1, so the content scales to 1 - 1/7, about 0.857;
                // closed it is 1. The content is also shifted right by the drawer's full width
                // times the offset.
                final float offsetScale = 1.0f - slideOffset / 7.0f;
                holder.setScaleX(offsetScale);
                holder.setScaleY(offsetScale);
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // Lets the layout extend behind the navigation bar and the status area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        this.drawer.addDrawerListener(toggle);
        this.img_share = findViewById(R.id.img_share);
        // A transparent scrim keeps the shifted, shrunken content fully visible beside the open
        // drawer.
        this.drawer.setScrimColor(Color.TRANSPARENT);

        // Syncs the menu icon with the drawer's open or closed state.
        toggle.syncState();
        // Default handles for the post author and both reply authors.
        this.txtUserName.setText("@UserName");
        this.txtUserNameRetweet.setText("@UserName");
        this.txtUserNameRetweet2.setText("@UserName");
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // SmartTextView colours @mentions and #tags in the same blue. The default reply text holds
        // a mention, so the colouring shows at once.
        txtReplayinto.setHashTagColorCode("#1DA1F2");
        txtReplayinto.setMentionColorCode("#1DA1F2");
        txtReplayinto.setDetectMentions(true);
        txtReplayinto.setDetectHashTags(true);
        txtReplayinto.setText("Replying to @Username enter your reply if you want to reply ");

        txtReplayinto2.setHashTagColorCode("#1DA1F2");
        txtReplayinto2.setMentionColorCode("#1DA1F2");
        txtReplayinto2.setDetectMentions(true);
        txtReplayinto2.setDetectHashTags(true);
        txtReplayinto2.setText("Replying to @Username enter your reply if you want to reply ");

        // The repost icon starts green, matching isretweetclick starting false with the header
        // shown.
        imgRetweetshow.setImageDrawable(getResources().getDrawable(R.mipmap.retweetgreen));
    }

    /**
     * Every editable view of the post sends its taps to onClick, which tells them apart by view
     * id.
     */
    private void addListener() {
        img_share.setOnClickListener(this);
        img_profile.setOnClickListener(this);
        txtName.setOnClickListener(this);
        txtUserName.setOnClickListener(this);
        txtTranslateFrom.setOnClickListener(this);
        txtBio.setOnClickListener(this);
        txtTweetTranslate.setOnClickListener(this);
        txtDate.setOnClickListener(this);
        txtTime.setOnClickListener(this);
        txtReTweets.setOnClickListener(this);
        txtLikes.setOnClickListener(this);
        txtForOS.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        txtReplayinto.setOnClickListener(this);
        txtNameRetweet.setOnClickListener(this);
        txtUserNameRetweet.setOnClickListener(this);
        txtDaysAgoRetweet.setOnClickListener(this);
        imgProfileRetweet.setOnClickListener(this);
        imgRetweetshow.setOnClickListener(this);
        imgCommentshow.setOnClickListener(this);
        imgProfileRetweet2.setOnClickListener(this);
        txtNameRetweet2.setOnClickListener(this);
        txtUserNameRetweet2.setOnClickListener(this);
        txtReplayinto2.setOnClickListener(this);
        txtDaysAgoRetweet2.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.txtName:
                MyEditAlert("Enter name", txtName);
                break;
            case R.id.txtUserName:
                MyEditAlert("Enter User name", txtUserName);
                break;
            case R.id.txtTranslateFrom:
                MyEditAlert("Language", txtTranslateFrom);
                break;
            case R.id.txtTweetTranslate:
                MyEditAlert("Translation", txtTweetTranslate);
                break;
            // Both reply blocks share one dialog method; the id tells it which view to read and
            // write.
            case R.id.txtReplayinto:
                Replayinto(R.id.txtReplayinto);
                break;
            case R.id.txtReplayinto2:
                Replayinto(R.id.txtReplayinto2);
                break;
            case R.id.txtDaysAgoRetweet:
                MyEditAlert("Enter Days like '1d'", txtDaysAgoRetweet);
                break;
            case R.id.txtDaysAgoRetweet2:
                MyEditAlert("Enter Days like '1d'", txtDaysAgoRetweet2);
                break;
            case R.id.txtUserNameRetweet:
                MyEditAlert("User name", txtUserNameRetweet);
                break;
            case R.id.txtUserNameRetweet2:
                MyEditAlert("User name", txtUserNameRetweet2);
                break;
            case R.id.txtNameRetweet:
                MyEditAlert("Name", txtNameRetweet);
                break;
            case R.id.txtNameRetweet2:
                MyEditAlert("Name", txtNameRetweet2);
                break;

            // The bio goes through the same edit dialog as the name; then hashtag colouring is set
            // up again.
            case R.id.txtBio:
                MyEditAlert("Enter Bio", txtBio);

                // The helper is rebuilt and attached to txtBio again each time the bio dialog
                // opens. The dialog is only shown at this point; its new text arrives later, when
                // Done calls setText.
                mTextHashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorPrimary), new HashTagHelper.OnHashTagClickListener() {
                    @Override
                    public void onHashTagClicked(String hashTag) {
                    }
                });
                mTextHashTagHelper.handle(txtBio);
                break;

            case R.id.img_share:
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .build());
                // The settings icon becomes an arrow before the share task runs.
                imgMore.setImageResource(R.drawable.img_downarrow);
                // The share task starts 500 ms later. The share button stays disabled until
                // onResume, or until a failed write in onCancelled enables it again.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new ShareImage().execute();
                        img_share.setEnabled(false);
                    }
                }, 500);
                break;

            // Permission is requested and the crop started together; the crop does not wait for
            // the answer. LOAD_IMAGE can be set after the start because the result only arrives
            // later, in onActivityResult.
            case R.id.img_profile:
                requestPermission();
                CropImage();
                LOAD_IMAGE = true;
                break;

            case R.id.txtRetweet:
                break;

            // A second tap while the picker is open only clears isDialogShow. dpDialog is null
            // before the first picker, so isShowing() throws and the catch leaves the flag as it
            // was.
            case R.id.txtDate:
                try {
                    if (dpDialog.isShowing()) {
                        isDialogShow = true;
                    } else {
                        isDialogShow = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (isDialogShow) {
                    isDialogShow = false;
                } else {
                    // Today is both the fallback start date and the latest date that can be
                    // picked.
                    int year = 0, month = 0, dayOfMonth = 0;
                    Calendar cal = Calendar.getInstance();
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

                    // Reads the shown date back so the picker opens on it. The pattern matches
                    // what onDateSet writes; it uses the device locale, so month abbreviations in
                    // another language fail to parse and the picker opens on today.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy");
                    try {
                        Date date = dateFormat.parse(txtDate.getText().toString());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH);
                        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dpDialog = new DatePickerDialog(this, myDateListener, year, month, dayOfMonth);
                    // Dates after today cannot be picked.
                    dpDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                    dpDialog.show();
                    Log.e("tvDate", "" + txtDate.getText().toString());
                }

                break;
            // Same open-or-dismiss guard as the date picker, using timePickerDialog.
            case R.id.txtTime:
                try {
                    if (timePickerDialog.isShowing()) {
                        isDialogShow = true;
                    } else {
                        isDialogShow = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (isDialogShow) {
                    isDialogShow = false;
                } else {
                    // Splits the "hh:mm a" text on the colon and on spaces, with any surrounding
                    // whitespace: "07:45 PM" gives "07", "45" and "PM".
                    String[] s = txtTime.getText().toString().split("\\s*(\\:|\\s)\\s*");
                    String hour = s[0];
                    String mn = s[1];
                    Calendar calendar = Calendar.getInstance();
                    currentHour = Integer.parseInt(hour);
                    currentMinutes = Integer.parseInt(mn);
                    // Hour 12 becomes 0 in the 12-hour field. Once AM_PM is set below, "12:10 AM"
                    // ends as HOUR_OF_DAY 0 and "07:45 PM" as 19.
                    calendar.set(Calendar.HOUR, currentHour % 12);
                    calendar.set(Calendar.MINUTE, currentMinutes);
                    if (txtTime.getText().toString().trim().contains("AM")) {
                        calendar.set(Calendar.AM_PM, Calendar.AM);
                    } else {
                        calendar.set(Calendar.AM_PM, Calendar.PM);
                    }
                    // The picker reports a 24-hour hour. Setting and formatting it in the same
                    // GMT+5:30 zone writes back the hour that was picked, so 19:45 shows as "07:45
                    // PM". The final false makes the picker use a 12-hour face.
                    timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);
                            SimpleDateFormat formatInput = new SimpleDateFormat("hh:mm a");
                            formatInput.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
                            txtTime.setText(formatInput.format(calendar.getTime()));
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                    timePickerDialog.show();
                }
                break;
            case R.id.txtForOS:
                CbForOSDialogue();
                break;

            // Both counter dialogs are prefilled with the raw digits from the last entry, not the
            // shortened label.
            case R.id.txtReTweets:
                MyComments("Enter Number of retweets you want", txtReTweets, output_str_comment);
                break;

            case R.id.txtLikes:
                MyLikes("Enter number of likes you want", txtLikes, output_str_like);
                break;

            // The icon opens or, while it is showing, dismisses the settings sheet.
            case R.id.imgMore:
                BottomsheetDialogue();
                break;

            // Net effect: rlRetweetMain's visibility flips on each tap. The second block sets the
            // same visibility the first chose, and leaves isCommentclick false after showing and
            // true after hiding.
            case R.id.imgCommentShow:
                if(rlRetweetMain.getVisibility()==View.GONE) {
                    rlRetweetMain.setVisibility(View.VISIBLE);
                    isCommentclick=true;
                }
                else {
                    rlRetweetMain.setVisibility(View.GONE);
                    isCommentclick=false;
                }

                if (isCommentclick) {
                    rlRetweetMain.setVisibility(View.VISIBLE);
                    isCommentclick=false;
                }else {
                    rlRetweetMain.setVisibility(View.GONE);
                    isCommentclick=true;
                }
                break;
            // isretweetclick false means the header is shown. A tap then hides the repost header
            // and its icon and switches to the plain icon; the next tap restores the header and
            // the green icon.
            case R.id.imgRetweetshow:
                if(isretweetclick) {
                    imgRetweetshow.setImageDrawable(getResources().getDrawable(R.mipmap.retweetgreen));
                    txtRetweetabove.setVisibility(View.VISIBLE);
                    imgRetweetabove.setVisibility(View.VISIBLE);
                    isretweetclick=false;
                }
                else {
                    imgRetweetshow.setImageDrawable(getResources().getDrawable(R.mipmap.retweet));
                    txtRetweetabove.setVisibility(View.GONE);
                    imgRetweetabove.setVisibility(View.GONE);
                    isretweetclick=true;
                }

                break;

            // Same crop flow as the profile picture; imgRetweet_flag routes the result to the
            // first reply avatar.
            case R.id.imgProfileRetweet:
                requestPermission();
                CropImage();
                imgRetweet_flag = true;
                break;

            // The second reply avatar uses its own flag so the two avatars never receive each
            // other's crop.
            case R.id.imgProfileRetweet2:
                requestPermission();
                CropImage();
                imgRetweet2_flag = true;
                break;
        }
    }

    //Fullscreen width height set
    public Bitmap getBitmapFromView(View view, int height, int width) {
        // Renders the whole view at the given size into a new ARGB_8888 bitmap, not just the
        // visible part, because callers pass the height and width of the scroll view's first
        // child. At four bytes a pixel, 1080 by 3000 takes about 13 MB.
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();    // Get the view's background
        // The background is drawn first so transparent areas are not left clear in the JPEG; with
        // no background the canvas is filled white.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    //Cropimage
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies a finished crop to every view whose target flag is set and clears each flag it
        // serves. Request code 555 is the video pick started by addVideo.
        super.onActivityResult(requestCode, resultCode, data);

        // A crop that is cancelled or fails clears every pending mark, so the next crop reaches
        // only the view tapped for it.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode != RESULT_OK) {
            LOAD_IMAGE = img1_flag = img2_flag = img2_2_flag = img3_1_flag = img_3_2_flag = img_3_3_flag = false;
            img_4_1_flag = img_4_2_flag = img_4_3_flag = img_4_4_flag = imgRetweet_flag = imgRetweet2_flag = false;
        }
        // Without data nothing is applied; for a failed crop the block above has already cleared
        // the flags.
        if (data != null) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                try {
                    // The crop library reads its result, including the cropped image's Uri, out of
                    // the returned intent.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        // Normally only one flag is set, because each slot sets its own just after
                        // starting a crop. If several were set, each would receive the same Uri.
                        if (LOAD_IMAGE) {
                            pickedImage = result.getUri();
                            img_profile.setImageURI(pickedImage);
                            LOAD_IMAGE = false;
                        }
                        if (img1_flag) {
                            pickedImage = result.getUri();
                            img_1_1.setImageURI(pickedImage);
                            // Hiding the slot's placeholder text leaves only the picked image
                            // visible.
                            txt_1_1.setVisibility(View.GONE);
                            img1_flag = false;
                        }

                        if (img2_flag) {
                            pickedImage = result.getUri();
                            img_2_1.setImageURI(pickedImage);
                            txt1_2.setVisibility(View.GONE);
                            img2_flag = false;
                        }

                        if (img2_2_flag) {
                            pickedImage = result.getUri();
                            img_2_2.setImageURI(pickedImage);
                            txt_2_2.setVisibility(View.GONE);
                            img2_2_flag = false;
                        }

                        if (img3_1_flag) {
                            pickedImage = result.getUri();
                            img_3_1.setImageURI(pickedImage);
                            txt_1_3.setVisibility(View.GONE);
                            img3_1_flag = false;
                        }

                        if (img_3_2_flag) {
                            pickedImage = result.getUri();
                            img_3_2.setImageURI(pickedImage);
                            txt_2_3.setVisibility(View.GONE);
                            img_3_2_flag = false;
                        }

                        if (img_3_3_flag) {
                            pickedImage = result.getUri();
                            img_3_3.setImageURI(pickedImage);
                            txt_3_3.setVisibility(View.GONE);
                            img_3_3_flag = false;
                        }

                        if (img_4_1_flag) {
                            pickedImage = result.getUri();
                            img_4_1.setImageURI(pickedImage);
                            txt_1_4.setVisibility(View.GONE);
                            img_4_1_flag = false;
                        }

                        if (img_4_2_flag) {
                            pickedImage = result.getUri();
                            img_4_2.setImageURI(pickedImage);
                            txt_2_4.setVisibility(View.GONE);
                            img_4_2_flag = false;
                        }

                        if (img_4_3_flag) {
                            pickedImage = result.getUri();
                            img_4_3.setImageURI(pickedImage);
                            txt_3_4.setVisibility(View.GONE);
                            img_4_3_flag = false;
                        }

                        if (img_4_4_flag) {
                            pickedImage = result.getUri();
                            img_4_4.setImageURI(pickedImage);
                            txt_4_4.setVisibility(View.GONE);
                            img_4_4_flag = false;
                        }
                        // The reply avatars have no placeholder text to hide.
                        if (imgRetweet_flag) {
                            pickedImage = result.getUri();
                            imgProfileRetweet.setImageURI(pickedImage);
                            imgRetweet_flag = false;
                        }
                        if (imgRetweet2_flag) {
                            pickedImage = result.getUri();
                            imgProfileRetweet2.setImageURI(pickedImage);
                            imgRetweet2_flag = false;
                        }
                    }

                } catch (Exception e) {
                    // A failed result read is logged and the method returns, so the video branch
                    // below is not checked.
                    Log.e("Image request Result", e.getMessage());
                    return;
                }
            }
            // 555 is the request code addVideo passes to the system video picker.
            if (requestCode == 555) {

                // Turns the picked content Uri into a file path so Glide can load the thumbnail.
                // The path can be null if the provider returns no cursor or no path; then Glide
                // loads the picked Uri itself.
                String selectedVideoPath = getPath(data.getData());
                // The add-video button is replaced by the play icon over the thumbnail.
                imgvideo.setVisibility(View.GONE);
                imgplay.setVisibility(View.VISIBLE);
                Glide.with(this).load(selectedVideoPath != null ? Uri.fromFile(new File(selectedVideoPath)) : data.getData())
                        .into(img_videothumb);
            }
        }
    }

    /**
     * Looks up a media Uri's file path through its DATA column. Returns null when the resolver
     * gives no cursor. Only the first row is read, and the cursor is closed before returning.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        String fileName = cursor.getString(column_index);
        cursor.close();
        return fileName;

    }

    //Request of permissions
    private void requestPermission() {
        // Asks for write, read and camera access in one request under code 200, which
        // onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE, CAMERA}, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Only request 200 is handled. If write or read is denied and the system says a rationale
        // should be shown for read, a dialog explains, and OK asks again. In every other case
        // nothing more happens.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0) {
                    // Result indexes follow the order of the request: 0 is write storage, 1 is
                    // read storage.
                    boolean writeExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readExternalStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (!writeExternalStorage || !readExternalStorage) {
                        // shouldShowRequestPermissionRationale and requestPermissions exist only
                        // on Android 6.0 and later, hence the version checks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE,
                                                                    READ_EXTERNAL_STORAGE, CAMERA},
                                                            200);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                        return;
                    }
                }
                break;
        }
    }

    /**
     * OK runs the given listener; Cancel only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Writes the picked date as "dd MMM yy" with English month abbreviations. Day 5, month index 2
     * and a four-digit year give "05 Mar" followed by the year's last two digits.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            String strDay = "0", strYear = "0";
            // Pads single-digit days with a leading zero so the text matches the "dd" pattern.
            if (dayOfMonth < 10) {
                strDay = "0" + dayOfMonth;
            } else {
                strDay = String.valueOf(dayOfMonth);
            }
            strYear = year + "";
            // Keeps only the last two digits of the year.
            if (strYear.length() > 2) {
                strYear = strYear.substring(strYear.length() - 2);
            }
            // DatePicker months are 0-based, so 0 is January and 11 is December.
            switch (month) {
                case 0:
                    txtDate.setText(strDay + " Jan " + strYear);
                    break;
                case 1:
                    txtDate.setText(strDay + " Feb " + strYear);
                    break;
                case 2:
                    txtDate.setText(strDay + " Mar " + strYear);
                    break;
                case 3:
                    txtDate.setText(strDay + " Apr " + strYear);
                    break;
                case 4:
                    txtDate.setText(strDay + " May " + strYear);
                    break;
                case 5:
                    txtDate.setText(strDay + " Jun " + strYear);
                    break;
                case 6:
                    txtDate.setText(strDay + " Jul " + strYear);
                    break;
                case 7:
                    txtDate.setText(strDay + " Aug " + strYear);
                    break;
                case 8:
                    txtDate.setText(strDay + " Sep " + strYear);
                    break;
                case 9:
                    txtDate.setText(strDay + " Oct " + strYear);
                    break;
                case 10:
                    txtDate.setText(strDay + " Nov " + strYear);
                    break;
                case 11:
                    txtDate.setText(strDay + " Dec " + strYear);
                    break;
                default:
                    break;
            }
        }
    };

    //Dialogue For Name,username,bio etc..
    private void MyEditAlert(String p, final TextView textView) {
        // Opens a one-line edit dialog with hint p, prefilled with the view's current text, and on
        // Done writes the trimmed input into textView. The dialog cannot be cancelled; blank input
        // shows a toast and keeps it open. If alertDialog is already showing, nothing new opens.
        try {
            if (alertDialog.isShowing()) {
                isDialogShow = true;
            } else {
                isDialogShow = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A dialog already on screen leaves the flag true and opens nothing.
        if (isDialogShow) {
            isDialogShow = true;
        } else {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
            View view = layoutInflaterAndroid.inflate(R.layout.dialog_edittext, null);
            final TextView tvSubmit = view.findViewById(R.id.txtdone);
            final TextView input = view.findViewById(R.id.input);
            final TextInputLayout txtinpput = view.findViewById(R.id.txtinpput);
            txtinpput.setHint(p);

            // An empty view leaves the input empty so only the hint shows.
            if (!textView.getText().toString().equalsIgnoreCase("")) {
                input.setText(textView.getText().toString());
            }

            // builder is shared, so the view set here replaces the one from the previous dialog
            // before create().
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input is trimmed, so text of spaces alone counts as blank.
                    getMyText = input.getText().toString().trim();
                    if (getMyText.length() <= 0) {
                        Toast.makeText(MainActivity.this, "Blank text is not allowed!", Toast.LENGTH_LONG).show();
                    } else {
                        textView.setText(getMyText);
                        alertDialog.dismiss();
                        isDialogShow = false;
                    }
                }
            });
            // A transparent window background lets the inflated layout's own shape show.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    //Dialogie FOR comments
    private void MyComments(String p, final TextView textView, String output_str_comment) {
        // Numeric version of the edit dialog for the retweet counter. Input is limited to digits
        // and nine characters, at most 999,999,999, and Done shows the count through format().
        try {
            if (alertDialog.isShowing()) {
                isCommentDialogShow = true;
            } else {
                isCommentDialogShow = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (isCommentDialogShow) {
            isCommentDialogShow = true;
        } else {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
            View view = layoutInflaterAndroid.inflate(R.layout.dialog_edittext, null);
            final TextView tvSubmit = view.findViewById(R.id.txtdone);
            final EditText input = view.findViewById(R.id.input);
            // The output_str_comment parameter shadows the field; it carries the raw count from
            // the last entry. The cursor is then placed at the end.
            input.setText(output_str_comment);
            input.setSelection(input.getText().toString().trim().length());
            final TextInputLayout txtinpput = view.findViewById(R.id.txtinpput);
            txtinpput.setHint(p);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Nine characters keep the value far inside the range of a long.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMyText = input.getText().toString().trim();
                    if (getMyText.length() <= 0) {
                        Toast.makeText(MainActivity.this, "Blank text is not allowed!", Toast.LENGTH_LONG).show();
                    } else {
                        // Non-digits are stripped before parsing. 1234567 is shown as "1.2M",
                        // while "1234567" is kept for the next prefill.
                        String str = format(Long.parseLong(getMyText.replaceAll("[^0-9]", "")));

                        textView.setText("" + str);
                        // The field, not the parameter, is updated so the next open is prefilled
                        // with this value.
                        MainActivity.this.output_str_comment = getMyText;
                        alertDialog.dismiss();
                        isCommentDialogShow = false;
                    }
                }
            });
            // setLayout takes pixels and is applied before show.
            alertDialog.getWindow().setLayout(600, 400);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    //Dialog for likes
    private void MyLikes(String p, final TextView textView, String output_str_like) {
        // Same flow as MyComments for the likes counter, with its own guard flag and
        // output_str_like.
        try {
            if (alertDialog.isShowing()) {
                isLikeDialogShow = true;
            } else {
                isLikeDialogShow = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (isLikeDialogShow) {
            isLikeDialogShow = true;
        } else {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
            View view = layoutInflaterAndroid.inflate(R.layout.dialog_edittext, null);
            final TextView tvSubmit = view.findViewById(R.id.txtdone);
            final EditText input = view.findViewById(R.id.input);
            input.setText(output_str_like);
            input.setSelection(input.getText().toString().trim().length());
            final TextInputLayout txtinpput = view.findViewById(R.id.txtinpput);
            txtinpput.setHint(p);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMyText = input.getText().toString().trim();
                    if (getMyText.length() <= 0) {
                        Toast.makeText(MainActivity.this, "Blank text is not allowed!", Toast.LENGTH_LONG).show();
                    } else {
                        // For example, 15000 shows as "15K".
                        String str = format(Long.parseLong(getMyText.replaceAll("[^0-9]", "")));
                        textView.setText("" + str);
                        // Kept raw so the next open of the likes dialog is prefilled with the full
                        // number.
                        MainActivity.this.output_str_like = getMyText;
                        alertDialog.dismiss();
                        isLikeDialogShow = false;
                    }
                }
            });
            alertDialog.getWindow().setLayout(600, 400);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    //Dialog Openere For OS
    private void CbForOSDialogue() {
        // Lets the user pick the source label under the post from three fixed labels or a custom
        // one. The radio buttons sit in no group, so each listener unchecks the others by hand.
        // Done writes the label, switches the post's fonts for the fixed choices, and closes the
        // dialog.
        try {
            if (alertDialog.isShowing()) {
                isOSDialogueShow = true;
            } else {
                isOSDialogueShow = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (isOSDialogueShow) {
            isOSDialogueShow = true;
        } else {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
            View view = layoutInflaterAndroid.inflate(R.layout.dialog_checkbox, null);
            final AppCompatRadioButton androidRadio = view.findViewById(R.id.cbforAndroid);
            final TextInputLayout txtinpput = view.findViewById(R.id.txtinpput);
            final AppCompatRadioButton IosRadio = view.findViewById(R.id.cbForIos);
            final AppCompatRadioButton WebRadio = view.findViewById(R.id.cbForWeb);
            final AppCompatRadioButton OtherRadio = view.findViewById(R.id.cbOther);
            final TextView txtdoneForOs = view.findViewById(R.id.txtdoneForOs);
            final AutoCompleteTextView inputForios = view.findViewById(R.id.inputForios);

            // The dialog is created before setCancelable is called, so that call only affects
            // dialogs built from this builder later.
            builder.setView(view);
            alertDialog = builder.create();
            builder.setCancelable(false);

            // The current label chooses which button starts checked. Any other non-empty label
            // counts as custom: the input is shown and prefilled. These calls run before the
            // listeners below are attached, so none fire here, which is why the input's visibility
            // is set directly.
            if (txtForOS.getText().toString().equals("Twitter for Android")) {
                androidRadio.setChecked(true);
            } else if (txtForOS.getText().toString().equals("Twitter for Web")) {
                WebRadio.setChecked(true);
            } else if (txtForOS.getText().toString().equals("Twitter for iPhone")) {
                IosRadio.setChecked(true);
            } else if (txtForOS.getText().toString().length() > 0) {
                txtinpput.setVisibility(View.VISIBLE);
                if (!txtForOS.getText().toString().equals("")) {
                    inputForios.setText(txtForOS.getText().toString());
                    inputForios.setSelection(inputForios.getText().toString().trim().length());
                }
                OtherRadio.setChecked(true);
            }

            // When another button is chosen, its listener unchecks OtherRadio, and this listener's
            // else branch hides the custom input.
            OtherRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        txtinpput.setVisibility(View.VISIBLE);
                        OtherRadio.setChecked(true);
                        androidRadio.setChecked(false);
                        IosRadio.setChecked(false);
                        WebRadio.setChecked(false);
                    } else {
                        txtinpput.setVisibility(View.GONE);
                    }
                }

            });

            // Setting the other buttons false fires their listeners with false; only OtherRadio's
            // listener acts on that, by hiding the input.
            WebRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        androidRadio.setChecked(false);
                        IosRadio.setChecked(false);
                        OtherRadio.setChecked(false);
                        WebRadio.setChecked(true);
                        txtinpput.setVisibility(View.GONE);
                    }
                }

            });

            androidRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        androidRadio.setChecked(true);
                        IosRadio.setChecked(false);
                        OtherRadio.setChecked(false);
                        WebRadio.setChecked(false);
                        txtinpput.setVisibility(View.GONE);
                    }
                }
            });

            IosRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        IosRadio.setChecked(true);
                        androidRadio.setChecked(false);
                        OtherRadio.setChecked(false);
                        WebRadio.setChecked(false);
                        txtinpput.setVisibility(View.GONE);
                    }
                }
            });

            CompoundButton.OnCheckedChangeListener radioBtnListener = new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        IosRadio.setChecked(false);
                        androidRadio.setChecked(false);
                        OtherRadio.setChecked(false);
                        WebRadio.setChecked(false);
                        txtinpput.setVisibility(View.GONE);
                        txtForOS.setVisibility(View.GONE);
                        txtdatedot.setVisibility(View.GONE);
                    } else {
                        txtForOS.setVisibility(View.VISIBLE);
                        txtdatedot.setVisibility(View.VISIBLE);
                    }
                }
            };

            txtdoneForOs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // IosRadio applies iosTypeface; androidRadio and WebRadio both apply
                    // AndroidTypeface. The custom label leaves the fonts as they are.
                    if (IosRadio.isChecked()) {
                        iosTypeface();
                        txtForOS.setText("Twitter for iPhone");
                        alertDialog.dismiss();
                        isOSDialogueShow = false;
                    } else if (androidRadio.isChecked()) {
                        AndroidTypeface();
                        txtForOS.setText("Twitter for Android");
                        alertDialog.dismiss();
                        isOSDialogueShow = false;
                    } else if (WebRadio.isChecked()) {
                        AndroidTypeface();
                        txtForOS.setText("Twitter for Web");
                        alertDialog.dismiss();
                        isOSDialogueShow = false;
                    } else if (OtherRadio.isChecked()) {
                        // A custom label must be non-empty. It is not trimmed, so spaces alone
                        // pass.
                        getMyText = inputForios.getText().toString();
                        if (getMyText.length() <= 0) {
                            Toast.makeText(MainActivity.this, "Please Enter Some Input", Toast.LENGTH_LONG).show();
                        } else {
                            txtForOS.setText(inputForios.getText().toString());
                            alertDialog.dismiss();
                            isOSDialogueShow = false;
                        }
                    }
                }
            });
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    //Replayinto Dialog
    private void Replayinto(int txtid) {
        // Edits one of the two reply blocks, found by txtid. Unlike the other edit dialogs it
        // creates its own builder with the AppDialogMain style, and it does not trim the text.
        try {
            if (alertDialog.isShowing()) {
                isReplayintoDialogShow = true;
            } else {
                isReplayintoDialogShow = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (isReplayintoDialogShow) {
            isReplayintoDialogShow = true;
        } else {
            // The id comes from onClick and belongs to a SmartTextView, so the cast from
            // findViewById holds for both callers.
            final SmartTextView tvReplayinto = findViewById(txtid);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogMain);
            builder.setCancelable(false);
            View dialog = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
            final TextView txtDone = dialog.findViewById(R.id.txtdone);
            final TextInputLayout txtinpput = dialog.findViewById(R.id.txtinpput);
            final AutoCompleteTextView input = dialog.findViewById(R.id.input);
            if (!tvReplayinto.getText().toString().equalsIgnoreCase("")) {
                input.setText(tvReplayinto.getText().toString());
                input.setSelection(tvReplayinto.getText().toString().trim().length());
            }
            txtinpput.setHint("Replays goes here");
            builder.setView(dialog);
            alertDialog = builder.create();
            txtDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMyText = input.getText().toString();
                    // Both tests check for empty text; text made only of spaces is accepted.
                    if (getMyText.length() <= 0 && getMyText.equalsIgnoreCase("")) {
                        Toast.makeText(MainActivity.this, "Blank text is not allowed!", Toast.LENGTH_LONG).show();
                    } else {

                        tvReplayinto.setText(getMyText);
                        // Mention and hashtag colouring are set again after the new text is in
                        // place.
                        tvReplayinto.setHashTagColorCode("#1DA1F2");
                        tvReplayinto.setMentionColorCode("#1DA1F2");
                        tvReplayinto.setDetectMentions(true);
                        tvReplayinto.setDetectHashTags(true);
                        alertDialog.dismiss();
                        isReplayintoDialogShow = false;
                    }
                }
            });
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    //Add video in image
    public void addVideo() {
        // Adds the video slot to rlMainImg; callers empty rlMainImg first. Tapping the add button
        // opens the system video picker with request 555, and onActivityResult then fills
        // img_videothumb and shows imgplay, both found here.
        final LayoutInflater layoutInflater = getLayoutInflater();
        final View v = layoutInflater.inflate(R.layout.rl_video, null);
        rlMainImg.addView(v);
        // This local mask shadows the ig_round1 field; its drawable follows mode at inflation.
        final ImageView ig_round1 = v.findViewById(R.id.img_videoRound);
        img_videothumb = v.findViewById(R.id.img_videothumb);
        imgvideo = v.findViewById(R.id.imgvideo);
        imgplay = v.findViewById(R.id.imgplay);

        imgvideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 555);
            }
        });

        if (mode) {
            ig_round1.setImageResource(R.drawable.round_all_black);
        } else {
            ig_round1.setImageResource(R.drawable.round_all);
        }

    }

    //oneImage View
    public void oneImage() {
        // Inflates the one-image layout into rlMainImg and wires its slot to the crop flow;
        // callers remove older layouts first. The mask drawable follows mode at the moment of
        // inflation.
        final LayoutInflater layoutInflater = getLayoutInflater();
        final View v = layoutInflater.inflate(R.layout.add_image_1, null);
        rlMainImg.addView(v);

        ig_round1 = v.findViewById(R.id.img_round1);

        if (mode) {
            ig_round1.setImageResource(R.drawable.round_all_black);
        } else {
            ig_round1.setImageResource(R.drawable.round_all);
        }

        img_1_1 = v.findViewById(R.id.img1_1);
        txt_1_1 = v.findViewById(R.id.txt1_1);
        img_1_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // CropImage only starts the activity; the flag set next is in place long before
                // onActivityResult reads it.
                CropImage();
                img1_flag = true;
            }
        });
    }

    //two image view
    public void twoImage() {
        // Two slots side by side with left and right rounded masks; each slot sets its own crop
        // flag.
        final LayoutInflater layoutInflater = getLayoutInflater();
        final View v = layoutInflater.inflate(R.layout.add_image_2, null);
        rlMainImg.addView(v);

        ig_round2 = v.findViewById(R.id.img_round2);
        ig_round3 = v.findViewById(R.id.img_round3);
        img_2_1 = v.findViewById(R.id.img1_2);
        img_2_2 = v.findViewById(R.id.img2_2);
        txt1_2 = v.findViewById(R.id.txt1_2);
        txt_2_2 = v.findViewById(R.id.txt2_2);
        img_2_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CropImage();
                img2_flag = true;
            }
        });
        img_2_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CropImage();
                img2_2_flag = true;
            }
        });

        if (mode) {
            ig_round2.setImageResource(R.drawable.round_leftside_black);
            ig_round3.setImageResource(R.drawable.round_rightside_black);
        } else {
            ig_round2.setImageResource(R.drawable.round_leftside);
            ig_round3.setImageResource(R.drawable.round_rightside);
        }
    }

    //three image view
    public void ThreeImage() {
        // One tall slot on the left and two stacked on the right, with matching left, top-right
        // and bottom-right masks.
        final LayoutInflater layoutInflater = getLayoutInflater();
        final View v = layoutInflater.inflate(R.layout.add_image_3, null);
        rlMainImg.addView(v);

        ig_round4 = v.findViewById(R.id.img_round4);
        ig_round5 = v.findViewById(R.id.img_round5);
        ig_round6 = v.findViewById(R.id.img_round6);
        img_3_1 = v.findViewById(R.id.img1_3);
        img_3_2 = v.findViewById(R.id.img2_3);
        img_3_3 = v.findViewById(R.id.img3_3);

        txt_1_3 = v.findViewById(R.id.txt1_3);
        txt_2_3 = v.findViewById(R.id.txt2_3);
        txt_3_3 = v.findViewById(R.id.txt3_3);
        img_3_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CropImage();
                img3_1_flag = true;
            }
        });
        img_3_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CropImage();
                img_3_2_flag = true;
            }
        });
        img_3_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CropImage();
                img_3_3_flag = true;
            }
        });

        if (mode) {
            ig_round4.setImageResource(R.drawable.round_leftside_black);
            ig_round5.setImageResource(R.drawable.round_rightsidetop_black);
            ig_round6.setImageResource(R.drawable.round_rightsidebottom_black);
        } else {
            ig_round4.setImageResource(R.drawable.round_leftside);
            ig_round5.setImageResource(R.drawable.round_rightsidetop);
            ig_round6.setImageResource(R.drawable.round_rightsidebottom);
        }
    }

    //four image view
    public void fourImage() {
        // Four slots in a grid, one rounded-corner mask for each corner.
        final LayoutInflater layoutInflater = getLayoutInflater();
        final View v = layoutInflater.inflate(R.layout.add_image_4, null);
        rlMainImg.addView(v);

        ig_round7 = v.findViewById(R.id.img_round7);
        ig_round8 = v.findViewById(R.id.img_round8);
        ig_round9 = v.findViewById(R.id.img_round9);
        ig_round10 = v.findViewById(R.id.img_round10);
        img_4_1 = v.findViewById(R.id.img1_4);
        img_4_2 = v.findViewById(R.id.img2_4);
        img_4_3 = v.findViewById(R.id.img3_4);
        img_4_4 = v.findViewById(R.id.img4_4);

        txt_1_4 = v.findViewById(R.id.txt1_4);
        txt_2_4 = v.findViewById(R.id.txt2_4);
        txt_3_4 = v.findViewById(R.id.txt3_4);
        txt_4_4 = v.findViewById(R.id.txt4_4);

        img_4_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CropImage();
                img_4_1_flag = true;
            }
        });
        img_4_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CropImage();
                img_4_2_flag = true;
            }
        });
        img_4_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CropImage();
                img_4_3_flag = true;
            }
        });
        img_4_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CropImage();
                img_4_4_flag = true;
            }
        });

        if (mode) {
            ig_round7.setImageResource(R.drawable.round_leftsidetop_black);
            ig_round8.setImageResource(R.drawable.round_rightsidetop_black);
            ig_round9.setImageResource(R.drawable.round_leftsidebottom_black);
            ig_round10.setImageResource(R.drawable.round_rightsidebottom_black);
        } else {
            ig_round7.setImageResource(R.drawable.round_leftsidetop);
            ig_round8.setImageResource(R.drawable.round_rightsidetop);
            ig_round9.setImageResource(R.drawable.round_leftsidebottom);
            ig_round10.setImageResource(R.drawable.round_rightsidebottom);
        }

    }

    //change bg of counter
    public void txtBG(TextView countNo, int blackLight, Drawable side) {
        // Marks a count selector: the chosen one gets the round background and primary text
        // colour, the rest a null background and black_light text.
        countNo.setBackground(side);
        countNo.setTextColor(blackLight);
    }

    //Crop Image
    public void CropImage() {
        // Starts the crop activity with guidelines, a fixed 1:1 square and no flips. Its result
        // comes back to onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE; the
        // caller then sets the flag that says which view it is for.
        CropImage.activity()

                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setFlipHorizontally(false)
                .setFlipVertically(false)
                .start(this);
    }

    // Preview
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the preview menu in the toolbar.
        getMenuInflater().inflate(R.menu.preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Preview and save are skipped while alertDialog is showing; the intro item runs either
        // way. The method always returns true, so the item counts as handled.
        try {
            if (alertDialog.isShowing()) {
                isDialogShow = true;
            } else {
                isDialogShow = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (isDialogShow) {
            isDialogShow = true;
        } else {
            if (item.getItemId() == R.id.action_preview) {
                // diffInSec is the time since onCreate. Both branches capture the post into
                // Utility.myBitmap, then open PreviewPostActivity when the interstitial callback
                // runs.
                currentDate = new Date();
                diffInMs = currentDate.getTime() - datecount.getTime();
                diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
                if (diffInSec >= 30) {
                    // The capture happens before the ad, so the preview shows the post exactly as
                    // it was at this moment.
                    Utility.myBitmap = getBitmapFromView(scrollView,
                            scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                    AdManagerGoogle.getInstance().displayInterstitialAd(MainActivity.this, isClose -> {
                        Log.e("#DEBUG", "   onAdDismissAdd:  " + isClose);
                        Intent intent = new Intent(getApplicationContext(), PreviewPostActivity.class);
                        startActivity(intent);
                    });
                } else {
                    Utility.myBitmap = getBitmapFromView(scrollView,
                            scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                    AdManagerGoogle.getInstance().displayInterstitialAd(MainActivity.this, isClose -> {
                        Log.e("#DEBUG", "   onAdDismissAdd:  " + isClose);
                        Intent intent = new Intent(getApplicationContext(), PreviewPostActivity.class);
                        startActivity(intent);
                    });

                }
            }
            if (item.getItemId() == R.id.action_save) {
                // The arrow icon is set first; SaveImage starts 500 ms later, and onResume
                // restores the settings icon.
                imgMore.setImageResource(R.drawable.img_downarrow);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new MainActivity.SaveImage().execute();
                    }
                }, 500);

            }
        }

        if (item.getItemId() == R.id.action_intro) {
            // The tutorial opens only from the interstitial callback.
            AdManagerGoogle.getInstance().displayInterstitialAd(this, isClose -> {
                Log.e("#DEBUG", "   onAdDismissAdd:  " + isClose);
                Intent intent = new Intent(MainActivity.this, TutorialFirstActivity.class);
                startActivity(intent);
            });

        }

        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Saved list opens after the interstitial and finishes this activity. Share builds a
        // plain-text invite with a store address made from this package name. Rate opens the store
        // page, with a toast if no app can handle it. The drawer closes in every case, and
        // returning false leaves no item marked selected.
        int id = item.getItemId();

        if (id == R.id.saved_list) {

            AdManagerGoogle.getInstance().displayInterstitialAd(this, isClose -> {
                Log.e("#DEBUG", "   onAdDismissAdd:  " + isClose);
                startActivity(new Intent(getApplicationContext(), SavedPostActivity.class));
                finish();
            });

        } else if (id == R.id.share_app) {
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "\nDownload FakeTweet for fun\n\n";
                shareBody += "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Download:Typography");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.rate_app) {

            String appPackage = getPackageName();
            // The market scheme is handled only by an installed store app, hence the
            // ActivityNotFoundException catch.
            Uri uri = Uri.parse("market://details?id=" + appPackage);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No App Available", Toast.LENGTH_LONG).show();
            }

        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

    //backpress
    @Override
    public void onBackPressed() {
        // An open drawer takes the back press. Otherwise the first press shows a toast and arms
        // doubleBackToExitPressedOnce for 2000 ms; a second press inside that window stores
        // ISShown as false and leaves.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (doubleBackToExitPressedOnce) {
            Utility.saveBooleanInSP(this, "ISShown", false);
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please Click Back Again To Exit", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    //OS SETTING TYPEFACE
    public void iosTypeface() {
        // Loads a regular and a bold face from assets on each call and applies them to the post's
        // text views: names and counters bold, everything else regular. AndroidTypeface applies
        // its pair to the same views in the same way, so the two can be switched freely.
        Typeface regular = Typeface.createFromAsset(getAssets(), "SF-Pro-Text-Regular.otf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "SF-Pro-Text-Bold.otf");

        txtRetweetabove.setTypeface(regular);
        txtName.setTypeface(bold);
        txtUserName.setTypeface(regular);
        txtTranslateFrom.setTypeface(regular);
        txtTweetTranslate.setTypeface(regular);
        txtBio.setTypeface(regular);
        txtTime.setTypeface(regular);
        txtDate.setTypeface(regular);
        txtForOS.setTypeface(regular);
        txtReTweets.setTypeface(bold);
        txtLikes.setTypeface(bold);
        txtNameRetweet.setTypeface(bold);
        txtNameRetweet2.setTypeface(bold);
        txtUserNameRetweet.setTypeface(regular);
        txtUserNameRetweet2.setTypeface(regular);
        txtDaysAgoRetweet.setTypeface(regular);
        txtDaysAgoRetweet2.setTypeface(regular);
        txtReplayinto.setTypeface(regular);
        txtReplayinto2.setTypeface(regular);
    }

    public void AndroidTypeface() {

        // Same view-to-weight mapping as iosTypeface, with the Roboto asset fonts.
        Typeface regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        txtRetweetabove.setTypeface(regular);
        txtName.setTypeface(bold);
        txtUserName.setTypeface(regular);
        txtTranslateFrom.setTypeface(regular);
        txtTweetTranslate.setTypeface(regular);
        txtBio.setTypeface(regular);
        txtTime.setTypeface(regular);
        txtDate.setTypeface(regular);
        txtForOS.setTypeface(regular);
        txtReTweets.setTypeface(bold);
        txtLikes.setTypeface(bold);
        txtNameRetweet.setTypeface(bold);
        txtNameRetweet2.setTypeface(bold);
        txtUserNameRetweet.setTypeface(regular);
        txtUserNameRetweet2.setTypeface(regular);
        txtDaysAgoRetweet.setTypeface(regular);
        txtDaysAgoRetweet2.setTypeface(regular);
        txtReplayinto.setTypeface(regular);
        txtReplayinto2.setTypeface(regular);

    }

    /**
     * Captures the post, writes it as a timestamped JPEG and opens the share sheet. The capture
     * runs in onPreExecute, on the main thread that owns the views; only the writing runs in
     * doInBackground. If writing fails, the user is told and nothing is shared.
     */
    public class ShareImage extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Stays true until the chooser starts.
            shareFlag = true;
            // The capture must happen here, on the main thread, because doInBackground runs on a
            // worker thread and may not touch views.
            Utility.myBitmap = getBitmapFromView(scrollView,
                    scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
        }

        @Override
        public Void doInBackground(Void... params) {
            File folder1 = new File(Glob.Edit_Folder_name1);
            // mkdirs does nothing when the folder already exists.
            folder1.mkdirs();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // The name is stamped to the second, a 15-character stem plus ".jpeg". Two shares in
            // the same second write the same file, and the later one overwrites it.
            filename1 = format1.format(new Date())
                    + ".jpeg";
            file1 = new File(folder1, filename1);
            _uri = Glob.Edit_Folder_name1 + "/" + filename1;
            urlForShareImage1 = Glob.Edit_Folder_name1 + "/" + filename1;
            try {
                FileOutputStream out = new FileOutputStream(file1);
                // Quality 100 is the highest JPEG setting.
                Utility.myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // The media scanner is asked to index the new file so gallery apps list it.
                MediaScannerConnection.scanFile(MainActivity.this, new String[]{file1.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                out.flush();
                out.close();
                // The path is added to the gallery list only once the image is written.
                Glob.IMAGEALLARY.add(file1.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                // cancel(false) makes AsyncTask call onCancelled on the main thread instead of
                // onPostExecute.
                cancel(false);
            }
            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            Toast.makeText(MainActivity.this, "Image not saved", Toast.LENGTH_LONG).show();
            // Restores the settings icon and the share button, which onClick changed before this
            // task started.
            imgMore.setImageResource(R.drawable.img_setting);
            img_share.setEnabled(true);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Uri path = Uri.fromFile(file1);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // The shared text pairs Glob.app_name with Glob.app_link alongside the image stream.
            intent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Try it NOW! " + Glob.app_link);
            intent.putExtra(Intent.EXTRA_STREAM, path);
            try {
                startActivity(Intent.createChooser(intent, "Share Screenshot"));
                // If no app can share, shareFlag stays true and only a toast is shown.
                shareFlag = false;
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(MainActivity.this, "No App Available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same capture and save as ShareImage, but into Edit_Folder_name. It then opens the saved list
     * after an interstitial, or, if writing fails, tells the user.
     */
    public class SaveImage extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Captured on the main thread before the write, as in ShareImage.
            Utility.myBitmap = getBitmapFromView(scrollView,
                    scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
        }

        @Override
        public Void doInBackground(Void... params) {
            File folder = new File(Glob.Edit_Folder_name);
            folder.mkdirs();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // Same per-second naming as ShareImage, in Glob.Edit_Folder_name.
            filename = format.format(new Date())
                    + ".jpeg";
            File file = new File(folder, filename);
            _uri = Glob.Edit_Folder_name + "/" + filename;
            urlForShareImage = Glob.Edit_Folder_name + "/" + filename;
            try {
                FileOutputStream out = new FileOutputStream(file);
                Utility.myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                MediaScannerConnection.scanFile(MainActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                out.flush();
                out.close();
                // Added to Glob.IMAGEALLARY only after the stream has been flushed and closed.
                Glob.IMAGEALLARY.add(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                // As in ShareImage, a failed write leads to onCancelled instead of the saved list.
                cancel(false);
            }
            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Unlike ShareImage, the icon is left for onResume to reset.
            Toast.makeText(MainActivity.this, "Image not saved", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The saved list opens from the interstitial callback; this activity stays on the back
            // stack.
            AdManagerGoogle.getInstance().displayInterstitialAd(MainActivity.this, isClose -> {
                Log.e("#DEBUG", "   onAdDismissAdd:  " + isClose);
                startActivity(new Intent(MainActivity.this, SavedPostActivity.class));
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the arrow icon and the disabled share button set before a share or save, for
        // example on return from the share sheet or the saved list.
        imgMore.setImageResource(R.drawable.img_setting);
        img_share.setEnabled(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses progressDialog if one was assigned, so no dialog window stays attached to the
        // destroyed activity.
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    //bottom dialogue
    private void BottomsheetDialogue() {
        // Builds and shows the settings sheet; a tap while it is showing only clears the guard.
        // Each open inflates a fresh layout, first sets every check box to match the post as it
        // is, and only then attaches listeners, so restoring the state fires none of their side
        // effects, such as adding an image layout.
        try {
            if (mBottomSheetDialog.isShowing()) {
                isBottomSheetDialogShow = true;
            } else {
                isBottomSheetDialogShow = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (isBottomSheetDialogShow) {
            isBottomSheetDialogShow = false;
        } else {
            final View view = getLayoutInflater().inflate(R.layout.more_settings, null);
            // Fresh views each time, so no listener from an earlier open remains.
            mBottomSheetDialog.setContentView(view);
            AppCompatCheckBox cbShowTwitterfor = view.findViewById(R.id.cb_showTwitterfor);
            AppCompatCheckBox cb_showImages = view.findViewById(R.id.cb_showImages);
            AppCompatCheckBox cb_showRetweets = view.findViewById(R.id.cb_showRetweets);
            AppCompatCheckBox cb_showTranslatedFrom = view.findViewById(R.id.cb_showTranslatedFrom);
            RelativeLayout relShowRetweets = view.findViewById(R.id.rel_show_retweets);
            AppCompatCheckBox cb_showVarified = view.findViewById(R.id.cb_showVarified);
            RelativeLayout relShowLikes = view.findViewById(R.id.rel_show_likes);
            AppCompatCheckBox cb_onemoreRetweet = view.findViewById(R.id.cb_onemoreRetweet);
            RelativeLayout rlDarkMode = view.findViewById(R.id.rl_dark_mode);
            AppCompatCheckBox cb_darkMode = view.findViewById(R.id.cb_Darkmode);
            RelativeLayout relShowVerifiedIcon = view.findViewById(R.id.rel_show_verified_icon);
            LinearLayout llImgCount = view.findViewById(R.id.ll_imgcount);
            RelativeLayout relShowTranslateForm = view.findViewById(R.id.rel_show_translate_form);
            RelativeLayout relAddVideo = view.findViewById(R.id.rl_add_video);
            TextView txt_1 = view.findViewById(R.id.txt1);
            RelativeLayout rlShowMoreReply = view.findViewById(R.id.rl_show_more_reply);
            TextView txt_2 = view.findViewById(R.id.txt2);
            RelativeLayout rlOnemoretweet = view.findViewById(R.id.rlOnemoretweet);
            TextView txt_3 = view.findViewById(R.id.txt3);
            RelativeLayout rlShowtwitterfor = view.findViewById(R.id.rl_show_twitter_for);
            AppCompatCheckBox cbVideoshow = view.findViewById(R.id.cb_Videoshow);
            AppCompatCheckBox cbRetweets = view.findViewById(R.id.cb_retweets);
            TextView txt_4 = view.findViewById(R.id.txt4);
            AppCompatCheckBox cb_showlikes = view.findViewById(R.id.cb_showLikes);
            RelativeLayout rlShowImages = view.findViewById(R.id.rl_showImage);

            // Absent keys default to isClicked, so before any choice all four read true and the
            // first branch below wins, one image. After choosing three images, only count3 is
            // stored true and the third branch runs.
            count1 = countBackground.getBoolean("count1", isClicked);
            count2 = countBackground.getBoolean("count2", isClicked);
            count3 = countBackground.getBoolean("count3", isClicked);
            count4 = countBackground.getBoolean("count4", isClicked);

            // Highlights the first selector until a later one has been chosen; the count branches
            // below may move the highlight.
            if (firstTimeTxtBG) {
                txtBG(txt_1, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
            }

            // Images, video or neither; the count row is shown only with images.
            if (flag_add_image) {
                cb_showImages.setChecked(true);
                llImgCount.setVisibility(View.VISIBLE);
                cbVideoshow.setChecked(false);

                if (count1) {
                    txtBG(txt_1, getResources().getColor(R.color.colorPrimary),
                            getResources().getDrawable(R.drawable.ic_round_24dp));
                    txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                    txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                    txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                } else if (count2) {
                    txtBG(txt_2, getResources().getColor(R.color.colorPrimary),
                            getResources().getDrawable(R.drawable.ic_round_24dp));
                    txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                    txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                    txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                } else if (count3) {
                    txtBG(txt_3, getResources().getColor(R.color.colorPrimary),
                            getResources().getDrawable(R.drawable.ic_round_24dp));
                    txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                    txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                    txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                } else if (count4) {
                    txtBG(txt_4, getResources().getColor(R.color.colorPrimary),
                            getResources().getDrawable(R.drawable.ic_round_24dp));
                    txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                    txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                    txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                }

            } else if (flag_video_show) {
                cb_showImages.setChecked(false);
                llImgCount.setVisibility(View.GONE);
                cbVideoshow.setChecked(true);
            } else {
                cb_showImages.setChecked(false);
                llImgCount.setVisibility(View.GONE);
                cbVideoshow.setChecked(false);
            }
            // The second reply block's box follows isCheck, which its listeners keep in step with
            // rlRetweetMain2.
            if (isCheck) {
                cb_onemoreRetweet.setChecked(true);
            } else {
                cb_onemoreRetweet.setChecked(false);
            }
            if (mode) {
                cb_darkMode.setChecked(true);
            } else {
                cb_darkMode.setChecked(false);
            }
            if (txtTweetTranslate.getVisibility() == View.VISIBLE) {
                cb_showTranslatedFrom.setChecked(true);
            } else {
                cb_showTranslatedFrom.setChecked(false);
            }
            // The source box is only ever set on here; when txtForOS is hidden it keeps the state
            // its layout gives it.
            if (txtForOS.getVisibility() == View.VISIBLE) {
                cbShowTwitterfor.setChecked(true);
            }
            if (imgVarified.getVisibility() == View.VISIBLE) {
                cb_showVarified.setChecked(true);
            } else {
                cb_showVarified.setChecked(false);
            }
            if (rlRetweetMain.getVisibility() == View.VISIBLE) {
                cb_showRetweets.setChecked(true);
            } else {
                cb_showRetweets.setChecked(false);
            }
            if (txtLikes.getVisibility() == View.VISIBLE) {
                cb_showlikes.setChecked(true);
            } else {
                cb_showlikes.setChecked(false);
            }
            if (txtRetweetText.getVisibility() == View.VISIBLE) {
                cbRetweets.setChecked(true);
            } else {
                cbRetweets.setChecked(false);
            }

            // Each row toggles its check box. setChecked then fires the box's own listener, so the
            // box listener runs first and the row code after it.
            rlShowtwitterfor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!cbShowTwitterfor.isChecked()) {
                        cbShowTwitterfor.setChecked(true);
                    } else {
                        cbShowTwitterfor.setChecked(false);
                    }

                    if (cbShowTwitterfor.isChecked()) {
                        txtdatedot.setVisibility(View.VISIBLE);
                        txtForOS.setVisibility(View.VISIBLE);
                    } else {
                        txtdatedot.setVisibility(View.GONE);
                        txtForOS.setVisibility(View.GONE);
                    }
                }
            });

            // Shows or hides the source label together with the dot before it.
            cbShowTwitterfor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        txtdatedot.setVisibility(View.VISIBLE);
                        txtForOS.setVisibility(View.VISIBLE);
                    } else {
                        txtdatedot.setVisibility(View.GONE);
                        txtForOS.setVisibility(View.GONE);
                    }
                }
            });

            // Shows or hides the second reply block and records the choice in isCheck.
            rlOnemoretweet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!cb_onemoreRetweet.isChecked()) {
                        cb_onemoreRetweet.setChecked(true);
                    } else {
                        cb_onemoreRetweet.setChecked(false);
                    }

                    if (cb_onemoreRetweet.isChecked()) {
                        rlRetweetMain2.setVisibility(View.VISIBLE);
                        isCheck = true;
                    } else {
                        rlRetweetMain2.setVisibility(View.GONE);
                        isCheck = false;
                    }

                }
            });

            cb_onemoreRetweet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rlRetweetMain2.setVisibility(View.VISIBLE);
                        isCheck = true;
                    } else {
                        rlRetweetMain2.setVisibility(View.GONE);
                        isCheck = false;
                    }
                }
            });

            // Toggles the first reply block. The viewTime divider is hidden only when likes are
            // hidden too.
            rlShowMoreReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!cb_showRetweets.isChecked()) {
                        cb_showRetweets.setChecked(true);
                    } else {
                        cb_showRetweets.setChecked(false);
                    }
                    if (cb_showRetweets.isChecked()) {
                        findViewById(R.id.viewTime).setVisibility(View.VISIBLE);
                        rlRetweetMain.setVisibility(View.VISIBLE);
                    } else {
                        if (!cb_showRetweets.isChecked() && txtLikes.getVisibility() == View.GONE) {
                            findViewById(R.id.viewTime).setVisibility(View.GONE);
                        }
                        rlRetweetMain.setVisibility(View.GONE);
                    }
                }
            });

            // Showing replies also shows the retweet count and its label; hiding replies leaves
            // them as they are.
            cb_showRetweets.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (cb_showRetweets.isChecked()) {
                        findViewById(R.id.viewTime).setVisibility(View.VISIBLE);
                        txtReTweets.setVisibility(View.VISIBLE);
                        rlRetweetMain.setVisibility(View.VISIBLE);
                        txtRetweetText.setVisibility(View.VISIBLE);
                    } else {
                        if (!cb_showRetweets.isChecked() && txtLikes.getVisibility() == View.GONE) {
                            findViewById(R.id.viewTime).setVisibility(View.GONE);
                        }
                        rlRetweetMain.setVisibility(View.GONE);
                    }
                }
            });


            rlShowImages.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (!cb_showImages.isChecked()) {
                        cb_showImages.setChecked(true);
                    } else {
                        cb_showImages.setChecked(false);
                    }
                    // Images and video are exclusive: checking images unchecks video, whose
                    // listener empties and hides rlMainImg before the image layout is added.
                    if (cb_showImages.isChecked()) {
                        flag_add_image = true;
                        flag_video_show = false;
                        cbVideoshow.setChecked(false);
                    }
                    if (cb_showImages.isChecked()) {
                        llImgCount.setVisibility(View.VISIBLE);
                        rlMainImg.setVisibility(View.VISIBLE);
                        // The check box's listener has already added a layout; it is replaced, so
                        // only one is shown.
                        rlMainImg.removeAllViews();
                        if (count1) {
                            oneImage();
                            txtBG(txt_1, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                        } else if (count2) {
                            twoImage();
                            txtBG(txt_2, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                        } else if (count3) {
                            ThreeImage();
                            txtBG(txt_3, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                        } else if (count4) {
                            fourImage();
                            txtBG(txt_4, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                        }
                    } else {
                        flag_add_image = false;
                        llImgCount.setVisibility(View.GONE);
                        rlMainImg.removeAllViews();
                        rlMainImg.setVisibility(View.GONE);
                    }
                }
            });

            // Checking images turns video off and adds the layout for the stored count. Unchecking
            // empties and hides the image area and hides the count row.
            cb_showImages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        flag_add_image = true;
                        flag_video_show = false;
                        cbVideoshow.setChecked(false);
                    }
                    if (isChecked) {
                        llImgCount.setVisibility(View.VISIBLE);
                        rlMainImg.setVisibility(View.VISIBLE);
                        // At most one count is true after any selector has been used, so one
                        // layout is added.
                        if (count1) {
                            oneImage();
                            txtBG(txt_1, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                        } else if (count2) {
                            twoImage();
                            txtBG(txt_2, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                        } else if (count3) {
                            ThreeImage();
                            txtBG(txt_3, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                        } else if (count4) {
                            fourImage();
                            txtBG(txt_4, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                            txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                        }
                    } else {
                        flag_add_image = false;
                        llImgCount.setVisibility(View.GONE);
                        rlMainImg.removeAllViews();
                        rlMainImg.setVisibility(View.GONE);
                    }
                }
            });

            // Checking video unchecks images, whose listener clears rlMainImg, and then adds the
            // video slot. The box listener and this row code each add it, separated by
            // removeAllViews, so one slot stays.
            relAddVideo.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View view) {

                    if (!cbVideoshow.isChecked()) {
                        cbVideoshow.setChecked(true);
                    } else {
                        cbVideoshow.setChecked(false);
                    }

                    if (cbVideoshow.isChecked()) {
                        cb_showImages.setChecked(false);
                        llImgCount.setVisibility(View.GONE);
                    }

                    if (cbVideoshow.isChecked()) {
                        rlMainImg.removeAllViews();
                        rlMainImg.setVisibility(View.VISIBLE);
                        flag_video_show = true;
                        flag_add_image = false;
                        addVideo();

                    } else {
                        rlMainImg.removeAllViews();
                        rlMainImg.setVisibility(View.GONE);
                        flag_video_show = false;
                    }

                }
            });

            // Unchecking video empties and hides the attachment area.
            cbVideoshow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cb_showImages.setChecked(false);
                        llImgCount.setVisibility(View.GONE);
                    }
                    if (isChecked) {
                        rlMainImg.removeAllViews();
                        rlMainImg.setVisibility(View.VISIBLE);
                        flag_video_show = true;
                        flag_add_image = false;
                        addVideo();

                    } else {
                        rlMainImg.removeAllViews();
                        rlMainImg.setVisibility(View.GONE);
                        flag_video_show = false;
                    }

                }
            });

            // Toggles the retweet count and label. The divider hides only when likes are hidden
            // too.
            relShowRetweets.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View view) {

                    if (!cbRetweets.isChecked()) {
                        cbRetweets.setChecked(true);
                    } else {
                        cbRetweets.setChecked(false);
                    }
                    if (cbRetweets.isChecked()) {
                        findViewById(R.id.viewTime).setVisibility(View.VISIBLE);
                        txtRetweetText.setVisibility(View.VISIBLE);
                        txtReTweets.setVisibility(View.VISIBLE);
                    } else {
                        // The divider disappears only when both counters are hidden.
                        if (!cb_showlikes.isChecked() && txtLikes.getVisibility() == View.GONE) {
                            findViewById(R.id.viewTime).setVisibility(View.GONE);
                        }
                        txtRetweetText.setVisibility(View.GONE);
                        txtReTweets.setVisibility(View.GONE);
                    }
                }
            });

            cbRetweets.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        findViewById(R.id.viewTime).setVisibility(View.VISIBLE);
                        txtRetweetText.setVisibility(View.VISIBLE);
                        txtReTweets.setVisibility(View.VISIBLE);
                    } else {
                        if (!cb_showlikes.isChecked() && txtLikes.getVisibility() == View.GONE) {
                            findViewById(R.id.viewTime).setVisibility(View.GONE);
                        }
                        txtRetweetText.setVisibility(View.GONE);
                        txtReTweets.setVisibility(View.GONE);
                    }
                }
            });

            // Toggles the likes count and label. The divider hides only when retweets are hidden
            // too.
            relShowLikes.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View view) {

                    if (!cb_showlikes.isChecked()) {
                        cb_showlikes.setChecked(true);
                    } else {
                        cb_showlikes.setChecked(false);
                    }
                    if (cb_showlikes.isChecked()) {
                        findViewById(R.id.viewTime).setVisibility(View.VISIBLE);
                        txtLikes.setVisibility(View.VISIBLE);
                        txtLikeText.setVisibility(View.VISIBLE);
                    } else {
                        if (!cbRetweets.isChecked() && txtReTweets.getVisibility() == View.GONE) {
                            findViewById(R.id.viewTime).setVisibility(View.GONE);
                        }
                        txtLikes.setVisibility(View.GONE);
                        txtLikeText.setVisibility(View.GONE);
                    }
                }
            });

            // The divider check here looks at the reply box and the retweet count's visibility.
            cb_showlikes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        findViewById(R.id.viewTime).setVisibility(View.VISIBLE);
                        txtLikes.setVisibility(View.VISIBLE);
                        txtLikeText.setVisibility(View.VISIBLE);
                    } else {
                        if (!cb_showRetweets.isChecked() && txtReTweets.getVisibility() == View.GONE) {
                            findViewById(R.id.viewTime).setVisibility(View.GONE);
                        }
                        txtLikes.setVisibility(View.GONE);
                        txtLikeText.setVisibility(View.GONE);
                    }
                }
            });

            // Shows or hides the translation line and its source-language label together.
            relShowTranslateForm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!cb_showTranslatedFrom.isChecked()) {
                        cb_showTranslatedFrom.setChecked(true);
                    } else {
                        cb_showTranslatedFrom.setChecked(false);
                    }
                    if (cb_showTranslatedFrom.isChecked()) {
                        txtTranslateFrom.setVisibility(View.VISIBLE);
                        txtTweetTranslate.setVisibility(View.VISIBLE);
                    } else {
                        txtTranslateFrom.setVisibility(View.GONE);
                        txtTweetTranslate.setVisibility(View.GONE);
                    }
                }
            });

            cb_showTranslatedFrom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        txtTranslateFrom.setVisibility(View.VISIBLE);
                        txtTweetTranslate.setVisibility(View.VISIBLE);
                    } else {
                        txtTranslateFrom.setVisibility(View.GONE);
                        txtTweetTranslate.setVisibility(View.GONE);
                    }
                }
            });

            // Shows or hides the verified badge beside the name.
            relShowVerifiedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!cb_showVarified.isChecked()) {
                        cb_showVarified.setChecked(true);
                    } else {
                        cb_showVarified.setChecked(false);
                    }
                    if (cb_showVarified.isChecked()) {
                        imgVarified.setVisibility(View.VISIBLE);
                    } else {
                        imgVarified.setVisibility(View.GONE);
                    }
                }
            });

            cb_showVarified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        imgVarified.setVisibility(View.VISIBLE);
                    } else {
                        imgVarified.setVisibility(View.GONE);
                    }
                }
            });


            // Dark mode first turns images and video off, and their listeners empty rlMainImg.
            // Masks are chosen from mode only when a layout is inflated, so any layout added after
            // this matches the new theme.
            rlDarkMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlMainImg.setVisibility(View.GONE);
                    llImgCount.setVisibility(View.GONE);
                    cbVideoshow.setChecked(false);
                    cb_showImages.setChecked(false);

                    if (!cb_darkMode.isChecked()) {
                        cb_darkMode.setChecked(true);
                    }else {
                        cb_darkMode.setChecked(false);
                    }

                    if (cb_darkMode.isChecked()) {
                        // apply() updates the in-memory preferences at once, so reading the key
                        // straight back gives the new value for mode.
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                                .putBoolean("darkmode", true).apply();
                        mode = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("darkmode", false);
                        darkMode();
                    } else {
                        LightMode();
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                                .putBoolean("darkmode", false).apply();
                        mode = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("darkmode", false);
                    }
                }
            });


            // Same steps as the row: attachments off first, then store the flag, read it back into
            // mode, and recolour.
            cb_darkMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    rlMainImg.setVisibility(View.GONE);
                    llImgCount.setVisibility(View.GONE);
                    cbVideoshow.setChecked(false);
                    cb_showImages.setChecked(false);
                    if (isChecked) {
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                                .putBoolean("darkmode", true).apply();
                        mode = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("darkmode", false);
                        darkMode();
                    } else {
                        LightMode();
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                                .putBoolean("darkmode", false).apply();
                        mode = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("darkmode", false);
                    }
                }
            });

            // Count selectors: each empties rlMainImg, stores its key true and the other three
            // false with a synchronous commit, updates the highlights and inflates the matching
            // layout. rlMainImg keeps its visibility.
            txt_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isClicked) {
                        rlMainImg.removeAllViews();
                        countEditor.putBoolean("count1", isClicked);
                        countEditor.putBoolean("count2", false);
                        countEditor.putBoolean("count3", false);
                        countEditor.putBoolean("count4", false);
                        countEditor.commit();
                        count1 = isClicked;
                        count2 = false;
                        count3 = false;
                        count4 = false;
                        txtBG(txt_1, getResources().getColor(R.color.colorPrimary),
                                getResources().getDrawable(R.drawable.ic_round_24dp));
                        txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                        txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                        txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                        // Leaves firstTimeTxtBG unchanged, since the first selector is the one it
                        // highlights.
                        oneImage();
                    } else {
                        txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                    }
                }
            });

            txt_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isClicked) {
                        rlMainImg.removeAllViews();
                        countEditor.putBoolean("count1", false);
                        countEditor.putBoolean("count2", isClicked);
                        countEditor.putBoolean("count3", false);
                        countEditor.putBoolean("count4", false);
                        countEditor.commit();
                        count1 = false;
                        count2 = isClicked;
                        count3 = false;
                        count4 = false;
                        txtBG(txt_2, getResources().getColor(R.color.colorPrimary),
                                getResources().getDrawable(R.drawable.ic_round_24dp));
                        txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                        txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                        txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                        twoImage();
                        // From now on the first selector is no longer highlighted by default when
                        // the sheet opens.
                        firstTimeTxtBG = false;
                    } else {
                        txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                    }

                }
            });

            txt_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isClicked) {
                        rlMainImg.removeAllViews();
                        countEditor.putBoolean("count1", false);
                        countEditor.putBoolean("count2", false);
                        countEditor.putBoolean("count3", isClicked);
                        countEditor.putBoolean("count4", false);
                        countEditor.commit();
                        count1 = false;
                        count2 = false;
                        count3 = isClicked;
                        count4 = false;
                        txtBG(txt_3, getResources().getColor(R.color.colorPrimary),
                                getResources().getDrawable(R.drawable.ic_round_24dp));
                        txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                        txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                        txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                        ThreeImage();
                        firstTimeTxtBG = false;
                    } else {
                        txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                    }
                }
            });

            txt_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isClicked) {
                        rlMainImg.removeAllViews();
                        countEditor.putBoolean("count1", false);
                        countEditor.putBoolean("count2", false);
                        countEditor.putBoolean("count3", false);
                        countEditor.putBoolean("count4", isClicked);
                        countEditor.commit();
                        count1 = false;
                        count2 = false;
                        count3 = false;
                        count4 = isClicked;
                        txtBG(txt_4, getResources().getColor(R.color.colorPrimary),
                                getResources().getDrawable(R.drawable.ic_round_24dp));
                        txtBG(txt_1, getResources().getColor(R.color.black_light), null);
                        txtBG(txt_2, getResources().getColor(R.color.black_light), null);
                        txtBG(txt_3, getResources().getColor(R.color.black_light), null);
                        fourImage();
                        firstTimeTxtBG = false;
                    } else {
                        txtBG(txt_4, getResources().getColor(R.color.black_light), null);
                    }
                }
            });

            // The guard is set after show; the next open checks isShowing() directly.
            mBottomSheetDialog.show();
            isBottomSheetDialogShow = true;

        }
    }
}
