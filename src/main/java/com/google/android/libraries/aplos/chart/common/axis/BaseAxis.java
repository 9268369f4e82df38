/*
 * Draws one chart axis as an Android View: an optional axis bar plus a tick mark and label for
 * each tick the subclass's getTicks returns for the current Scale. updateTicks sets the Scale's
 * range to this view's padded pixel span. It then sorts the ticks, keyed by tick value, into
 * removing, kept and entering maps of TickState. setAnimationPercent moves each TickState's
 * current position between its start and end and sets label fading, and onDraw paints the three
 * groups. A Scale must be set before onMeasure (for vertical WRAP_CONTENT) or updateTicks runs,
 * and updateTicks should precede setAnimationPercent.
 */
package com.google.android.libraries.aplos.chart.common.axis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.apps.genie.geniewidget.Range;
import com.google.android.apps.genie.geniewidget.Scale;
import com.google.android.libraries.aplos.chart.common.Animatable;
import com.google.android.libraries.aplos.chart.common.DensityUtil;
import com.google.android.libraries.aplos.chart.common.PaintFactory;
import com.google.android.libraries.aplos.chart.common.TypedAttributeMap;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;

/**
 * Base axis for rendering a {@link Scale}.
 */
public abstract class BaseAxis extends View implements Animatable {
  public enum Orientation {
    TOP, RIGHT, BOTTOM, LEFT;
  }

  private Scale scale;
  /**
   * Copy of the scale as it stood after the last updateTicks, so a newly entering tick can start
   * from where the old mapping placed its value.
   */
  private Scale previousScale;
  // Ticks existing from a previous configuration of the axis that are not
  // present in the latest configuration.  When the axis is not animating, this
  // should be empty.
  private Map<Object, TickState> removingTicks = Maps.vo();
  // Ticks that existed from a previous configuration of the axis and still exist
  // in the new configuration.
  private Map<Object, TickState> keptTicks = Maps.vo();
  // Ticks that did not exist in a previous configuration but exist in the
  // current configuration.
  private Map<Object, TickState> enteringTicks = Maps.vo();
  private boolean drawAxisBar = true;

  private Orientation orientation = Orientation.BOTTOM;

  protected Paint linePaint;
  protected Paint baselinePaint;
  protected Paint labelPaint;

  protected float majorTickWidth;
  protected float minorTickWidth;
  protected float labelOffset;

  /**
   * Label alphas that setAnimationPercent updates; the defaults of 0 and 255 make removing labels
   * invisible and entering labels opaque when no animation has run.
   */
  protected int removingAlpha = 0;
  protected int enteringAlpha = 255;

  /**
   * When true, drawTicks lengthens each tick by the view's paddings on the cross axis.
   */
  protected boolean tickCrossesDrawArea = false;

  /**
   * Pixel insets that getRange takes off each end of the drawable span.
   */
  protected int axisMarginStart = 0;
  protected int axisMarginEnd = 0;

  /**
   * When false, drawTicks pushes each label by labelOffsetShift minus the label's width, so labels
   * line up against the far edge of the view.
   */
  protected boolean axisAlignedTicks = true;

  /**
   * Reused by onMeasure for its temporary range.
   */
  private Range scratchRange = new Range(0, 0);

  /**
   * Paints are built from the factory's paints through Paint's copy constructor, so the
   * setTextAlign and setAlpha calls in onDraw change only this axis's copies; default sizes are 3,
   * 1.5 and 5 dips.
   */
  public BaseAxis(Context context, TypedAttributeMap iConfig) {
    super(context);

    linePaint = new Paint(PaintFactory.getInstance().createLinePaint(context, iConfig));
    baselinePaint = new Paint(PaintFactory.getInstance().createBaselinePaint(context, iConfig));
    labelPaint = new Paint(PaintFactory.getInstance().createLabelPaint(context, iConfig));

    majorTickWidth = DensityUtil.dipsToPixels(context, 3.f);
    minorTickWidth = DensityUtil.dipsToPixels(context, 1.5f);
    labelOffset = DensityUtil.dipsToPixels(context, 5.f);
  }

  public Paint getLabelPaint() {
    return labelPaint;
  }

  public Paint getLinePaint() {
    return linePaint;
  }

  public Paint getBaselinePaint() {
    return baselinePaint;
  }

  /**
   * If set to true, the lines for ticks will cross the entire draw area.
   */
  public void setTickCrossesDrawArea(boolean crossDrawArea) {
    tickCrossesDrawArea = crossDrawArea;
  }

  /**
   * Sets the width of major axis ticks in pixels.
   */
  public void setMajorTickWidth(int width) {
    majorTickWidth = width;
  }

  /**
   * Sets the width of major axis ticks in DIPs.
   */
  public void setMajorTickWidthDips(int width) {
    majorTickWidth = DensityUtil.dipsToPixels(getContext(), width);
  }

  /**
   * Sets the width of minor axis ticks in pixels.
   */
  public void setMinorTickWidth(int width) {
    minorTickWidth = width;
  }

  /**
   * Sets the width of minor axis ticks in DIPs.
   */
  public void setMinorTickWidthDips(int width) {
    minorTickWidth = DensityUtil.dipsToPixels(getContext(), width);
  }

  /**
   * Sets the offset of the label from the axis in DIPs
   */
  public void setLabelOffset(float offset) {
    // Unlike the tick width setters, this one has no pixel variant: the argument is always
    // converted from dips.
    labelOffset = DensityUtil.dipsToPixels(getContext(), offset);
  }

  /**
   * Sets the axis margin to be the same at the start and the end.
   */
  public void setAxisMargin(int margin) {
    axisMarginStart = margin;
    axisMarginEnd = margin;
  }

  /**
   * Sets the axis margin at the start.
   */
  public void setAxisMarginStart(int margin) {
    axisMarginStart = margin;
  }

  /**
   * Sets the axis margin at the end.
   */
  public void setAxisMarginEnd(int margin) {
    axisMarginEnd = margin;
  }

  public void setAxisAlignedTicks(boolean alignTicks) {
    this.axisAlignedTicks = alignTicks;
  }

  public Scale getScale() {
    return scale;
  }

  public void setScale(Scale scale) {
    // If the scale doesn't have a range, and we do, then use ours.
    if (scale.getRange() == null && this.scale != null && this.scale.getRange() != null) {
      scale.setRange(this.scale.getRange());
    }
    this.scale = scale;
  }

  public boolean getDrawAxisBar() {
    return drawAxisBar;
  }

  public void setDrawAxisBar(boolean drawAxisBar) {
    this.drawAxisBar = drawAxisBar;
  }

  public Orientation getOrientation() {
    return orientation;
  }

  public void setOrientation(Orientation orientation) {
    this.orientation = orientation;
  }

  @Override
  public void setAnimationPercent(float percentAnimated) {
    // Linear interpolation for every group, e.g. start 100, end 200 at 0.25 gives (int)(100 ×
    // 0.25) + 100 = 125.
    for (TickState tick : removingTicks.values()) {
      tick.currentPosition =
          (int) ((tick.endPosition - tick.startPosition) * percentAnimated) + tick.startPosition;
    }
    for (TickState tick : keptTicks.values()) {
      tick.currentPosition =
          (int) ((tick.endPosition - tick.startPosition) * percentAnimated) + tick.startPosition;
    }
    for (TickState tick : enteringTicks.values()) {
      tick.currentPosition =
          (int) ((tick.endPosition - tick.startPosition) * percentAnimated) + tick.startPosition;
    }
    // Once the animation completes, removing ticks have reached their end and are dropped, so
    // later draws skip them.
    if (percentAnimated >= 1.f) {
      removingTicks.clear();
    }
    // At 0.25, removingAlpha = (int)(255 × 0.75) = 191 and enteringAlpha = (int)63.75 = 63.
    removingAlpha = (int) (255.0 * (1.0 - percentAnimated));
    enteringAlpha = (int) (255 * percentAnimated);
    invalidate();
  }

  protected boolean isVertical() {
    return orientation == Orientation.LEFT || orientation == Orientation.RIGHT;
  }

  /**
   * Vertical ranges run from bottom to top, so larger scale values land higher on screen. For
   * example, height 500, paddings 10 and margins 5 give a range of 485 to 15.
   */
  private Range getRange() {
    int rangeStart;
    int rangeEnd;
    if (isVertical()) {
      // Account for the axis margins.
      rangeStart = (int) (getHeight() - getPaddingBottom() - axisMarginStart);
      rangeEnd = (int) (getPaddingTop() + axisMarginEnd);
    } else {
      rangeStart = (int) (getPaddingLeft() + axisMarginStart);
      rangeEnd = (int) (getWidth() - getPaddingRight() - axisMarginEnd);
    }

    return new Range(rangeStart, rangeEnd);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Layout params must be MarginLayoutParams or a subclass, or this cast throws
    // ClassCastException.
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
    if (isVertical()) {
      int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
      int width = params.width;
      switch (width) {
        case ViewGroup.LayoutParams.MATCH_PARENT:
          width = MeasureSpec.getSize(widthMeasureSpec);
          break;
        case ViewGroup.LayoutParams.WRAP_CONTENT:
          // To size a wrapping vertical axis, ticks are computed for the full available height and
          // the widest label sets the width.
          Range originalRange = scale.getRange();
          // Set the range to the available height so that we can get the set of ticks that would
          // be drawn.
          scale.setRange(scratchRange.set(0, availableHeight));
          Collection ticks = getTicks(scale);
          // With no earlier range, the scratch range stays on the scale until updateTicks sets the
          // real one.
          if (originalRange != null) {
            // Restore the original range on the scale.
            scale.setRange(originalRange);
          }

          float maxLabelWidth = 0.f;
          for (Tick tick : (Collection<Tick>) ticks) {
            maxLabelWidth = tick.getLabel() == null
                ? maxLabelWidth : Math.max(maxLabelWidth, labelPaint.measureText(tick.getLabel()));
          }
          // For example, a 5px offset and a widest label of 37.2px give ceil(42.2) = 43.
          width = (int) Math.ceil(labelOffset + maxLabelWidth);
          break;
        default:
          // An exact size is used as is.
          break;
      }

      int heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);
      int widthSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil(width), MeasureSpec.EXACTLY);
      setMeasuredDimension(widthSpec, heightSpec);
    } else {
      int height = params.height;

      switch (height) {
        case ViewGroup.LayoutParams.MATCH_PARENT:
          height = MeasureSpec.getSize(heightMeasureSpec);
          break;
        case ViewGroup.LayoutParams.WRAP_CONTENT:
          // A horizontal axis that wraps its content is one text line plus the offset, e.g. text
          // size 20 and offset 5 give 25.
          height = (int) (labelPaint.getTextSize() + labelOffset);
          break;
        default:
          // An exact size is used as is.
          break;
      }

      int widthSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
      int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
      setMeasuredDimension(widthSpec, heightSpec);
    }
  }

  public void updateTicks() {
    // The range is set first so getTicks and scale.apply work in this view's current pixel span.
    scale.setRange(getRange());

    // Every tick from the last pass becomes a removal candidate; ticks the new scale still
    // produces are taken back out below. Entries already in removingTicks from an unfinished
    // animation stay there.
    removingTicks.putAll(keptTicks);
    removingTicks.putAll(enteringTicks);
    keptTicks = Maps.vo();
    enteringTicks = Maps.vo();

    for (Tick tick : (Collection<Tick>) getTicks(scale)) {
      Object value = tick.getValue();
      int position = scale.apply(value);
      // Ticks whose pixel position falls outside the scale's range are not drawn.
      if (scale.isInRange(position)) {
        TickState tickState = removingTicks.remove(value);
        if (tickState != null) {
          // Starting from currentPosition lets a tick caught mid-animation head smoothly to its
          // new target instead of jumping.
          tickState.startPosition = tickState.currentPosition;
          tickState.endPosition = position;
          tickState.tickType = tick.getTickType();
          tickState.label = tick.getLabel();
          keptTicks.put(value, tickState);
        } else {
          tickState = new TickState();
          // A new tick slides in from where the previous scale put its value. It starts in place
          // when there is no previous scale or that scale gives null.
          tickState.startPosition = previousScale == null
              || previousScale.apply(value) == null
              ? scale.apply(value)
              : previousScale.apply(value);
          tickState.currentPosition = tickState.startPosition;
          tickState.endPosition = position;
          tickState.tickType = tick.getTickType();
          tickState.label = tick.getLabel();
          enteringTicks.put(value, tickState);
        }
      }
    }

    // Leftover ticks slide toward where the new scale maps their value while fading, or stay put
    // if it gives null.
    for (Object value : removingTicks.keySet()) {
      TickState tickState = removingTicks.get(value);
      tickState.startPosition = tickState.currentPosition;
      tickState.endPosition = scale.apply(value) == null
          ? tickState.startPosition : scale.apply(value);
    }

    previousScale = scale.copy();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int baseline = 0;
    int labelOffsetShift = 0;

    boolean verticalAxis = isVertical();

    // invert is true for RIGHT and BOTTOM, where labels lie at positive offsets from the bar, and
    // false for LEFT and TOP, where offsets are negated.
    boolean invert = true;

    // The bar sits on the edge facing the chart: the left edge for RIGHT, the right edge for LEFT,
    // the bottom edge for TOP and the top edge for BOTTOM.
    switch (orientation) {
      case RIGHT:
        labelOffsetShift = (int) (getWidth() - getPaddingRight() - getPaddingLeft() - labelOffset);
        baseline = getPaddingLeft();
        labelPaint.setTextAlign(Paint.Align.LEFT);
        break;
      case LEFT:
        labelOffsetShift = (int) (getWidth() - getPaddingRight() - getPaddingLeft() - labelOffset);
        baseline = getWidth() - getPaddingRight();
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        invert = false;
        break;
      case TOP:
        baseline = getHeight() - getPaddingBottom();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        invert = false;
        break;
      case BOTTOM:
      default:
        baseline = getPaddingTop();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        break;
    }

    if (drawAxisBar) {
      if (verticalAxis) {
        canvas.drawLine(baseline, getPaddingTop(), baseline, getHeight() - getPaddingBottom(),
            baselinePaint);
      } else {
        canvas.drawLine(getPaddingLeft(), baseline, getWidth() - getPaddingRight(), baseline,
            baselinePaint);
      }
    }

    // Only label alpha changes per group; tick lines use linePaint or baselinePaint unchanged.
    labelPaint.setAlpha(enteringAlpha);
    drawTicks(canvas, enteringTicks.values(), verticalAxis, baseline, labelOffsetShift, invert);

    labelPaint.setAlpha(255);
    drawTicks(canvas, keptTicks.values(), verticalAxis, baseline, labelOffsetShift, invert);

    labelPaint.setAlpha(removingAlpha);
    drawTicks(canvas, removingTicks.values(), verticalAxis, baseline, labelOffsetShift, invert);
  }

  private void drawTicks(Canvas canvas, Collection<TickState> ticks, boolean yAxis, int baseline,
      int labelOffsetShift, boolean invert) {
    // Half of 1.35 text heights, e.g. text size 20 gives 13.5; a negative major tick width flips
    // it so labels sit on the other side.
    float height = labelPaint.getTextSize() * 1.35f / 2.0f;
    if (majorTickWidth < 0.f) {
      height *= -1.f;
    }

    for (TickState tick : ticks) {
      int labelShift = 0;
      // On a RIGHT axis 100px wide with no padding and offset 5, labelOffsetShift is 95; a 40px
      // label gets labelShift 55, so it is drawn at baseline + 60 and ends at the right edge.
      if (!axisAlignedTicks && tick.label != null) {
        labelShift = labelOffsetShift - (int) labelPaint.measureText(tick.label);
      }
      float labelOffset = this.labelOffset + labelShift;

      float top = tick.currentPosition;
      float thickness = tick.tickType == Tick.TickType.MAJOR
          ? majorTickWidth : minorTickWidth;

      if (!invert) {
        labelOffset *= -1.f;
      }

      // With baseline 10, thickness 3 and no shift, an inverted tick runs from 13 back to 10. A
      // non-inverted one runs from 7 to 10, so the tick always ends on the bar.
      float tickOffset = invert ? labelShift + thickness : -thickness - labelShift;
      tickOffset += baseline;

      float length = thickness;

      // Crossing ticks add the cross-axis paddings, plus labelShift on a vertical axis, to the
      // tick's length.
      if (tickCrossesDrawArea) {
        float chartSize = yAxis ? getPaddingLeft() + getPaddingRight() + labelShift
            : getPaddingTop() + getPaddingBottom();
        length += chartSize;
      }

      if (invert) {
        length *= -1.f;
      }

      // Draw the tick.
      if (yAxis) {
        canvas.drawLine(tickOffset,
            top,
            tickOffset + length,
            top,
            (tick.tickType == Tick.TickType.AXIS) ? baselinePaint : linePaint);
      } else {
        canvas.drawLine(top,
            tickOffset,
            top,
            tickOffset + length,
            (tick.tickType == Tick.TickType.AXIS) ? baselinePaint : linePaint);
      }

      // Draw the label for the tick, if one was specified.
      if (tick.label != null) {
        // Vertical labels are centred on the tick by adding half of height. Horizontal labels sit
        // height plus labelOffset away from the bar.
        if (yAxis) {
          canvas.drawText(tick.label,
              baseline + labelOffset, top + height / 2.0f, labelPaint);
        } else {
          canvas.drawText(tick.label,
              top, baseline + height + labelOffset, labelPaint);
        }
      }
    }
  }

  /**
   * Subclasses return Tick objects for the given scale; updateTicks and onMeasure call this after
   * setting the scale's range.
   */
  protected abstract Collection getTicks(Scale scale);
}
