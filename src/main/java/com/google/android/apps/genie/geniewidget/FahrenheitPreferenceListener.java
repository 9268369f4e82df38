/*
 * Watches shared preferences and broadcasts the PROVIDER_CHANGED action only when the
 * is_fahrenheit key changes, so listeners for that action learn the unit setting changed.
 */
package com.google.android.apps.genie.geniewidget;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.apps.genie.geniewidget.utils.Logger;

class FahrenheitPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final GenieApplication app;

    FahrenheitPreferenceListener(GenieApplication application) {
        this.app = application;
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Putting the literal first keeps a null key from throwing. Every other key is ignored.
        if ("is_fahrenheit".equals(key)) {
            Logger.info("Sending broadcast %s from GenieApplication.SharedPreferenceChangeListener", "com.google.android.apps.genie.intent.action.PROVIDER_CHANGED");
            // The intent carries only the action string, with no extras. Receivers learn that
            // something changed but not the new value.
            Intent intent = new Intent("com.google.android.apps.genie.intent.action.PROVIDER_CHANGED");
            this.app.sendBroadcast(intent);
        }
    }
}
