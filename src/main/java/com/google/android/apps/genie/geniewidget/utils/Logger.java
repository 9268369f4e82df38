/*
 * Thin wrapper over android.util.Log. Instances come from LogFactory; the static methods take a
 * format string and its arguments and log under one tag.
 */
package com.google.android.apps.genie.geniewidget.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "Genie";

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static class LogFactory {
        private static final Logger LOGGER = new Logger();

        public static Logger getLogger() {
            return LOGGER;
        }
    }
}
