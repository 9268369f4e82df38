/*
 * Turns a refresh broadcast into a GenieRefreshService start, passing the intent's requestNews and
 * requestWeather extras, each false when missing, plus three fixed flags.
 */
package com.google.android.apps.genie.geniewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a refresh broadcast and starts
 * the refresh service to update weather/news information.
 */
public class GenieRefreshReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean requestNews = intent.getBooleanExtra("requestNews", false);
        boolean requestWeather = intent.getBooleanExtra("requestWeather", false);
        GenieRefreshService.startService(context, requestNews, requestWeather, true, true, false);
    }
}
