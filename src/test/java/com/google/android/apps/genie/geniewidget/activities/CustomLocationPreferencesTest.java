/*
 * Runs the place-search screen against the server from AppHost. A typed place starts a refresh
 * that asks only for weather at that place, and the outcome decides whether the screen finishes
 * with the place saved or stays open with a toast. search() is the common path: it types, taps and
 * waits out the progress dialog. The first test reaches the screen from the main screen and
 * Settings through the PreferencesTest navigation helpers; the second starts it directly.
 */
package com.google.android.apps.genie.geniewidget.activities;

import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.backTo;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.idle;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.settingsFrom;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.shown;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.startMain;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.tap;
import static com.google.android.apps.genie.geniewidget.activities.PreferencesTest.weatherFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.widget.EditText;

import com.google.android.apps.genie.geniewidget.AppHost;
import com.google.android.apps.genie.geniewidget.GConfig;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetController;
import com.google.android.news.masf.MobileServiceMux;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The place search: a typed place is looked up by a refresh and saved, or refused. */
@RunWith(RobolectricTestRunner.class)
public class CustomLocationPreferencesTest {

  @BeforeClass
  public static void startServer() throws IOException {
    AppHost.server();
  }

  /** Types place, taps search and runs the app until the progress dialog is gone. */
  private static CustomLocationPreferences search(Intent intent, String place) {
    CustomLocationPreferences screen =
        Robolectric.buildActivity(CustomLocationPreferences.class, intent).setup().get();
    EditText location = screen.findViewById(R.id.location);
    // Blank text is typed first so the disabled state of the search button is checked before the
    // real place enables it.
    location.setText("  ");
    assertFalse(screen.findViewById(R.id.search).isEnabled());
    location.setText(place);
    assertTrue(screen.findViewById(R.id.search).performClick());
    // The progress dialog must be showing right after the click. The wait below ends when it
    // closes and the app is idle, so the toast and prefs have settled by then.
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress.isShowing());
    GenieApplication app = (GenieApplication) screen.getApplication();
    AppHost.runUntil(() -> !progress.isShowing() && idle(app), 20000);
    return screen;
  }

  /** Main screen, Settings, Weather, Set location: Paris is found, saved and shown. */
  @Test
  public void knownPlaceIsSavedAndReachesTheScreens() {
    GenieApplication app = AppHost.device();
    ActivityController<NewsActivity> main = startMain(app);
    // Before any search, the main screen shows London from the first refresh.
    assertTrue(shown(main).contains("|London|"));
    Intent settings = settingsFrom(main);
    ActivityController<LocationPreferences> weather = weatherFrom(settings);
    tap(weather.get().getListView(), weather.get().findPreference("key_screen_set_location"));
    // The weather screen is paused and stopped while the place screen is in front; it is restarted
    // below to read the saved choice.
    weather.pause().stop();
    Intent setLocation = shadowOf(weather.get()).getNextStartedActivity();
    assertEquals(CustomLocationPreferences.class.getName(),
        setLocation.getComponent().getClassName());

    CustomLocationPreferences screen = search(setLocation, "Paris");
    assertTrue(screen.isFinishing());
    assertEquals("Location set.", ShadowToast.getTextOfLatestToast());
    MiniWidgetController ctrl = app.getMiniWidgetController();
    // The lookup asked for type filter 16 only, with the typed place as its fake location.
    assertEquals("[16]", ctrl.getLastRequest().getTypeFilter().toString());
    assertEquals("Paris", ctrl.getLastRequest().getFakeLocation());
    assertEquals("Paris", GenieApplication.getPrefs().getString("prefer_location", null));

    weather.restart().start().resume();
    // Back in front, the weather screen shows Paris as the summary and has turned "use my
    // location" off.
    assertEquals("Paris", weather.get().findPreference("key_screen_set_location").getSummary());
    assertFalse(((CheckBoxPreference) weather.get().findPreference("use_my_location")).isChecked());
    backTo(main, settings);
    AppHost.runUntil(() -> true, 0);
    assertTrue(shown(main).contains("|Paris|"));
  }

  @Test
  public void unknownPlaceAndNetworkFailureKeepTheScreenWithTheirMessage() throws IOException {
    GenieApplication app = AppHost.device();
    // A null intent starts the screen on its own, outside the settings flow.
    CustomLocationPreferences screen = search(null, "Atlantis");
    assertFalse(screen.isFinishing());
    assertEquals("Could not find \"Atlantis\".", ShadowToast.getTextOfLatestToast());
    // A place the server does not know leaves nothing saved under prefer_location.
    assertNull(GenieApplication.getPrefs().getString("prefer_location", null));

    // Off line: requests fail, and the retry waits for the network to come back.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    // Dropping the MASF cache keeps an earlier answer from being served for the Sydney search.
    app.invalidateMASFCache();
    // The mux is pointed at the server's /down path so the request fails. The finally restores
    // GConfig.MASF_URL with the same other arguments, so what follows uses the usual address again
    // even if the search throws.
    MobileServiceMux.initialize(AppHost.server().getBaseUrl() + "/down", "newswidget", "0.0.0",
        "android", "web", 30000);
    try {
      screen = search(null, "Sydney");
    } finally {
      MobileServiceMux.initialize(GConfig.MASF_URL, "newswidget", "0.0.0", "android", "web",
          30000);
    }
    // A network failure also keeps the screen open, with its own message instead of the not-found
    // one.
    assertFalse(screen.isFinishing());
    assertEquals("Network error. Please try again later.", ShadowToast.getTextOfLatestToast());
  }
}
