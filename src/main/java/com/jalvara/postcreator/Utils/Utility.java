/*
 * Keeps the last post capture in a static bitmap, and reads and writes booleans in the default
 * shared preferences, where a key never written reads as false.
 */
package com.jalvara.postcreator.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

public class Utility {
    // the last capture of the post, shown by PreviewPostActivity
    public static Bitmap myBitmap;

    public static boolean getBooleanFromSP(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void saveBooleanInSP(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
