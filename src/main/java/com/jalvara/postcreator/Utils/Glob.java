package com.jalvara.postcreator.Utils;

import android.os.Environment;

import java.util.ArrayList;

/**
 * App-wide values: the share text, the folders of saved and shared posts, and the refresh flag
 * that tells the saved list to read its folder again.
 */
public class Glob {
    public static String app_name = "Post Creator";
    public static String app_link = "https://play.google.com/store/apps/details?id=com.jalvara.postcreator";
    /**
     * Both folders sit under the external storage root. SavedPostActivity lists only the ".jpeg"
     * files of this one.
     */
    public static String Edit_Folder_name = Environment.getExternalStorageDirectory().getPath() + "/Post Creator/Saved";
    /**
     * The shared capture is written here before the share chooser opens.
     */
    public static String Edit_Folder_name1 = Environment.getExternalStorageDirectory().getPath() + "/Post Creator/Shared";
    /**
     * Read and cleared by SavedPostActivity.onResume, so one set causes one reload.
     */
    public static boolean isRefresh = false;
    /**
     * Paths of saved captures. After a save from the editor, its path is at index 0.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();
}
