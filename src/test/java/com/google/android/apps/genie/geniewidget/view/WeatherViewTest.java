/*
 * The weather page: its hourly curve with the dragged cursor and summary (through the real
 * NewsActivity), the "no location" and "network failure" views, and the unit and missing-value
 * rules of its texts.
 */
package com.google.android.apps.genie.geniewidget.view;

import static com.google.android.apps.genie.geniewidget.activities.NewsActivityTest.drag;
import static com.google.android.apps.genie.geniewidget.activities.NewsActivityTest.frames;
import static com.google.android.apps.genie.geniewidget.activities.NewsActivityTest.launch;
import static com.google.android.apps.genie.geniewidget.activities.NewsActivityTest.page;
import static com.google.android.apps.genie.geniewidget.activities.NewsActivityTest.settle;
import static com.google.android.apps.genie.geniewidget.activities.NewsActivityTest.shownPage;
import static com.google.android.apps.genie.geniewidget.activities.NewsActivityTest.tap;
import static com.google.android.apps.genie.geniewidget.activities.NewsActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.apps.genie.geniewidget.AppHost;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.activities.LocationPreferences;
import com.google.android.apps.genie.geniewidget.activities.NewsActivity;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem.WeatherCondition;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherViewTest {

  @BeforeClass
  public static void startServer() throws IOException {
    AppHost.server();
  }

  @Test
  public void hourlyCurveShowsTheHourUnderTheDraggedCursor() {
    NewsActivity activity = launch(null);
    GenieApplication app = (GenieApplication) activity.getApplication();
    // These are the hourly points loaded by launch, used below to predict what the cursor shows.
    List<WeatherCondition> hours = app.getMiniWidgetModel().getWeatherForecast().getHourlyData();
    View hourly = activity.findViewById(R.id.HourlyView);
    // The hourly view starts hidden until More info is tapped.
    assertEquals(View.GONE, hourly.getVisibility());

    tap(activity, activity.findViewById(R.id.MoreInfo));
    // Two frames let the expand animation swap the layouts.
    frames(activity, 2);
    assertEquals(View.GONE, activity.findViewById(R.id.TodaysConditionLayout).getVisibility());
    assertEquals(View.VISIBLE, hourly.getVisibility());
    assertEquals("Partly Cloudy|Wind: 9 mph|Humidity: 72%|",
        texts((View) activity.findViewById(R.id.HourlySummaryConditionText).getParent()));

    // Dragging across the graph moves its cursor, not the page, and the summary follows it.
    View curve = ((ViewGroup) activity.findViewById(R.id.HourlyGraphContainer)).getChildAt(0);
    // The width must be laid out for the cursor position below to mean anything.
    assertTrue(curve.getWidth() > 100);
    int[] at = new int[2];
    curve.getLocationInWindow(at);
    // Points are spread evenly over the width, so this lands halfway between points 12 and 13; for
    // 25 points on 480 px that is 480 * 12.5 / 24 = 250 px from the left, where the test expects
    // hour 12.
    float x = at[0] + curve.getWidth() * 12.5f / (hours.size() - 1);
    // Drags horizontally at the curve's vertical middle, starting 5 px inside its left edge.
    drag(activity, at[0] + 5, x, at[1] + curve.getHeight() / 2f, false);
    // The pager stays on page 0, so the graph consumed the drag.
    assertEquals(0, shownPage(activity));
    WeatherCondition hour = hours.get(12);
    String summary = texts(hourly);
    assertTrue(summary, summary.contains("|Rain: " + hour.getProbPrecipitation() + "%|"));
    assertTrue(summary, summary.contains("|" + hour.getDescription() + "|"));
    assertTrue(summary, summary.contains("|Humidity: " + hour.getHumidity() + "|"));

    // Tapping the summary temperature collapses back to today's conditions.
    tap(activity, activity.findViewById(R.id.HourlySummaryTempText));
    assertEquals(View.GONE, hourly.getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.TodaysConditionLayout).getVisibility());
  }

  @Test
  public void withoutLocationOrWeatherTheUnknownViewsShow() {
    GenieApplication app = AppHost.device();
    // No active network: an incomplete answer then waits for a connectivity change to retry.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    // With my location off and no preferred place stored, the weather page has no location.
    GenieApplication.getPrefs().edit().putBoolean("use_my_location", false).commit();
    NewsActivity activity = launch(null);
    assertEquals("Your location is unknown.|Set a location|", texts(page(activity, 0)));
    tap(activity, activity.findViewById(R.id.WeatherUnknownAction));
    // The action opens the location settings for a result.
    assertEquals(LocationPreferences.class.getName(), shadowOf(activity)
        .getNextStartedActivityForResult().intent.getComponent().getClassName());

    // A place the server does not know: the weather could not be loaded, with no action.
    GenieApplication.getPrefs().edit().putString("prefer_location", "Atlantis").commit();
    shadowOf(activity).clickMenuItem(R.id.RefreshMenuItem);
    // The frames and settle let the refresh finish and the page redraw.
    frames(activity, 25);
    settle(app);
    assertEquals("Weather could not be loaded.|", texts(page(activity, 0)));
    // The action is INVISIBLE rather than GONE, so it still keeps its space in the layout.
    assertEquals(View.INVISIBLE,
        activity.findViewById(R.id.WeatherUnknownAction).getVisibility());
  }

  @Test
  public void temperaturesAndWindFollowTheUnitPreference() {
    GenieApplication app = AppHost.device();
    Calendar saturday = Calendar.getInstance();
    saturday.set(2026, Calendar.JANUARY, 3, 12, 0);
    long now = System.currentTimeMillis();
    WeatherForecastItem item = new WeatherForecastItem("Testville");
    // The current values are 21° now, -999 (shown as --) for the high, -40 for the low, and the
    // wind is the text "calm".
    item.setCurrentCondition(new WeatherCondition(now - 1000, now + 3600000, "Now", "Clear",
        "http://x/ic_weather_sunny_SIZE.png", 21, -999, -40, "calm", "50%", "6:00", "18:00"));
    // The forecast has only a high of 30; its missing low is not shown.
    item.addForecast(new WeatherCondition(saturday.getTimeInMillis(),
        saturday.getTimeInMillis() + 1000, "Sat", "Sunny", "http://x/ic_weather_sunny_SIZE.png",
        -999, 30, -999, "15", "40%", "6:00", "18:00"));

    // Fahrenheit by default in the US; missing values show dashes.
    assertEquals("Testville|70°|--°|-40°|Clear|Wind: -- mph|Humidity: 50%|Sat|86°|",
        texts(WeatherView.createWeatherView(app, item)));

    // The unit preference is read each time a view is built. In Celsius the stored values show as
    // they are, and "calm" appears raw with km/h. In Fahrenheit 21 became 69.8, rounded to 70, -40
    // stayed -40, and the unconvertible "calm" became --.
    GenieApplication.getPrefs().edit().putBoolean("temperature_unit_celsius", true).commit();
    assertEquals("Testville|21°|--°|-40°|Clear|Wind: calm km/h|Humidity: 50%|Sat|30°|",
        texts(WeatherView.createWeatherView(app, item)));
  }

  @Test
  public void aForecastWithoutIconAndAnHourWithoutWindStillShow() {
    GenieApplication app = AppHost.device();
    long now = System.currentTimeMillis();
    WeatherForecastItem item = new WeatherForecastItem("Testville");
    item.setCurrentCondition(new WeatherCondition(now - 1000, now + 3600000, "Now", "Clear",
        "http://x/ic_weather_sunny_SIZE.png", 21, 25, 15, "10", "50%", "6:00", "18:00"));
    // The forecast has a null icon URL and must still render.
    item.addForecast(new WeatherCondition(now + 86400000, now + 86401000, "Sat", "Sunny", null,
        -999, 30, 20, "15", "40%", "6:00", "18:00"));
    // The hourly points have missing temperatures and a null wind, which Fahrenheit cannot
    // convert.
    item.addHourlyDatapoint(new WeatherCondition(now - 1000, now + 3600000, "Now", "Fog",
        "http://x/ic_weather_fog_SIZE.png", 12, -999, -999, null, "90%", null, null));
    item.addHourlyDatapoint(new WeatherCondition(now + 3600000, now + 7200000, "Later", "Fog",
        "http://x/ic_weather_fog_SIZE.png", 13, -999, -999, null, "95%", null, null));

    // Fahrenheit: the hour's missing wind cannot be converted, and the forecast has no icon.
    WeatherView view = WeatherView.createWeatherView(app, item);
    // 30°C is shown as 86°F in the forecast.
    assertTrue(texts(view), texts(view).contains("|86°|"));
    // This time is the start of the second hourly point, so the summary switches to its 95%
    // humidity.
    view.timeChanged(now + 3600000);
    View summary = (View) view.findViewById(R.id.HourlySummaryConditionText).getParent();
    assertTrue(texts(summary), texts(summary).contains("|Humidity: 95%|"));
  }
}
