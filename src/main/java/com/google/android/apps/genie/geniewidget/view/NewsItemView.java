/*
 * Builds one news row from an inflated layout that holds two variants: a text-only one and one
 * with a thumbnail. refreshData fills the text-only variant, and when the item has a thumbnail,
 * updateImage fills the image variant and swaps which one is visible. If the image is too large to
 * decode, the row stays text-only. Source and time are shown together, as relative time for the
 * past day and as a short date otherwise.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.items.NewsItem;

/**
 * Each NewsItemView represents a News item row in the {@link NewsListView}.
 */
public class NewsItemView extends LinearLayout {
  // The position of this NewsItemView object in the ListView of which it is a component
  private int index;
  // The associated NewsItem for this View
  private NewsItem newsItem;
  // The ImageView used to display the image (thumbnail) associated with this NewsItem
  private ImageView imageView;
  // The text fields for title and snippet of the news
  private TextView titleView;
  private TextView snippetView;

  public NewsItemView(Context context) {
    this(context, null);
  }

  public NewsItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Static factory method for creating an instance of NewsItemView bound to the
   * specified NewsItem and configured appropriately.
   */
  public static NewsItemView createNewsItemView(Context context, NewsItem newsItem) {
    // The layout's root must be a NewsItemView for this cast; passing a null root leaves it
    // unattached.
    NewsItemView newsItemView = (NewsItemView) LayoutInflater.from(context).inflate(
        R.layout.news_item_layout, /* root */ null);
    newsItemView.refreshData(newsItem);
    newsItemView.setEnabled(true);
    return newsItemView;
  }

  /**
   * Get the NewsItem data associated with this View
   */
  public NewsItem getNewsItemData() {
    return newsItem;
  }

  /**
   * Set the index of this NewsItemView within its container (ListView)
   * @param index A 0-indexed int specifying the index of this View
   */
  public void setIndex(int index) {
    // Only stored here for the container to read back.
    this.index = index;
  }

  /**
   * Get the index of this NewsItemView within its container (ListView)
   */
  public int getIndex() {
    return index;
  }

  /**
   * Sets the image for this News item row view.
   * @param imgUri the URI of the image
   */
  public void updateImage(Uri imgUri) {
    // A null URI changes nothing. newsItem must already be set, as refreshData does, before the
    // text below is filled.
    if (imgUri != null) {
      imageView = (ImageView) findViewById(R.id.NewsImageView);
      try {
        imageView.setImageURI(imgUri);
      } catch (OutOfMemoryError outOfMemory) {
        Log.w("Genie", "Image too large: " + imgUri);
        return;
      }
      titleView = (TextView) findViewById(R.id.NewsTitleTextViewWithImage);
      titleView.setText(newsItem.getTitle());
      snippetView = (TextView) findViewById(R.id.NewsSnippetTextViewWithImage);
      String newsSourceAndTime = newsItem.getSource() + " - "
          + getLocaleDateTime(newsItem.getTimestamp());
      snippetView.setText(newsSourceAndTime);
      // INVISIBLE, unlike GONE, still reserves the text-only variant's space in layout.
      findViewById(R.id.NewsItemView).setVisibility(View.INVISIBLE);
      findViewById(R.id.NewsItemViewWithImage).setVisibility(View.VISIBLE);
      invalidate();
    }
  }

  /**
   * Refreshes the data of the current news item as well as the image
   */
  private void refreshData(NewsItem newsItem) {
    this.newsItem = newsItem;
    // Add the title and the description of the news item
    titleView = (TextView) findViewById(R.id.NewsTitleTextView);
    titleView.setText(newsItem.getTitle());
    snippetView = (TextView) findViewById(R.id.NewsSnippetTextView);
    String newsSourceAndTime = newsItem.getSource() + " - "
        + getLocaleDateTime(newsItem.getTimestamp());
    snippetView.setText(newsSourceAndTime);

    // The text-only variant is always filled first, so it remains correct if updateImage returns
    // early.
    if (newsItem.getThumbnailUri() != null) {
      // The NewsItem has a thumbnail file associated with it so display it.
      updateImage(newsItem.getThumbnailUri());
    }
  }

  /**
   * Returns a string formatted based on the current locale for the time.
   */
  private String getLocaleDateTime(long timestamp) {
    Context context = GenieApplication.getContext();
    long currentTime = System.currentTimeMillis();

    // If in last one day then display the time in 'X hours ago' style
    if (currentTime - 86400000L < timestamp && timestamp <= currentTime) {
      return DateUtils.getRelativeTimeSpanString(
          timestamp, currentTime, DateUtils.MINUTE_IN_MILLIS).toString();
    } else{
      return DateUtils.formatDateTime(
          context, timestamp, DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL);
    }
  }
}
