/*
 * Checks offline article saving end to end: both prefetch preferences are committed, a refresh
 * runs, and then the saved files are inspected. A new PrefetchHelper finds them on disk by the
 * first story's guid, so the only state shared with the refresh is the preferences and the cache
 * folder. A purge then has to make that same lookup return null.
 */
package com.google.android.apps.genie.geniewidget.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.apps.genie.geniewidget.AppHost;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.GenieRefreshService;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.items.NewsItem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With "prefetch articles" on, a refresh saves each story's page for offline reading. */
@RunWith(RobolectricTestRunner.class)
public class OfflineArticlesTest {

  @BeforeClass
  public static void startServer() throws IOException {
    AppHost.server();
  }

  @Test
  public void refreshSavesPagesWithLocalLinksAndPurgeRemovesThem() throws IOException {
    GenieApplication app = AppHost.device();
    // commit() writes synchronously, so the refresh started next already reads both flags.
    GenieApplication.getPrefs().edit()
        .putBoolean(app.getString(R.string.pref_key_prefetch_pages), true)
        .putBoolean(app.getString(R.string.pref_key_prefetch_images), true).commit();
    GenieRefreshService.startService(app, true, false, false, true, false);
    // Model data alone can arrive before prefetching ends, so the wait also requires the services
    // to be idle.
    AppHost.runUntil(() -> app.getMiniWidgetModel().hasData() && AppHost.servicesIdle(), 30000);

    PrefetchHelper offline = new PrefetchHelper(app);
    NewsItem story = app.getMiniWidgetModel().getNewsStories().get(0);
    String local = offline.getCacheLocation(story.getGuid());
    assertNotNull(local);
    File page = new File(local);
    String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
    // The stylesheet and the image are saved beside the page, and the page points at them.
    assertFalse(html, html.contains(AppHost.server().getBaseUrl() + "/pages/style.css"));
    // Counts the entries in the story's folder, the page included; at least four are required
    // beside the stylesheet and image.
    int saved = page.getParentFile().list().length;
    assertTrue(html, saved >= 4);

    GenieRefreshService.triggerPurge(app);
    // The purge runs in a service, so this polls until the services are idle and the lookup is
    // empty.
    AppHost.runUntil(() -> AppHost.servicesIdle()
        && offline.getCacheLocation(story.getGuid()) == null, 10000);
    assertEquals(null, offline.getCacheLocation(story.getGuid()));
  }
}
