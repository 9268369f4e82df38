/*
 * Builds the list of news item views for one topic page and can scroll to a chosen item on the
 * next layout pass. The static factory inflates the frame, then refreshData adds one NewsItemView
 * per story, or a centred "no articles" message when there are none. It also indexes each view by
 * its story guid so a builder can find the view for a clicked story. A caller marks an item with
 * setSelectedNewsItem, and onLayout then brings that item on screen and clears the mark.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.items.NewsItem;

import java.util.ArrayList;
import java.util.Hashtable;

public class NewsSectionView extends LinearLayout {

  /**
   * Pending scroll target, consumed by the next onLayout; null means there is nothing to scroll
   * to.
   */
  private NewsItemView selectedView;
  
  /**
   * If two stories share a guid, the later put replaces the earlier one, so lookup returns the
   * last view added for that guid.
   */
  private Hashtable<String, NewsItemView> newsItemViewsByGuid =
      new Hashtable<String, NewsItemView>();

  public NewsSectionView(Context context) {
    super(context);
  }
  
  public NewsSectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public void setSelectedNewsItem(NewsItemView view) {
    selectedView = view;
  }


  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    
    // The layout is always done by super first, so the selected view's height and width are
    // current when used below.
    if (selectedView == null) {
      return;
    }
    
    // Scroll the selected item into view once, then forget the selection.
    int index = selectedView.getIndex();
    int viewHeight = selectedView.getHeight();
    int viewWidth = selectedView.getWidth();
    // Assumes every item has the selected view's height and items stack from the top with no
    // offset; index 3 with height 80 gives a rectangle from 240 to 320.
    int top2 = index * viewHeight;
    int bottom2 = top2 + viewHeight;
    Rect selectedRect = new Rect(0, top2, viewWidth, bottom2);
    getParent().requestChildRectangleOnScreen(this, selectedRect, true);
    getParent().requestChildFocus(this, selectedView);
    
    // Cleared so that later layout passes do not keep pulling the scroll back to this item.
    selectedView = null;
  }

  public static NewsSectionView createNewsSectionView(Context context,
      ArrayList<NewsItem> items, View.OnClickListener clickListener) {
    LayoutInflater inflater = LayoutInflater.from(context);
    NewsSectionView sectionView =
      (NewsSectionView) inflater.inflate(R.layout.news_section_frame, null);
    sectionView.refreshData(items, clickListener);
    
    sectionView.setDrawingCacheEnabled(true);
    sectionView.buildDrawingCache();
    sectionView.setAnimationCacheEnabled(true);
    
    return sectionView;
  }

  private void refreshData(ArrayList<NewsItem> items, View.OnClickListener clickListener) {
    if(items == null || items.size() == 0) {
      TextView noDataMessage = new TextView(getContext());
      noDataMessage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      noDataMessage.setGravity(Gravity.CENTER);
      noDataMessage.setText(getContext().getString(R.string.no_acticles));
      noDataMessage.setPadding(0,50,0,0);
      addView(noDataMessage);
    } else {
      int index = 0;
      for (NewsItem item : items) {
        NewsItemView newsItemView =
          NewsItemView.createNewsItemView(getContext(), item);
        // Indexes start at 0 in list order and are what onLayout multiplies by item height.
        newsItemView.setIndex(index++);
        newsItemView.setOnClickListener(clickListener);
        newsItemViewsByGuid.put(item.getGuid(), newsItemView);
        addView(newsItemView);
      }
    }

    invalidate();
  }

  public NewsItemView getNewsItemView(String newsItemGuid) {
    return newsItemViewsByGuid.get(newsItemGuid);
  }
}
