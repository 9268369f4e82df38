/*
 * Base for classes that lazily build one view and cache it together with a timestamp. Subclasses
 * implement buildView and isStale, and callers use getCurrentView, which returns null when the
 * cached view is stale so they know to call buildView again. buildFailedView and
 * onRequestViewShown are optional hooks for a fallback view and for work done after the view is
 * attached.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ViewBuilder<T> {
  protected Context context;
  protected FrameLayout parentView;
  protected final View.OnClickListener clickListener;
  protected String resourceName;
  /**
   * -1 when built through the constructor that takes no page number.
   */
  private int pageNumber;

  protected T curView;
  protected long curViewTimestamp;


  public ViewBuilder(Context context, String resourceName,
      View.OnClickListener clickListener) {
    this(context, resourceName, -1, clickListener);
  }
  
  public ViewBuilder(Context context, String resourceName, int pageNumber,
      View.OnClickListener clickListener) {
    this.context = context;
    this.resourceName = resourceName;
    this.clickListener = clickListener;
    this.pageNumber = pageNumber;    
  }
  
  public abstract T buildView();
  
  /**
   * Null means there is no fallback, and the caller then leaves its placeholder unchanged.
   */
  protected View buildFailedView() {
    return null;
  }
  
  protected abstract boolean isStale();
  
  protected void onRequestViewShown(boolean shown) {
  }
  
  public int getPageNumber() {
    return pageNumber;
  }
  
  public T getCurrentView() {
    // Returns null both when nothing is built yet and when the cached view is out of date.
    return isStale() ? null : curView;
  }
}
