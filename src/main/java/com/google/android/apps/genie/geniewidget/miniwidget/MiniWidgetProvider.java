/*
 * Redraws every placed mini-widget when an update intent arrives. onUpdate collects this
 * provider's widget ids, prunes the controller's news and hands the shared model, view and
 * per-widget settings to renderWidgets. renderWidgets picks a layout for each widget, renders it
 * into RemoteViews, wires its click targets and pushes it to the AppWidgetManager. While the
 * model's data locale differs from the current one, nothing is drawn and the manager's
 * requestReload runs instead; that same call also serves manual reloads.
 */
package com.google.android.apps.genie.geniewidget.miniwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.google.android.apps.genie.geniewidget.BaseWidgetProvider;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.activities.NewsActivity;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem;
import com.google.android.apps.genie.geniewidget.utils.WidgetPrefsParser;

import java.util.Arrays;

/**
 * Represents the mini-widget, and manages updating it when requested externally.
 */
public class MiniWidgetProvider extends BaseWidgetProvider {

    /** The dark variant sets dark backgrounds on the widget's state panels. */
    private final boolean isDark;

    public MiniWidgetProvider() {
        this(false);
    }

    protected MiniWidgetProvider(boolean isDark) {
        this.isDark = isDark;
    }

    /**
     *  Handles the widget update intent.
     */
    @Override
    public void onUpdate(Context context, Intent intent) {
        ComponentName mw = new ComponentName(context, getClass());
        AppWidgetManager man = AppWidgetManager.getInstance(context);
        // Ids come from the AppWidgetManager for this provider class only, so widgets of other
        // providers are never touched here.
        int[] mwIds = man.getAppWidgetIds(mw);

        // If there are no mini-widgets active, just bail.
        if (mwIds == null || mwIds.length == 0) {
            return;
        }
        
        GenieApplication ga = (GenieApplication) context.getApplicationContext();
        MiniWidgetView view = ga.getMiniWidgetView();
        MiniWidgetController controller = ga.getMiniWidgetController();
        MiniWidgetManager manager = ga.getMiniWidgetManager();
        MiniWidgetModel model = manager.getModel();
        // removeStaleNews runs before any widget is drawn, so every widget in this pass renders
        // the model as it stands after that call.
        controller.removeStaleNews();      
        
        // One slot per id, indexed like mwIds; slots of widgets that renderWidgets skips stay
        // null.
        RemoteViews[] views = new RemoteViews[mwIds.length];      
        renderWidgets(context, man, mwIds, view, manager, model,
                controller.getWidgetConfig(), views, false);
    }

    /**
     * This method renders the widget for all appWidgetIds.
     *
     * If the data in the model is out of date, this will trigger a reload.
     */
    private void renderWidgets(Context ctx, AppWidgetManager man, int[] mwIds, MiniWidgetView view,
            MiniWidgetManager manager, MiniWidgetModel model, WidgetPrefsParser widgetConfig, 
            RemoteViews[] views, boolean drawnAny) {
        // drawn starts from the caller's drawnAny, which is false from onUpdate, and turns true
        // once any widget is rendered; animate turns true only if some rendered widget shows news.
        boolean drawn = drawnAny;
        boolean animate = false;

        // If the last data retrieval was done in a locale that is no longer the current one,
        // reload the data and do not draw any widgets.
        if (model.hasDataLocaleChanged()) {
            ((GenieApplication) ctx.getApplicationContext()).getMiniWidgetManager().requestReload();
            // Returning here also skips onRedrawComplete, so no redraw is reported for this pass.
            return;
        }

        SharedPreferences widgetPrefs =
                PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());

        for (int i = 0; i < mwIds.length; i++) {
            int wid = mwIds[i];

            boolean ttb = widgetConfig.showNews(wid);
            boolean wtb = widgetConfig.showWeather(wid);

            // A widget whose per-id key is true, such as ignore_unconfigured_widget_7 for id 7,
            // gets no view and does not count toward drawn; if every widget is ignored, the
            // manager is not told of a redraw.
            boolean ignore = widgetPrefs.getBoolean("ignore_unconfigured_widget_" + wid, false);
            if (ignore) {
                continue;
            }

            // If no preferences set, show both weather and news.
            if (!ttb && !wtb) {
                // Example: a widget with both flags false renders with the combined miniwidget
                // layout, exactly like one with both true.
                ttb = true;
                wtb = true;
            }

            int layout;
            drawn = true;
            if (ttb) {
                // Any rendered widget showing news makes the later onRedrawComplete call ask for
                // animation, even if the other widgets show weather only.
                animate = true;
            }

            // Based on the current display state, choose the appropriate layout.
            if (wtb && !ttb) {
                // Weather only gives miniwidget_weather, news only gives miniwidget_news, and both
                // give miniwidget; wireupClickIntents branches on the same layout id.
                layout = R.layout.miniwidget_weather;
            } else if (ttb && !wtb) {
                layout = R.layout.miniwidget_news;
            } else { // ttb && wtb
                layout = R.layout.miniwidget;
            }

            // A fresh RemoteViews is built for each widget on every pass, so view.render and the
            // click wiring must set everything the layout needs.
            views[i] = new RemoteViews(ctx.getPackageName(), layout);
            if (isDark) {
                for (int panel : new int[] {R.id.loading, R.id.retry, R.id.content}) {
                    views[i].setInt(panel, "setBackgroundResource", R.drawable.appwidget_dark_bg_selector);
                }
            }
            // Render to remote view.
            view.render(ctx, views[i], model, wid, ttb, wtb);

            // Enable click targets based on the current layout.
            wireupClickIntents(views[i], ctx, layout, model);
                
            // Update the widget.
            man.updateAppWidget(wid, views[i]);
        }

        if (drawn) {
            manager.onRedrawComplete(animate);
        }
    }

    /**
     * Helper to create an Intent suitable for launching a specific story.
     */
    public static Intent buildStoryIntent(Context ctx, NewsItem story) {
        // CLEAR_TOP with NEW_TASK lets the activity be started from a non-activity context and
        // reuses an existing instance by clearing what sits above it.
        Intent intent = new Intent(ctx, NewsActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        if (story != null) {
            // The fragment is the event id's array hash XOR the story index; a hash of 12 and
            // index 5 gives 9. Intent equality compares data but not extras, so different stories
            // yield distinct intents.
            intent.setData(Uri.parse("com.google.android.apps.genie.news#" + (
                     Arrays.hashCode(story.getEventId()) ^ story.getIndex())));
            intent.putExtra("com.google.android.apps.genie.EVENT_ID", story.getEventId());
            intent.putExtra("com.google.android.apps.genie.INDEX", story.getIndex());
            // We need a more specific data intent parameter, so that the
            // activity gets started again with the new intent, if there
            // it is already running and onNewIntent is called.
        } else {
            // With no story the fragment is the fixed no-news marker, so all story-less intents
            // compare equal.
            intent.setData(Uri.parse("com.google.android.apps.genie.news#no-news"));
        }

        return intent;
    }

    /**
     * Wireup click intents based on the current layout type and model objects.
     *
     * The weather targets are wired to launch the NewsActivity for the current
     * weather forecast; the retry button broadcasts a retry request.
     */
    private void wireupClickIntents(RemoteViews views, Context ctx, int layout, MiniWidgetModel model) {
        PendingIntent launchNewsIntent, retryIntent;
        final String widgetName = "com.google.android.apps.genie.weather";
        // With flags 0, an existing matching PendingIntent is returned as it is, old extras
        // included; only the per-forecast data URI set below makes a new forecast produce a
        // distinct intent.
        int flags = 0;

        // Configure the intents based on what was clicked on.
        Intent clickIntent;
        WeatherForecastItem weather = model.getWeatherForecast();
        clickIntent = new Intent(ctx, NewsActivity.class);
        clickIntent.setAction(Intent.ACTION_VIEW);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same scheme as buildStoryIntent, under the weather prefix and keyed by the forecast's
        // event id hash XOR its index.
        if (weather != null) {
            clickIntent.setData(Uri.parse(widgetName + "#" +
                    (Arrays.hashCode(weather.getEventId()) ^ weather.getIndex())));
            clickIntent.putExtra("com.google.android.apps.genie.EVENT_ID", weather.getEventId());
            clickIntent.putExtra("com.google.android.apps.genie.INDEX", weather.getIndex());
        // We need a more specific data intent parameter, so that the
        // activity gets started again with the new intent, if there
        // it is already running and onNewIntent is called.
        } else {
            clickIntent.setData(Uri.parse(widgetName + "#no-weather"));
        }
        launchNewsIntent = PendingIntent.getActivity(ctx, 0, clickIntent, flags);

        // The combined layout binds the weather area, its unavailable state and the loading view,
        // and the weather-only layout binds its whole root; the news-only layout gets no weather
        // targets.
        if (layout == R.layout.miniwidget) {
            views.setOnClickPendingIntent(R.id.weather_unavailable, launchNewsIntent);
            views.setOnClickPendingIntent(R.id.loading, launchNewsIntent);
            views.setOnClickPendingIntent(R.id.weather, launchNewsIntent);
        } else if (layout == R.layout.miniwidget_weather) {
            views.setOnClickPendingIntent(R.id.weather_widget, launchNewsIntent);
        }

        // No matter the layout, the retry button should always be wired up.
        Intent retry = new Intent("com.google.android.apps.genie.MINIWIDGET_RETRY");
        // Request code 1 keeps this broadcast PendingIntent apart from the activity one, and its
        // action equals what getWidgetRetryAction returns.
        retryIntent = PendingIntent.getBroadcast(ctx, 1, retry, flags);
        views.setOnClickPendingIntent(R.id.retrynow, retryIntent);
    }

    @Override
    public String getWidgetUpdateAction() {
        return "com.google.android.apps.genie.MINIWIDGET_UPDATE";
    }

    @Override
    public String getWidgetRetryAction() {
        return "com.google.android.apps.genie.MINIWIDGET_RETRY";
    }

    @Override
    public void onManualReload(Context context, Intent intent) {
        GenieApplication ga = (GenieApplication) context.getApplicationContext();
        // Only asks the manager to reload; no widget is redrawn here.
        ga.getMiniWidgetManager().requestReload();
    }


}
