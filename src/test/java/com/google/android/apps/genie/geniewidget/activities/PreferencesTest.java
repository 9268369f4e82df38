/*
 * Exercises the settings activity under Robolectric, together with the main NewsActivity it is
 * opened from. Helpers play the user's round trip: startMain waits for a first refresh, and
 * settingsFrom clicks the menu and keeps the intent started for a result. open or weatherFrom
 * build a screen from that intent, and backTo hands the result back. tap finds a preference's row
 * by identity in a list adapter, opening the sub-screen that holds it first. Results are read back
 * from shared preferences, the GenieContext, the alarm manager, dialogs, toasts and the
 * controller's last request.
 */
package com.google.android.apps.genie.geniewidget.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.AppHost;
import com.google.android.apps.genie.geniewidget.GConfig;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.view.NewsContentView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The settings screen: topics from the server, custom topics, auto refresh, downloads, about. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

  /**
   * Touches AppHost.server() once before the tests, so it is in place before any screen is built.
   */
  @BeforeClass
  public static void startServer() throws IOException {
    AppHost.server();
  }

  /** Opens the settings screen (with intent, or as a plain start) and waits for its topics. */
  static Preferences open(Intent intent) {
    Preferences screen = Robolectric.buildActivity(Preferences.class, intent).setup().get();
    // The standard topic group is not yet filled when setup returns, so this polls until it has a
    // child or the 10000 limit runs out.
    AppHost.runUntil(() -> group(screen, "screen_standard_topics").getPreferenceCount() > 0, 10000);
    return screen;
  }

  /** True when no refresh is asked for or running (the refresh service's worker has ended). */
  static boolean idle(GenieApplication app) {
    // Either check alone could pass while another part of a refresh is still going. Threads match
    // by class name only, so any live nested class named RefreshThread counts as busy.
    return !app.getMiniWidgetController().isRequestInFlight() && Thread.getAllStackTraces()
        .keySet().stream().noneMatch(t -> t.getClass().getName().endsWith("$RefreshThread"));
  }

  /** Starts the main screen and waits for its first refresh (news and weather). */
  static ActivityController<NewsActivity> startMain(GenieApplication app) {
    ActivityController<NewsActivity> main = Robolectric.buildActivity(NewsActivity.class).setup();
    // The forecast only proves the weather part arrived; idle is also required, so the whole
    // refresh has ended before settings open.
    AppHost.runUntil(() -> app.getMiniWidgetModel().getWeatherForecast() != null && idle(app),
        20000);
    return main;
  }

  /** Opens Settings from the main screen's menu; returns the intent it started for a result. */
  static Intent settingsFrom(ActivityController<NewsActivity> main) {
    shadowOf(main.get()).clickMenuItem(R.id.SettingMenuItem);
    // Pause and stop send the main screen to the background, as leaving it for Settings would;
    // backTo later restarts it from here.
    main.pause().stop();
    // The caller must keep this intent: it builds the settings screen and later addresses the
    // result in backTo.
    return shadowOf(main.get()).getNextStartedActivityForResult().intent;
  }

  /** Settings, then Weather: the location screen as the user reaches it. */
  static ActivityController<LocationPreferences> weatherFrom(Intent settings) {
    Preferences prefs = Robolectric.buildActivity(Preferences.class, settings).setup().get();
    tap(prefs.getListView(), prefs.findPreference("screen_weather"));
    Intent weather = shadowOf(prefs).getNextStartedActivity();
    assertEquals(LocationPreferences.class.getName(), weather.getComponent().getClassName());
    return Robolectric.buildActivity(LocationPreferences.class, weather).setup();
  }

  /** Back from settings: the main screen restarts, gets their result and resumes. */
  static void backTo(ActivityController<NewsActivity> main, Intent settings) {
    // The result is delivered after start and before resume, the order Android uses on return.
    // RESULT_CANCELED with no data means any change must come from stored preferences.
    main.restart().start();
    shadowOf(main.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
    main.resume();
  }

  /** What the main screen shows. */
  static String shown(ActivityController<NewsActivity> main) {
    return texts(main.get().getWindow().getDecorView());
  }

  /** The visible texts under view, each followed by '|'. */
  static String texts(View view) {
    StringBuilder out = new StringBuilder();
    // An invisible view hides its whole subtree. Example: a visible layout holding visible
    // TextViews Weather and Science gives Weather|Science|.
    if (view.getVisibility() == View.VISIBLE) {
      if (view instanceof TextView) {
        out.append(((TextView) view).getText()).append('|');
      }
      // The instanceof test sits in the loop condition, so a plain view runs no iteration.
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
        out.append(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out.toString();
  }

  static PreferenceGroup group(PreferenceActivity screen, String key) {
    return (PreferenceGroup) screen.findPreference(key);
  }

  /** Taps p in list as a user would. */
  static void tap(ListView list, Preference p) {
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Matching is by identity against this adapter's items, so only a row on this very list is
      // found.
      if (list.getAdapter().getItem(i) == p) {
        list.performItemClick(null, i, i);
        // A condition that is already true and a zero limit; each click here is followed by this
        // call before any state is read.
        AppHost.runUntil(() -> true, 0);
        return;
      }
    }
    fail(p.getTitle() + " is not on this screen");
  }

  /** Opens the sub-screen that holds p from the top screen and returns its list. */
  static ListView openScreenOf(PreferenceActivity screen, Preference p) {
    PreferenceScreen sub = screen.getPreferenceScreen();
    // Only direct children of the root that are PreferenceScreen are tried; deeper categories are
    // searched by contains.
    for (int i = 0; i < sub.getPreferenceCount(); i++) {
      Preference child = sub.getPreference(i);
      if (child instanceof PreferenceScreen && contains((PreferenceGroup) child, p)) {
        tap(screen.getListView(), child);
        return ((PreferenceScreen) child).getDialog().findViewById(android.R.id.list);
      }
    }
    // No sub-screen holds p, so it is taken to be on the top list, directly or in a category
    // there.
    return screen.getListView();
  }

  private static boolean contains(PreferenceGroup g, Preference p) {
    for (int i = 0; i < g.getPreferenceCount(); i++) {
      Preference c = g.getPreference(i);
      // && binds tighter than ||, so a child matches by identity or, if it is a group, by
      // recursion.
      if (c == p || c instanceof PreferenceGroup && contains((PreferenceGroup) c, p)) {
        return true;
      }
    }
    return false;
  }

  static void tap(PreferenceActivity screen, Preference p) {
    tap(openScreenOf(screen, p), p);
  }

  @Test
  public void serverTopicsAreOfferedAndTheChoiceReachesTheMainScreen() {
    GenieApplication app = AppHost.device();
    ActivityController<NewsActivity> main = startMain(app);
    Intent settings = settingsFrom(main);
    Preferences screen = open(settings);
    PreferenceGroup standard = group(screen, "screen_standard_topics");
    List<String> titles = new ArrayList<String>();
    for (int i = 0; i < standard.getPreferenceCount(); i++) {
      titles.add(standard.getPreference(i).getTitle().toString());
      // Nothing saved yet: what the main screen shows is checked.
      assertTrue(((CheckBoxPreference) standard.getPreference(i)).isChecked());
    }
    assertEquals("[World, Science, Sports]", titles.toString());

    // Unchecking World and Sports, at indices 0 and 2, leaves Science as the only topic, stored
    // with a null second field.
    tap(screen, standard.getPreference(0));
    tap(screen, standard.getPreference(2));
    assertEquals("[{science, null}]", app.getGenieContext().getNewsTopicPreference().toString());
    backTo(main, settings);
    // Science must now be the first text after Weather, and idle makes sure the refresh started by
    // the return has ended.
    AppHost.runUntil(() -> shown(main).startsWith("Weather|Science|") && idle(app), 20000);
    assertFalse(shown(main).contains("World"));
    assertEquals("[{science, null}]",
        app.getMiniWidgetController().getLastRequest().getNewsTopics().toString());
  }

  /** Only "key,Display Name" rows of the topic list become topics. */
  @Test
  public void topicRowsNeedExactlyAKeyAndAName() throws IOException {
    AppHost.device();
    // Only topics.txt differs in this data; stories.txt and cities.txt are copied unchanged.
    Path data = Files.createTempDirectory("topics");
    for (String name : new String[] {"stories.txt", "cities.txt"}) {
      Files.copy(new File("stubs/data", name).toPath(), data.resolve(name));
    }
    // The middle row has three fields, so it must be dropped, leaving World and Science in order.
    Files.write(data.resolve("topics.txt"), "world,World\nbad,Bad,Row\nscience,Science\n".getBytes());
    StandInServer other = StandInServer.start(0, data.toFile());
    String url = GConfig.NEWS_TOPICS_URL;
    // NEWS_TOPICS_URL is a mutable static, so it is pointed at the second server here and restored
    // in finally, where that server is also stopped.
    GConfig.NEWS_TOPICS_URL = other.getBaseUrl() + "/m/gne/newsTopics?hl=";
    try {
      PreferenceGroup standard = group(open(null), "screen_standard_topics");
      assertEquals(2, standard.getPreferenceCount());
      assertEquals("World", standard.getPreference(0).getTitle());
      assertEquals("Science", standard.getPreference(1).getTitle());
    } finally {
      GConfig.NEWS_TOPICS_URL = url;
      other.stop();
    }
  }

  @Test
  public void statusLegalAndVersion() {
    GenieApplication app = AppHost.device();
    startMain(app);
    Preferences screen = open(null);
    Preference status = screen.findPreference("screen_refreshStatus");
    String updated = "Updated " + app.formatMillis(app.getMiniWidgetModel().getLastUpdateTime());
    // auto_refresh starts checked, so this tap turns it off and the status shows only the update
    // time.
    tap(screen, screen.findPreference("auto_refresh"));
    assertEquals(updated, status.getSummary());
    // Turning it back on stores refreshAt, and the status appends that string as the next update.
    tap(screen, screen.findPreference("auto_refresh"));
    assertEquals(updated + ", next update " + GenieApplication.getPrefs().getString("refreshAt", ""),
        status.getSummary());
    assertEquals("Version 1.0(PROD)", screen.findPreference("screen_about").getSummary());

    tap(screen, screen.findPreference("screen_legal"));
    // The legal page is started from the application, not from the screen, so its intent is read
    // from the application's shadow.
    Intent legal = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, legal.getAction());
    assertEquals("http://127.0.0.1/legal?hl=en_us", legal.getDataString());
  }

  @Test
  public void customTopicsAreAddedOnceRefusedWhenEmptyAndDeleted() {
    GenieApplication app = AppHost.device();
    ActivityController<NewsActivity> main = startMain(app);
    Intent settings = settingsFrom(main);
    Preferences screen = open(settings);
    EditTextPreference add = (EditTextPreference) screen.findPreference("pref_news_custom_topics");
    PreferenceGroup custom = group(screen, "screen_custom_topics");
    // A blank entry, a name, and the same name with a trailing space, in that order.
    for (String typed : new String[] {"  ", "harbour bridge", "harbour bridge "}) {
      tap(screen, add);
      add.getEditText().setText(typed);
      ((AlertDialog) add.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      AppHost.runUntil(() -> true, 0);
      // Blank input is refused with a toast. The trailing-space entry, once trimmed, is a
      // duplicate and adds nothing, as the count after the loop shows.
      if (typed.trim().isEmpty()) {
        assertEquals("Enter a topic name.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, custom.getPreferenceCount());
      }
    }
    assertEquals(1, custom.getPreferenceCount());
    assertEquals("harbour bridge", custom.getPreference(0).getTitle());
    assertEquals("[{harbour bridge, harbour bridge}]",
        app.getGenieContext().getCustomTopicPreference().toString());
    backTo(main, settings);
    // The bars on both sides mean the topic must be a whole text of its own.
    AppHost.runUntil(() -> shown(main).contains("|harbour bridge|") && idle(app), 20000);
    assertEquals("[{harbour bridge, harbour bridge}]",
        app.getMiniWidgetController().getLastRequest().getCustomTopics().toString());

    // A new screen lists the stored custom topic; its delete button removes it.
    screen = open(null);
    custom = group(screen, "screen_custom_topics");
    ListView list = openScreenOf(screen, custom.getPreference(0));
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (list.getAdapter().getItem(i) == custom.getPreference(0)) {
        // The row view is built straight from the adapter and its delete button clicked; this
        // empties the group and clears the stored list.
        list.getAdapter().getView(i, null, list)
            .findViewById(R.id.preference_widget_delete_button).performClick();
      }
    }
    assertEquals(0, custom.getPreferenceCount());
    assertTrue(app.getGenieContext().getCustomTopicPreference().isEmpty());
  }

  /** Picks the index-th interval from the interval list and returns the time to the alarm. */
  private static long pickInterval(Preferences screen, int index) {
    tap(screen, screen.findPreference("refresh_interval"));
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    AppHost.runUntil(() -> true, 0);
    // The trigger time is absolute wall-clock milliseconds, so subtracting now gives the delay
    // left.
    return nextAlarm() - System.currentTimeMillis();
  }

  private static long nextAlarm() {
    AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.ALARM_SERVICE);
    // 0 means no alarm is scheduled; the tests use it to spot a cancelled refresh.
    return shadowOf(alarms).peekNextScheduledAlarm() == null ? 0
        : shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs();
  }

  private static String title(AlertDialog dialog) {
    return shadowOf(dialog).getTitle().toString();
  }

  @Test
  public void autoRefreshArmsOrCancelsTheAlarmAndShortIntervalsWarn() {
    GenieApplication app = AppHost.device();
    Preferences screen = open(null);
    CheckBoxPreference auto = (CheckBoxPreference) screen.findPreference("auto_refresh");
    assertTrue(auto.isEnabled() && auto.isChecked());

    long toAlarm = pickInterval(screen, 0);
    // Entry 0 is one hour, 3600000 ms; the 3590000 lower bound allows ten seconds between arming
    // the alarm and reading the clock.
    assertTrue(toAlarm > 3590000 && toAlarm <= 3600000);
    assertEquals("1 hour", screen.findPreference("refresh_interval").getSummary());
    // A one-hour interval counts as short and raises a warning, which is confirmed before the next
    // pick.
    AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Short refresh interval", title(warning));
    warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    toAlarm = pickInterval(screen, 1);
    // Entry 1 is stored as 10800 seconds, and 10800 × 1000 gives the 10800000 ms bound.
    assertTrue(toAlarm > 10790000 && toAlarm <= 10800000);
    assertFalse(warning.isShowing());
    assertEquals("10800", GenieApplication.getPrefs().getString("refresh_interval", null));

    // Unchecking cancels the alarm and removes refreshAt; rechecking rearms it with the stored
    // interval.
    tap(screen, auto);
    assertFalse(GenieApplication.getPrefs().getBoolean("auto_refresh", true));
    assertEquals(0, nextAlarm());
    assertNull(GenieApplication.getPrefs().getString("refreshAt", null));
    tap(screen, auto);
    toAlarm = nextAlarm() - System.currentTimeMillis();
    assertTrue(toAlarm > 10790000 && toAlarm <= 10800000);
    assertTrue(GenieApplication.getPrefs().getString("refreshAt", null) != null);

    // With background data off the option is disabled and opening it explains why.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setBackgroundDataSetting(false);
    screen = open(null);
    assertFalse(screen.findPreference("auto_refresh").isEnabled());
    // screen_refresh sits on the top list; with background data off, tapping it shows a dialog.
    tap(screen.getListView(), screen.findPreference("screen_refresh"));
    assertEquals("Background data is off", title(ShadowAlertDialog.getLatestAlertDialog()));
  }

  @Test
  public void downloadOptionsWarnAndImagesFollowArticles() {
    GenieApplication app = AppHost.device();
    Preferences screen = open(null);
    CheckBoxPreference articles = (CheckBoxPreference) screen.findPreference("prefetch_pages");
    CheckBoxPreference images = (CheckBoxPreference) screen.findPreference("prefetch_images");
    // Image downloads depend on article downloads, so they start disabled.
    assertFalse(images.isEnabled());

    tap(screen, articles);
    assertEquals("Download articles", title(ShadowAlertDialog.getLatestAlertDialog()));
    assertTrue(images.isEnabled());
    tap(screen, images);
    assertTrue(GenieApplication.getGeniePrefs().isPrefetchPagesEnabled());
    assertTrue(GenieApplication.getGeniePrefs().isPrefetchImagesEnabled());

    // Turning articles off disables images, unchecks them and clears their stored value.
    tap(screen, articles);
    assertFalse(images.isEnabled() || images.isChecked());
    assertFalse(GenieApplication.getGeniePrefs().isPrefetchImagesEnabled());

    tap(screen, screen.findPreference("display_images"));
    // A view built after display_images is toggled no longer loads images automatically.
    assertFalse(new NewsContentView(app, null).getSettings().getLoadsImagesAutomatically());
  }
}
