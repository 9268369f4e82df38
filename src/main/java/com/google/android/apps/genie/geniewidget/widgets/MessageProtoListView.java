/*
 * A RecyclerView that keeps its content no wider than a styled maximum by widening its left and
 * right padding equally when measured wider than that. It falls back to its original padding when
 * narrower, and it skips layout passes while item animations are running.
 */
package com.google.android.apps.genie.geniewidget.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.google.android.apps.genie.geniewidget.StyleableResources;
import com.google.android.apps.genie.geniewidget.utils.LogUtil;

/**
 * List view that limits its width (symmetrically) to a maximum value.
 */
public class MessageProtoListView extends RecyclerView {
  private final int maxContentWidth;
  /**
   * The padding from construction is kept so the side padding can be reset after it has been
   * widened.
   */
  private final int initialPaddingLeft;
  private final int initialPaddingRight;

  public MessageProtoListView(Context context) {
    this(context, null);
  }

  public MessageProtoListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MessageProtoListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialPaddingLeft = getPaddingLeft();
    initialPaddingRight = getPaddingRight();

    TypedArray array =
        context.obtainStyledAttributes(
            attrs,
            StyleableResources.MessageProtoListView,
            defStyle,
            0);
    // -1, used when the attribute is absent, disables the width limit.
    maxContentWidth = array.getDimensionPixelSize(0, -1);
    array.recycle();

    setItemAnimator(new ListItemAnimator());
    a(new ListItemDecoration(context));
    a(new ListEventHandler(this));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int measuredWidth = getMeasuredWidth();

    if (maxContentWidth >= 0
        && measuredWidth > maxContentWidth + initialPaddingLeft + initialPaddingRight) {
      // Example: measured width 1000, maximum 600 and initial padding 16 on each side gives 1000 >
      // 632, so each side gets (1000 - 600) / 2 = 200.
      int sidePadding = (measuredWidth - maxContentWidth) / 2;
      LogUtil.log("Adjust side padding %d", sidePadding);
      setPadding(sidePadding,
                 getPaddingTop(),
                 sidePadding,
                 getPaddingBottom());
    } else {
      // When the view is narrow enough, the initial padding is put back, which undoes any earlier
      // widening.
      setPadding(initialPaddingLeft,
                 getPaddingTop(),
                 initialPaddingRight,
                 getPaddingBottom());
    }

    setMeasuredDimension(measuredWidth, getMeasuredHeight());
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Layout is skipped while the item animator is running, and goes ahead when there is no
    // animator.
    if (getItemAnimator()==null || !getItemAnimator().isRunning()) {
      super.onLayout(changed, l, t, r, b);
    }
  }
}
