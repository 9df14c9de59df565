package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Replacement for the image cropper library, which no registry here serves; only the members the
 * app calls. start(activity) opens CropImageActivity, which lets the user pick an image, cuts it and
 * returns the cropped file's Uri with request code 203.
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_FLIP_HORIZONTALLY = "flip_horizontally";
    static final String EXTRA_FLIP_VERTICALLY = "flip_vertically";
    static final String EXTRA_RESULT_URI = "result_uri";

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static ActivityResult getActivityResult(Intent data) {
        // A null intent throws here in this stub, unlike the cropper library, which gives null.
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI));
    }

    public static final class ActivityBuilder {
        private final Intent options = new Intent();

        // No crop window is drawn here, so the guidelines have nothing to show on.
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.putExtra(EXTRA_ASPECT_X, aspectRatioX).putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        // A rectangle is the only shape there is: the cut is the rectangle itself.
        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }

        public ActivityBuilder setFlipHorizontally(boolean flipHorizontally) {
            options.putExtra(EXTRA_FLIP_HORIZONTALLY, flipHorizontally);
            return this;
        }

        public ActivityBuilder setFlipVertically(boolean flipVertically) {
            options.putExtra(EXTRA_FLIP_VERTICALLY, flipVertically);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(options).setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
