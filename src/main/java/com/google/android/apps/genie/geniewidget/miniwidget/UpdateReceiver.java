/*
 * Logs a wake-up and starts GenieRefreshService with the first five arguments fixed; scheduled
 * fills the last two, and the no-argument constructor sets it to true.
 */
package com.google.android.apps.genie.geniewidget.miniwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.apps.genie.geniewidget.GenieRefreshService;

public class UpdateReceiver extends BroadcastReceiver {

    private final boolean scheduled;

    public UpdateReceiver() {
        this.scheduled = true;
    }

    public UpdateReceiver(boolean scheduled) {
        this.scheduled = scheduled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Genie", "waking up to refresh News & Weather");

        // Kick off background refresh work.
        GenieRefreshService.startService(context, true, true, true, false, scheduled, scheduled);
    }
}
