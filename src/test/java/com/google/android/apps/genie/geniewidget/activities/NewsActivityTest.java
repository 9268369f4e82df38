/*
 * The main screen through the real NewsActivity against the stand-in server: tabs and pages by tap
 * and swipe, the refresh panel and menu, widget clicks, results of the preference screens, and a
 * failed refresh. The static helpers are the host side that Robolectric lacks (display frames,
 * finger gestures, waiting for a refresh) and are shared with the view tests.
 */
package com.google.android.apps.genie.geniewidget.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.AppHost;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetProvider;
import com.google.android.apps.genie.geniewidget.miniwidget.ProgressObserver;
import com.google.android.apps.genie.geniewidget.ui.TabView;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLocationManager;

import standin.StandInServer;

/**
 * Each test takes its app from AppHost.device(), directly or through launch, and most wait with
 * settle for the refresh the activity starts before asserting anything.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

  @BeforeClass
  public static void startServer() throws IOException {
    AppHost.server();
  }

  // ------------------------------------------------------------------ host helpers

  /** Starts NewsActivity (intent may be null) and waits until the refresh it began is done. */
  public static NewsActivity launch(Intent intent) {
    // launch returns only after settle, so a test can read the model and the pages as soon as it
    // has the activity.
    GenieApplication app = AppHost.device();
    NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    settle(app);
    return activity;
  }

  /** Waits until the model has data and the refresh service has stopped. */
  public static void settle(GenieApplication app) {
    // Both conditions are needed. Before the refresh service starts, services are already idle;
    // while it runs, the model may already have data. The final idle runs anything posted to the
    // main thread in the meantime.
    AppHost.runUntil(() -> app.getMiniWidgetModel().hasData() && AppHost.servicesIdle(), 30000);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Draws count frames 16 ms apart, as a display would; animations and scrollers advance. */
  public static void frames(Activity activity, int count) {
    View decor = activity.getWindow().getDecorView();
    // The bitmap takes the decor's laid-out size; a window that has not been laid out has zero
    // width or height, and createBitmap throws for that.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
        Bitmap.Config.ARGB_8888);
    for (int i = 0; i < count; i++) {
      // Each frame moves the main looper clock 16 ms before drawing, so 25 frames are 400 ms of
      // animation time.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      decor.draw(new Canvas(bitmap));
    }
  }

  /** A finger moving from fromX to toX at height y of the window; slow ends with a pause. */
  public static void drag(Activity activity, float fromX, float toX, float y, boolean slow) {
    long t = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
    // Five moves 10 ms apart cover the distance in equal fifths: from 250 to 130 the finger passes
    // 226, 202, 178, 154 and 130.
    for (int i = 1; i <= 5; i++) {
      activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
          fromX + (toX - fromX) * i / 5, y, 0));
    }
    // A fast drag lifts at t+60, 10 ms after the last move, so the release carries the fling
    // speed. A slow one adds a move at the target at t+390 and lifts at t+400, so the 340 ms
    // before release have no movement and the page snaps by position.
    long end = t + (slow ? 400 : 60);
    if (slow) {
      activity.dispatchTouchEvent(MotionEvent.obtain(t, end - 10, MotionEvent.ACTION_MOVE, toX,
          y, 0));
    }
    activity.dispatchTouchEvent(MotionEvent.obtain(t, end, MotionEvent.ACTION_UP, toX, y, 0));
    // 30 frames (480 ms) let the scroller finish before a test reads the page.
    frames(activity, 30);
  }

  /** A finger tap on the middle of view. */
  public static void tap(Activity activity, View view) {
    int[] at = new int[2];
    // getLocationInWindow gives the top-left corner in window coordinates, which is what the
    // activity's dispatchTouchEvent takes; the centre is half the width and height on from it.
    view.getLocationInWindow(at);
    float x = at[0] + view.getWidth() / 2f;
    float y = at[1] + view.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    // Down and up at one spot 50 ms apart make a click, not a drag or long press; the view posts
    // its click, so the looper idle runs it.
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The texts of the visible text views under view, each followed by '|'. */
  public static String texts(View view) {
    // A null view or one that is INVISIBLE or GONE gives an empty string, and its whole subtree is
    // skipped. Empty text views add nothing, so two tabs labelled Weather and World give
    // "Weather|World|".
    if (view == null || view.getVisibility() != View.VISIBLE) {
      return "";
    }
    StringBuilder out = new StringBuilder();
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append(((TextView) view).getText()).append('|');
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.append(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out.toString();
  }

  /** The page (PageView) of the given number. */
  public static ViewGroup page(Activity activity, int number) {
    // Pages are the children of ContentLinearLayout in order, so page 0 is the weather page and
    // page n belongs to tab n.
    return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ContentLinearLayout))
        .getChildAt(number);
  }

  /** The number of the page scrolled into view; -1 between pages. */
  public static int shownPage(Activity activity) {
    View pages = activity.findViewById(R.id.ContentLinearLayout);
    int width = activity.findViewById(R.id.NewsListContentLayout).getWidth();
    // The strip scrolls in steps of one content width. With a width of 320, a scrollX of 640 is
    // page 2 and 400 gives -1, mid-scroll.
    return pages.getScrollX() % width == 0 ? pages.getScrollX() / width : -1;
  }

  /** The number of the selected tab; -1 when none is. */
  public static int selectedTab(Activity activity) {
    TabView tabs = (TabView) activity.findViewById(R.id.TabView);
    // Returns the first selected tab found from the left.
    for (int i = 0; i < tabs.getTabCount(); i++) {
      if (tabs.getTab(i).isSelected()) {
        return i;
      }
    }
    return -1;
  }

  // ------------------------------------------------------------------ tests

  @Test
  public void weatherAndTopicTabsSwitchPagesByTapAndSwipe() {
    NewsActivity activity = launch(null);
    TabView tabs = (TabView) activity.findViewById(R.id.TabView);

    assertEquals("Weather|World|Science|Sports|", texts(tabs));
    assertEquals(0, shownPage(activity));
    assertEquals(0, selectedTab(activity));
    String weather = texts(page(activity, 0));
    // The weather page opens with the place name, followed by the condition, wind and humidity
    // lines from the server's data.
    assertTrue(weather, weather.startsWith("London|")
        && weather.contains("|Partly Cloudy|Wind: 9 mph|Humidity: 72%|"));

    // Tapping tab 2 must move both the page strip and the tab selection to 2.
    tap(activity, tabs.getTab(2));
    assertEquals(2, shownPage(activity));
    assertEquals(2, selectedTab(activity));
    assertTrue(texts(page(activity, 2)).contains("Solar kite stays aloft for three days|"));

    // A fling to the left shows the next page, one to the right the previous one.
    drag(activity, 250, 130, 250, false);
    assertEquals(3, shownPage(activity));
    assertEquals(3, selectedTab(activity));
    assertTrue(texts(page(activity, 3)).contains("City marathon sets a course record|"));
    // From 70 to 190 is a fast fling to the right, back to the page before.
    drag(activity, 70, 190, 250, false);
    assertEquals(2, shownPage(activity));
    assertEquals(2, selectedTab(activity));

    // A slow drag snaps to the nearest page: back under half a page, on past it.
    drag(activity, 250, 150, 250, true);
    // A slow 100-pixel drag falls back to page 2 and a slow 230-pixel drag moves on to 3; for both
    // to hold, half a page must be more than 100 and less than 230 pixels.
    assertEquals(2, shownPage(activity));
    drag(activity, 250, 20, 250, true);
    assertEquals(3, shownPage(activity));
    assertEquals(3, selectedTab(activity));
  }

  @Test
  public void refreshSlidesInTheProgressPanelAndIsDisabledWhileItRuns() {
    NewsActivity activity = launch(null);
    GenieApplication app = (GenieApplication) activity.getApplication();
    View panel = activity.findViewById(R.id.progress);
    // The options menu as the window builds and opens it.
    Menu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
    // Before any refresh from the menu, the item is enabled and the panel is gone.
    assertTrue(menu.findItem(R.id.RefreshMenuItem).isEnabled());
    assertEquals(View.GONE, panel.getVisibility());

    TextView message = (TextView) activity.findViewById(R.id.progressMessage);
    // What the panel shows when the refresh succeeds (observers are told in order of
    // registration, so the activity has had its say).
    String[] atSuccess = new String[1];
    app.getMiniWidgetController().registerProgressObserver(new ProgressObserver() {
      public void progress(Task task, int percentage) {
      }

      public void success() {
        // Records the panel's visibility and message at the moment the success callback runs,
        // after the activity's own observer.
        atSuccess[0] = panel.getVisibility() + " " + message.getText();
      }

      public void failure(Exception e) {
      }

      public void invalidate() {
      }
    });
    shadowOf(activity).clickMenuItem(R.id.RefreshMenuItem);
    // The menu is opened again so the activity can set the item; with the refresh running it comes
    // back disabled.
    activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
    assertFalse(menu.findItem(R.id.RefreshMenuItem).isEnabled());
    // 25 frames, 400 ms, give the slide-in time to finish before visibility is read.
    frames(activity, 25);
    assertEquals(View.VISIBLE, panel.getVisibility());
    Intent refresh = shadowOf(app).peekNextStartedService();
    // peekNextStartedService leaves the intent queued. The extra is read with a default of false,
    // so a refresh from the menu must set ignoreMASFcache to true explicitly.
    assertTrue(refresh.getBooleanExtra("ignoreMASFcache", false));

    // The refresh asks for a fresh fix, and the weather follows it.
    ShadowLocationManager locations =
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    // The fix is only delivered once a listener exists, so the test waits for the refresh to
    // register one.
    AppHost.runUntil(() -> !locations.getLocationUpdateListeners().isEmpty(), 5000);
    Location paris = new Location(LocationManager.NETWORK_PROVIDER);
    paris.setLatitude(48.86);
    paris.setLongitude(2.35);
    // The fix is stamped with the current time so it counts as recent.
    paris.setTime(System.currentTimeMillis());
    locations.simulateLocation(paris);
    settle(app);
    assertTrue(texts(page(activity, 0)).startsWith("Paris|"));
    frames(activity, 25);
    // View.VISIBLE is 0, so at success the panel must read "0 Loading…": still shown with its
    // loading text, and hidden only by the frames after it.
    assertEquals(View.VISIBLE + " Loading…", atSuccess[0]);
    assertEquals(View.GONE, panel.getVisibility());
    assertEquals("", message.getText().toString());
    activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
    assertTrue(menu.findItem(R.id.RefreshMenuItem).isEnabled());

    // Settings is started for a result, which is how the later test hands back preference changes.
    shadowOf(activity).clickMenuItem(R.id.SettingMenuItem);
    assertEquals(Preferences.class.getName(),
        shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
  }

  @Test
  public void widgetClicksFocusTheStoryOrTheWeatherAndAreLoggedOnce() throws IOException {
    StandInServer server = AppHost.server();
    GenieApplication app = AppHost.device();
    launch(null);
    // The sixth story in the model is the one the widget click names.
    NewsItem story = app.getMiniWidgetModel().getNewsStories().get(5);
    assertEquals("Youth chess final ends in a draw", story.getTitle());
    // The count before the click marks where the new click will appear in the server's log.
    int logged = server.getLoggedClicks().size();

    ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class,
        MiniWidgetProvider.buildStoryIntent(app, story)).setup();
    NewsActivity activity = controller.get();
    frames(activity, 2);
    AppHost.runUntil(() -> server.getLoggedClicks().size() > logged, 5000);
    StandInServer.LoggedClick click = server.getLoggedClicks().get(logged);
    // The server logs click type 11 with index 5, the same number as the story's place in the
    // model's list here.
    assertEquals(11, click.clickType);
    assertEquals(5, click.index);
    // The story belongs to the Sports tab, so tab and page 3 are shown.
    assertEquals(3, selectedTab(activity));
    assertEquals(3, shownPage(activity));
    // The story view is the second child of the page's first child. getGlobalVisibleRect returns
    // true only if part of it is on screen, so the page has scrolled it into view.
    View storyView = ((ViewGroup) page(activity, 3).getChildAt(0)).getChildAt(1);
    assertTrue(texts(storyView).contains(story.getTitle()));
    assertTrue(storyView.getGlobalVisibleRect(new Rect()));

    // The click is handled once: a later resume neither moves the page nor logs it again (the
    // next logged click is the weather one).
    tap(activity, ((TabView) activity.findViewById(R.id.TabView)).getTab(1));
    // After a full pause, stop, restart and resume with the same intent, the tab tapped just
    // before stays selected and the click count rises by only one.
    controller.pause().stop().restart().start().resume();
    frames(activity, 2);
    assertEquals(1, selectedTab(activity));
    assertEquals(logged + 1, server.getLoggedClicks().size());

    WeatherForecastItem weather = app.getMiniWidgetModel().getWeatherForecast();
    // The weather intent uses ACTION_VIEW, data ending in '#' and the weather item's index, and
    // carries the event id and index as extras.
    Intent weatherClick = new Intent(app, NewsActivity.class).setAction(Intent.ACTION_VIEW)
        .setData(Uri.parse("com.google.android.apps.genie.weather#" + weather.getIndex()))
        .putExtra("com.google.android.apps.genie.EVENT_ID", weather.getEventId())
        .putExtra("com.google.android.apps.genie.INDEX", weather.getIndex());
    activity = launch(weatherClick);
    AppHost.runUntil(() -> server.getLoggedClicks().size() > logged + 1, 5000);
    click = server.getLoggedClicks().get(logged + 1);
    assertEquals(11, click.clickType);
    // The weather click is logged with the weather item's index and opens the weather tab and
    // page.
    assertEquals(weather.getIndex(), click.index);
    assertEquals(0, selectedTab(activity));
    assertEquals(0, shownPage(activity));
  }

  @Test
  public void tabsFollowTheTopicOrderAndAFocusedTabScrollsIntoView() {
    GenieApplication app = AppHost.device();
    // Topic lists are stored as '&'-terminated strings; three chosen and four custom topics plus
    // Weather make eight tabs, indices 0 to 7.
    GenieApplication.getPrefs().edit().putString("news_topics", "world&science&sports&")
        .putString("custom_topics", "river&kite&chess&bridge&").commit();
    launch(null);
    List<NewsItem> stories = app.getMiniWidgetModel().getNewsStories();
    NewsItem last = stories.get(stories.size() - 1);
    // The last story belongs to the last custom topic, so its tab is the rightmost one.
    assertEquals("bridge", last.getTopicId());

    NewsActivity activity = launch(MiniWidgetProvider.buildStoryIntent(app, last));
    frames(activity, 2);
    TabView tabs = (TabView) activity.findViewById(R.id.TabView);
    // Custom topics follow the chosen ones in stored order, labelled by their ids.
    assertEquals("Weather|World|Science|Sports|river|kite|chess|bridge|", texts(tabs));
    assertEquals(7, selectedTab(activity));
    assertEquals(7, shownPage(activity));
    View strip = activity.findViewById(R.id.TabContainer);
    // Tab 7's right edge, less the strip's scroll offset, fits within the strip's width, so the
    // strip scrolled to show it. With the rightmost tab in view, only the left indicator is shown.
    assertTrue(tabs.getTab(7).getRight() - strip.getScrollX() <= strip.getWidth());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.LeftScrollIndicator).getVisibility());
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.RightScrollIndicator).getVisibility());
  }

  @Test
  public void afterThePreferenceScreensOnlyWhatChangedIsRefreshed() {
    NewsActivity activity = launch(null);
    GenieApplication app = (GenieApplication) activity.getApplication();

    // Nothing changed: nothing happens.
    IntentForResult screen = openSettings(activity);
    // An OK result with no data, after nothing was changed, starts no service.
    shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
    frames(activity, 25);
    assertNull(shadowOf(app).peekNextStartedService());

    // Units: the weather page is redrawn from the data at hand.
    screen = openSettings(activity);
    // The pref is written while Settings is open, between the click and the result, as the screen
    // itself would write it.
    GenieApplication.getPrefs().edit().putBoolean("temperature_unit_celsius", true).commit();
    shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
    frames(activity, 25);
    assertNull(shadowOf(app).peekNextStartedService());
    // The same data that showed 9 mph now shows km/h: 9 mph is about 14.5 km/h and appears as 14.
    assertTrue(texts(page(activity, 0)), texts(page(activity, 0)).contains("|Wind: 14 km/h|"));

    // Topics: news and weather are reloaded and the tabs rebuilt.
    screen = openSettings(activity);
    GenieApplication.getPrefs().edit().putString("news_topics", "science&").commit();
    shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
    // The progress message is set as soon as the result arrives, before any frame is drawn.
    assertEquals("Updating news topics…",
        ((TextView) activity.findViewById(R.id.progressMessage)).getText().toString());
    frames(activity, 25);
    Intent refresh = shadowOf(app).peekNextStartedService();
    assertTrue(refresh.getBooleanExtra("requestNews", false));
    // forceLocationFix is read with a default of true, so a topic change must set it to false
    // explicitly.
    assertFalse(refresh.getBooleanExtra("forceLocationFix", true));
    settle(app);
    frames(activity, 25);
    // After the reload the tabs are rebuilt to Weather and the one chosen topic.
    assertEquals("Weather|Science|", texts(activity.findViewById(R.id.TabView)));

    // Location: reloaded with a fresh fix, and the weather page shows the new place.
    screen = openSettings(activity);
    GenieApplication.getPrefs().edit().putBoolean("use_my_location", false)
        .putString("prefer_location", "Paris").commit();
    shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
    frames(activity, 25);
    // A location change asks for a fresh fix, unlike the topic change above.
    assertTrue(shadowOf(app).peekNextStartedService().getBooleanExtra("forceLocationFix", false));
    // The weather page may need up to 30 s to show the new place.
    AppHost.runUntil(() -> texts(page(activity, 0)).startsWith("Paris|"), 30000);
    settle(app);

    // Offline articles turned on: only a prefetch runs.
    screen = openSettings(activity);
    GenieApplication.getPrefs().edit().putBoolean("prefetch_pages", true).commit();
    shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
    // Turning on offline articles starts only the prefetch action, not a refresh.
    assertEquals("com.google.android.apps.genie.PREFETCH_ACTION",
        shadowOf(app).peekNextStartedService().getAction());
    settle(app);
  }

  @Test
  public void recreatingTheScreenBeforeAnyFixLeavesTheLocationUnknown() {
    GenieApplication app = AppHost.device();
    GenieApplication.getPrefs().edit().putBoolean("use_my_location", false).commit();
    ActivityController<NewsActivity> screen =
        Robolectric.buildActivity(NewsActivity.class).setup();
    settle(app);
    // The location is cleared after the first refresh; recreating the activity must not fill it
    // back in.
    GenieApplication.setLocation(null);
    screen.recreate();
    assertNull(GenieApplication.getLocation());
  }

  /**
   * Clicks the Settings item and returns the start-for-result it queued; the tests hand its intent
   * back to receiveResult.
   */
  private static IntentForResult openSettings(NewsActivity activity) {
    shadowOf(activity).clickMenuItem(R.id.SettingMenuItem);
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  @Test
  public void aFailedRefreshKeepsItsMessageUntilDismissed() throws IOException {
    GenieApplication app = AppHost.device();
    // The cache is cleared so the refresh cannot be served from it while the server is down.
    app.invalidateCache();
    // No active network: the controller then waits for a connectivity change to retry, instead
    // of retrying at once against the restarted server.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    // A one-element array lets the lambda hand the activity back out.
    NewsActivity[] activity = new NewsActivity[1];
    AppHost.serverDown(() -> {
      activity[0] = Robolectric.buildActivity(NewsActivity.class).setup().get();
      // The test waits until progressControl appears; a failed refresh shows it with the error
      // message.
      AppHost.runUntil(
          () -> activity[0].findViewById(R.id.progressControl).getVisibility() == View.VISIBLE,
          30000);
    });
    View panel = activity[0].findViewById(R.id.progress);
    assertEquals(View.VISIBLE, panel.getVisibility());
    assertEquals("Network error. Please try again later.",
        ((TextView) activity[0].findViewById(R.id.progressMessage)).getText().toString());

    // Tapping the control dismisses the panel at once.
    tap(activity[0], activity[0].findViewById(R.id.progressControl));
    assertEquals(View.GONE, panel.getVisibility());
    // The test ends only once the services have stopped, so none is still running after it.
    AppHost.runUntil(AppHost::servicesIdle, 30000);
  }
}
