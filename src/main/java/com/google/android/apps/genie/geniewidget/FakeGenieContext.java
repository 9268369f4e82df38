package com.google.android.apps.genie.geniewidget;

import android.content.ContentResolver;

import com.google.android.apps.genie.geniewidget.model.GenieLocation;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;
import com.google.android.apps.genie.geniewidget.network.GeniePayload;
import com.google.android.apps.genie.geniewidget.network.GenieRequest;
import com.google.android.apps.genie.geniewidget.utils.Callback;

import java.util.List;

public class FakeGenieContext implements GenieContext {
  public void widgetStateChange() {
  }

  public void invalidateCache() {
  }

  @Override
  public boolean getBooleanPreference(int preferenceId, boolean defaultValue) {
    // Ignores defaultValue and always returns false, even when the caller supplies true.
    return false;
  }

  public int getIntPreference(int preferenceId, int defaultValue) {
    // Ignores defaultValue and always returns 0.
    return 0;
  }

  @Override
  public List<NewsTopic> getNewsTopicPreference() {
    // Returns null rather than an empty list, so callers that iterate the result need a null
    // check.
    return null;
  }

  @Override
  public void setNewsTopicPreference(Iterable<NewsTopic> topics) {
  }

  @Override
  public void setCustomTopicPreference(Iterable<NewsTopic> topics) {
  }

  @Override
  public List<NewsTopic> getCustomTopicPreference() {
    return null;
  }

  @Override
  public void refreshDataModel() {
  }

  public GenieLocation getLocation() {
    return null;
  }

  @Override
  public void runOnUIThread(Runnable action) {
  }

  @Override
  public void logClick(byte[] id, int index, int clickType) {
  }

  public void removeNewsContentCache() {
  }

  public void startNewsContentDownloader() {
  }

  @Override
  public GenieLocation getLastKnownLocation() {
    return null;
  }

  @Override
  public int getWeatherIconResource(String iconCode) {
    return 0;
  }

  @Override
  public String getString(int id) {
    return null;
  }

  @Override
  public void requestWidgetRefresh() {
  }

  @Override
  public void redrawWidget(String sectionName) {
  }

  /**
   * The callback is never invoked, so a caller waiting on it for a location will not be notified.
   */
  @Override
  public void requestCurrentLocation(Callback<GenieLocation> callback, long maxAge) {
  }

  @Override
  public String getStringPreference(int key, String defaultValue) {
    // Returns null even when a non-null defaultValue is given.
    return null;
  }

  @Override
  public void cancelScheduledModelUpdate() {
  }

  @Override
  public void stopLocationMonitor() {
  }

  @Override
  public void registerConnectivityIntent(int delay) {
  }

  @Override
  public void unregisterConnectivityIntent() {
  }

  @Override
  public String formatMillis(long currentTimeMillis) {
    return null;
  }

  @Override
  public ContentResolver getContentResolver() {
    return null;
  }

  @Override
  public long scheduleModelUpdate(long timeToLive) {
    // Returns 0 and schedules nothing.
    return 0;
  }

  @Override
  public void updateContentProvider(GenieRequest request, GeniePayload newData,
      long currentTimeMillis) {
  }

  public String getSessionCookie() {
    return null;
  }
}
