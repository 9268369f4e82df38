/*
 * Acts as the process-wide hub: onCreate builds the mini-widget model, data service, manager,
 * controller and view around one DefaultGenieContext, along with the network connection, image
 * cache, preferences and location provider. Components reach application services only through
 * that context, whose methods delegate back to this class. Widget enable and disable broadcasts
 * land in onWidgetStateChange, which either clears the cache and refresh alarm or makes sure an
 * alarm is scheduled, using the refreshAt preference as the record of a pending alarm. The static
 * fields are null until onCreate has run.
 */
package com.google.android.apps.genie.geniewidget;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;

import com.google.android.apps.genie.geniewidget.items.DashboardItem;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniDarkWidgetProvider;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetController;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetManager;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetModel;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetProvider;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetView;
import com.google.android.apps.genie.geniewidget.miniwidget.UpdateReceiver;
import com.google.android.apps.genie.geniewidget.model.GenieLocation;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;
import com.google.android.apps.genie.geniewidget.network.GenieLogRequest;
import com.google.android.apps.genie.geniewidget.network.GeniePayload;
import com.google.android.apps.genie.geniewidget.network.GenieRequest;
import com.google.android.apps.genie.geniewidget.network.MASFConnection;
import com.google.android.apps.genie.geniewidget.network.NetworkConnection;
import com.google.android.apps.genie.geniewidget.network.NetworkConnectionFactory;
import com.google.android.apps.genie.geniewidget.providers.WeatherProvider;
import com.google.android.apps.genie.geniewidget.services.DataService;
import com.google.android.apps.genie.geniewidget.util.GenieLocationProvider;
import com.google.android.apps.genie.geniewidget.utils.Callback;
import com.google.android.apps.genie.geniewidget.utils.DefaultFileSystemProvider;
import com.google.android.apps.genie.geniewidget.utils.FileCache;
import com.google.android.apps.genie.geniewidget.utils.PrefetchHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GenieApplication extends Application {

    // Status
    private String sessionCookie;

    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * application; runOnUIThread posts through it.
     */
    private Handler postToUI;

    private GenieLocationProvider locationProvider;

    private AlarmManager alarm;

    private MiniWidgetModel miniWidgetModel;
    private DataService miniWidgetDataService;
    private MiniWidgetView miniWidgetView;
    private MiniWidgetManager miniWidget;
    private MiniWidgetController miniWidgetController;
    private PrefetchHelper prefetcher;

    /**
     * Static so getLocation and setLocation work without an instance; written by
     * requestCurrentLocation, getLastKnownLocation and setLocation.
     */
    private static GenieLocation currentLocation;
    /**
     * Set in onCreate; getPrefs and getWeatherIconResource read it, so they need onCreate to have
     * run first.
     */
    private static Context context;
    private static NetworkConnection network;
    private static GeniePreferences geniePreferences;


    private FileCache newsImageCache;
    private static final int NEWS_IMAGE_CACHE_SIZE = 100;
    private static final String NEWS_IMAGE_CACHE_NAME = "news_image_cache";

    private GenieContext genieContext;

    public static final String TOPIC_DELIMITER = "&";

    public GenieApplication() {
        postToUI = new Handler();
    }
    
	/* (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
        // Built first because the model, data service, manager, controller, view and
        // GeniePreferences all take it; the network is created before the controller, which also
        // takes it.
        genieContext = new DefaultGenieContext();
        // Publishes this instance for the static getContext, getPrefs and getWeatherIconResource.
        context = this;
        network = NetworkConnectionFactory.create(getApplicationContext());

        DefaultFileSystemProvider fileSystemProvider = new DefaultFileSystemProvider(this,
                NEWS_IMAGE_CACHE_NAME);
        // The same cache instance goes to the controller below and is returned by
        // getNewsImageCache.
        newsImageCache = new FileCache(fileSystemProvider, NEWS_IMAGE_CACHE_SIZE);
        miniWidgetModel = new MiniWidgetModel(genieContext);
        miniWidgetDataService = new DataService(miniWidgetModel, genieContext);
        miniWidget = new MiniWidgetManager(genieContext, miniWidgetModel);
        miniWidgetController = new MiniWidgetController(genieContext, this, miniWidgetModel,
                network, newsImageCache);
        miniWidgetView = new MiniWidgetView(genieContext);
        prefetcher = new PrefetchHelper(this);

        LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        getResources().getDimensionPixelSize(R.dimen.slot_width);
        getResources().getDimensionPixelSize(R.dimen.slot_height);

        // Kept for scheduleModelUpdate and cancelScheduledModelUpdate, which set and cancel the
        // refresh alarm.
        alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        geniePreferences = new GeniePreferences(genieContext);

        locationProvider = new GenieLocationProvider(this);
	}

	public MiniWidgetModel getMiniWidgetModel() {
		return miniWidgetModel;
	}

	public MiniWidgetView getMiniWidgetView() {
		return miniWidgetView;
	}

	public MiniWidgetManager getMiniWidgetManager() {
	    return miniWidget;
	}

    public PrefetchHelper getPrefetchHelper() {
        return prefetcher;
    }

	public MiniWidgetController getMiniWidgetController() {
		return miniWidgetController;
	}

    public FileCache getNewsImageCache() {
        return newsImageCache;
    }

    public DataService getMiniWidgetDataService() {
        return miniWidgetDataService;
    }

    public GenieContext getGenieContext() {
	    return genieContext;
	}

    /*
     * Returns true if this app has any homescreen widgets installed,
     * not counting widget ids that are marked as unconfigured
     * placeholders in the preferences.
     */
    public boolean hasActiveWidgets() {
        AppWidgetManager man = AppWidgetManager.getInstance(this);
        int[] lightIds = man.getAppWidgetIds(new ComponentName(this, MiniWidgetProvider.class));
        int[] darkIds = man.getAppWidgetIds(new ComponentName(this, MiniDarkWidgetProvider.class));
        int[] widgetIds = new int[lightIds.length + darkIds.length];
        System.arraycopy(lightIds, 0, widgetIds, 0, lightIds.length);
        System.arraycopy(darkIds, 0, widgetIds, lightIds.length, darkIds.length);

        SharedPreferences prefs = getPrefs();

        // Example: system ids [5, 7] with ignore_unconfigured_widget_5 set to true count only 7,
        // giving 1 and a true result; a null or empty id array gives false.
        int liveCount = 0;
        if (widgetIds != null) {
            // For each widget in the system
            for (int widgetId : widgetIds) {
                String key = "ignore_unconfigured_widget_" + widgetId;

                if (prefs.getBoolean(key, false)) {
                    // Is an widget id that we know is an inactive holding
                    // widget id( i.e. before it has been configured)
                    continue;
                }
                liveCount++;
            }
        }

        return liveCount > 0;
    }

    /* (non-Javadoc)
      * @see android.app.Application#onLowMemory()
      */
     @Override
    public void onLowMemory() {
         super.onLowMemory();
     }

    /* (non-Javadoc)
      * @see android.app.Application#onTerminate()
      */
     @Override
    public void onTerminate() {
         super.onTerminate();
     }
     
    
    public void setCredentials(String credentials) {
    	sessionCookie = credentials;
    }
    
    public String getCredentials() {
    	return sessionCookie;
    }

    public static NetworkConnection getNetwork() {
        return network;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Opens the default shared preferences through the static context, so static code can use it
     * once onCreate has run.
     */
    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static GeniePreferences getGeniePrefs() {
        return geniePreferences;
    }

    /** Called on widget state change */
    public void onWidgetStateChange() {
        // With no live widget, the model and connection cache are reset, the alarm is cancelled
        // (which also removes refreshAt), and auto refresh is turned off so scheduleModelUpdate
        // will not set a new alarm.
        if (!hasActiveWidgets()) {
            invalidateCache();
            genieContext.cancelScheduledModelUpdate();
            getPrefs().edit().putBoolean(getString(R.string.pref_key_auto_refresh), false).commit();
        } else {
            // At least one live widget remains, so an alarm is scheduled unless one is already
            // recorded.
            ensureScheduledUpdate();
        }
    }

    /**
     * Ensures a scheduled update is happening
     */
    private void ensureScheduledUpdate() {
        // refreshAt is written by scheduleModelUpdate and removed when the alarm is cancelled or
        // auto refresh is off, so a null value means no alarm is recorded.
        String refreshAt = getPrefs().getString("refreshAt", null);
        if (refreshAt == null) {
            // Auto refresh is turned on first because scheduleModelUpdate sets no alarm while that
            // preference is false; passing the current time as the last refresh puts the alarm one
            // interval ahead.
            getPrefs().edit().putBoolean(getString(R.string.pref_key_auto_refresh), true).commit();
            genieContext.scheduleModelUpdate(System.currentTimeMillis());
        }
    }



    public void requestCurrentLocation(final Callback<GenieLocation> callback, long timeoutMillis) {
        // Wraps the caller's callback so a successful fix is stored in currentLocation before
        // being passed on; a null callback is allowed and the location is still stored.
        locationProvider.requestCurrentLocation(new Callback<GenieLocation>() {

            public void failure(Exception e) {
                if (callback != null) {
                    callback.failure(e);
                }
            }

            public void success(GenieLocation response) {

                currentLocation = response;
                if (callback != null) {
                    callback.success(currentLocation);
                }
            }
        }, timeoutMillis);
    }

    public static GenieLocation getLocation() {
        return currentLocation;
    }

    public static void setLocation(GenieLocation location) {
        currentLocation = location;
    }

    public GenieLocation getLastKnownLocation() {
        // Overwrites the stored location with whatever the provider returns.
        currentLocation = locationProvider.getLastKnownLocation();
        return currentLocation;
    }

    /** Invalidates the current cache */
    public void invalidateCache() {
        miniWidgetModel.reset();
        invalidateMASFCache();
    }

    /** Invalidates the connection cache */
    public void invalidateMASFCache() {
        MASFConnection.invalidateCache(this);
    }

    /** Broadcasts an intent with the given action so widgets redraw */
    public void requestRedraw(String intentName) {
        // The intent carries only an action and no component, so any receiver registered for that
        // action receives it.
        Intent redrawIntent = new Intent(intentName);
        getApplicationContext().sendBroadcast(redrawIntent);
    }

    public String formatMillis(long millis) {
        // Formats with both date and time; scheduleModelUpdate stores this text as refreshAt.
        return DateUtils.formatDateTime(this, millis, DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_TIME);
    }

    public void updateContentProvider(GenieRequest req, GeniePayload response, long now) {
        // Runs the content-provider writes in an AsyncTask so they happen off the calling thread.
        new UpdateDatabaseTask(req, response, now).execute();
    }



    public int getWeatherIconResource(String imageUrl) {
        // Keeps the text after the last '/' and removes .png to form a drawable name; for example
        // a URL ending in /sunny.png gives sunny. With no '/', idx is -1 and the whole string is
        // used.
        int idx = imageUrl.lastIndexOf('/');
        String name = imageUrl.substring(idx + 1).replace(".png", "");

        // getIdentifier returns 0 when no drawable has that name, so callers must treat 0 as no
        // icon.
        return context.getResources().getIdentifier(name, "drawable", GConfig.PACKAGE);
    }


    /**
     * Holds one request and its payload and writes the payload's weather items on a background
     * thread.
     */
    private class UpdateDatabaseTask extends AsyncTask<Void, Void, Void> {

        private final GenieRequest req;
        private final GeniePayload payload;
        private final long now;

        public UpdateDatabaseTask(GenieRequest req, GeniePayload response, long now) {
            this.req = req;
            this.payload = response;
            this.now = now;
        }

        protected Void doInBackground(Void... params) {
            List<DashboardItem> items = payload.getPayload();
            for (DashboardItem next : items) {
                // Only weather forecast items are written and other item types are skipped; the
                // cast relies on items of this type being WeatherForecastItem.
                if (next.getType() == DashboardItem.ItemType.WEATHER_FORECAST) {
                    WeatherProvider.updateContent(genieContext, req, (WeatherForecastItem) next, now);
                }
            }

            return null;
        }

    }

    /**
     * Implements GenieContext over this application instance: each method forwards to an outer
     * method or to the shared preferences, so every component built in onCreate works on the same
     * application state.
     */
    public class DefaultGenieContext implements GenieContext {

        private final GenieSystemServicesMonitor servicesMonitor =
                new GenieSystemServicesMonitor(GenieApplication.this);

        public void stopLocationMonitor() {
            locationProvider.stopMonitor();
        }

        public void registerConnectivityIntent(int delay) {
            servicesMonitor.registerConnectivityIntent(delay);
        }

        public void unregisterConnectivityIntent() {
            servicesMonitor.unregisterConnectivityIntent();
        }


        public GenieLocation getLocation() {
            return GenieApplication.getLocation();
        }



        public void requestCurrentLocation(Callback<GenieLocation> callback, long timeoutMillis) {
            GenieApplication.this.requestCurrentLocation(callback, timeoutMillis);
        }

        public String getSessionCookie() {
            return GenieApplication.this.getCredentials();
        }

        public void redrawWidget(String intentName) {
            GenieApplication.this.requestRedraw(intentName);
        }

        public void widgetStateChange() {
            GenieApplication.this.onWidgetStateChange();
        }


        public void invalidateCache() {
            GenieApplication.this.invalidateCache();
        }

        public void logClick(byte[] request, int offset, int length) {
            GenieLogRequest genieRequest = new GenieLogRequest(request, offset, length);
            GenieApplication.getNetwork().logClick(genieRequest);
        }

        public boolean getBooleanPreference(int resourceId, boolean defaultValue) {
            // Preference keys are string resources, resolved through getString before the lookup.
            return GenieApplication.getPrefs().getBoolean(this.getString(resourceId), defaultValue);
        }

        public int getIntPreference(int resourceId, int defaultValue) {
            return GenieApplication.getPrefs().getInt(this.getString(resourceId), defaultValue);
        }

        public String getStringPreference(int resourceId, String defaultValue) {
            String key = getString(resourceId);
            // Falls back to defaultValue both when the key resource gives null and when the stored
            // value is null.
            if (key == null) {
                return defaultValue;
            } else {
                String value = GenieApplication.getPrefs().getString(key, defaultValue);
                return value == null ? defaultValue : value;
            }
        }

        public List<NewsTopic> getNewsTopicPreference() {
            // An unset preference yields null, not an empty list, while a stored empty string
            // yields an empty list.
            String rawString = getStringPreference(R.string.pref_key_news_topics, null);
            List<NewsTopic> topics;
            if (rawString == null) {
                topics = null;
            } else {
                topics = new ArrayList<NewsTopic>();
                // Keys were URL-encoded before storing, so a key containing the delimiter
                // survives: keys "a b" and "c&d" are stored as a+b&c%26d& and split into a+b and
                // c%26d, which decode back to the originals. Blank pieces are skipped.
                for (String key : rawString.split(TOPIC_DELIMITER)) {
                    if (key.trim().length() == 0) {
                        continue;
                    } else {
                        try {
                            String topicKey = URLDecoder.decode(key, "UTF-8");
                            topics.add(new NewsTopic(topicKey));
                        } catch(UnsupportedEncodingException e) {
                            // UTF-8 is always supported
                        }
                    }
                }
            }

            return topics;
        }

        public void setNewsTopicPreference(Iterable<NewsTopic> topics) {
            StringBuilder topicString = new StringBuilder();
            for (NewsTopic topic : topics) {
                try {
                    // Every encoded key is followed by the delimiter, so the stored text ends with
                    // one; an empty iterable stores an empty string instead of removing the
                    // preference, and a null iterable throws before anything is written.
                    topicString.append(URLEncoder.encode(topic.topicKey, "UTF-8")).append(TOPIC_DELIMITER);
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported
                }
            }
            
            SharedPreferences prefs = GenieApplication.getPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getString(R.string.pref_key_news_topics), topicString.toString());
            editor.commit();
        }

        public List<NewsTopic> getCustomTopicPreference() {

            String rawString = getStringPreference(R.string.pref_key_custom_topics, null);
            // Unlike getNewsTopicPreference, this always returns a list, which is empty when the
            // preference is unset.
            List<NewsTopic> topics = new ArrayList<NewsTopic>();

            if (rawString != null) {
                for (String key : rawString.split(TOPIC_DELIMITER)) {
                    if (key.trim().length() == 0) {
                        continue;
                    } else {
                        try {
                            String topicKey = URLDecoder.decode(key, "UTF-8");
                            // Each custom topic is built with the decoded key passed twice.
                            topics.add(new NewsTopic(topicKey, topicKey));
                        } catch(UnsupportedEncodingException e) {
                            // UTF-8 is always supported
                        }
                    }
                }
            }

            return topics;
        }

        public void setCustomTopicPreference(Iterable<NewsTopic> topics) {
            StringBuilder topicString = new StringBuilder();
            for (NewsTopic topic : topics) {
                try {
                    topicString.append(URLEncoder.encode(topic.topicKey, "UTF-8")).append(TOPIC_DELIMITER);
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported
                }
            }
            SharedPreferences prefs = GenieApplication.getPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getString(R.string.pref_key_custom_topics), topicString.toString());
            editor.commit();
        }

        public GenieLocation getLastKnownLocation() {
            return GenieApplication.this.getLastKnownLocation();
        }

        public String getString(int resourceId) {
            return GenieApplication.this.getString(resourceId);
        }

        public void refreshDataModel() {
            GenieRefreshService.startService(GenieApplication.this, true, true, false, false, true);
        }


        public void requestWidgetRefresh() {
            miniWidget.requestRedraw();
        }

        public void cancelScheduledModelUpdate() {

            // Cancel the pending update alarm
            Intent intent = new Intent(GenieApplication.this, UpdateReceiver.class);
            // Uses the same target and request code 1 as scheduleModelUpdate, so this
            // PendingIntent matches the one the alarm was set with and cancel removes that alarm.
            PendingIntent scheduledIntent = PendingIntent.getBroadcast(GenieApplication.this, 1, intent, 0);
            alarm.cancel(scheduledIntent);
            // Removing refreshAt lets a later ensureScheduledUpdate schedule again.
            getPrefs().edit().remove("refreshAt").commit();
        }

        public long scheduleModelUpdate(long lastRefreshMillis) {
            long nextRefreshMillis = 0;

            // Only schedule when auto refresh is enabled
            if (!getBooleanPreference(R.string.pref_key_auto_refresh, GConfig.DEFAULT_AUTO_REFRESH)) {
                // With auto refresh off no alarm is set here and 0 is returned; removing refreshAt
                // leaves no alarm recorded.
                getPrefs().edit().remove("refreshAt").commit();

            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.getBackgroundDataSetting();

                // Refresh interval in seconds
                long renewal23Hrs = Long.parseLong(this.getStringPreference(R.string.pref_key_refresh_interval, GConfig.DEFAULT_REFRESH_INTERVAL));

                GenieApplication.this.getMiniWidgetModel();

                // If the next refresh is already due, count from now
                nextRefreshMillis = lastRefreshMillis + (renewal23Hrs * 1000);
                // The interval preference is in seconds, hence the multiplication by 1000. Example
                // with the default 21600: a last refresh at T gives T + 21,600,000 ms, and if that
                // moment has already passed the alarm is set 21,600,000 ms after the current time
                // instead, so a missed slot never fires at once. A non-numeric preference makes
                // Long.parseLong throw.
                if (nextRefreshMillis <= System.currentTimeMillis()) {
                    nextRefreshMillis = System.currentTimeMillis() + (renewal23Hrs * 1000);
                }

                Intent intent = new Intent(GenieApplication.this, UpdateReceiver.class);
                PendingIntent scheduledIntent = PendingIntent.getBroadcast(GenieApplication.this, 1, intent, 0);
                // RTC_WAKEUP uses wall-clock time and wakes the device; setting again with the
                // same PendingIntent replaces the earlier alarm, so only one refresh alarm exists.
                alarm.set(AlarmManager.RTC_WAKEUP, nextRefreshMillis, scheduledIntent);

                // Records the formatted time, whose presence ensureScheduledUpdate checks.
                getPrefs().edit().putString("refreshAt", formatMillis(nextRefreshMillis)).commit();
            }

            return nextRefreshMillis;
        }

        public String formatMillis(long millis) {
            return GenieApplication.this.formatMillis(millis);
        }

        public ContentResolver getContentResolver() {
            return GenieApplication.this.getContentResolver();
        }

        public void updateContentProvider(GenieRequest req, GeniePayload response, long now) {
            GenieApplication.this.updateContentProvider(req, response, now);

        }

        public void runOnUIThread(Runnable r) {
            // Queues r on the handler made in the constructor, so it runs later even when called
            // from that handler's own thread.
            postToUI.post(r);
        }

        public int getWeatherIconResource(String weatherLogoUrl) {
            return GenieApplication.this.getWeatherIconResource(weatherLogoUrl);
        }
    }
}
