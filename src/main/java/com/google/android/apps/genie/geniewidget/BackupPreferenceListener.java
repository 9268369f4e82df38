/*
 * Tells the Android backup service that app data changed each time a watched shared preference
 * changes, so the next backup pass can include it.
 */
package com.google.android.apps.genie.geniewidget;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;

import com.google.android.apps.genie.geniewidget.utils.Logger;

class BackupPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final GenieApplication app;

    BackupPreferenceListener(GenieApplication application) {
        this.app = application;
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.info("BackupManager.dataChanged");
        // The key is ignored, so any preference change triggers this. A new BackupManager is built
        // each time, and dataChanged only asks for a backup to be scheduled.
        new BackupManager(this.app).dataChanged();
    }
}
