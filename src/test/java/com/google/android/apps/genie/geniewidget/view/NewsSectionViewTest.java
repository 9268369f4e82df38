/*
 * A topic's story list: through the real NewsActivity its rows (title, source, relative time,
 * thumbnail) and a tap that opens the article; then the rules of a single row and of an empty
 * topic.
 */
package com.google.android.apps.genie.geniewidget.view;

import static com.google.android.apps.genie.geniewidget.activities.NewsActivityTest.launch;
import static com.google.android.apps.genie.geniewidget.activities.NewsActivityTest.page;
import static com.google.android.apps.genie.geniewidget.activities.NewsActivityTest.tap;
import static com.google.android.apps.genie.geniewidget.activities.NewsActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.apps.genie.geniewidget.AppHost;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.activities.NewsActivity;
import com.google.android.apps.genie.geniewidget.activities.NewsContent;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.ui.TabView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewsSectionViewTest {

  @BeforeClass
  public static void startServer() throws IOException {
    // Launching the activity loads its feed from this server.
    AppHost.server();
  }

  @Test
  public void topicPageListsItsStoriesAndATapOpensTheArticle() throws IOException {
    StandInServer server = AppHost.server();
    NewsActivity activity = launch(null);
    // Tab 1 is a topic; its page holds the story list as its first child.
    tap(activity, ((TabView) activity.findViewById(R.id.TabView)).getTab(1));
    ViewGroup list = (ViewGroup) page(activity, 1).getChildAt(0);
    // texts joins the visible texts, each followed by "|"; the relative times depend on the story
    // times the server reports against the current time.
    assertEquals("Harbour bridge reopens after repairs|Sample Courier - 35 minutes ago|"
        + "Volunteers clear litter from the river banks|Sample Ledger - 2 hours ago|",
        texts(list));
    // The second row has a thumbnail, so its image layout is visible and the drawable has loaded.
    View row = list.getChildAt(1);
    assertEquals(View.VISIBLE, row.findViewById(R.id.NewsItemViewWithImage).getVisibility());
    assertNotNull(((ImageView) row.findViewById(R.id.NewsImageView)).getDrawable());

    // The count is taken before the tap, so the new click is found at this index whatever was
    // logged earlier.
    int logged = server.getLoggedClicks().size();
    tap(activity, row);
    Intent reader = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewsContent.class.getName(), reader.getComponent().getClassName());
    assertEquals(server.getBaseUrl() + "/pages/w2.html",
        reader.getStringExtra(NewsContent.URL_PARAM));
    assertEquals("w2-river-cleanup", reader.getStringExtra(NewsContent.GUID_PARAM));
    // The click is logged asynchronously, so this polls for up to 5000 ms.
    AppHost.runUntil(() -> server.getLoggedClicks().size() > logged, 5000);
    assertEquals(10, server.getLoggedClicks().get(logged).clickType);
    // The logged index is the row's position in the list, 1 here.
    assertEquals(1, server.getLoggedClicks().get(logged).index);
  }

  @Test
  public void timesAreRelativeOnlyWithinThePastDay() {
    GenieApplication app = AppHost.device();
    long now = System.currentTimeMillis();
    SimpleDateFormat date = new SimpleDateFormat("MMM d", Locale.US);
    // The three cases are 3 hours past, 2 days past, and 2 hours in the future; only the first is
    // within the past day, so a near future time also shows a date.
    long[] times = {now - 3 * 3600000L, now - 2 * 86400000L, now + 2 * 3600000L};
    // The expected dates use the same "MMM d" pattern in Locale.US.
    String[] shown = {"3 hours ago", date.format(new Date(times[1])),
        date.format(new Date(times[2]))};
    for (int i = 0; i < times.length; i++) {
      NewsItem story = new NewsItem("world", "World", "Title", "http://x/a", null, "Source",
          times[i], "g" + i, "Snippet");
      // The story has no image URL, so only the text row is filled.
      NewsItemView row = NewsItemView.createNewsItemView(app, story);
      // Without a thumbnail the text-only row shows.
      assertEquals("Title|Source - " + shown[i] + "|", texts(row));
    }
    // An empty list gives one message text instead of rows.
    assertEquals("No articles in this topic.|",
        texts(NewsSectionView.createNewsSectionView(app, new ArrayList<NewsItem>(), null)));
  }
}
