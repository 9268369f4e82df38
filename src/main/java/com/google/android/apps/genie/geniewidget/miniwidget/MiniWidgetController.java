/*
 * Drives a refresh of the mini widget. requestData fills a GenieRequest from preferences,
 * optionally obtains a device location and sends the request over the network. networkCallback
 * then writes the result into the shared MiniWidgetModel and tells the registered
 * ProgressObservers. A requestInFlight flag, guarded by the object's monitor, lets only one
 * refresh run at a time. The flag is set in requestData and cleared on both outcomes of
 * networkCallback, and the caller's CountDownLatch is counted down at those same points.
 * Incomplete or failed responses can trigger one retry through maybeRetry, while loadNewsImages
 * separately fetches news thumbnails into a FileCache and blocks until all are done.
 */
package com.google.android.apps.genie.geniewidget.miniwidget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.android.apps.genie.geniewidget.GenieContext;
import com.google.android.apps.genie.geniewidget.GenieException;
import com.google.android.apps.genie.geniewidget.GenieRefreshService;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.items.DashboardItem;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.model.GenieLocation;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;
import com.google.android.apps.genie.geniewidget.network.GeniePayload;
import com.google.android.apps.genie.geniewidget.network.GenieRequest;
import com.google.android.apps.genie.geniewidget.network.NetworkCallback;
import com.google.android.apps.genie.geniewidget.network.NetworkConnection;
import com.google.android.apps.genie.geniewidget.providers.NewsImageProvider;
import com.google.android.apps.genie.geniewidget.utils.Callback;
import com.google.android.apps.genie.geniewidget.utils.Clock;
import com.google.android.apps.genie.geniewidget.utils.FileCache;
import com.google.android.apps.genie.geniewidget.utils.Logger;
import com.google.android.apps.genie.geniewidget.utils.WidgetPrefsParser;
import com.google.android.apps.genie.proto.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Encapsulates request generation, logic and view updating interfaces.
 */
public class MiniWidgetController {
    public static enum IconSize {
        S, M, L, XL
    }

    private static final Logger log = Logger.LogFactory.getLogger();
    private final GenieContext genieContext;
    private final WidgetPrefsParser widgetConfig;
    private final Context appContext;
    private final MiniWidgetModel model;
    private final NetworkConnection network;
    private final FileCache newsImageCache;
    private Clock clock = new Clock.SystemClock();
    private List<ProgressObserver> progressObservers = new ArrayList<ProgressObserver>();
    /**
     * Read and written only through synchronized methods, so the check in requestData and the
     * clear in networkCallback see each other's writes across threads.
     */
    private boolean requestInFlight = false;
    private boolean shouldReschedule;
    private GenieRequest lastRequest;
    /**
     * Replaced on each accepted requestData call; networkCallback counts down whichever latch is
     * current when the response arrives.
     */
    private CountDownLatch requestLatch;
    /**
     * Retry count of the request now in flight. maybeRetry only schedules another attempt while
     * this is below 1, so a request that already has retryNumber 1 is not retried.
     */
    private int retryNumber;

    public MiniWidgetController(GenieContext genieContext, Context appContext,
            MiniWidgetModel model, NetworkConnection network, FileCache newsImageCache) {
        this.genieContext = genieContext;
        this.appContext = appContext;
        this.network = network;
        this.model = model;
        // The config string may be null when the preference is absent. The parser is built once
        // here, so this instance does not see later preference changes.
        String widgetConfigString = genieContext.getStringPreference(
                R.string.pref_key_widget_config, null);
        widgetConfig = new WidgetPrefsParser(widgetConfigString);
        this.newsImageCache = newsImageCache;
    }

    public WidgetPrefsParser getWidgetConfig() {
        return widgetConfig;
    }

    public void removeStaleNews() {
        // drop the news once the data is more than 2 days old
        if (model.hasData()
                && (clock.currentTimeMillis() - model.getLastUpdateTime()) > (48 * 60 * 60 * 1000)) {
            model.resetNews();
        }
    }

    /**
     * Changes the request in place. A fake location already on the request is never replaced, and
     * the preferred location is used only when the use-my-location preference is off.
     */
    private void buildRequest(GenieRequest request) {
        final String preferLocation = genieContext.getStringPreference(
                R.string.pref_key_prefer_location, null);
        boolean useMyLocation = genieContext.getBooleanPreference(R.string.pref_key_use_my_location,
                true);

        if (!useMyLocation && request.getFakeLocation() == null && preferLocation != null) {
            request.setFakeLocation(preferLocation);
        }

        if (request.getTypeFilter().contains(Config.ENABLE_NEWS)) {
            // set the news topics:
            List<NewsTopic> topics = genieContext.getNewsTopicPreference();
            List<NewsTopic> customTopics = genieContext.getCustomTopicPreference();

            // A null preference leaves whatever topics the request already carries.
            if (topics != null) {
                request.setNewsTopics(topics);
            }

            if (customTopics != null) {
                request.setCustomTopics(customTopics);
            }
        }
    }

    public GenieRequest getLastRequest() {
        return lastRequest;
    }

    /**
     * The in-flight check and the set both happen while holding the monitor, so of two concurrent
     * calls only the first proceeds.
     */
    public synchronized void requestData(GenieRequest request, boolean forceLocationRefresh,
            boolean ignoreMASFCache, boolean rescheduleRefresh, CountDownLatch latch,
            int retryNumber) {
        if (isRequestInFlight()) {
            return;
        }
        this.retryNumber = retryNumber;
        requestLatch = latch;
        buildRequest(request);
        shouldReschedule = rescheduleRefresh;

        boolean useMyLocation = genieContext.getBooleanPreference(R.string.pref_key_use_my_location,
                true);
        // The flag is raised before the location or network work starts, so a call that arrives
        // during a slow location fix is also turned away.
        setRequestInFlight(true);
        // A device location is sought only when the preference allows it and no fake location is
        // present; otherwise the request goes out at once.
        if (useMyLocation && request.getFakeLocation() == null) {
            model.setState(MiniWidgetModel.LoadState.ACQUIRING_LOCATION);
            notifyAcquiringLocation();
            acquireLocationAndRefresh(request, forceLocationRefresh, ignoreMASFCache);
        } else {
            internalRefreshData(request, ignoreMASFCache);
        }
    }

    private void acquireLocationAndRefresh(final GenieRequest request,
            boolean forceLocationRefresh, final boolean ignoreMASFCache) {
        // If we need to refresh the location or the last know location is
        // null, request the location.
        GenieLocation lastLocation = null;
        // forceLocationRefresh skips the cached fix, so a fresh fix is always requested.
        if (!forceLocationRefresh) {
            lastLocation = genieContext.getLastKnownLocation();
        }
        if (lastLocation != null) {
            log.d("Genie", "Got last known location fix: " + lastLocation);
            request.setLocation(lastLocation);
            log.d("Genie", "Requesting data...");
            internalRefreshData(request, ignoreMASFCache);
        } else {
            log.d("Genie", "No last fix, requesting location fix...");
            Callback<GenieLocation> locationCallback = new Callback<GenieLocation>() {
                @Override
                public void failure(Exception e) {
                    log.d("Genie",
                            "Request location failed, requesting " + "data without location.");
                    log.d("Genie", "Requesting data...");
                    // A failed fix still sends the request, just without a location;
                    // internalRefreshData keeps the weather filter because useMyLocation is true
                    // on this path.
                    internalRefreshData(request, ignoreMASFCache);
                }

                @Override
                public void success(GenieLocation loc) {
                    log.d("Genie", "Got updated location: " + loc);
                    request.setLocation(loc);
                    log.d("Genie", "Requesting data...");
                    internalRefreshData(request, ignoreMASFCache);
                }
            };
            // Both callbacks lead to internalRefreshData, so the in-flight flag stays set until
            // the network reply is handled.
            genieContext.requestCurrentLocation(locationCallback, 10000L);
        }
    }

    /**
     * One callback serves every request, so it reads requestLatch and retryNumber from the fields.
     * These belong to the request in flight because requestData refuses new requests until the
     * flag is cleared.
     */
    private NetworkCallback<GenieRequest, GeniePayload> networkCallback = new NetworkCallback<GenieRequest, GeniePayload>() {

        @Override
        public void failure(Exception e) {
            model.setState(MiniWidgetModel.LoadState.FAILED);
            log.d("Genie", "Request failed at, "
                    + genieContext.formatMillis(clock.currentTimeMillis())
                    + " next auto-refresh time =" + model.getRefreshInterval());
            notifyFailure(e);
            setRequestInFlight(false);
            // Counted down after the flag is cleared, so a thread woken by the latch finds the
            // controller ready for another request.
            requestLatch.countDown();
            maybeRetry();
        }

        @Override
        public void progress(int p) {
            notifyProgress(p);
        }

        @Override
        public void success(GenieRequest request, GeniePayload payload) {
            // An empty or missing payload is a failure, but unlike failure() this path does not
            // call maybeRetry.
            if (payload == null || (payload.getPayload() == null)
                    || payload.getPayload().size() == 0) {
                model.setState(MiniWidgetModel.LoadState.FAILED);
                notifyFailure(new GenieException("Server returned no data."));
                setRequestInFlight(false);
                requestLatch.countDown();
                return;
            }

            List<DashboardItem> items = payload.getPayload();
            log.d("Genie", "Server returned payload size " + items.size()
                    + (payload.isCached() ? "(cached)" : ""));

            // determine if the server sent us weather and news stories. If it
            // didn't, we should retry.
            boolean weatherOk = false, newsOk = false;
            // Stops scanning once both kinds have been seen; with items [NEWS, other,
            // WEATHER_FORECAST, ...] the loop ends at the third item.
            for (DashboardItem item : items) {
                if (DashboardItem.ItemType.WEATHER_FORECAST == item.getType()) {
                    weatherOk = true;
                    if (newsOk) {
                        break;
                    }
                } else if (DashboardItem.ItemType.NEWS == item.getType()) {
                    newsOk = true;
                    if (weatherOk) {
                        break;
                    }
                }
            }

            // if don't have weather, maybe we didn't send a location.
            // Consider this okay then.
            boolean weatherAvailable = weatherOk
                    || (request.getLocation() == null && request.getFakeLocation() == null);

            long nowtime = clock.currentTimeMillis();
            model.setState(MiniWidgetModel.LoadState.READY);
            // The first argument tells the model whether news was requested.
            model.setData(request.getTypeFilter().contains(Config.ENABLE_NEWS),
                    weatherAvailable, items, payload.getTimeStampMillis());
            log.d("Genie", "Refresh Complete, notifying success.");
            notifySuccess();
            // Uses nowtime, which was captured before observers were notified.
            genieContext.updateContentProvider(request, payload, nowtime);
            if (shouldReschedule) {
                genieContext.scheduleModelUpdate(nowtime);
            }
            setRequestInFlight(false);
            requestLatch.countDown();

            if ((request.getTypeFilter().contains(Config.ENABLE_WEATHER) && !weatherOk)
                    || (request.getTypeFilter().contains(Config.ENABLE_NEWS) && !newsOk)) {

                // incomplete payload sent -- so we should attempt to retry at
                // some point soon
                log.d("Genie", "Payload incomplete, attempting retry.");
                maybeRetry();
            }
        }
    };

    private synchronized void setRequestInFlight(boolean b) {
        requestInFlight = b;
    }

    private void maybeRetry() {
        // Only a request with retryNumber below 1 gets a retry, and the follow-up carries
        // retryNumber + 1; starting from 0, a chain produces at most one extra attempt.
        if (retryNumber < 1) {
            ConnectivityManager cm = (ConnectivityManager) appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            // With an active connection the retry is started at once through GenieRefreshService.
            // Otherwise the next retry number is handed to
            // genieContext.registerConnectivityIntent.
            if (network != null && network.isConnected()) {
                GenieRefreshService.startService(appContext, true, true, true, retryNumber + 1 < 1,
                        false, false, retryNumber + 1, null);
            } else {
                genieContext.registerConnectivityIntent(retryNumber + 1);
            }
        }
    }

    private synchronized void internalRefreshData(GenieRequest request, boolean ignoreMASFCache) {
        boolean useMyLocation = genieContext.getBooleanPreference(R.string.pref_key_use_my_location,
                true);
        // without any location, drop the weather type filter
        if (!useMyLocation
                && request.getFakeLocation() == null) {
            request.removeTypeFilter(Config.ENABLE_WEATHER);
        }
        model.setState(MiniWidgetModel.LoadState.LOADING);
        notifyLoading();
        // 0 when the cache is to be ignored, otherwise the model's refresh interval; passed to
        // getRawFeed as its third argument.
        long masfpref = ignoreMASFCache ? 0 : model.getRefreshInterval();
        // Stored before the network call, so getLastRequest returns the request being fetched,
        // after location and filter changes.
        lastRequest = request;
        network.getRawFeed(request, 0, masfpref, networkCallback);
    }

    /**
     * Blocks the calling thread until every story has counted the latch down once. An interrupt
     * ends the wait early, but the cache is still committed and observers are still notified.
     */
    public void loadNewsImages() {
        // spawn off fetches of the news images now
        if (model.getNewsStories() != null && newsImageCache != null) {
            // spawn off parallel fetches of all news images and wait for them
            // all to complete
            final CountDownLatch completeLatch = new CountDownLatch(model.getNewsStories().size());
            for (final NewsItem news : model.getNewsStories()) {
                fetchNewsImage(news, completeLatch);
            }

            try {
                completeLatch.await(); // block
            } catch (InterruptedException ignore) {
            }

            newsImageCache.commit(); // writes new cache data to disk
            notifyNewsImageUpdated(); // tell the view that it can repaint now
        }
    }

    public void fetchNewsImage(final NewsItem news, final CountDownLatch completeLatch) {
        final String guid = news.getGuid();
        String remoteUrl = news.getThumbnailUrl();
        // Stories that cannot be cached still count down, so loadNewsImages does not wait on them.
        if (remoteUrl == null || guid == null || newsImageCache == null) {
            completeLatch.countDown();
            return;
        }

        // A cached entry may be the zero-length placeholder written after an empty download; it
        // still yields a URI here.
        if (newsImageCache.has(guid)) {
            // cache contains the guid! Let's reuse its image then.
            Uri imageUri = getNewsImageUri(guid);
            news.setThumbnailUri(imageUri);
            completeLatch.countDown();

        } else {
            // no image cache -- need to fetch the image.
            network.getUrl(remoteUrl, -1, false, new NetworkCallback<String, byte[]>() {

                @Override
                public void failure(Exception e) {
                    // failure: error downloading image. we count is as done,
                    // though.
                    completeLatch.countDown();
                }

                @Override
                public void progress(int p) {
                    // don't really care about delivering progress on images.
                }

                @Override
                public void success(String request, byte[] fileData) {
                    Uri imageUri = null;
                    // success: apply the image to the news item
                    if (newsImageCache != null) {
                        // An empty download is stored as a zero-length entry, so the next pass
                        // finds the guid in the cache and skips the network.
                        if (fileData != null && fileData.length > 0) {
                            newsImageCache.put(guid, fileData);
                            imageUri = getNewsImageUri(guid);
                            news.setThumbnailUri(imageUri);
                        } else {
                            // image didn't download for some reason. Ensure the
                            // cache knows of the empty image so it doesnt try
                            // again.
                            newsImageCache.put(guid, new byte[0]);
                            news.setThumbnailUri(null);
                        }
                    }

                    // Reached on both branches, and even when newsImageCache is null, keeping the
                    // rule of one countdown per story.
                    completeLatch.countDown();
                }
            });
        }
    }

    /**
     * Appends news_image and the guid as path segments to the news image content URI; guid abc
     * gives a URI ending in /news_image/abc.
     */
    private Uri getNewsImageUri(String guid) {
        return Uri.parse("content://" + NewsImageProvider.AUTHORITY)
                .buildUpon().appendPath(NewsImageProvider.ROOT).appendPath(guid).build();
    }

    public synchronized void registerProgressObserver(ProgressObserver callback) {
        progressObservers.add(callback);
    }

    public synchronized void unregisterProgressObserver(ProgressObserver callback) {
        progressObservers.remove(callback);
    }

    public void logClick(byte[] data, int itemIndex, int clickTarget) {
        genieContext.logClick(data, itemIndex, clickTarget);
    }

    /**
     * The notify methods hold the monitor while they iterate, so registering or unregistering an
     * observer cannot change the list mid-loop. All of them except notifyProgress also ask
     * genieContext for a widget refresh.
     */
    private synchronized void notifyAcquiringLocation() {
        for (ProgressObserver cb : progressObservers) {
            cb.progress(ProgressObserver.Task.ACQUIRING_LOCATION, -1);
        }
        genieContext.requestWidgetRefresh();
    }

    private synchronized void notifyLoading() {
        for (ProgressObserver cb : progressObservers) {
            cb.progress(ProgressObserver.Task.LOADING, 0);
        }
        genieContext.requestWidgetRefresh();
    }

    private synchronized void notifyProgress(int p) {
        for (ProgressObserver cb : progressObservers) {
            cb.progress(ProgressObserver.Task.LOADING, p);
        }
    }

    private synchronized void notifyFailure(Exception e) {
        for (ProgressObserver cb : progressObservers) {
            cb.failure(e);
        }
        genieContext.requestWidgetRefresh();
    }

    private synchronized void notifySuccess() {
        for (ProgressObserver cb : progressObservers) {
            cb.success();
        }
        genieContext.requestWidgetRefresh();
    }

    /**
     * The loop runs on the UI thread via runOnUIThread, outside this object's monitor.
     */
    private void notifyNewsImageUpdated() {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                for (ProgressObserver cb : progressObservers) {
                    cb.invalidate();
                }
            }
        };
        genieContext.runOnUIThread(runner);
    }

    public synchronized boolean isRequestInFlight() {
        return requestInFlight;
    }
}
