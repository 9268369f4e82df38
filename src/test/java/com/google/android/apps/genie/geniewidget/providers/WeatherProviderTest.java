/*
 * Fills the weather content provider by starting real refreshes through GenieRefreshService, then
 * queries it through the resolver with URIs made of a kind, a timestamp and an optional place.
 * refresh starts the service, and awaitRows polls until 24 hourly rows exist and then records the
 * daily rows' timestamp in now, which later queries pass to reach the stored rows. The temperature
 * unit and the location choice are written to the default shared preferences. Since the provider
 * reads them at query time, changing them changes later answers without a new refresh.
 */
package com.google.android.apps.genie.geniewidget.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.google.android.apps.genie.geniewidget.AppHost;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.GenieRefreshService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The weather provider, filled by real refreshes against the stand-in server and read through the
 * resolver. London is the city nearest the device's fix; stubs/data/cities.txt gives its days
 * (Partly Cloudy 19/11, Rain 16/10, Cloudy 17/9, Sunny 21/12), and the server sends 24 hours.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherProviderTest {

  private GenieApplication app;
  /** The update time of the stored rows, set by refresh. */
  private long now;

  @BeforeClass
  public static void startServer() throws IOException {
    AppHost.server();
  }

  @Before
  public void setUp() {
    app = AppHost.device();
  }

  /** weather/kind/time[/place]. */
  private static Uri uri(String kind, long time, String place) {
    // The timestamp becomes a decimal path segment, and the place, when given, is a third segment.
    Uri.Builder b = WeatherProvider.CONTENT_URI.buildUpon().appendPath(kind)
        .appendPath(Long.toString(time));
    return (place == null ? b : b.appendPath(place)).build();
  }

  /** Runs started services until all hourly rows of place are stored (time 0 starts no refresh). */
  private void awaitRows(String place) {
    AppHost.runUntil(() -> column(uri("hourly", 0, place), "begins").size() == 24, 30000);
    // The first daily row's timestamp is the stored update time that the tests query with.
    now = (Long) column(uri("daily", 0, place), "timestamp").get(0);
  }

  /** A weather refresh through the service, for place or (null) the device's location. */
  private void refresh(String place) {
    GenieRefreshService.startService(app, false, true, false, true, false, false, place);
    awaitRows(place);
  }

  /** One column of every row the resolver answers, numbers as Long. */
  private List<Object> column(Uri uri, String name) {
    List<Object> out = new ArrayList<Object>();
    try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
      int i = c.getColumnIndexOrThrow(name);
      while (c.moveToNext()) {
        // Integer columns are read as Long so that they compare equal to List.of(19L) and similar.
        out.add(c.getType(i) == Cursor.FIELD_TYPE_STRING ? c.getString(i) : (Object) c.getLong(i));
      }
    }
    return out;
  }

  private void setPrefs(boolean celsius, boolean useMyLocation, String place) {
    // The preference keys are written as raw strings, so they must match what the provider reads.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean("temperature_unit_celsius", celsius)
        .putBoolean("use_my_location", useMyLocation)
        .putString("prefer_location", place).commit();
  }

  @Test
  public void servesCurrentDailyAndHourlyWeatherFromTheServer() {
    setPrefs(true, true, "");
    refresh(null);

    assertEquals(List.of("London"), column(uri("current", now, null), "location"));
    assertEquals(List.of("Partly Cloudy"), column(uri("current", now, null), "description"));
    // 19 is the high of London's first day, Partly Cloudy.
    assertEquals(List.of(19L), column(uri("current", now, null), "highTemperature"));
    // the current condition first, then the days
    assertEquals(List.of("Partly Cloudy", "Partly Cloudy", "Rain", "Cloudy", "Sunny"),
        column(uri("daily", now, null), "description"));
    // The current condition's low repeats the first day's 11, followed by the four days' lows.
    assertEquals(List.of(11L, 11L, 10L, 9L, 12L), column(uri("daily", now, null), "lowTemperature"));

    List<Object> begins = column(uri("hourly", now, null), "begins");
    List<Object> labels = column(uri("hourly", now, null), "pointInTime");
    assertEquals(24, begins.size());
    SimpleDateFormat hour = new SimpleDateFormat("HH:mm", Locale.US);
    for (int i = 0; i < begins.size(); i++) {
      // Each hourly label is its begin time formatted as HH:mm.
      assertEquals(hour.format(new Date((Long) begins.get(i))), labels.get(i));
    }
    // The first hourly row carries the current temperature.
    assertEquals(column(uri("current", now, null), "temperature").get(0),
        column(uri("hourly", now, null), "temperature").get(0));
  }

  @Test
  public void fahrenheitColumnsConvertEveryTemperature() {
    setPrefs(true, true, "");
    refresh(null);
    List<Object> hourlyC = column(uri("hourly", now, null), "temperature");
    List<Object> currentC = column(uri("current", now, null), "temperature");

    setPrefs(false, true, "");
    // Switching to Fahrenheit rounds 1.8 * C + 32 for each value: 19 gives 66.2, so 66, and 17
    // gives 62.6, so 63. The lows 11, 10, 9 and 12 likewise give 52, 50, 48 and 54.
    assertEquals(List.of(66L, 66L, 61L, 63L, 70L), column(uri("daily", now, null), "highTemperature"));
    assertEquals(List.of(52L, 52L, 50L, 48L, 54L), column(uri("daily", now, null), "lowTemperature"));
    assertEquals(Math.round(1.8 * (Long) currentC.get(0) + 32),
        column(uri("current", now, null), "temperature").get(0));
    List<Object> hourlyF = column(uri("hourly", now, null), "temperature");
    assertEquals(24, hourlyF.size());
    for (int i = 0; i < hourlyF.size(); i++) {
      assertEquals(Math.round(1.8 * (Long) hourlyC.get(i) + 32), hourlyF.get(i));
    }
  }

  @Test
  public void servesThePlaceInTheUriOrThePreferredPlace() {
    setPrefs(true, true, "");
    refresh("Paris");

    assertEquals(List.of("Paris"), column(uri("current", now, "Paris"), "location"));
    assertEquals(List.of("Sunny", "Sunny", "Partly Cloudy", "Thunderstorm", "Cloudy"),
        column(uri("daily", now, "Paris"), "description"));
    assertEquals(24, column(uri("hourly", now, "Paris"), "location").size());
    // rows for a typed place are not the device location's
    assertEquals(List.of(), column(uri("current", now, null), "location"));
    assertEquals(List.of(), column(uri("daily", now, null), "location"));

    setPrefs(true, false, "Paris");
    // With use_my_location off, a URI without a place falls back to prefer_location.
    assertEquals(List.of("Paris"), column(uri("current", now, null), "location"));
  }

  @Test
  public void missingOrStaleDataStartsARefreshAndAnswersWithWhatItHas() {
    setPrefs(true, true, "");
    long time = System.currentTimeMillis();
    // With nothing stored, the query answers with an empty cursor and starts a weather refresh.
    assertEquals(List.of(), column(uri("current", time, null), "location"));
    Intent started = shadowOf(app).peekNextStartedService();
    assertEquals(GenieRefreshService.class.getName(), started.getComponent().getClassName());
    assertTrue(started.getBooleanExtra("requestWeather", false));
    awaitRows(null); // the refresh that the query started

    column(uri("daily", now, null), "location");
    // Once the data is stored and fresh, a query at its time starts nothing.
    assertNull(shadowOf(app).getNextStartedService());
    // two days on the data is stale: a refresh starts, and the days not yet over are served
    assertEquals(List.of("Cloudy", "Sunny"),
        column(uri("daily", now + 2 * DateUtils.DAY_IN_MILLIS, null), "description"));
    assertEquals(GenieRefreshService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void refusesUnknownPathsSelectionsAndMissingTimestamps() {
    // An unknown kind is refused with UnsupportedOperationException.
    assertThrows(UnsupportedOperationException.class,
        () -> column(uri("weekly", 1000, null), "location"));
    // A URI without a timestamp is refused with IllegalArgumentException, as is any selection
    // string.
    assertThrows(IllegalArgumentException.class,
        () -> column(WeatherProvider.CURRENT_WEATHER_URI, "location"));
    assertThrows(IllegalArgumentException.class, () -> app.getContentResolver()
        .query(uri("current", 1000, null), null, "location = 'London'", null, null));
  }
}
