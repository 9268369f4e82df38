/*
 * File helpers.
 */
package com.google.android.apps.genie.geniewidget.utils;

import java.io.File;

public class FileUtil {
    /** Deletes the file or folder at path, with everything under it. */
    public static void remove(String path) {
        remove(new File(path));
    }

    private static void remove(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                remove(child);
            }
        }
        file.delete();
    }
}
