/*
 * The article reader through the real NewsContent: the offline copy when the story was
 * prefetched from the stand-in server, else its address; outside links, the loading panel and
 * Share.
 */
package com.google.android.apps.genie.geniewidget.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.apps.genie.geniewidget.AppHost;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsContentTest {

  /**
   * Calls AppHost.server() before any test, so the server whose base URL the test uses is in place
   * before a reader opens.
   */
  @BeforeClass
  public static void startServer() throws IOException {
    AppHost.server();
  }

  /**
   * Builds NewsContent with both extras and runs setup; the reader's WebView must be child 0 of
   * NewsContentPlaceHolder, or the cast fails.
   */
  private static WebView open(String url, String guid) {
    Intent intent = new Intent(AppHost.device(), NewsContent.class)
        .putExtra(NewsContent.URL_PARAM, url).putExtra(NewsContent.GUID_PARAM, guid);
    NewsContent reader = Robolectric.buildActivity(NewsContent.class, intent).setup().get();
    return (WebView) ((ViewGroup) reader.findViewById(R.id.NewsContentPlaceHolder)).getChildAt(0);
  }

  @Test
  public void showsTheOfflineCopyElseTheArticleAndSharesItsLink() throws IOException {
    GenieApplication app = AppHost.device();
    String url = AppHost.server().getBaseUrl() + "/pages/s1.html";

    WebView online = open(url, "s1-solar-kite");
    // open returns only the view, so the activity is recovered as the WebView's context.
    NewsContent reader = (NewsContent) online.getContext();
    // Nothing is prefetched for this GUID yet, so the network address is loaded.
    assertEquals(url, shadowOf(online).getLastLoadedUrl());

    // The loading panel goes when the page is in; outside links go to the browser.
    View loading = reader.findViewById(R.id.contentLoadingPanel);
    assertEquals(View.VISIBLE, loading.getVisibility());
    WebViewClient client = shadowOf(online).getWebViewClient();
    // Robolectric's WebView loads no page, so the finish callback is invoked by hand.
    client.onPageFinished(online, url);
    assertEquals(View.GONE, loading.getVisibility());
    // True means the reader handles the link itself; a web address gets an ACTION_VIEW intent.
    assertTrue(client.shouldOverrideUrlLoading(online, "https://example.org/more"));
    Intent browse = shadowOf(reader).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browse.getAction());
    assertEquals("https://example.org/more", browse.getDataString());
    assertTrue(client.shouldOverrideUrlLoading(online, "mailto:desk@example.org"));
    // The browser intent was already taken above, so null shows the mailto link was consumed
    // without starting anything.
    assertNull(shadowOf(reader).getNextStartedActivity());

    // Share sends the story's link as plain text.
    shadowOf(reader).clickMenuItem(R.id.ShareMenuItem);
    Intent share = shadowOf(reader).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("text/plain", share.getType());
    assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));

    // Once prefetched, the reader opens the offline copy, not the network.
    assertTrue(app.getPrefetchHelper().prefetch(url, "s1-solar-kite", false));
    String copy = app.getPrefetchHelper().getCacheLocation("s1-solar-kite");
    assertEquals("file://" + copy, shadowOf(open(url, "s1-solar-kite")).getLastLoadedUrl());
    // A GUID with nothing cached, for s2.html, still loads from the network.
    String other = url.replace("s1", "s2");
    assertEquals(other, shadowOf(open(other, "s2-deep-sea-fish")).getLastLoadedUrl());
  }
}
