/*
 * A tab label that stores its order index, an extra string key, whether focus came from touch, and
 * its horizontal span within the tab strip. The span and the first and last flags are valid only
 * after TabView has called calculatePosition during layout.
 */
package com.google.android.apps.genie.geniewidget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.view.ViewBuilder;

public class Tab extends TextView {

  private int leftX;
  private int rightX;
  /**
   * One instance per tab, created with the tab and never replaced.
   */
  private final QuickAccessor<ViewBuilder> quickAccessor = new QuickAccessor<ViewBuilder>();
  private boolean isFirst;
  private boolean isLast;
  private int index;
  private String extra;
  /**
   * Only stored here; other code sets and reads it.
   */
  private boolean focusedByTouch;

  public Tab(Context context) {
    super(context);
  }

  public Tab(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Tab(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public boolean isFirst() {
    return isFirst;
  }

  public boolean isLast() {
    return isLast;
  }

  public int getLeftPos() {
    return leftX;
  }

  public int getRightPos() {
    return rightX;
  }

  public void setFocusedByTouch(boolean focusedByTouch) {
    this.focusedByTouch = focusedByTouch;
  }

  public boolean wasFocusedByTouch() {
    return focusedByTouch;
  }

  /**
   * The span starts at startX and is the measured width wide. The right edge is returned so the
   * caller can chain tabs: widths 100 and 80 from 0 give [0,100] and [100,180].
   */
  public int calculatePosition(int startX, boolean isFirst, boolean isLast) {
    leftX = startX;
    rightX = leftX + getMeasuredWidth();
    this.isFirst = isFirst;
    this.isLast = isLast;
    return rightX;
  }

  public QuickAccessor<ViewBuilder> getQuickAccessor() {
    return quickAccessor;
  }

  /**
   * Identifies the tab by its extra, not its title.
   */
  @Override
  public String toString() {
    return "tab: " + extra;
  }
}
