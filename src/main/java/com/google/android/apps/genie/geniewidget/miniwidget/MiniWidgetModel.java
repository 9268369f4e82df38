/*
 * Holds the widget's news stories and weather forecast, together with a load state and the time of
 * the last update. setData fills the model from a list of dashboard items, either appending or
 * replacing news and weather. It also files each story under its topic, so that
 * getNewsStories(int) can pick stories round-robin across topics. reset and resetNews empty the
 * model again. hasData counts data only after setData has stamped an update time.
 */
package com.google.android.apps.genie.geniewidget.miniwidget;

import com.google.android.apps.genie.geniewidget.GenieContext;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.items.DashboardItem;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Model of the mini widget.
 */
public class MiniWidgetModel {

  /**
   * Possible load states for the model.
   */
  public enum LoadState {
    NEW, ACQUIRING_LOCATION, LOADING, READY, FAILED;
  }

  private final GenieContext genie;

  private ArrayList<NewsItem> news = new ArrayList<NewsItem>(); // canonical list of all news
  /**
   * Stories grouped by topic; each list holds the same NewsItem objects as news, in arrival order.
   */
  private HashMap<NewsTopic,ArrayList<NewsItem>> categorizedNews = new HashMap<NewsTopic,ArrayList<NewsItem>>();
  /**
   * Topics in the order their first story arrived, followed by any custom topics that
   * getCurrentNewsTopics appends; this order drives the round-robin selection.
   */
  private ArrayList<NewsTopic> currentTopicList = new ArrayList<NewsTopic>();

  private WeatherForecastItem weather;

  /**
   * -1 marks that setData has not run since construction or the last reset, and hasData then
   * reports false.
   */
  private long lastUpdateTime = -1;

  private int currentNewsStory = 0;

  /** The locale that was current when setData last ran; null before that and after reset. */
  private Locale dataLocale;

  private LoadState state = LoadState.NEW;

  public MiniWidgetModel(GenieContext genie) {
    this.genie = genie;
  }

  /**
   * Resets (flushes) the model.
   */
  /** The story at the current position, or null when there is none. */
  public synchronized NewsItem getCurrentNewsStory() {
    return currentNewsStory < news.size() ? news.get(currentNewsStory) : null;
  }

  /** True when the data was loaded in a locale other than the current one. */
  public synchronized boolean hasDataLocaleChanged() {
    return dataLocale != null && !dataLocale.equals(Locale.getDefault());
  }

  public synchronized void reset() {
    setState(LoadState.NEW);
    resetNews();
    resetWeather();
    lastUpdateTime = -1;
    dataLocale = null;
  }

  private void resetWeather() {
    weather = null;
  }

  /**
   * Clears the news stories from the model.
   */
  public synchronized void resetNews() {
    // Fresh collections are assigned rather than cleared, so lists handed out earlier by
    // getNewsStories keep their old contents.
    news = new ArrayList<NewsItem>();
    categorizedNews = new HashMap<NewsTopic,ArrayList<NewsItem>>();
    currentTopicList = new ArrayList<NewsTopic>();
    currentNewsStory = 0;
  }

  /**
   * @return Current state of the model.
   */
  public LoadState getState() {
    return state;
  }

  /**
   * Sets the current state of the model.
   */
  public void setState(LoadState state) {
    this.state = state;
  }

  /**
   * @return true if the model has data loaded
   */
  public synchronized boolean hasData() {
    // True only when an update has been stamped and there is at least one story or a weather item;
    // weather alone with no news counts as data.
    return lastUpdateTime >= 0 && (news != null && news.size() > 0 || weather != null);
  }

  /**
   * @return the last update time from the model.
   */
  public long getLastUpdateTime() {
    return lastUpdateTime;
  }

  /**
   * @return the refresh interval from preferences.
   */
  public synchronized long getRefreshInterval() {
    // The stored preference is a decimal string multiplied by 1000; the default 10800 yields
    // 10800000. A non-numeric value makes Long.parseLong throw NumberFormatException.
    return 1000 * Long.parseLong(genie.getStringPreference(R.string.pref_key_refresh_interval,
        "10800"));
  }

  /**
   * Sets data in the model from the list of new items.
   * @param overwriteNews true if any pre-existing news should be overwritten
   *                      false if the news received should be appended to any
   *                      pre-existing news.
   * @param overwriteWeather true if any pre-existing weather should be cleared
   *                      false if it should be kept unless new weather is received.
   */
  public synchronized void setData(boolean overwriteNews, boolean overwriteWeather,
                                   List<DashboardItem> items, long currentTime) {
    // Stamped even when items is null or empty, so hasData can still report true for news or
    // weather kept from before.
    lastUpdateTime = currentTime;
    dataLocale = Locale.getDefault();

    if (overwriteWeather) {
      resetWeather();
    }

    // Without overwriting, new stories are appended: 3 existing plus 2 received gives 5, and
    // topics already seen keep their lists.
    if (overwriteNews) {
      resetNews();
    }

    if (items != null) {
      for (DashboardItem item : items) {
        // Items of any other type are ignored; if several weather items arrive, the last one wins.
        switch (item.getType()) {
          case NEWS:
            NewsItem n = (NewsItem) item;
            news.add(n);
            categorizeNews(n);
            break;
          case WEATHER_FORECAST:
            weather = (WeatherForecastItem) item;
            break;
        }
      }
    }
  }

  /**
   * Categorizes and places a news item into an appropriate list.
   */
  private void categorizeNews(NewsItem item) {
    // The lookup key is built from the topic ID alone, while the stored key also carries a title.
    ArrayList<NewsItem> category = categorizedNews.get(new NewsTopic(item.getTopicId()));
    if (category == null) {
      category = new ArrayList<NewsItem>();
      String categoryTitle = item.getCategoryTitle();
      // Fall back to the topic ID when no title is given.
      if (categoryTitle == null || categoryTitle.trim().length() == 0) {
        categoryTitle = item.getTopicId();
      }
      NewsTopic topic = new NewsTopic(item.getTopicId(), categoryTitle);
      categorizedNews.put(topic, category);
      currentTopicList.add(topic);
    }
    category.add(item);
  }

  /**
   * @return Weather item from the model if available, otherwise null.
   */
  public WeatherForecastItem getWeatherForecast() {
    return weather;
  }

  /**
   * @return An array of news items from the model, could be empty.
   */
  public ArrayList<NewsItem> getNewsStories() {
    return news;
  }

  /**
   * @return An array of news items from the model, could be empty.
   */
  public synchronized ArrayList<NewsItem> getNewsStories(int maxStories) {
    // When the cap covers every story, the model's own list is returned, not a copy.
    if (maxStories >= news.size()) {
      return news;
    } else {
      List<NewsTopic> topics = getCurrentNewsTopics();
      List<Iterator<NewsItem>> itemLists = new ArrayList<Iterator<NewsItem>>(topics.size());
      for (NewsTopic topic : topics) {
        ArrayList<NewsItem> list = categorizedNews.get(topic);
        if (list != null) {
          itemLists.add(list.iterator());
        }
      }
      ArrayList<NewsItem> rtn = new ArrayList<NewsItem>(maxStories);
      // Takes one story from each topic per pass until the cap is reached. Example: topic A has
      // a1, a2, a3 and B has b1, with a cap of 3. Pass one adds a1 and b1, and pass two adds a2
      // and stops.
      while (rtn.size() < maxStories) {
        for (Iterator<NewsItem> it : itemLists) {
          if (it.hasNext()) {
            NewsItem item = it.next();
            rtn.add(item);
          }
          // This break leaves only the inner loop; the while condition then ends the selection.
          if (rtn.size() == maxStories) {
            break;
          }
        }
      }
      return rtn;
    }
  }

  /**
   * @return An array of news items corresponding to a news category, null if topic not found.
   */
  public synchronized ArrayList<NewsItem> getNewsStories(String topicId) {
    // Returns the live list, or null when no story of that topic has arrived.
    return categorizedNews.get(new NewsTopic(topicId));
  }

  /**
   * @return a list of the current news topics, which includes topics of existing
   * news stories and topics of custom preferences.
   */
  public List<NewsTopic> getCurrentNewsTopics() {
    List<NewsTopic> customTopicPreferences = genie.getCustomTopicPreference();
    if (customTopicPreferences != null && customTopicPreferences.size() > 0) {
      for (NewsTopic t : customTopicPreferences) {
        // Custom topics are appended to the shared list itself, so they persist across calls until
        // resetNews replaces it.
        if (!currentTopicList.contains(t)) {
          currentTopicList.add(t);
        }
      }
    }
    return currentTopicList;
  }

  @Override
  public synchronized String toString() {
    StringBuilder b = new StringBuilder();
    b.append(state).append(": ");
    b.append(news == null
                 ? "[no news stories]"
                 : "showing news " + currentNewsStory + " of " + news.size());
    b.append(weather == null
                 ? " [no weather]"
                 : " weather=" + weather.getCurrentCondition(System.currentTimeMillis()));
    return b.toString();
  }
}
