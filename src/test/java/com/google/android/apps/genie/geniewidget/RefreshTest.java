/*
 * Runs a full refresh through the app's own entry point and watches it only through a
 * ProgressObserver that records success or failure, then inspects the model the refresh filled.
 * setUp takes the device from AppHost.device() and registers the observer on its controller before
 * any refresh starts, so every outcome lands in the list.
 */
package com.google.android.apps.genie.geniewidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetModel;
import com.google.android.apps.genie.geniewidget.miniwidget.ProgressObserver;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The refresh job: GenieRefreshService through MASFConnection to the server and the model. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

  @BeforeClass
  public static void startServer() throws IOException {
    AppHost.server();
  }

  private GenieApplication app;
  /**
   * Filled by the observer in callback order; refresh() clears it first and returns the first
   * entry.
   */
  private final List<String> outcomes = new ArrayList<String>();

  @Before
  public void setUp() {
    app = AppHost.device();
    // progress and invalidate are ignored; these tests only look at the final outcome.
    app.getMiniWidgetController().registerProgressObserver(new ProgressObserver() {
      public void progress(Task task, int percentage) {
      }

      public void success() {
        outcomes.add("success");
      }

      public void failure(Exception e) {
        outcomes.add("failure");
      }

      public void invalidate() {
      }
    });
  }

  /** Refreshes news and weather as the widget does, and waits for the outcome. */
  private String refresh() {
    outcomes.clear();
    app.getGenieContext().refreshDataModel();
    // The wait needs both an outcome and idle services, so the next step does not overlap a
    // service that is still finishing; 20 s is the upper bound.
    AppHost.runUntil(() -> !outcomes.isEmpty() && AppHost.servicesIdle(), 20000);
    return outcomes.get(0);
  }

  @Test
  public void refreshFillsTheModelWithTheChosenTopicsAndTheLocalWeather() {
    app.getGenieContext().setNewsTopicPreference(
        Arrays.asList(new NewsTopic("world"), new NewsTopic("sports")));
    assertEquals("success", refresh());

    MiniWidgetModel model = app.getMiniWidgetModel();
    // A sorted set drops repeated topics and makes the result independent of story order, so any
    // number of stories across the two topics gives [sports, world].
    TreeSet<String> topics = new TreeSet<String>();
    for (NewsItem story : model.getNewsStories()) {
      topics.add(story.getTopicId());
    }
    assertEquals("[sports, world]", topics.toString());
    assertEquals("London", model.getWeatherForecast().getLocation());
    // Thumbnails land in the image cache, under each story's guid.
    assertTrue(app.getNewsImageCache().has(model.getNewsStories().get(0).getGuid()));
  }

  @Test
  public void withTheServerDownTheCacheAnswersOrTheRefreshFails() throws IOException {
    assertEquals("success", refresh());
    String firstStory = app.getMiniWidgetModel().getNewsStories().get(0).getTitle();
    AppHost.serverDown(() -> {
      // With the server down and the model emptied, the cache from the first refresh still
      // answers, so the refresh succeeds with the same first story. After invalidateCache nothing
      // answers, the refresh fails and the model is left FAILED.
      app.getMiniWidgetModel().reset();
      assertEquals("success", refresh());
      assertEquals(firstStory, app.getMiniWidgetModel().getNewsStories().get(0).getTitle());

      app.invalidateCache();
      assertEquals("failure", refresh());
      assertEquals(MiniWidgetModel.LoadState.FAILED, app.getMiniWidgetModel().getState());
    });
  }
}
