/*
 * Builds and caches the news page for one topic from the mini widget model, and applies a pending
 * widget click to it. buildView stores the model's last update time with the view so isStale can
 * tell when newer data has arrived, and invalidate drops both. When its view is shown after a news
 * click, it marks the matching story for scrolling and then resets the click state.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.app.Activity;
import android.view.View;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetModel;
import com.google.android.apps.genie.geniewidget.services.DataService;

import java.util.ArrayList;

public class NewsSectionViewBuilder extends ViewBuilder<NewsSectionView> {

  private MiniWidgetModel model;
  private GenieApplication genie;

  public NewsSectionViewBuilder(Activity context, String topicName, int pageNumber,
      View.OnClickListener clickListener) {
    super(context, topicName, pageNumber, clickListener);
    this.genie = (GenieApplication) context.getApplication();
    this.model = genie.getMiniWidgetModel();
  }

  @Override
  public NewsSectionView buildView() {
    // resourceName is the topic name given at construction.
    ArrayList<NewsItem> newsItems= model.getNewsStories(resourceName);
    
    curView = NewsSectionView.createNewsSectionView(context, newsItems, clickListener);
    curViewTimestamp = model.getLastUpdateTime();
    
    return curView;
  }
  
  @Override
  public void onRequestViewShown(boolean shown) {
    DataService dataService = genie.getMiniWidgetDataService();
    // Non-news clicks return without resetting, leaving the click state for the tab builder to
    // handle.
    if(!shown || DataService.ClickedWidgetItemType.NEWS != dataService.getClickedWidgetItemType()) {
      return;
    }
    
    NewsItem newsItem = dataService.getClickedWidgetNewsItem();
    if(newsItem != null && curView != null) {
      NewsItemView newsItemView = curView.getNewsItemView(newsItem.getGuid());
      if (newsItemView != null) {
        curView.setSelectedNewsItem(newsItemView);
      }
    }
    
    // Reset runs even when no matching view is found, so a click is acted on at most once.
    dataService.setClickedWidgetItemType(DataService.ClickedWidgetItemType.NONE, -1);
  }
  
  @Override
  protected boolean isStale() {
    // After invalidate the timestamp is 0, so any positive model update time makes the builder
    // stale.
    return curViewTimestamp < model.getLastUpdateTime();
  }
  
  public void invalidate() {
    curView = null;
    curViewTimestamp = 0;
  }

}
