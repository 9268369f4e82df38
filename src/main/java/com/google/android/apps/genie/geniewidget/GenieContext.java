package com.google.android.apps.genie.geniewidget;

import android.content.ContentResolver;

import com.google.android.apps.genie.geniewidget.model.GenieLocation;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;
import com.google.android.apps.genie.geniewidget.network.GeniePayload;
import com.google.android.apps.genie.geniewidget.network.GenieRequest;
import com.google.android.apps.genie.geniewidget.utils.Callback;

import java.util.List;

/**
 * Services the application provides to the widget modules.
 */
public interface GenieContext {

    /**
     * @param stringId
     * @return the localized version of a given string resource
     */
    public String getString(int stringId);

    /**
     * Requests that the widget dashboard be refreshed.
     */
    public void requestWidgetRefresh();

    /**
     * @return The drawable id for the weather icon type
     */
    public int getWeatherIconResource(String icon);

    /**
     * @return the last known location.
     */
    public GenieLocation getLastKnownLocation();

    /**
     * Request a new location and notify the callback when the location has
     * completed.
     *
     * @param callback
     */
    public void requestCurrentLocation(Callback<GenieLocation> callback, long timeoutMillis);

    /**
     * Stops location monitoring, if a location monitor is active. (If no location monitor
     * is active, this has no effect). This should generally be called when a location-based
     * action times out.
     */
    public void stopLocationMonitor();

    /**
     * Refreshes the data model.
     */
    public void refreshDataModel();

    /**
     * Immediately redraws the local widget with the given state
     * @param condition The state of the widget.
     */
    public void redrawWidget(String condition);

    /**
     * Schedules the model to be updated after the given delay.
     *
     * @param delaySeconds
     */
    public long scheduleModelUpdate(long delaySeconds);

    /**
     * Cancels any model updates that have been scheduled. This should always be
     * called before setting a new update.
     */
    public void cancelScheduledModelUpdate();

    /**
     * Registers an intent for timed connection attempts, so that failed
     * connection attempts are retried.
     *
     * @param delay The minimum amount of time to wait before sending the intent
     */
    public void registerConnectivityIntent(int delay);

    /**
     * Unsets any scheduled connectivity intents.
     */
    public void unregisterConnectivityIntent();

    /**
     * @return The content resolver that can fetch locally stored entries.
     */
    public ContentResolver getContentResolver();

    /**
     * Updates the content provider with the given response from the service.
     *
     * @param timestamp
     */
    public void updateContentProvider(GenieRequest request, GeniePayload response, long timestamp);

    /**
     * @param millis Milliseconds
     */
    public String formatMillis(long millis);

    /**
     * Log the click to the given widget entry.
     *
     * @param eventId
     * @param idx
     * @param clickType
     */
    public void logClick(byte[] eventId, int idx, int clickType);

    /**
     * Runs the given runnable on the UI thread, used for things that must be
     * run on the UI thread.
     *
     * @param runnable
     */
    public void runOnUIThread(Runnable runnable);

    /**
     * @return The list of news topics the user has chosen, or an empty set.
     */
    public List<NewsTopic> getNewsTopicPreference();

    /**
     * Saves the given set of topics as the user's non-custom news topics. If
     * topics is an empty set, the user will have no such topics at all.
     *
     * @param topicList
     */
    public void setNewsTopicPreference(Iterable<NewsTopic> topicList);

    /**
     * @return The list of custom news topics the user has chosen, or an empty set.
     */
    public List<NewsTopic> getCustomTopicPreference();

    /**
     * Saves the given set of topics as the user's custom news topics. If
     * topics is an empty set, the user will have no custom topics at all.
     *
     * @param topics
     */
    public void setCustomTopicPreference(Iterable<NewsTopic> topics);

    /**
     * Return a (localized) boolean preference.
     * @param prefResId The id of the preference to use
     * @param defaultValue The default boolean value
     * @return The preference (if available) or the default value.
     */
    public boolean getBooleanPreference(int prefResId, boolean defaultValue);

    /**
     * Return a (localized) string preference.
     * @param prefResId The id of the preference to use
     * @param defaultValue The default string value
     * @return The preference (if available) or the default value.
     */
    public String getStringPreference(int prefResId, String defaultValue);

}
