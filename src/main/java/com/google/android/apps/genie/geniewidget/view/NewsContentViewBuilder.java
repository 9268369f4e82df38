/*
 * Keeps one NewsContentView for every request. requestNews records a guid and a fallback URL.
 * buildView loads a local file when the prefetch helper knows a cache location for that guid, and
 * otherwise loads the URL. resourceName holds the last loaded guid, so asking again for the same
 * guid returns the view without reloading.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.google.android.apps.genie.geniewidget.GenieApplication;

/**
 * {@link ViewBuilder} implementation for news pages associated with
 * news links in the Genie Widget news reader.
 */
public class NewsContentViewBuilder extends ViewBuilder<WebView> {
  private static final String FILE_PROTOCOL = "file://";
  private WebView webView;
  private String requestedNewsGuid;
  private String requestedNewsUrl;
  private GenieApplication genie;

  /**
   * Generates a news content view builder.
   * @param context The {@link Context} of the container.
   * @param loading The {@link View} to be displayed in between pending actions.
   */
  public NewsContentViewBuilder(Context context, View loading) {
    super(context, null, null);
    this.webView = new NewsContentView(context, loading);
    // The application object must be a GenieApplication, otherwise this cast throws.
    this.genie = (GenieApplication) context.getApplicationContext();
  }

  /**
   * Adds a request to load a specific news page based on its guid and a fallback url.
   * @param newsGuid The news id. The news will be first searched from the prefetch cache 
   *                 before downloading it.
   * @param newsUrl The URL of the news page. Used when prefetched one is missing.
   */
  public void requestNews(String newsGuid, String newsUrl) {
    this.requestedNewsGuid = newsGuid;
    this.requestedNewsUrl = newsUrl;
  }

  /**
   * Hydrates the webView with the news page as configured by a previous
   * {@link #requestNews(String, String)} call.
   */
  @Override
  public WebView buildView() {
    // requestNews must have run first; a null guid throws here. The match ignores case.
    if (requestedNewsGuid.equalsIgnoreCase(resourceName)) {
      return webView;
    }

    String cache =
        genie.getPrefetchHelper().getCacheLocation(requestedNewsGuid);

    if (cache != null) {
      StringBuffer fileUri = new StringBuffer(FILE_PROTOCOL);
      fileUri.append(cache);
      webView.loadUrl(fileUri.toString());
      resourceName = requestedNewsGuid;
    } else {
      webView.loadUrl(requestedNewsUrl);
      // The guid is recorded whichever source was loaded, so a repeat request never switches from
      // the URL to a later prefetched copy.
      resourceName = requestedNewsGuid;
    }

    return webView;
  }

  @Override
  protected boolean isStale() {
    // Always reports stale.
    return true;
  }
}
