/*
 * Shows a news page in a WebView whose client hides the loading view when a page finishes. Instead
 * of navigating, it hands clicked http and https links to whatever handles ACTION_VIEW. curUrl,
 * recorded in onPageStarted, lets the page currently being loaded pass through untouched.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;

/**
 * An extension of {@link WebView} to display news content.
 * Links clicked in the page are not loaded in this view; http(s) links are
 * handed to an external viewer instead.
 */
public class NewsContentView extends WebView {
  private class NewsContentWebViewClient extends WebViewClient {

    /**
     * URL from the latest page start; shouldOverrideUrlLoading compares against it so the load in
     * progress is not intercepted.
     */
    String curUrl;
    /**
     * Hidden on every page finish; nothing in this class shows it again.
     */
    View loadingView;

    public NewsContentWebViewClient(View loading) {
      loadingView = loading;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
      return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      curUrl = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      loadingView.setVisibility(View.GONE);
    }

    /**
     * This method gets called when a link is clicked in the web page.
     * Instead of loading it into this webView, http(s) links are opened with a
     * new {@link Intent#ACTION_VIEW} intent.
     * The only exception is the URL of the page currently being loaded.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // this means it is calling itself so no need for intercepting anything, just return false
      if (url.equals(curUrl)) {
        return false;
      }
      
      // Any other scheme falls through to return true, so it is neither loaded here nor opened
      // elsewhere.
      if (url.startsWith("http://") || url.startsWith("https://")) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If no activity handles the URL, startActivity throws ActivityNotFoundException.
        NewsContentView.this.getContext().startActivity(intent);
      }
      return true;
    }
  }

  /**
   * Generates a news content view.
   * @param context The {@link Context} of the view container.
   * @param loading The {@link View} to be displayed in between loadings.
   */
  public NewsContentView(Context context, View loading) {
    super(context);

    // The client gets the loading view to hide. The image setting below is read only once, here,
    // and defaults to true when the preference is unset, so later preference changes do not reach
    // an existing view.
    this.setWebViewClient(new NewsContentWebViewClient(loading));

    // Load images automatically only if the display-images preference allows it.
    NewsContentView.this.getSettings().setLoadsImagesAutomatically(GenieApplication.getPrefs()
        .getBoolean(
            GenieApplication
            .getContext()
            .getText(R.string.pref_key_display_images).toString(),
        true));
  }
}
