/*
 * The home-screen widget driven through its broadcasts, receivers and controller against the
 * stand-in server: placement, update states, taps, the refresh alarm, retries and thumbnails.
 */
package com.google.android.apps.genie.geniewidget.miniwidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.AppHost;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.GenieRefreshReceiver;
import com.google.android.apps.genie.geniewidget.GenieRefreshService;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.activities.NewsActivity;
import com.google.android.apps.genie.geniewidget.activities.NewsWidgetConfigurationActivity;
import com.google.android.apps.genie.geniewidget.items.DashboardItem;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem.WeatherCondition;
import com.google.android.apps.genie.geniewidget.network.GenieRequest;
import com.google.android.apps.genie.geniewidget.utils.WidgetPrefsParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.xmlpull.v1.XmlPullParser;

/**
 * Each test takes its application from AppHost.device() in setUp and drives the widget only as the
 * system would, through broadcasts, pending intents and clicks on drawn views. It then reads what
 * was drawn back through ShadowAppWidgetManager, which gives one View tree per bound widget id.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniWidgetTest {
  /**
   * Sending this action makes the providers redraw from the model's current data. The tests send
   * it after changing a preference or writing the model directly. staleNewsIsDroppedLeavingNoData
   * shows that it starts no refresh service by itself.
   */
  private static final String UPDATE = "com.google.android.apps.genie.MINIWIDGET_UPDATE";
  private GenieApplication app;
  /**
   * This is the application's shared model, so show() can write loads into it that the providers
   * then draw, without going through the server.
   */
  private MiniWidgetModel model;
  private ShadowAppWidgetManager widgets;

  /**
   * Runs once for the class, before any setUp, so every test's device talks to the same running
   * server.
   */
  @BeforeClass
  public static void startServer() throws IOException {
    AppHost.server();
  }

  @Before
  public void setUp() {
    app = AppHost.device();
    model = app.getMiniWidgetModel();
    widgets = shadowOf(AppWidgetManager.getInstance(app));
  }

  /** Binds a widget id to provider and sends what the host sends: enabled, then update. */
  private void place(Class<?> provider, int id) {
    ComponentName c = new ComponentName(app, provider);
    // The id must be bound to the provider's component before the update broadcast, or
    // ShadowAppWidgetManager has no provider to draw that id with.
    widgets.bindAppWidgetId(id, c);
    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(c));
    // The update names only this id, so a test that places two widgets gets two separate updates.
    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(c)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
  }

  private static void idle() {
    // Runs only the tasks already queued on the main looper. Work that goes through the refresh
    // service or the network needs AppHost.runUntil instead.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the app until done holds and the refresh service has stopped (thumbnails loaded). */
  private void refreshed(BooleanSupplier done) {
    // Waiting on done alone is not enough, because the model can hold data while the service is
    // still fetching thumbnails. Asserting then would race with the service's later redraws. The
    // limit is 30000 ms.
    AppHost.runUntil(() -> done.getAsBoolean() && AppHost.servicesIdle(), 30000);
  }

  private void setPref(int key, Object value) {
    // Only Boolean and String values are handled; any other type fails the String cast. commit()
    // is used so the value is written before the next broadcast reads it.
    String k = app.getString(key);
    if (value instanceof Boolean) {
      GenieApplication.getPrefs().edit().putBoolean(k, (Boolean) value).commit();
    } else {
      GenieApplication.getPrefs().edit().putString(k, (String) value).commit();
    }
  }

  private View view(int widgetId, int viewId) {
    return widgets.getViewFor(widgetId).findViewById(viewId);
  }

  private String text(int widgetId, int viewId) {
    return ((TextView) view(widgetId, viewId)).getText().toString();
  }

  private boolean visible(int widgetId, int viewId) {
    return view(widgetId, viewId).getVisibility() == View.VISIBLE;
  }

  private static String deg(int celsius, boolean inCelsius) {
    // Math.round returns a long, so the text has no decimal part. For example, 19 °C gives 1.8 *
    // 19 + 32 = 66.2, which becomes "66°".
    return (inCelsius ? celsius : Math.round(1.8 * celsius + 32)) + "°";
  }

  /** Puts stories named topic + n into the model as a finished load stamped at time. */
  private void show(long time, String... stories) {
    List<DashboardItem> items = new ArrayList<DashboardItem>();
    for (String s : stories) {
      // The first character names the topic, so "a12" belongs to topic "a". This is what the
      // round-robin test groups by.
      String topic = s.substring(0, 1);
      items.add(new NewsItem(topic, topic, s, "http://x/" + s, null, "src", 0, s, ""));
    }
    model.setState(MiniWidgetModel.LoadState.READY);
    // The load time passed here is what the staleness check measures the news against.
    model.setData(true, true, items, time);
  }

  private boolean connectivityWatched() {
    // True while a receiver is registered for connectivity changes, which is how the tests see
    // that a retry is waiting for the network.
    return shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  @Test
  public void placingWidgetAsksWhatToShowStoresItAndDrawsIt() throws Exception {
    for (Class<?> provider : new Class<?>[] {MiniWidgetProvider.class, MiniDarkWidgetProvider.class}) {
      // Both the light and the dark provider must name the configuration activity in their
      // appwidget-provider metadata, or the host would place the widget without asking.
      XmlResourceParser info = app.getPackageManager().getReceiverInfo(new ComponentName(app,
          provider), PackageManager.GET_META_DATA).loadXmlMetaData(app.getPackageManager(),
          AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
      // Skips the document start to reach the root element, whose attributes are read next.
      while (info.next() != XmlPullParser.START_TAG) {
      }
      assertEquals(NewsWidgetConfigurationActivity.class.getName(),
          info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
    }
    // The host opens the configuration first; until a choice is made the id is skipped.
    Activity config = Robolectric.buildActivity(NewsWidgetConfigurationActivity.class,
        new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get();
    place(MiniWidgetProvider.class, 7);
    idle();
    // Until the dialog is answered, id 7 is flagged to be skipped, so the update draws nothing for
    // it.
    assertTrue(GenieApplication.getPrefs().getBoolean("ignore_unconfigured_widget_7", false));
    assertNull(widgets.getViewFor(7));

    // Item 0 chooses weather only, as the stored config asserted below shows.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // weather
    idle();
    assertTrue(config.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
    // Choosing removes the skip flag, and the stored text config now holds id 7 as weather without
    // news.
    assertFalse(GenieApplication.getPrefs().contains("ignore_unconfigured_widget_7"));
    WidgetPrefsParser stored = new WidgetPrefsParser(
        GenieApplication.getPrefs().getString(app.getString(R.string.pref_key_widget_config), null));
    assertTrue(stored.showWeather(7));
    assertFalse(stored.showNews(7));

    refreshed(() -> model.getWeatherForecast() != null);
    idle();
    assertNotNull(view(7, R.id.weather_widget));
    // A weather-only widget has no news flipper in its tree at all.
    assertNull(view(7, R.id.news_flip));
    assertTrue(visible(7, R.id.content));
    assertEquals("London", text(7, R.id.weather_city));
    // The expected texts come from the model's condition for the current time, not from fixed
    // values, so the test holds whenever it runs.
    WeatherCondition now = model.getWeatherForecast().getCurrentCondition(System.currentTimeMillis());
    assertEquals(now.getDescription(), text(7, R.id.weather_condition));
    // en-US gives Fahrenheit, the preference switches to Celsius.
    assertEquals(deg(now.getHighTemp(), false), text(7, R.id.weather_high));
    assertEquals(deg(now.getLowTemp(), false), text(7, R.id.weather_low));
    setPref(R.string.pref_key_use_celsius, true);
    // The preference is read at draw time, so a plain redraw switches units without a new fetch.
    app.sendBroadcast(new Intent(UPDATE));
    idle();
    assertEquals(deg(now.getHighTemp(), true), text(7, R.id.weather_high));
    assertEquals(deg(now.getLowTemp(), true), text(7, R.id.weather_low));
    assertEquals(deg(now.getTemperature(), true), text(7, R.id.weather_temp));
  }

  @Test
  public void updateShowsLoadingThenWeatherAndHeadlines() {
    ShadowLocationManager location =
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    // A null last-known fix makes the refresh register for location updates, and that listener is
    // what simulateLocation below reaches.
    location.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
    place(MiniWidgetProvider.class, 1);
    idle();
    assertTrue(visible(1, R.id.loading));
    assertFalse(visible(1, R.id.content));
    assertEquals(app.getString(R.string.loading), text(1, R.id.loadingText));
    // With no fix at hand the refresh waits for one, and says so.
    AppHost.runUntil(() -> !location.getLocationUpdateListeners().isEmpty()
        && text(1, R.id.loadingText).equals(app.getString(R.string.acquiringlocation)), 10000);
    Location here = new Location(LocationManager.NETWORK_PROVIDER);
    here.setLatitude(48.9);
    here.setLongitude(2.3);
    location.simulateLocation(here);

    refreshed(() -> model.hasData());
    assertEquals("Paris", model.getWeatherForecast().getLocation());
    idle();
    assertTrue(visible(1, R.id.content));
    assertFalse(visible(1, R.id.loading) || visible(1, R.id.retry));
    ViewGroup flip = (ViewGroup) view(1, R.id.news_flip);
    List<NewsItem> stories = model.getNewsStories();
    // One flipper child per story in the model, in the model's order.
    assertEquals(stories.size(), flip.getChildCount());
    for (int i = 0; i < stories.size(); i++) {
      View s = flip.getChildAt(i);
      assertEquals(stories.get(i).getTitle(),
          ((TextView) s.findViewById(R.id.news_headline)).getText().toString());
      // Next to the weather the stories go without thumbnails.
      assertEquals(View.GONE, s.findViewById(R.id.news_image_content).getVisibility());
    }
    int now = model.getWeatherForecast().getCurrentCondition(System.currentTimeMillis())
        .getTemperature();
    assertEquals(deg(now, false), text(1, R.id.weather_temp));
    // The icon must be visible and actually carry a drawable, not just be left empty.
    assertTrue(visible(1, R.id.weather_icon));
    assertNotNull(((ImageView) view(1, R.id.weather_icon)).getDrawable());
  }

  @Test
  public void darkVariantDrawsItsOwnWidgetsOnDarkPanels() {
    place(MiniWidgetProvider.class, 1);
    place(MiniDarkWidgetProvider.class, 2);
    idle();
    for (int panel : new int[] {R.id.loading, R.id.retry, R.id.content}) {
      // The light provider leaves all three panels without a background, while the dark one sets
      // the selector on each of them.
      assertNull(view(1, panel).getBackground());
      assertEquals(R.drawable.appwidget_dark_bg_selector,
          shadowOf(view(2, panel).getBackground()).getCreatedFromResId());
    }
  }

  @Test
  public void tapsOpenTheStoryOrTheWeatherAndRetryReloads() {
    // An unknown place and topic: the server answers with nothing.
    setPref(R.string.pref_key_use_my_location, false);
    setPref(R.string.pref_key_prefer_location, "Atlantis");
    setPref(R.string.pref_key_news_topics, "nosuch&");
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    place(MiniWidgetProvider.class, 1);
    refreshed(() -> model.getState() == MiniWidgetModel.LoadState.FAILED);
    idle();
    assertTrue(visible(1, R.id.retry));
    assertEquals(app.getString(R.string.retrying), text(1, R.id.retrying));
    assertFalse(connectivityWatched()); // an empty answer is not retried on its own

    setPref(R.string.pref_key_prefer_location, "Paris");
    // With the topics key removed, the next fetch asks for the default topics again.
    GenieApplication.getPrefs().edit().remove(app.getString(R.string.pref_key_news_topics)).commit();
    // The retry button starts a new fetch that reads the changed preferences.
    view(1, R.id.retrynow).performClick();
    refreshed(() -> model.hasData());
    idle();
    assertEquals("Paris", model.getWeatherForecast().getLocation());
    assertTrue(visible(1, R.id.content));

    ViewGroup flip = (ViewGroup) view(1, R.id.news_flip);
    for (int i : new int[] {0, 1}) {
      // Each story's tap target sits inside its flipper child. Only the first two stories are
      // checked.
      flip.getChildAt(i).findViewById(R.id.news).performClick();
      Intent open = shadowOf(app).getNextStartedActivity();
      assertEquals(NewsActivity.class.getName(), open.getComponent().getClassName());
      assertEquals(Intent.ACTION_VIEW, open.getAction());
      // The INDEX extra carries the story's own index, so the activity can open the tapped story.
      assertEquals(model.getNewsStories().get(i).getIndex(),
          open.getIntExtra("com.google.android.apps.genie.INDEX", -1));
      assertTrue(open.getDataString().startsWith(NewsActivity.SHOW_NEWS_URL + "#"));
    }
    view(1, R.id.weather).performClick();
    Intent open = shadowOf(app).getNextStartedActivity();
    assertEquals(NewsActivity.class.getName(), open.getComponent().getClassName());
    assertTrue(open.getDataString().startsWith(NewsActivity.SHOW_WEATHER_URL + "#"));
    // The weather tap passes the forecast's event id as a byte array, compared element by element.
    assertArrayEquals(model.getWeatherForecast().getEventId(),
        open.getByteArrayExtra("com.google.android.apps.genie.EVENT_ID"));
  }

  @Test
  public void staleNewsIsDroppedLeavingNoData() {
    long hour = 3600 * 1000L;
    // At 47 hours old the news is still drawn.
    show(System.currentTimeMillis() - 47 * hour, "w1");
    place(MiniWidgetProvider.class, 1);
    idle();
    assertEquals("w1", text(1, R.id.news_headline));
    // At 49 hours old the same news counts as stale. The cutoff therefore lies between these two
    // ages.
    show(System.currentTimeMillis() - 49 * hour, "w1");
    app.sendBroadcast(new Intent(UPDATE));
    idle();
    assertFalse(model.hasData());
    assertTrue(visible(1, R.id.retry));
    assertEquals(app.getString(R.string.nodata), text(1, R.id.retrying));
    // Dropping stale news clears the model but does not start the refresh service.
    assertNull(shadowOf(app).peekNextStartedService()); // no data, but no reload either
  }

  @Test
  public void flipperTakesTwentyStoriesRoundRobinByTopic() {
    // Topic by topic, as the server sends them: a has 12 stories, b 10 and c 3.
    List<String> stories = new ArrayList<String>();
    for (int i = 1; i <= 12; i++) {
      stories.add("a" + i);
    }
    for (int i = 1; i <= 10; i++) {
      stories.add("b" + i);
    }
    // The stories arrive grouped by topic: 12 of a, 10 of b and 3 of c, 25 in all.
    stories.addAll(List.of("c1", "c2", "c3"));
    show(System.currentTimeMillis(), stories.toArray(new String[0]));
    place(MiniWidgetProvider.class, 1);
    idle();
    ViewGroup flip = (ViewGroup) view(1, R.id.news_flip);
    StringBuilder order = new StringBuilder();
    for (int i = 0; i < flip.getChildCount(); i++) {
      order.append(((TextView) flip.getChildAt(i).findViewById(R.id.news_headline)).getText())
          .append(' ');
    }
    // Trace: three full rounds give a1 b1 c1 to a3 b3 c3, which is 9 stories. Once c runs out, a
    // and b alternate from a4 until the cap of 20 is reached at a9. The last a and b stories are
    // never shown.
    assertEquals("a1 b1 c1 a2 b2 c2 a3 b3 c3 a4 b4 a5 b5 a6 b6 a7 b7 a8 b8 a9 ",
        order.toString());
  }

  @Test
  public void localeChangeReloadsBeforeDrawing() {
    Locale before = Locale.getDefault();
    try {
      show(System.currentTimeMillis(), "w1");
      // The data was loaded under the previous locale, so placing the widget now must reload
      // before drawing.
      Locale.setDefault(Locale.FRANCE);
      place(MiniWidgetProvider.class, 1);
      ShadowLooper looper = shadowOf(Looper.getMainLooper());
      // Runs at most 100 main-looper tasks one by one. If the queue is still busy after that, the
      // reload keeps requeueing itself.
      for (int i = 0; i < 100 && !looper.isIdle(); i++) {
        looper.runOneTask();
      }
      assertTrue("the reload must not repeat itself", looper.isIdle());
      refreshed(() -> model.getWeatherForecast() != null);
      idle();
      // After the reload the model no longer flags its data as loaded under another locale.
      assertFalse(model.hasDataLocaleChanged());
      assertTrue(visible(1, R.id.content));
      int now = model.getWeatherForecast().getCurrentCondition(System.currentTimeMillis())
          .getTemperature();
      // The French locale gives Celsius even though the unit preference was never set.
      assertEquals(deg(now, true), text(1, R.id.weather_temp)); // France gives Celsius
    } finally {
      Locale.setDefault(before);
    }
  }

  @Test
  public void enablingArmsTheRefreshAlarmEachScheduledRefreshRearmsItDisablingCancelsIt()
      throws Exception {
    ShadowAlarmManager alarms =
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    long start = System.currentTimeMillis();
    place(MiniDarkWidgetProvider.class, 2);
    idle();
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
    // The first alarm is a wakeup alarm at least 21600 * 1000 ms, that is six hours, after
    // placement. Its time is also kept in the refreshAt preference.
    assertTrue(alarm.getTriggerAtMs() >= start + 21600 * 1000L);
    assertNotNull(GenieApplication.getPrefs().getString("refreshAt", null));

    // Clearing the started services leaves only the service started by the alarm to be read next.
    shadowOf(app).clearStartedServices();
    // Firing the alarm's PendingIntent stands in for the time passing.
    alarm.operation.send();
    idle();
    Intent refresh = shadowOf(app).getNextStartedService();
    assertEquals(GenieRefreshService.class.getName(), refresh.getComponent().getClassName());
    assertTrue(refresh.getBooleanExtra("isScheduled", false));
    // The scheduled refresh asks for news and is marked as scheduled.
    assertTrue(refresh.getBooleanExtra("requestNews", false));
    // What the service asks of the controller for it (the service itself first waits for wifi).
    GenieRequest request = new GenieRequest();
    request.addTypeFilter(15);
    request.addTypeFilter(16);
    CountDownLatch done = new CountDownLatch(1);
    app.getMiniWidgetController().requestData(request, false, false,
        refresh.getBooleanExtra("shouldUpdate", false), done, 0);
    AppHost.runUntil(() -> done.getCount() == 0, 30000);
    assertTrue(model.hasData());
    // The alarm is armed again at least six hours after the new load time, not after the first
    // placement.
    assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs()
        >= model.getLastUpdateTime() + 21600 * 1000L);

    // The host reuses the id for another app's widget, then tells us the last one is gone.
    widgets.bindAppWidgetId(2, new ComponentName("other.app", "other.app.Widget"));
    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
        .setComponent(new ComponentName(app, MiniDarkWidgetProvider.class)));
    idle();
    // Disabling cancels the alarm, clears refreshAt and empties the model.
    assertTrue(alarms.getScheduledAlarms().isEmpty());
    assertNull(GenieApplication.getPrefs().getString("refreshAt", null));
    assertFalse(model.hasData());
  }

  @Test
  public void refreshReceiverFetchesWhatItsBroadcastAsks() {
    setPref(R.string.pref_key_use_my_location, false);
    setPref(R.string.pref_key_prefer_location, "Paris");
    // The explicit component reaches GenieRefreshReceiver directly. Only requestWeather is set, so
    // the refresh leaves the news list empty.
    app.sendBroadcast(new Intent().setComponent(new ComponentName(app, GenieRefreshReceiver.class))
        .putExtra("requestWeather", true));
    refreshed(() -> model.hasData());
    assertEquals("Paris", model.getWeatherForecast().getLocation());
    assertTrue(model.getNewsStories().isEmpty());
  }

  @Test
  public void incompleteAnswerIsRetriedOnceWhenTheNetworkComesBack() {
    setPref(R.string.pref_key_use_my_location, false);
    // The server answers this place with news but no weather, which counts as incomplete.
    setPref(R.string.pref_key_prefer_location, "Atlantis"); // news but no weather
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
    // With no active network, the incomplete answer leaves a connectivity receiver registered to
    // retry later.
    shadowOf(cm).setActiveNetworkInfo(null);
    MiniWidgetController ctrl = app.getMiniWidgetController();
    place(MiniWidgetProvider.class, 1);
    refreshed(() -> model.hasData());
    GenieRequest first = ctrl.getLastRequest();
    assertTrue(connectivityWatched());

    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, down));
    AppHost.runUntil(() -> true, 0);
    // A broadcast that the network went down starts no service and keeps the receiver registered.
    assertNull(shadowOf(app).peekNextStartedService());
    assertTrue(connectivityWatched());

    shadowOf(cm).setActiveNetworkInfo(up);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, up));
    // A different request object shows that a fresh fetch ran, not just the first one observed
    // again.
    refreshed(() -> ctrl.getLastRequest() != first && model.hasData());
    // Still no weather, but this was the retry: nothing waits for the network any more.
    assertNull(model.getWeatherForecast());
    // The retry happens once: even though it was still incomplete, the receiver is gone and
    // nothing else is started.
    assertFalse(connectivityWatched());
    assertNull(shadowOf(app).peekNextStartedService());
  }

  @Test
  public void newsWidgetShowsThumbnailsServedReadOnlyByGuid() throws Exception {
    // Id 1 gets news on and weather off (the arguments are news, then weather, as the config test
    // shows). Without weather next to them, the stories carry thumbnails.
    app.getMiniWidgetController().getWidgetConfig().setPrefs(1, true, false);
    place(MiniWidgetProvider.class, 1);
    refreshed(() -> model.hasData());
    // This redraw makes the widget use the thumbnails that were fetched during the refresh.
    app.sendBroadcast(new Intent(UPDATE));
    idle();
    NewsItem first = model.getNewsStories().get(0);
    Uri uri = first.getThumbnailUri();
    // Thumbnails are addressed by the story's guid under news_image on the newsimage authority.
    assertEquals("content://com.google.android.apps.genie.geniewidget.newsimage/news_image/"
        + first.getGuid(), String.valueOf(uri));
    View image = ((ViewGroup) view(1, R.id.news_flip)).getChildAt(0)
        .findViewById(R.id.news_image_content);
    assertEquals(View.VISIBLE, image.getVisibility());
    assertNotNull(((ImageView) image).getDrawable());

    try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
      assertTrue(c.moveToFirst());
      assertEquals(first.getGuid(), c.getString(0));
    }
    try (InputStream in = app.getContentResolver().openInputStream(uri)) {
      String file = first.getThumbnailUrl().substring(first.getThumbnailUrl().lastIndexOf('/') + 1);
      // The bytes served are exactly those of the file named by the last path segment of the
      // thumbnail URL.
      assertArrayEquals(Files.readAllBytes(new File("stubs/data/images", file).toPath()),
          in.readAllBytes());
    }
    Uri unknown = Uri.parse("content://com.google.android.apps.genie.geniewidget.newsimage/news_image/nope");
    try (Cursor c = app.getContentResolver().query(unknown, null, null, null, null)) {
      // An unknown guid gives an empty cursor, not null.
      assertEquals(0, c.getCount());
    }
    try {
      // Opening for writing fails with FileNotFoundException.
      app.getContentResolver().openOutputStream(uri);
      fail("thumbnails are read-only");
    } catch (FileNotFoundException expected) {
    }
    try {
      // Deleting fails with UnsupportedOperationException.
      app.getContentResolver().delete(uri, null, null);
      fail("thumbnails are read-only");
    } catch (UnsupportedOperationException expected) {
    }
  }

  @Test
  public void widgetConfigSurvivesItsTextForm() {
    WidgetPrefsParser p = new WidgetPrefsParser();
    for (int id = 1; id <= 11; id++) {
      // Ids 1 to 11 get every combination: even ids show news, multiples of three show weather.
      p.setPrefs(id, id % 2 == 0, id % 3 == 0);
    }
    // The text form is parsed back after id 5's pair has been corrupted.
    WidgetPrefsParser back = new WidgetPrefsParser(p.serialize().replace("5=0", "5=x"));
    assertFalse(back.hasPreference(1)); // ten at most: the eldest goes
    assertFalse(back.hasPreference(5)); // a malformed pair is skipped
    assertTrue(back.showNews(6) && back.showWeather(6));
    assertTrue(back.showNews(4) && !back.showWeather(4));
    // Id 9 is odd and a multiple of three, so it shows weather without news.
    assertTrue(!back.showNews(9) && back.showWeather(9));
    assertTrue(back.hasPreference(11));
  }
}
