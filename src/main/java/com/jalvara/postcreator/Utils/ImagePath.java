/*
 * Wraps one saved post's absolute file path, fixed when built and read back through getPath.
 */
package com.jalvara.postcreator.Utils;

/**
 * A saved post's file.
 */
public class ImagePath {
    private final String path;

    public ImagePath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
