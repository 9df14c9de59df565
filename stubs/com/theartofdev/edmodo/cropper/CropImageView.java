package com.theartofdev.edmodo.cropper;

/**
 * Replacement for the image cropper library's options, which no registry here serves: only the
 * values the app uses.
 */
public final class CropImageView {
    public enum Guidelines {
        ON
    }

    public enum CropShape {
        RECTANGLE
    }
}
