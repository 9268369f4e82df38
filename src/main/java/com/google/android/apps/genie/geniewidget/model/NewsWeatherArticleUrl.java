/*
 * Holds an article's raw, tracking and deeplink URLs and fixes at construction which one counts as
 * its main URL. getUrl returns that URL, while getUrlFor returns any of the three. toBundle and
 * fromBundle round-trip all four fields through an Android Bundle, storing the type by its
 * ordinal. getAnalyticsAction maps the type to one of two analytics string resources.
 */
package com.google.android.apps.genie.geniewidget.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.ArticleUrls;

public class NewsWeatherArticleUrl {
  private static final String NAME = NewsWeatherArticleUrl.class.getSimpleName();

  private static final String rawUrlKey = NAME + "_raw";
  private static final String trackingUrlKey = NAME + "_tracking";
  private static final String deeplinkUrlKey = NAME + "_deeplink";
  private static final String typeKey = NAME + "_type";

  private final String rawUrl;
  private final String trackingUrl;
  private final String deeplinkUrl;
  private final NewsWeatherArticleUrlType type;

  public NewsWeatherArticleUrl(ArticleUrls articleUrls) {
    rawUrl = articleUrls.rawUrl;
    trackingUrl = articleUrls.trackingUrl;
    deeplinkUrl = articleUrls.deeplinkUrl;

    // Prefer the deeplink, then the tracking URL, then the raw URL.
    if (!TextUtils.isEmpty(deeplinkUrl)) {
      type = NewsWeatherArticleUrlType.DEEPLINK;
    } else if (!TextUtils.isEmpty(trackingUrl)) {
      type = NewsWeatherArticleUrlType.TRACKING;
    } else {
      type = NewsWeatherArticleUrlType.RAW;
    }
  }

  private NewsWeatherArticleUrl(Bundle bundle) {
    rawUrl = bundle.getString(rawUrlKey);
    trackingUrl = bundle.getString(trackingUrlKey);
    deeplinkUrl = bundle.getString(deeplinkUrlKey);
    // The type is read back by ordinal, so reordering the enum changes the meaning of saved
    // bundles; a missing key reads as 0, giving RAW.
    type = NewsWeatherArticleUrlType.values()[bundle.getInt(typeKey)];
  }

  public String getUrl() {
    return getUrlFor(type);
  }

  public String getUrlFor(NewsWeatherArticleUrlType type) {
    String url;

    switch (type) {
      case DEEPLINK:
        url = this.deeplinkUrl;
        break;
      case TRACKING:
        url = this.trackingUrl;
        break;
      case RAW:
      // A null type throws at the switch before reaching this default.
      default:
        url = this.rawUrl;
        break;
    }

    return url;
  }

  public NewsWeatherArticleUrlType getType() {
    return type;
  }

  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putString(rawUrlKey, rawUrl);
    bundle.putString(trackingUrlKey, trackingUrl);
    bundle.putString(deeplinkUrlKey, deeplinkUrl);
    bundle.putInt(typeKey, type.ordinal());
    return bundle;
  }

  public static NewsWeatherArticleUrl fromBundle(Bundle bundle) {
    return new NewsWeatherArticleUrl(bundle);
  }

  public static String getAnalyticsAction(Context context, NewsWeatherArticleUrl articleUrl) {
    // Only DEEPLINK gets its own action; TRACKING and RAW both fall through to the read-article
    // action.
    switch (articleUrl.getType()) {
      case DEEPLINK:
        return context.getString(R.string.ga_action_open_deeplink_article);
      default:
        break;
    }

    return context.getString(R.string.ga_action_read_article);
  }
}
