/*
 * Prefetches stories from a small HTTP server on this machine and checks the offline copies.
 */
package com.google.android.apps.genie.geniewidget.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.services.NewsEntry;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class PrefetchHelperTest {
  /**
   * Relative to the root passed to PrefetchHelper; each story gets a folder named by its guid
   * under this path.
   */
  private static final String CACHE =
      "Android/data/com.google.android.apps.genie.geniewidget.news-content-cache";
  private static HttpServer server;
  private static String base;

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void startServer() throws IOException {
    // Port 0 lets the system pick a free port, so base is built only after start, from the actual
    // port.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Answers with a 302 and a relative Location, so prefetch must follow the redirect; the page's
    // relative links then resolve against /news/story.html, not /go.
    server.createContext("/go", exchange -> {
      exchange.getResponseHeaders().set("Location", "/news/story.html");
      exchange.sendResponseHeaders(302, -1);
      exchange.close();
    });
    // Relative links resolve from /news/: css/s.css becomes /news/css/s.css, and inside it
    // ../img/b.png becomes /news/img/b.png, while t.css is imported from /news/css/.
    serve("/news/story.html", "text/html; charset=utf-8", "<html><head>"
        + "<link rel=\"stylesheet\" href=\"css/s.css\"></head><body><img src=\"img/a.png\">"
        + "<a href=\"next.html\">next</a></body></html>");
    serve("/news/css/s.css", "text/css", "@import 't.css';\nbody { background: url(../img/b.png) }");
    serve("/news/css/t.css", "text/css", "p { color: red }");
    serve("/news/img/a.png", "image/png", "A");
    serve("/news/img/b.png", "image/png", "B");
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /**
   * Each path gets its own context, and the length sent is the UTF-8 byte count, so the body is
   * read whole.
   */
  private static void serve(String path, String type, String body) {
    server.createContext(path, exchange -> {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", type);
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
  }

  @AfterClass
  public static void stopServer() {
    server.stop(0);
  }

  private static String read(File f) throws IOException {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void prefetchSavesPageWithLinksToLocalCopies() throws Exception {
    // A null context and a fresh temporary root per test keep each test's cache separate.
    PrefetchHelper helper = new PrefetchHelper(null, tmp.getRoot());
    assertTrue(helper.prefetch(base + "/go", "g1", true));
    File page = new File(helper.getCacheLocation("g1"));
    File dir = page.getParentFile();
    assertEquals(new File(tmp.getRoot(), CACHE + "/g1/index.html"), page);
    // Saved resources are numbered in the order found: the stylesheet is res1, the image res2, and
    // the stylesheet's own import and image are res3 and res4. The anchor is not fetched but made
    // absolute against the redirect target.
    assertEquals("<html><head><link rel=\"stylesheet\" href=\"res1.css\"></head><body>"
        + "<img src=\"res2.png\"><a href=\"" + base + "/news/next.html\">next</a></body></html>",
        read(page));
    // References inside the stylesheet are rewritten too, with quotes normalised to double quotes.
    assertEquals("@import \"res3.css\";\nbody { background: url(\"res4.png\") }",
        read(new File(dir, "res1.css")));
    assertEquals("p { color: red }", read(new File(dir, "res3.css")));
    assertEquals("A", read(new File(dir, "res2.png")));
    assertEquals("B", read(new File(dir, "res4.png")));
    // Records the URL as passed in, before the redirect.
    assertEquals(base + "/go", read(new File(dir, "url.txt")));
  }

  @Test
  public void failedPageIsRecordedAndNotOffered() throws Exception {
    PrefetchHelper helper = new PrefetchHelper(null, tmp.getRoot());
    // No context serves this path, so the server answers 404 and prefetch returns false.
    assertFalse(helper.prefetch(base + "/missing.html", "g2", true));
    File index = new File(tmp.getRoot(), CACHE + "/g2/precache.idx");
    // The failure is still written to the story's index with status FAILED, and getCacheLocation
    // then offers nothing.
    assertEquals(NewsEntry.NewsEntryStatus.FAILED,
        NewsEntry.deserialize(Files.readAllBytes(index.toPath())).getStatus());
    assertNull(helper.getCacheLocation("g2"));
  }

  @Test
  public void cleanupRemovesUnlistedStoriesAndPurgeRemovesAll() throws Exception {
    PrefetchHelper helper = new PrefetchHelper(null, tmp.getRoot());
    assertTrue(helper.prefetch(base + "/go", "kept", false));
    assertTrue(helper.prefetch(base + "/go", "dropped", false));
    ArrayList<NewsItem> listed = new ArrayList<NewsItem>();
    listed.add(new NewsItem("t", null, "Title", base + "/go", null, "Source", 0, "kept", null));
    // Returns 1 here, matching the one story not in the list, whose folder is deleted.
    assertEquals(1, helper.cleanup(listed));
    assertNotNull(helper.getCacheLocation("kept"));
    assertFalse(new File(tmp.getRoot(), CACHE + "/dropped").exists());
    // The .nomedia marker in the cache root survives cleanup.
    assertTrue(new File(tmp.getRoot(), CACHE + "/.nomedia").exists());

    helper.purge();
    // Purge deletes every story but leaves the helper ready for new prefetches.
    assertTrue(helper.isReady());
    assertNull(helper.getCacheLocation("kept"));
    assertFalse(new File(tmp.getRoot(), CACHE + "/kept").exists());
  }
}
