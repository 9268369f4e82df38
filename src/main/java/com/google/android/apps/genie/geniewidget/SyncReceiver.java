/*
 * On each broadcast it receives, it invalidates SettingsCache for the application's
 * ContentResolver and ignores the intent's contents.
 */
package com.google.android.apps.genie.geniewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SyncReceiver extends BroadcastReceiver {
    final GenieApplication app;

    SyncReceiver(GenieApplication application) {
        this.app = application;
    }

    public void onReceive(Context context, Intent intent) {
        SettingsCache.invalidate(this.app.getContentResolver());
    }
}
