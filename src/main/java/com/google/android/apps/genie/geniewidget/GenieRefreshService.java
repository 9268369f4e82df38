/*
 * Runs one background refresh at a time for the mini widget and optionally prefetches news pages
 * afterwards. The static startService helpers pack parameters into an Intent, and onStart then
 * cancels, ignores or replaces the running RefreshThread. The thread may hold wake and wifi locks
 * while it waits, asks the controller for data, blocks on a latch until the controller signals,
 * and then blocks on a ConditionVariable while a PrefetchTask works through a copy of the news
 * stories. The locks belong to the service and are shared with the thread, and onDestroy releases
 * any still held.
 */
package com.google.android.apps.genie.geniewidget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetController;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetModel;
import com.google.android.apps.genie.geniewidget.network.GenieRequest;
import com.google.android.apps.genie.geniewidget.utils.PrefetchHelper;
import com.google.android.apps.genie.proto.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class GenieRefreshService extends Service {
  private GenieApplication genie;
  private MiniWidgetController ctrl;
  private MiniWidgetModel model;
  /**
   * The most recent refresh; onStart reads its flags to decide whether a new Intent replaces it or
   * is dropped.
   */
  private RefreshThread refreshThread;
  private WifiManager.WifiLock wifiLock;
  private PowerManager.WakeLock wakeLock;

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means clients can only start this service, never bind to it.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    genie = (GenieApplication) getApplication();
    ctrl = genie.getMiniWidgetController();
    model = genie.getMiniWidgetModel();
    wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
        .createWifiLock("Genie");
    wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
        PowerManager.PARTIAL_WAKE_LOCK, "Genie");
  }

  @Override
  public synchronized void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);

    // null intent means GenieRefreshService is restarted from being killed by OS
    // the normal flow that starts this service always contains a valid intent.
    if (intent == null) {
      stopSelf();
      return;
    }

    if ("com.google.android.apps.genie.PURGE_ACTION".equals(intent.getAction())) {
      // Only a prefetch is cancelled here; a refresh that is still waiting for wifi or loading
      // data keeps running while the purge starts.
      if ((refreshThread != null) && !refreshThread.isComplete()) {
        if (refreshThread.isPrefetching()) {
          refreshThread.cancelPrefetch();
        }
      }
      final Runnable r = new Runnable() {
        public void run() {
          PrefetchHelper p = new PrefetchHelper(GenieRefreshService.this);
          p.purge();
          synchronized (GenieRefreshService.this) {
            if ((refreshThread == null) || refreshThread.isComplete()) {
              stopSelf();
            }
          }
        }
      };
      // The purge runs on its own thread and stops the service only when no refresh is still
      // running; a running refresh stops the service itself when it is done.
      Thread th = new Thread(r);
      th.start();
      return;
    }

    // keep the state of shouldUpdateScheduledRefresh, but from a different source
    boolean tempShouldUpdateScheduledRefresh = intent.getBooleanExtra("shouldUpdate", false);
    // Three cases. If the old thread is waiting for wifi, it is cancelled and its shouldUpdate
    // flag is ORed in, so a true from either request survives. If it is prefetching, it is
    // cancelled and a new thread is started. If it is fetching data, the new Intent is dropped.
    if (refreshThread != null && !refreshThread.isComplete()) {
      if (refreshThread.isWaitingForWifi()) {
        refreshThread.cancelRequest();
        tempShouldUpdateScheduledRefresh |= refreshThread.shouldUpdateScheduledRefresh();
      } else if (refreshThread.isPrefetching()) {
        refreshThread.cancelPrefetch();
        // and let it run through so that we can re-schedule a prefetch below
      } else {
        // ignore
        return;
      }
    }

    final GenieRequest req = parseIntent(intent);
    boolean forceLocationFix = intent.getBooleanExtra("forceLocationFix", false);
    boolean ignoreMASFCache = intent.getBooleanExtra("ignoreMASFcache", false);
    boolean isScheduledUpdate = intent.getBooleanExtra("isScheduled", false);
    int retryNumber = intent.getIntExtra("retryNumber", 0);
    // A PREFETCH intent from triggerPrefetch carries no extras, so it runs with defaults: an
    // unfiltered request, not scheduled, and retry 0.
    boolean prefetchOnly = "com.google.android.apps.genie.PREFETCH_ACTION".equals(intent
        .getAction());

    // Unregister this intent, as we are now fetching new data for this request.
    genie.getGenieContext().unregisterConnectivityIntent();
    // isScheduledUpdate becomes shouldWaitForWifi, so only scheduled refreshes take the locks and
    // wait for wifi.
    refreshThread = new RefreshThread(req, isScheduledUpdate, forceLocationFix, ignoreMASFCache,
        tempShouldUpdateScheduledRefresh, prefetchOnly, retryNumber);
    refreshThread.start();
  }

  /**
   * Parse this Intent to obtain a GenieRequest
   * 
   * @param in
   * @return a GenieRequest for this Intent.
   */
  private GenieRequest parseIntent(Intent in) {
    GenieRequest req = new GenieRequest();
    // Filters are added only for extras that are true; with neither extra the request has no type
    // filter.
    if (in.getBooleanExtra("requestNews", false)) {
      req.addTypeFilter(Config.ENABLE_NEWS);
    }

    if (in.getBooleanExtra("requestWeather", false)) {
      req.addTypeFilter(Config.ENABLE_WEATHER);
    }

    if (in.getStringExtra("fakeLocation") != null) {
      req.setFakeLocation(in.getStringExtra("fakeLocation"));
    }
    return req;
  }

  /**
   * Utility function to construct an Intent from the passed in parameter.
   */
  private static Intent buildIntent(Context context, boolean requestNews, boolean requestWeather,
      boolean forceLocationFix, boolean ignoreMASFCache, boolean shouldUpdateScheduledRefresh,
      boolean isScheduled, int retryNumber, String fakeLocation) {
    Intent intent = new Intent(context, GenieRefreshService.class);
    intent.putExtra("requestNews", requestNews);
    intent.putExtra("requestWeather", requestWeather);
    intent.putExtra("forceLocationFix", forceLocationFix);
    intent.putExtra("ignoreMASFcache", ignoreMASFCache);
    intent.putExtra("isScheduled", isScheduled);
    intent.putExtra("retryNumber", retryNumber);
    intent.putExtra("shouldUpdate", shouldUpdateScheduledRefresh);
    if (fakeLocation != null) {
      intent.putExtra("fakeLocation", fakeLocation);
    }
    return intent;
  }

  /**
   * Explicit method to instruct GenieWidget to follow schedule or not.
   */
  public static void startService(Context ctx, boolean requestNews, boolean requestWeather,
      boolean forceLocationFix, boolean ignoreMASFCache, boolean shouldUpdateScheduledRefresh,
      boolean isScheduled, int retryNumber, String fakeLocation) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
    // Only scheduled calls honour the auto-refresh preference, which counts as on while it is
    // unset.
    if (isScheduled && !sharedPref.getBoolean(ctx.getString(R.string.pref_key_auto_refresh), true)) {
      return;
    }

    ConnectivityManager connMgr = (ConnectivityManager) ctx
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // When background data is off, nothing is started and the caller gets no signal.
    if (connMgr.getBackgroundDataSetting()) {
      Intent intent = buildIntent(ctx, requestNews, requestWeather, forceLocationFix,
          ignoreMASFCache, shouldUpdateScheduledRefresh, isScheduled, retryNumber, fakeLocation);
      ctx.startService(intent);
    }
  }

  /**
   * Starts an unretried refresh, for a typed place when fakeLocation is not null.
   */
  public static void startService(Context ctx, boolean requestNews, boolean requestWeather,
      boolean forceLocationFix, boolean ignoreMASFCache, boolean shouldUpdateScheduledRefresh,
      boolean isScheduled, String fakeLocation) {
    startService(ctx, requestNews, requestWeather, forceLocationFix, ignoreMASFCache,
        shouldUpdateScheduledRefresh, isScheduled, 0, fakeLocation);
  }

  /**
   * Explicit method to instruct GenieWidget to follow schedule or not.
   */
  public static void startService(Context ctx, boolean requestNews, boolean requestWeather,
      boolean forceLocationFix, boolean ignoreMASFCache, boolean isScheduled,
      boolean shouldUpdateScheduledRefresh) {
    // This overload takes isScheduled before shouldUpdateScheduledRefresh and passes them in the
    // opposite order to match the full overload.
    startService(ctx, requestNews, requestWeather, forceLocationFix, ignoreMASFCache,
        shouldUpdateScheduledRefresh, isScheduled, 0, null);
  }

  /**
   * Convenience method to start up this Service with the given parameters. Default to non-retry and
   * unscheduled.
   */
  public static void startService(Context ctx, boolean requestNews, boolean requestWeather,
      boolean forceLocationFix, boolean ignoreMASFCache, boolean shouldUpdateScheduledRefresh) {
    // Defaults to unscheduled, retry 0 and no fake location.
    startService(ctx, requestNews, requestWeather, forceLocationFix, ignoreMASFCache,
        shouldUpdateScheduledRefresh, false, 0, null);
  }

  /**
   * Triggers an intent to prefetch latest stories and save locally for offline reading.
   */
  public static void triggerPrefetch(Context context) {
    Intent intent = new Intent(context, GenieRefreshService.class);
    intent.setAction("com.google.android.apps.genie.PREFETCH_ACTION");
    context.startService(intent);
  }

  public static void triggerPurge(Context context) {
    Intent intent = new Intent(context, GenieRefreshService.class);
    intent.setAction("com.google.android.apps.genie.PURGE_ACTION");
    context.startService(intent);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    releaseAllLocks();

    // Stop the location monitoring.
    genie.getGenieContext().stopLocationMonitor();
  }

  private void releaseAllLocks() {
    // Loops until the lock is no longer held, because a reference-counted lock that was acquired
    // several times needs one release per acquire.
    while (wifiLock.isHeld()) {
      wifiLock.release();
    }
    while (wakeLock.isHeld()) {
      wakeLock.release();
    }
  }

  private class RefreshThread extends Thread {
    private final GenieRequest req;
    private final boolean shouldWaitForWifi;
    private final boolean forceLocationFix;
    private final boolean ignoreMASFCache;
    private final boolean updateScheduledRefresh;
    private final boolean prefetchOnly;
    private final int retryNumber;

    private volatile boolean isWaitingForWifi = false;
    private volatile boolean isPrefetching = false;
    private volatile boolean isCancelled = false;
    private volatile boolean isComplete = false;
    /**
     * Both variables start open, so block() returns at once unless close() was called first.
     */
    private ConditionVariable waitForWifi = new ConditionVariable(true);
    private ConditionVariable waitForPrefetch = new ConditionVariable(true);
    private PrefetchHelper prefetcher = null;

    public RefreshThread(GenieRequest req, boolean shouldWaitForWifi, boolean forceLocationFix,
        boolean ignoreMASFCache, boolean updateScheduledRefresh, boolean prefetchOnly,
        int retryNumber) {
      this.req = req;
      this.shouldWaitForWifi = shouldWaitForWifi;
      this.forceLocationFix = forceLocationFix;
      this.ignoreMASFCache = ignoreMASFCache;
      this.updateScheduledRefresh = updateScheduledRefresh;
      this.prefetchOnly = prefetchOnly;
      this.retryNumber = retryNumber;
    }

    public boolean shouldUpdateScheduledRefresh() {
      return updateScheduledRefresh;
    }

    public boolean isWaitingForWifi() {
      return isWaitingForWifi;
    }

    public boolean isPrefetching() {
      return isPrefetching;
    }

    public boolean isComplete() {
      return isComplete;
    }

    /**
     * Opening waitForWifi wakes a thread blocked in waitForLocks early instead of leaving it
     * waiting the full 30 seconds.
     */
    public void cancelRequest() {
      isCancelled = true;
      waitForWifi.open();
    }

    /**
     * Opening waitForPrefetch lets run() continue even before the PrefetchTask finishes, and the
     * helper is also told to cancel.
     */
    public void cancelPrefetch() {
      isCancelled = true;
      waitForPrefetch.open();
      if (prefetcher != null) {
        prefetcher.cancel();
      }
    }

    @Override
    public void run() {
      if (!prefetchOnly) {
        // a latch that is used to block until the ready callback is invoked by
        // the controller.
        final CountDownLatch jobCompleteLatch = new CountDownLatch(1);
        if (shouldWaitForWifi) {
          isWaitingForWifi = true;
          waitForLocks();
          isWaitingForWifi = false;
        }

        // A request cancelled while waiting for wifi skips the data fetch, releases the locks and
        // stops the service unless a newer refresh has replaced it.
        if (isCancelled) {
          releaseLocks();
          isComplete = true;
          stopIfCurrent();
          return;
        }

        // The controller is expected to count down jobCompleteLatch; await() blocks this thread
        // until it does, and an interrupt just moves on to loading images.
        ctrl.requestData(req, forceLocationFix, ignoreMASFCache, updateScheduledRefresh,
            jobCompleteLatch, retryNumber);

        try {
          jobCompleteLatch.await();
        } catch (InterruptedException e) {
        }

        // Now all the models are loaded, setup the attached ImageViews.
        ctrl.loadNewsImages();
      }

      // do some prefetching, but first check if notified to cancel
      if (GenieApplication.getGeniePrefs().isPrefetchPagesEnabled()) {
        // The helper is kept in a field so that cancelPrefetch, called from onStart, can reach it.
        prefetcher = new PrefetchHelper(GenieRefreshService.this);
        if (prefetcher.isReady()) {
          isPrefetching = true;
          boolean requestImages = GenieApplication.getGeniePrefs().isPrefetchImagesEnabled();
          ArrayList<NewsItem> newsStories = model.getNewsStories();
          // The task iterates a copy of the story list, made at this moment.
          ArrayList<NewsItem> stories = new ArrayList<NewsItem>(newsStories);
          // Closing before the task starts makes block() wait until the task finishes or
          // cancelPrefetch opens the variable.
          waitForPrefetch.close();
          new PrefetchTask(stories, waitForPrefetch, requestImages).start();
          waitForPrefetch.block();
        }
      }

      releaseLocks();
      isComplete = true;
      // The service is stopped through the application context once the data fetch and any
      // prefetch are done, unless a newer refresh has replaced this one.
      stopIfCurrent();
    }

    private void stopIfCurrent() {
      synchronized (GenieRefreshService.this) {
        if (refreshThread == this) {
          genie.stopService(new Intent(genie, GenieRefreshService.class));
        }
      }
    }

    private void waitForLocks() {
      // keep the device awake and lock on to wifi till we're done
      wakeLock.acquire();
      wifiLock.acquire();

      waitForWifi.close();
      // Waits up to 30000 ms unless cancelRequest opens the variable sooner; the locks stay held
      // until releaseLocks.
      if (!isCancelled) {
        waitForWifi.block(30000);
      }
      ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
          Context.CONNECTIVITY_SERVICE);
      if (cm != null) {
        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      }
      if (cm != null) {
        cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      }
    }

    private void releaseLocks() {
      // Releases each lock at most once, unlike releaseAllLocks, which loops until neither lock is
      // held.
      if ((wifiLock != null) && wifiLock.isHeld()) {
        wifiLock.release();
      }
      if ((wakeLock != null) && wakeLock.isHeld()) {
        wakeLock.release();
      }
    }

    private class PrefetchTask extends Thread {
      private final ArrayList<NewsItem> stories;
      private final boolean requestImages;
      private final ConditionVariable onComplete;

      public PrefetchTask(ArrayList<NewsItem> stories, ConditionVariable onComplete,
          boolean requestImages) {
        this.stories = stories;
        this.requestImages = requestImages;
        this.onComplete = onComplete;
      }

      @Override
      public void run() {
        int cntSuccess = 0;
        // Stories are prefetched in order. An IOException ends the loop, and cancellation is
        // checked after each story is prefetched.
        for (NewsItem s : stories) {
          try {
            boolean success = prefetcher.prefetch(s.getLinkUrl(), s.getGuid(), requestImages);
            if (success) {
              cntSuccess++;
            }
            // double check this is not true
            if (isCancelled) {
              break;
            }
          } catch (IOException ex) {
            break;
          }
        }
        // Cleanup is skipped only on cancellation; a loop ended by an IOException still cleans up.
        if (!isCancelled) {
          prefetcher.cleanup(stories);
        }
        // Always opened, even after a cancel or an error, so run() is never left blocked on this
        // task.
        onComplete.open();
      }
    }
  }
}
