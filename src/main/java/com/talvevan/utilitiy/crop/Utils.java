/*
 * Builds a file Uri from a file-system path via File and Uri.fromFile.
 */
package com.talvevan.utilitiy.crop;

import android.net.Uri;

import java.io.File;

public class Utils {
    public static Uri getImageUri(String imagePath) {
        return Uri.fromFile(new File(imagePath));
    }
}
