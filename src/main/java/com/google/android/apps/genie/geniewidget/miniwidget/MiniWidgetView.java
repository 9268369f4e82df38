/*
 * Turns a MiniWidgetModel into updates on a widget's RemoteViews. render first lets
 * renderViewState show exactly one of the loading, retry and content sections for the load state.
 * Then, when the model has data, it fills in the news flipper and the weather area. With news
 * turned off, the weather uses the large icon and the extra detail panel; with weather shown, the
 * stories drop their thumbnails. Temperatures go through localizeTemp, which builds HTML degree
 * strings for Html.fromHtml.
 */
package com.google.android.apps.genie.geniewidget.miniwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.apps.genie.geniewidget.GenieContext;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem;
import com.google.android.apps.genie.geniewidget.utils.LocaleUtils;
import com.google.android.apps.genie.geniewidget.utils.TemperatureConverter;

import java.util.Locale;

/**
 * Manages making updates to a mini widget's views.
 */
public class MiniWidgetView {

  private GenieContext genie;
  private Locale defaultLocale;

  public MiniWidgetView(GenieContext genie) {
    this.genie = genie;
  }

  public void render(Context context, RemoteViews v, MiniWidgetModel model, 
      int widgetId, boolean showNews, boolean showWeather) {
    // update state of top level views
    renderViewState(v, model);

    if (model.hasData()) {
      if (showNews) {
        renderNews(context, v, model, showWeather);
      }
      if (showWeather) {
        v.setViewVisibility(R.id.weather, View.VISIBLE);
        renderWeather(v, model, !showNews);
        if (!showNews) {
          renderWeatherExtra(v, model);
        }
      }
    } else {
      // Without data, FAILED keeps the retry section chosen by renderViewState and only sets its
      // text. READY had the content section shown, so the retry section is forced over it here.
      // Other states leave the loading section in place.
      if (model.getState() == MiniWidgetModel.LoadState.FAILED) {
        v.setTextViewText(R.id.retrying, genie.getString(R.string.retrying));
      } else if (model.getState() == MiniWidgetModel.LoadState.READY) {
        showSection(v, R.id.retry);
        v.setTextViewText(R.id.retrying, genie.getString(R.string.nodata));
      }
    }
  }

  private void renderWeatherExtra(RemoteViews v, MiniWidgetModel model) {
    WeatherForecastItem weather = model.getWeatherForecast();
    WeatherForecastItem.WeatherCondition currentCond = weather == null ? null :
        weather.getCurrentCondition(System.currentTimeMillis());

    if (currentCond != null) {
      v.setViewVisibility(R.id.weather_extra, View.VISIBLE);

      v.setTextViewText(R.id.weather_city, weather.getLocation());
      setIfNotNull(v, R.id.weather_condition, currentCond.getDescription());

      // Html.fromHtml turns the entity into a degree sign; the dashes are shown when a high or low
      // is missing.
      Spanned noTemp = Html.fromHtml("--&deg;");
      if (currentCond.hasHighTemp()) {
        v.setTextViewText(R.id.weather_high, Html.fromHtml(localizeTemp(currentCond.getHighTemp())));
      } else {
        v.setTextViewText(R.id.weather_high, noTemp);
      }
      if (currentCond.hasLowTemp()) {
        v.setTextViewText(R.id.weather_low, Html.fromHtml(localizeTemp(currentCond.getLowTemp())));
      } else {
        v.setTextViewText(R.id.weather_low, noTemp);
      }

    } else {
      // GONE makes the detail panel take no space when there is no current condition.
      v.setViewVisibility(R.id.weather_extra, View.GONE);
    }
  }

  private void renderWeather(RemoteViews v, MiniWidgetModel model, boolean isLarge) {
    WeatherForecastItem weather = model.getWeatherForecast();
    WeatherForecastItem.WeatherCondition currentCond = weather == null ?
        null : weather.getCurrentCondition(System.currentTimeMillis());

    if (currentCond != null) {
      v.setViewVisibility(R.id.weather_icon, View.VISIBLE);
      v.setViewVisibility(R.id.weather_temp, View.VISIBLE);
      v.setViewVisibility(R.id.weather_unavailable, View.GONE);

      renderWeather(v, currentCond, isLarge);
    } else {
      v.setViewVisibility(R.id.weather_icon, View.GONE);
      v.setViewVisibility(R.id.weather_temp, View.GONE);
      v.setViewVisibility(R.id.weather_unavailable, View.VISIBLE);
    }
  }

  private void renderNews(Context context, RemoteViews widgetViews, MiniWidgetModel model,
                          boolean lowRes) {
    // Earlier story views are cleared first, because addView appends and repeated renders would
    // otherwise stack stories.
    widgetViews.removeAllViews(R.id.news_flip);

    boolean hasStory = false;

    model.getNewsStories();
    // At most 20 stories, taken round-robin across topics by the model; null entries are skipped.
    for (NewsItem story : model.getNewsStories(20)) {
      if (story != null) {
        hasStory = true;

        RemoteViews storyViews = buildStory(context, story, lowRes);
        widgetViews.addView(R.id.news_flip, storyViews);
      }
    }

    // A placeholder keeps the flipper from being empty and still opens the story intent, built
    // with a null story.
    if (!hasStory) {
      RemoteViews emptyViews = buildStoryEmpty(context);
      widgetViews.addView(R.id.news_flip, emptyViews);
    }
  }

  private RemoteViews buildStory(Context context, NewsItem story, boolean lowRes) {
    RemoteViews storyViews = new RemoteViews(context.getPackageName(), R.layout.miniwidget_story);

    String storyTitle = story.getTitle();

    setIfNotNull(storyViews, R.id.news_headline, storyTitle);
    setIfNotNull(storyViews, R.id.news_source, story.getSource());

    Intent viewIntent = MiniWidgetProvider.buildStoryIntent(context, story);
    PendingIntent viewPending = PendingIntent.getActivity(context, 1, viewIntent, 0);
    storyViews.setOnClickPendingIntent(R.id.news, viewPending);

    Uri thumbnailUri = story.getThumbnailUri();
    // Thumbnails appear only when not in low-resolution mode and the story has one; otherwise the
    // image view is hidden.
    if (!lowRes && thumbnailUri != null) {
      storyViews.setImageViewUri(R.id.news_image_content, thumbnailUri);
      storyViews.setViewVisibility(R.id.news_image_content, View.VISIBLE);
    } else {
      storyViews.setViewVisibility(R.id.news_image_content, View.GONE);
    }

    return storyViews;
  }

  private RemoteViews buildStoryEmpty(Context context) {
    RemoteViews emptyViews = new RemoteViews(context.getPackageName(), R.layout.miniwidget_story_empty);

    Intent viewIntent = MiniWidgetProvider.buildStoryIntent(context,
        null);
    PendingIntent viewPending = PendingIntent.getActivity(context, 1, viewIntent, 0);
    emptyViews.setOnClickPendingIntent(R.id.news_unavailable, viewPending);

    return emptyViews;
  }

  /**
   * A null text hides the view with GONE instead of leaving an empty line.
   */
  private void setIfNotNull(RemoteViews v, int id, String text) {
    if (text != null) {
      v.setViewVisibility(id, View.VISIBLE);
      v.setTextViewText(id, text);
    } else {
      v.setViewVisibility(id, View.GONE);
    }
  }

  private void renderWeather(RemoteViews v, WeatherForecastItem.WeatherCondition current, boolean isLarge) {
    // Without a temperature, the text view is left as it was.
    if (current.hasTemperature()) {
      v.setTextViewText(R.id.weather_temp, Html.fromHtml(localizeTemp(current.getTemperature())));
    }
    renderConditionWeatherIcon(v, current, isLarge);
  }

  private String localizeTemp(int temp) {
    // check preference, otherwise check locale
    boolean prefersCelsius = genie.getBooleanPreference(R.string.pref_key_use_celsius, 
        LocaleUtils.prefersCelsius(getLocale()));
    return prefersCelsius ? temp + "&deg;" : TemperatureConverter.celsiusToFahrenheit(temp) + "&deg;";
  }

  private Locale getLocale() {
    return defaultLocale != null ? defaultLocale : Locale.getDefault();
  }

  private void renderConditionWeatherIcon(RemoteViews v, WeatherForecastItem.WeatherCondition current, boolean isLarge) {
    // The SIZE placeholder in the image URL becomes l for the large icon or m otherwise. A
    // resource ID of 0 means no bundled icon matches.
    String iconUrl = current.getImageUrl().replace("SIZE", isLarge ? "l" : "m");
    int iconResource = genie.getWeatherIconResource(iconUrl);

    if (iconResource != 0) {
      v.setImageViewResource(R.id.weather_icon, iconResource);
    } else {
      // INVISIBLE, unlike GONE, keeps the icon's space so the layout does not shift.
      v.setViewVisibility(R.id.weather_icon, View.INVISIBLE);
    }
  }

  private void renderViewState(RemoteViews v, MiniWidgetModel model) {
    MiniWidgetModel.LoadState state = model.getState();
    switch (state) {
      case NEW:
      case ACQUIRING_LOCATION:
      case LOADING:
        // While loading, data already present stays visible. The loading text is set even when its
        // section is hidden.
        showSection(v, model.hasData() ? R.id.content : R.id.loading);
        v.setTextViewText(R.id.loadingText, state == MiniWidgetModel.LoadState.ACQUIRING_LOCATION ?
            genie.getString(R.string.acquiringlocation) : genie.getString(R.string.loading));
        break;
      case FAILED:
        // A failed refresh keeps showing old data and offers retry only when there is none.
        showSection(v, model.hasData() ? R.id.content : R.id.retry);
        break;
      default:
        showSection(v, R.id.content);
        break;
    }
  }

  /**
   * Exactly one section becomes visible; an id matching none of the three hides them all.
   */
  private void showSection(RemoteViews v, int id) {
    v.setViewVisibility(R.id.loading, isVisible(R.id.loading, id));
    v.setViewVisibility(R.id.retry, isVisible(R.id.retry, id));
    v.setViewVisibility(R.id.content, isVisible(R.id.content, id));
  }

  /**
   * Returns a View visibility constant, not a boolean.
   */
  private int isVisible(int testId, int id) {
    return id == testId ? View.VISIBLE : View.GONE;
  }
}
