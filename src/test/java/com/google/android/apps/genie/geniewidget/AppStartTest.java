package com.google.android.apps.genie.geniewidget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.activities.NewsActivity;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetProvider;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The start command (README): boots the app as a launcher would, with the stand-in server behind
 * it: the Application from the manifest, one widget placed, the launcher activity, and the
 * services the app starts; then prints what the main screen and the widget show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @BeforeClass
  public static void startServer() throws IOException {
    AppHost.server();
  }

  @Test
  public void startsAndShowsNewsAndWeather() {
    GenieApplication app = AppHost.device();
    ComponentName provider = new ComponentName(app, MiniWidgetProvider.class);
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    widgets.bindAppWidgetId(1, provider);
    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
    NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();

    AppHost.runUntil(() -> app.getMiniWidgetModel().hasData()
        && !app.getMiniWidgetController().isRequestInFlight(), 30000);
    AppHost.runUntil(() -> widgets.getViewFor(1) != null, 5000);

    String screen = texts(activity.getWindow().getDecorView());
    String widget = texts(widgets.getViewFor(1));
    System.out.println("Main screen: " + screen);
    System.out.println("Widget: " + widget);
    assertTrue(screen, screen.contains("Weather"));
    assertTrue(widget, widget.contains("°"));
  }

  /** The texts of the visible text views under view, in order. */
  static String texts(View view) {
    StringBuilder out = new StringBuilder();
    collect(view, out);
    return out.toString();
  }

  private static void collect(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append(" | ").append(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }
}
