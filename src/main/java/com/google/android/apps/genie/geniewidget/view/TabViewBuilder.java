/*
 * Builds the tab strip of the detail screen from MiniWidgetModel: one weather tab, then one tab
 * per current news topic, with each tab click forwarded to the click listener given to the
 * constructor. After the view is shown, onRequestViewShown asks DataService which widget item was
 * clicked and selects the matching tab. buildView must run before onRequestViewShown, because it
 * fills weatherTab and tabsByTopicId.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetModel;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;
import com.google.android.apps.genie.geniewidget.services.DataService;
import com.google.android.apps.genie.geniewidget.ui.Tab;
import com.google.android.apps.genie.geniewidget.ui.TabView;

import java.util.Hashtable;
import java.util.List;

public class TabViewBuilder extends ViewBuilder<TabView> {
  private GenieApplication genie;
  private MiniWidgetModel model;
  private DataService dataService;
  private Tab weatherTab;
  /**
   * Maps topicKey to its tab so that a clicked news item's topic id can find it. Each build clears
   * the table before adding entries for the topics it finds.
   */
  private Hashtable<String, Tab> tabsByTopicId = new Hashtable<String, Tab>();
  
  public TabViewBuilder(Activity context, View.OnClickListener clickListener) {
    super(context, null, clickListener);
    genie = (GenieApplication)context.getApplication();
    model = genie.getMiniWidgetModel();
    dataService = genie.getMiniWidgetDataService();
  }

  @Override
  public TabView buildView() {
    // Without model data, clears the current view and marks its timestamp -1 instead of building
    // tabs.
    if (!model.hasData()) {
      curView = null;
      curViewTimestamp = -1;
      return null;
    }
    
    curView = TabView.createTabView(context);
    curView.setTabViewListener(new TabView.TabSelectedListener() {
      @Override
      public void onTabSelected(View tabChild) {
        // Clicks should be forward to the container view.
        TabViewBuilder.this.clickListener.onClick(tabChild);
      }
    });

    // Records which model update this view reflects.
    curViewTimestamp = model.getLastUpdateTime();
    
    String weatherTabLabel = context.getString(R.string.weather_tab_label);
    // The weather tab uses its label as both its name and its key.
    weatherTab = curView.addTab(weatherTabLabel, weatherTabLabel);
    
    tabsByTopicId.clear();
    List<NewsTopic> currentNewsTopics = model.getCurrentNewsTopics();
    if (currentNewsTopics != null && currentNewsTopics.size() > 0) {
      for (NewsTopic t : currentNewsTopics) {
        tabsByTopicId.put(t.topicKey, curView.addTab(t.topicName, t.topicKey));
      }
    }
    
    return curView;
  }

  @Override
  protected View buildFailedView() {
    return LayoutInflater.from(context).inflate(R.layout.no_data, null);
  }
  
  @Override
  protected boolean isStale() {
    return false;
  }
  
  @Override
  public void onRequestViewShown(boolean success) {
    if (curView != null && success) { 
      DataService.ClickedWidgetItemType curWidgetType = dataService.getClickedWidgetItemType();
      if (DataService.ClickedWidgetItemType.WEATHER == curWidgetType) {
        curView.simulateClick(weatherTab);
        dataService.setClickedWidgetItemType(DataService.ClickedWidgetItemType.NONE, -1);
      } else if (DataService.ClickedWidgetItemType.NEWS == curWidgetType) {
        NewsItem curNewsItem = dataService.getClickedWidgetNewsItem();
        if (curNewsItem != null) {
          Tab selectNewsTopic = tabsByTopicId.get(curNewsItem.getTopicId());
          if (selectNewsTopic != null) {
            curView.simulateClick(selectNewsTopic);
            return;
          }
        }
        curView.selectDefaultTab();
      } else {
        curView.selectDefaultTab();
      }
    }
  }
}
