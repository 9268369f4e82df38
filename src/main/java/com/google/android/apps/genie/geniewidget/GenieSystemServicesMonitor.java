package com.google.android.apps.genie.geniewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Monitors system services and fires off refreshes when necessary
 * based on events received from those services.  This class
 * tracks connectivity changes through the underlying Android
 * framework.
 */
public class GenieSystemServicesMonitor {
  private final Context ctx;

  private BroadcastReceiver mConnectivityActionReceiver;

  public GenieSystemServicesMonitor(Context ctx) {
    this.ctx = ctx;
  }

  /**
   * Registers an intent which notifies us later when connectivity has
   * been established on the device.  After receiving the connectivity
   * change event, the updater will wake up and perform a network-bound
   * update in the background.
   * @param nextRetry The current backoff retry number
   */
  public synchronized void registerConnectivityIntent(final int nextRetry) {
    // Only one receiver is registered at a time; a later call keeps the first nextRetry.
    if (mConnectivityActionReceiver == null) {
      IntentFilter intentFilter =
          new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
      mConnectivityActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
          // Reads the deprecated per-network extra; broadcasts for networks that are not connected
          // are ignored.
          NetworkInfo networkInfo = (NetworkInfo) intent
              .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
          if (networkInfo != null && networkInfo.isConnected()) {
            // This forces a fresh location fix, skips the MASF cache and carries on the backoff
            // retry number.
            GenieRefreshService.startService(context, true, true, true, true, false, false, nextRetry, null);
          }
        }
      };
      ctx.registerReceiver(mConnectivityActionReceiver, intentFilter);
    }
  }

  /**
   * If registered, unregisters the intent that's listening for
   * connectivity changes.  This is a no-op if we're not waiting for
   * connectivity.
   */
  public synchronized void unregisterConnectivityIntent() {
    if (mConnectivityActionReceiver != null) {
      // Clearing the field allows a later register call to install a new receiver.
      ctx.unregisterReceiver(mConnectivityActionReceiver);
      mConnectivityActionReceiver = null;
    }
  }
  
}
