/*
 * Stands in for the Android configuration of the request-multiplexing client: a working
 * replacement written for this project. It keeps the application context.
 */
package com.google.android.news.common.android;

import android.content.Context;

import com.google.android.news.common.Config;

public class AndroidConfig extends Config {
    private final Context context;

    public AndroidConfig(Context context) {
        this.context = context;
    }
}
