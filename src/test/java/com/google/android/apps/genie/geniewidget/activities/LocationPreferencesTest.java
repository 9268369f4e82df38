/*
 * Exercises the weather settings screen, reached from the main screen through the PreferencesTest
 * navigation helpers. The first test toggles Celsius and checks that the main screen and a placed
 * widget both switch to °C, and that the box's default follows the locale. The second turns "use
 * my location" back on after a saved place, then waits for the app to ask for a fix and to show
 * the weather where the simulated device is.
 */
package com.google.android.apps.genie.geniewidget.activities;

import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.backTo;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.idle;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.settingsFrom;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.shown;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.startMain;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.tap;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.texts;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.weatherFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.CheckBoxPreference;

import com.google.android.apps.genie.geniewidget.AppHost;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetProvider;

import java.io.IOException;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLocationManager;

/** The location and units screen: use my location, a chosen place, and the Celsius toggle. */
@RunWith(RobolectricTestRunner.class)
public class LocationPreferencesTest {

  @BeforeClass
  public static void startServer() throws IOException {
    AppHost.server();
  }

  /** Celsius is switched on: the main screen and the widget show °C. */
  @Test
  public void celsiusDefaultsFromTheLocaleAndReachesScreenAndWidget() {
    GenieApplication app = AppHost.device();
    ComponentName provider = new ComponentName(app, MiniWidgetProvider.class);
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    // A widget is bound and sent an update so there is a widget view to read.
    widgets.bindAppWidgetId(1, provider);
    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
    ActivityController<NewsActivity> main = startMain(app);
    // The expected text is the model's current temperature wrapped as a cell, such as |18°|;
    // before the toggle the widget must not show it.
    String celsius = "|" + app.getMiniWidgetModel().getWeatherForecast()
        .getCurrentCondition(System.currentTimeMillis()).getTemperature() + "°|";
    assertFalse(texts(widgets.getViewFor(1)).contains(celsius));

    Intent settings = settingsFrom(main);
    LocationPreferences screen = weatherFrom(settings).get();
    CheckBoxPreference units = (CheckBoxPreference) screen.findPreference("temperature_unit_celsius");
    assertFalse(units.isChecked());
    // Read with a default of true, the pref still gives false, so the screen has written the
    // locale's default and not merely shown it.
    assertFalse(GenieApplication.getPrefs().getBoolean("temperature_unit_celsius", true));
    tap(screen.getListView(), units);
    backTo(main, settings);
    // The widget is redrawn without a fixed timing, so it is polled for up to 5 s before the main
    // screen is checked.
    AppHost.runUntil(() -> texts(widgets.getViewFor(1)).contains(celsius), 5000);
    assertTrue(shown(main).contains(celsius));

    // Where Celsius is the custom, the box starts checked.
    GenieApplication.getPrefs().edit().clear().commit();
    // The default locale is swapped only around building the screen and restored in finally; the
    // screen reads it when it sets the box's default.
    Locale locale = Locale.getDefault();
    Locale.setDefault(Locale.UK);
    try {
      screen = Robolectric.buildActivity(LocationPreferences.class).setup().get();
    } finally {
      Locale.setDefault(locale);
    }
    assertTrue(((CheckBoxPreference) screen.findPreference("temperature_unit_celsius")).isChecked());
    // Read with a default of false it now gives true, so the UK default was written to prefs.
    assertTrue(GenieApplication.getPrefs().getBoolean("temperature_unit_celsius", false));
  }

  /** After a chosen place, "use my location" brings back the weather where the device is. */
  @Test
  public void useMyLocationReplacesTheChosenPlace() {
    GenieApplication app = AppHost.device();
    // What a place search leaves behind.
    GenieApplication.getPrefs().edit().putBoolean("use_my_location", false)
        .putString("prefer_location", "Paris").commit();
    ActivityController<NewsActivity> main = startMain(app);
    // With a saved place and "use my location" off, the main screen shows Paris and no fix is
    // needed.
    assertTrue(shown(main).contains("|Paris|"));

    Intent settings = settingsFrom(main);
    LocationPreferences screen = weatherFrom(settings).get();
    assertEquals("Paris", screen.findPreference("key_screen_set_location").getSummary());
    CheckBoxPreference mine = (CheckBoxPreference) screen.findPreference("use_my_location");
    assertFalse(mine.isChecked());
    tap(screen.getListView(), mine);
    backTo(main, settings);
    ShadowLocationManager locations =
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    // The fix is simulated only once a location listener is registered, because simulateLocation
    // reaches only listeners that exist at that moment.
    AppHost.runUntil(() -> !locations.getLocationUpdateListeners().isEmpty(), 5000);
    // A network fix at 40.7, -74.0, which the server answers with New York.
    Location here = new Location(LocationManager.NETWORK_PROVIDER);
    here.setLatitude(40.7);
    here.setLongitude(-74.0);
    locations.simulateLocation(here);
    AppHost.runUntil(() -> shown(main).contains("|New York|") && idle(app), 20000);
    // The last request carries no fake location, so the weather came from the fix and not from the
    // saved Paris.
    assertNull(app.getMiniWidgetController().getLastRequest().getFakeLocation());
  }
}
