/*
 * Main screen showing news topic tabs and weather, built by a ViewMediator over two FrameLayouts.
 * Data loads by starting GenieRefreshService. Results come back through progressObserver,
 * registered between onStart and onStop, which drives a sliding progress panel and rebuilds the
 * tabs when the topic set changes. refreshOngoing ties these together: set when a refresh starts
 * and cleared on success or failure, it disables the Refresh menu item and stops invalidate from
 * redrawing news during a refresh. Preference screens are started for a result with a fresh
 * preferences snapshot, and onActivityResult compares against it to choose the smallest refresh
 * needed.
 */
package com.google.android.apps.genie.geniewidget.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.GeniePreferences;
import com.google.android.apps.genie.geniewidget.GenieRefreshService;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetController;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetModel;
import com.google.android.apps.genie.geniewidget.miniwidget.ProgressObserver;
import com.google.android.apps.genie.geniewidget.model.GenieLocation;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;
import com.google.android.apps.genie.geniewidget.services.DataService;
import com.google.android.apps.genie.geniewidget.view.NewsItemView;
import com.google.android.apps.genie.geniewidget.view.ViewMediator;

import java.util.HashSet;
import java.util.List;

public class NewsActivity extends Activity {

  public static final String SHOW_NEWS_URL = "com.google.android.apps.genie.news";
  /**
   * prepareWidgetLaunch compares this, ignoring case, with the part of a VIEW intent's data string
   * before '#'.
   */
  public static final String SHOW_WEATHER_URL = "com.google.android.apps.genie.weather";
  public static final String FORCUS_PARAM = "cur_news_item";

  /**
   * Shared by both the general and the location preference screens, so onActivityResult handles a
   * return from either the same way.
   */
  private static final int PREFERENCE_ACTIVITY_REQUEST_CODE = 0;

  private FrameLayout placeHolder;
  private FrameLayout contentFrame;

  private ViewMediator viewMediator;

  private View.OnClickListener newsItemClickListener;
  private View.OnClickListener weatherSettingRequestListener;

  private View progressPanel;
  private TextView progressMessage;
  private ProgressBar progressBar;
  private View progressControl;

  private MiniWidgetController ctrl;
  private MiniWidgetModel model;
  private DataService dataService;
  private GenieApplication genie;
  private GeniePreferences.PreferencesSnapshot preferencesSnapshot;
  /**
   * Set by prefListener on any shared-preference write and cleared just before a preference screen
   * opens; onActivityResult does nothing unless it is true.
   */
  private boolean preferencesChanged;
  private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

  /**
   * This boolean is used by the app to prevent the user from spawning
   * multiple refresh workers.
   */
  private boolean refreshOngoing;

  private Handler postToUI = new Handler();

  /**
   * While true, progress updates move only the bar and leave the news_updating message in place.
   */
  private boolean updatingNewsTopics = false;
  /**
   * While true, the next success also redraws the weather view, because a location change started
   * the refresh.
   */
  private boolean updatingWeather = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    genie = (GenieApplication)getApplication();
    // Runs before the views exist, since it only sets the application-wide location from the
    // bundle.
    restoreState(savedInstanceState);

    ctrl = genie.getMiniWidgetController();
    model = genie.getMiniWidgetModel();
    dataService = genie.getMiniWidgetDataService();

    // Must come before setContentView, because Android rejects window feature requests once
    // content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.news_list_layout);

    contentFrame = (FrameLayout) findViewById(R.id.NewsListTabPlaceHolder);
    placeHolder = (FrameLayout) findViewById(R.id.NewsListContentPlaceHolder);

    progressMessage = (TextView) findViewById(R.id.progressMessage);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    progressPanel = (View) findViewById(R.id.progress);
    progressControl = (View) findViewById(R.id.progressControl);
    // This control is shown only by failure, and lets the user hide the panel that keeps the
    // failure message.
    progressControl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        progressPanel.setVisibility(View.GONE);
        progressControl.setVisibility(View.GONE);
      }
    });

    newsItemClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NewsItemView nivi = (NewsItemView) v;
        NewsItem newsItem = nivi.getNewsItemData();
        
        // Log the click on a news item shown inside the app.
        ctrl.logClick(newsItem.getEventId(), newsItem.getIndex(), 10);
        launchNewsContentActivity(nivi.getNewsItemData().getGuid(),
                newsItem.getLinkUrl());
      }
    };

    weatherSettingRequestListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showWeatherSettingView();
      }
    };

    prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
      @Override
      public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        preferencesChanged = true;
      }
    };
    SharedPreferences prefs = GenieApplication.getPrefs();
    prefs.registerOnSharedPreferenceChangeListener(prefListener);

    // Comes last because the mediator needs both placeholders and the click listeners assigned
    // above.
    buildUI();
  }

  private ProgressObserver progressObserver = new ProgressObserver() {

    @Override
    public void progress(final Task task, final int percentage) {
      postToUI.post(new Runnable() {
        @Override
        public void run() {
          // Posted to the Handler so the views are changed on the thread that created the
          // activity.
          progressBar.setProgress(percentage);
          if (!updatingNewsTopics) {
            switch (task) {
              case ACQUIRING_LOCATION:
                progressMessage.setText(getString(R.string.download_acquiring));
                break;
              case LOADING:
                progressMessage.setText(getString(R.string.loading));
                break;
              default:
                break;
            }
          }          
        }
      }); 
    }

    @Override
    public void success() {
      HashSet<String> curViewTabsIds = viewMediator.getTabIds();
      // The tabs are rebuilt only when the loaded topic set differs from the tabs on screen, so an
      // unchanged layout is kept.
      if (newsTopicsHaveChanged(curViewTabsIds)) {
        buildUI();
      }

      if (updatingWeather) {
        viewMediator.refreshWeatherView();
        updatingWeather = false;        
      }

      updatingNewsTopics = false;
      viewMediator.showTabView(contentFrame);
      refreshOngoing = false;
      // The panel slides out, and its text and bar are reset only after the animation ends, so the
      // next refresh starts from 0 with an empty message.
      Animation outAnim = AnimationUtils.loadAnimation(NewsActivity.this,
          R.anim.slide_out_bottom);
      outAnim.setAnimationListener(new AnimationAdapter() {
        @Override
        public void onAnimationEnd(Animation animation) {
          progressPanel.setVisibility(View.GONE);
          progressMessage.setText("");
          progressBar.setProgress(0);          
        }        
      });      
      progressPanel.startAnimation(outAnim);
    }

    @Override
    public void invalidate() {
      // Skipped while a refresh is running; success then shows the tab view itself.
      if (!refreshOngoing) {    	
        viewMediator.refreshNewsViews();
      }
    }

    @Override
    public void failure(Exception e) {
      // Clearing the flag re-enables Refresh. The panel stays visible with the failure text until
      // the user taps the progress control.
      refreshOngoing = false;
      progressMessage.setText(R.string.networkfailure);
      progressControl.setVisibility(View.VISIBLE);
    }
  };

  @Override
  protected void onStart() {
    super.onStart();
    ctrl.registerProgressObserver(progressObserver);
  }

  @Override
  protected void onStop() {
    super.onStop();
    ctrl.unregisterProgressObserver(progressObserver);
  }

  @Override
  protected void onResume() {
    super.onResume();
    prepareWidgetLaunch();
    // The intent is handled before the model is checked, so a widget click is logged and recorded
    // on every resume that has a VIEW intent.
    ctrl.removeStaleNews();

    refreshOngoing = false;
    progressPanel.setVisibility(View.GONE);
    progressPanel.requestLayout();
    // With cached data, the tabs are shown at once and the widget is asked to redraw. Otherwise a
    // full news and weather load runs without animation and updates the scheduled refresh.
    if (model.hasData()) {
      viewMediator.showTabView(contentFrame);
      genie.getGenieContext().requestWidgetRefresh();
    } else {
      progressMessage.setText(R.string.pleasewait);
      refreshData(true, true, false, false, false, true);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    GenieLocation location = GenieApplication.getLocation();
    // Location is saved as three primitives that restoreState rebuilds. A bundle without them
    // leaves the location unknown.
    if (location != null) {
      outState.putDouble("lat", location.getLat());
      outState.putDouble("lng", location.getLng());
      outState.putFloat("acc", location.getAccuracy());
    }    
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    restoreState(savedInstanceState);
  }

  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState != null && savedInstanceState.containsKey("lat")) {
      double lat = savedInstanceState.getDouble("lat");
      double lng = savedInstanceState.getDouble("lng");
      float acc = savedInstanceState.getFloat("acc");
      GenieApplication.setLocation(new GenieLocation(lat, lng, acc));  
    }    
  }
  
  /**
   * Clears both frames and makes a new mediator that renders into placeHolder; contentFrame is
   * filled later by showTabView.
   */
  private void buildUI() {
    placeHolder.removeAllViews();
    contentFrame.removeAllViews();
    viewMediator = new ViewMediator(this, newsItemClickListener,
        weatherSettingRequestListener, placeHolder);
  }

  private boolean prepareWidgetLaunch() {
    boolean widgetLaunch = false;

    Intent intent = getIntent();
    if (intent != null && Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
      // The action is switched to MAIN so the same intent is not handled and logged again on the
      // next resume.
      intent.setAction(Intent.ACTION_MAIN);

      // Only the text before the first '#' decides the branch. For example,
      // "com.google.android.apps.genie.weather#x" takes the weather branch, and any other value
      // counts as a news click.
      String[] strs = intent.getDataString().split("#");
      String action = strs[0];

      byte[] eventId = intent.getByteArrayExtra("com.google.android.apps.genie.EVENT_ID");
      // -1 when the widget supplied no index; the weather branch passes -1 whatever was supplied.
      int newsIndex = intent.getIntExtra("com.google.android.apps.genie.INDEX", -1);
      
      // Here we directly log CTR of any click coming from a widget.
      ctrl.logClick(eventId, newsIndex, 11);
      if (SHOW_WEATHER_URL.equalsIgnoreCase(action)) {
        widgetLaunch = true;
        dataService.setClickedWidgetItemType(
            DataService.ClickedWidgetItemType.WEATHER, -1);
      } else {
        widgetLaunch = true;
        dataService.setClickedWidgetItemType(DataService.ClickedWidgetItemType.NEWS, newsIndex);
      }
    }

    return widgetLaunch;
  }

  private void launchNewsContentActivity(String newsGuid, String url) {
    Intent contentActivity = new Intent(this, NewsContent.class);
    contentActivity.putExtra(NewsContent.URL_PARAM, url);
    contentActivity.putExtra(NewsContent.GUID_PARAM, newsGuid);
    startActivity(contentActivity);
  }

  private void launchPreferenceActivity() {
    GeniePreferences geniePrefs = GenieApplication.getGeniePrefs();
    // A fresh snapshot and a cleared flag mean onActivityResult compares only changes made on the
    // screen being opened.
    preferencesSnapshot = geniePrefs.newPreferencesSnapshot();
    preferencesChanged = false;

    Intent intent = new Intent(this, Preferences.class);
    startActivityForResult(intent, PREFERENCE_ACTIVITY_REQUEST_CODE);
  }

  private void showWeatherSettingView() {
    GeniePreferences geniePrefs = GenieApplication.getGeniePrefs();
    preferencesSnapshot = geniePrefs.newPreferencesSnapshot();
    preferencesChanged = false;

    Intent intent = new Intent(this, LocationPreferences.class);
    startActivityForResult(intent, PREFERENCE_ACTIVITY_REQUEST_CODE);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.main_menu, menu);
    return true;
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    boolean processed = false;
    if (menu != null) {
      MenuItem i = menu.findItem(R.id.RefreshMenuItem);
      if (i != null) {
        // Refresh stays disabled while a refresh runs, so a second worker can't be started; any
        // non-null menu counts as handled.
        i.setEnabled(!refreshOngoing);
      }
      processed = true;
    } else {
      processed = super.onMenuOpened(featureId, menu);
    }
    return processed;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean processed = false;
    int menuItemId = item.getItemId();
    if (R.id.RefreshMenuItem == menuItemId) {
      // A manual refresh forces a location fix, ignores the cache and animates the panel, without
      // touching the scheduled refresh.
      refreshData(true, true, true, true, true, false);
      processed = true;
    } else if (R.id.SettingMenuItem == menuItemId) {
      launchPreferenceActivity();
      processed = true;
    }
    return processed;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == PREFERENCE_ACTIVITY_REQUEST_CODE && preferencesChanged) {
      preferencesChanged = false;

      // Topic changes take priority: news and weather are reloaded, and the prefetch, location and
      // Celsius checks below are not reached.
      if (preferencesSnapshot.preferredTopicsChanged()
          || preferencesSnapshot.customTopicsChanged()) {
        updatingNewsTopics = true;
        progressMessage.setText(R.string.news_updating);
        refreshData(true, true, false, false, true, false);
      } else {
        if (preferencesSnapshot.prefetchPagesChanged()) {
          GeniePreferences geniePrefs = GenieApplication.getGeniePrefs();
          if (geniePrefs.isPrefetchPagesEnabled()) {
            GenieRefreshService.triggerPrefetch(this);
          } else {
            GenieRefreshService.triggerPurge(this);
          }
        }

        // The weatherHasBeenUpdated check skips this refresh when CustomLocationPreferences
        // already fetched weather for the new location.
        if (preferencesSnapshot.useMyLocationChanged()
            && !preferencesSnapshot.weatherHasBeenUpdated()) {
          updatingWeather = true;
          refreshData(true, true, true, false, true, false);
        } else {
          // A units change only needs a redraw of the data already loaded, not a new fetch.
          if (preferencesSnapshot.useCelsiusChanged()) {
            viewMediator.refreshWeatherView();
            genie.getGenieContext().requestWidgetRefresh();
          }
        }
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    SharedPreferences prefs = GenieApplication.getPrefs();
    // Pairs with the registration in onCreate, for the whole lifetime of the activity.
    prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
  }

  private void refreshData(final boolean requestNews, final boolean requestWeather,
      final boolean forceLocationFix, final boolean ignoreMASFCache, final boolean animate,
      final boolean shouldUpdateScheduledRefresh) {
    // Set before any animation, so the Refresh item is disabled straight away, not only once the
    // service starts.
    refreshOngoing = true;

    // When animated, the service starts only after the slide-in ends; otherwise the panel is shown
    // and the service starts at once.
    if (animate) {
      Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
      inAnim.setAnimationListener(new AnimationAdapter() {
        @Override
        public void onAnimationEnd(Animation animation) {
          progressPanel.setVisibility(View.VISIBLE);
          startRefresh(requestNews,requestWeather,forceLocationFix,ignoreMASFCache,shouldUpdateScheduledRefresh);
        }
      });

      progressPanel.requestLayout();
      progressPanel.setAnimation(inAnim);
      progressPanel.startAnimation(inAnim);
    } else {
      progressPanel.setVisibility(View.VISIBLE);
      startRefresh(requestNews,requestWeather,forceLocationFix,ignoreMASFCache,shouldUpdateScheduledRefresh);
    }
  }

  private void startRefresh(boolean requestNews, boolean requestWeather,
      boolean forceLocationFix, boolean ignoreMASFCache, boolean shouldUpdateScheduledRefresh) {
    // Only five flags reach the service; animate is used only by refreshData.
    GenieRefreshService.startService(this,
        requestNews,
        requestWeather,
        forceLocationFix,
        ignoreMASFCache,        
        shouldUpdateScheduledRefresh);
  }

  private boolean newsTopicsHaveChanged(HashSet<String> curViewTabsIds) {
    // Starts as true, so a null tab set or topic list counts as changed and forces a rebuild.
    boolean changed = true;
    List<NewsTopic> curNewsTopics = model.getCurrentNewsTopics();

    if (curViewTabsIds != null && curNewsTopics != null) {
      // The tab set must hold exactly one more id than there are topics. For example, 3 topics and
      // 4 ids containing every topic key give false, while 3 topics and 3 ids give true without
      // checking keys.
      if (curNewsTopics.size() == (curViewTabsIds.size() - 1)) {
        changed = false;
        for (NewsTopic topic : curNewsTopics) {
          if (!curViewTabsIds.contains(topic.topicKey)) {
            changed = true;
            break;
          }
        }
      }
    }

    return changed;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Empty repeat and start handlers, so the anonymous listeners above only implement
   * onAnimationEnd.
   */
  private static abstract class AnimationAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
  }
}
