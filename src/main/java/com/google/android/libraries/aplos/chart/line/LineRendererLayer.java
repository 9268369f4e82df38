/*
 * Renders each series as a line, a filled area and points, keeping one LineRenderer per series
 * name. updateLines creates a renderer for each new name and feeds it the series and its scales.
 * Names no longer present get null scales so they animate out. setAnimationPercent advances every
 * renderer and drops those that report themselves removable. onDraw draws each renderer's paths,
 * and findPoints hit-tests the renderers' animated point positions.
 */
package com.google.android.libraries.aplos.chart.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.google.android.apps.genie.geniewidget.DataPoint;
import com.google.android.apps.genie.geniewidget.Series;
import com.google.android.apps.genie.geniewidget.SeriesKeys;
import com.google.android.libraries.aplos.chart.SeriesDatum;
import com.google.android.libraries.aplos.chart.common.Animatable;
import com.google.android.libraries.aplos.chart.common.CanvasUtil;
import com.google.android.libraries.aplos.chart.common.ChartLayer;
import com.google.android.libraries.aplos.chart.common.TypedAttributeMap;
import com.google.android.libraries.aplos.chart.common.animation.DefaultPointAnimator;
import com.google.android.libraries.aplos.chart.common.animation.PointAnimator;
import com.google.android.libraries.aplos.chart.common.selection.SelectionModel;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A ChartLayer for rendering lines, areas and points.
 */
public class LineRendererLayer extends ChartLayer implements Animatable {
  public enum PointType {
    NONE, ALL_POINTS, NONZERO_POINTS
  }

  /**
   * Keyed by series name, so series sharing a name share one renderer.
   */
  private Map<String, LineRenderer> lines = Maps.vp();
  private Paint linePaint;
  private Paint pointPaint;
  private Paint areaPaint;

  /**
   * This and the style fields below are passed to a LineRenderer only when it is constructed.
   * Renderers that already exist keep their old values; only areaAlpha is re-read on every draw.
   */
  private boolean drawPoints = false;

  // Smoothing of the lines between data points.
  private float smoothing = 0;

  // Tension used when smoothing the lines.
  private float tension = .5f;

  // Whether the area under a line graph should be drawn to the bottom of the
  // chart or simply to y == 0.
  private boolean drawAreaToChartBottom = false;

  private PointType pointType = PointType.NONE;
  private int pointRadius = 5;

  private boolean includeLine = true;
  private int lineWidth = 1;

  private boolean includeArea = false;
  private int areaAlpha = 128;

  /**
   * When true, setData links each series to the one before it in list order, and only the first
   * renderer created in an updateLines call may draw its area to the chart bottom.
   */
  private boolean chainSeries = false;

  /**
   * Pixel tolerance findPoints uses for both x and y.
   */
  private int hitRadius = 10;

  // Reuse the clipPath object and clear it for each draw.
  private final android.graphics.Path clipPath = new android.graphics.Path();

  public LineRendererLayer(Context context, TypedAttributeMap iConfig) {
    super(context, true);

    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeJoin(Paint.Join.ROUND);
    linePaint.setStrokeCap(Paint.Cap.ROUND);
    linePaint.setStrokeWidth(3.f);
    linePaint.setDither(true);

    pointPaint = new Paint();
    pointPaint.setAntiAlias(true);
    pointPaint.setStyle(Paint.Style.FILL);
    pointPaint.setDither(true);

    areaPaint = new Paint();
    areaPaint.setAntiAlias(true);
    areaPaint.setAlpha(areaAlpha);
    areaPaint.setStyle(Paint.Style.FILL);
    areaPaint.setDither(true);

    // onDraw clips to the padded area only if this feature ends up enabled for the view.
    CanvasUtil.enable(this, CanvasUtil.Feature.CLIP_PATH);
  }

  public LineRendererLayer setDrawPoints(boolean drawPoints) {
    this.drawPoints = drawPoints;
    return this;
  }

  public PointType getPointType() {
    return pointType;
  }

  public int getLineWidth() {
    return lineWidth;
  }

  public int getPointRadius() {
    return pointRadius;
  }

  public Paint getLinePaint() {
    return linePaint;
  }

  /**
   * If true, area underneath the lines on the graph will be colored.  The
   * colored area will use the color of the line.
   */
  public boolean getIncludeArea() {
    return includeArea;
  }

  public LineRendererLayer setIncludeArea(boolean includeArea) {
    this.includeArea = includeArea;
    return this;
  }

  public boolean getDrawAreaToChartBottom() {
    return drawAreaToChartBottom;
  }

  /**
   * By default, the area under a graph is drawn to y==0. Setting this will cause the area under
   * each series to be drawn to the bottom of the chart.
   */
  public LineRendererLayer setDrawAreaToChartBottom(boolean drawAreaToChartBottom) {
    this.drawAreaToChartBottom = drawAreaToChartBottom;
    return this;
  }

  public LineRendererLayer setAreaAlpha(int alpha) {
    // Clamped to 0..255, e.g. 300 becomes 255 and -5 becomes 0.
    areaAlpha = Math.max(0, Math.min(255, alpha));
    return this;
  }

  public int getAreaAlpha() {
    return areaAlpha;
  }

  /**
   * Sets the smoothing of the lines between data points.
   */
  public LineRendererLayer setSmoothing(float smoothing) {
    // Takes effect only for renderers created after this call.
    this.smoothing = smoothing;
    return this;
  }

  public boolean getIncludeLine() {
    return includeLine;
  }

  public LineRendererLayer setIncludeLine(boolean includeLine) {
    this.includeLine = includeLine;
    return this;
  }

  @Override
  public void setData(List seriesData, SelectionModel selectionModel) {
    super.setData(seriesData, selectionModel);
    // The first series gets a null previous series.
    if (chainSeries) {
      Series previousSeries = null;
      for (SeriesDatum seriesDatum : (List<SeriesDatum>) seriesData) {
        Series series = seriesDatum.getSeries();
        series.setPreviousSeries(previousSeries);
        previousSeries = series;
      }
    }
  }

  protected PointAnimator createAnimation() {
    return new DefaultPointAnimator();
  }

  @Override
  public void updateLines(List seriesData, SelectionModel selectionModel) {
    boolean isFirst = true;
    // Starts with every known name; names still here after the loop belong to series that
    // vanished.
    Set<String> unvisitedNames = Sets.g(lines.keySet());
    for (SeriesDatum seriesData1 : (List<SeriesDatum>) seriesData) {
      Series series = seriesData1.getSeries();
      String key = series.getName();
      unvisitedNames.remove(key);
      LineRenderer lineRenderer = lines.get(key);
      if (lineRenderer == null) {
        lineRenderer = new LineRenderer(createAnimation(), series.getColor(),
            series.getPointColor(), drawPoints,
            smoothing, tension, includeLine, lineWidth, pointType, pointRadius, includeArea,
            drawAreaToChartBottom && (!chainSeries || isFirst));
        lines.put(key, lineRenderer);
      }
      // Each renderer update is timed and logged.
      long start = System.currentTimeMillis();
      lineRenderer.update(seriesData1.getDomainScale(), seriesData1.getMeasureScale(),
          series);
      long stop = System.currentTimeMillis();
      Log.i("LineRendererLayer", "line update() - " + (stop - start) + "ms");
      isFirst = false;
    }
    for (String key : unvisitedNames) {
      // Null scales hand the renderer an empty update, which setAnimationPercent relies on to
      // animate it out and drop it.
      lines.get(key).update(null, null, SeriesKeys.forName(key));
    }
  }

  @Override
  public void setAnimationPercent(float percentAnimated) {
    // Renderers can be removed from the map inside this loop, once isRemovable reports true after
    // the step.
    for (String key : Lists.f(lines.keySet())) {
      LineRenderer line = lines.get(key);
      line.setAnimationPercent(percentAnimated);
      // If removing a line, update() was already called with an empty data set.
      if (line.isRemovable()) {
        lines.remove(key);
      }
    }

    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Area and line are clipped to the padded rectangle when the feature is enabled.
    boolean hasClipPath = CanvasUtil.isEnabled(this, CanvasUtil.Feature.CLIP_PATH);

    for (LineRenderer line : lines.values()) {
      // Paths are rebuilt from the current animation state before each draw.
      line.updatePaths(this);
      if (hasClipPath) {
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        clipPath.rewind();
        clipPath.addRect(getPaddingLeft(), getPaddingTop(),
            getWidth() - getPaddingRight(),
            getHeight() - getPaddingBottom(),
            Path.Direction.CW);
        canvas.clipPath(clipPath);
      }

      areaPaint.setColor(line.getColor());
      // setColor replaces the alpha with the series colour's own, so areaAlpha is applied after
      // it.
      areaPaint.setAlpha(areaAlpha);
      canvas.drawPath(line.getAreaPath(), areaPaint);

      linePaint.setColor(line.getColor());
      linePaint.setStrokeWidth(line.getLineWidth());
      canvas.drawPath(line.getLinePath(), linePaint);

      if (hasClipPath) {
        canvas.restore();
      }

      // Points are drawn after the clip is restored, so markers near the padding edge are not cut
      // off.
      pointPaint.setColor(line.getPointColor());
      canvas.drawPath(line.getPointPath(), pointPaint);
    }
  }

  @Override
  public List findPoints(int x, int y, boolean ignoreY) {
    List dataPoints = Lists.um();

    // Touches outside the padded rectangle match nothing.
    if (x < getPaddingLeft() || x > getWidth() - getPaddingRight() || y < getPaddingTop()
        || y > getHeight() - getPaddingBottom()) {
      return dataPoints;
    }

    for (LineRenderer lineRenderer : lines.values()) {
      synchronized (lineRenderer) {
        int closestPoint = -1;
        int closestDistance = Integer.MAX_VALUE;
        int size = lineRenderer.getPointCount();
        PointAnimator animator = lineRenderer.getAnimator();
        // The scan stops at the first point farther away than the best so far, so it assumes
        // points are ordered by x. For example, with x = 50 and points at 10, 40, 60 and 90,
        // distances 40, 10, 10, 40 keep index 1 and break at 90; a tie keeps the earlier index.
        for (int i = 0; i < size; i++) {
          int thisDx = Math.round(animator.getX(i));
          int thisDistance = Math.abs(thisDx - x);
          if (thisDistance < closestDistance) {
            closestDistance = thisDistance;
            closestPoint = i;
          } else if (thisDistance > closestDistance) {
            break;
          }
        }

        // Unless ignoreY, a hit needs the nearest point within hitRadius in x, and y within
        // hitRadius of that point's animated y. Each renderer contributes at most one point.
        if (closestPoint >= 0) {
          double closestDy = animator.getY(closestPoint);
          if (ignoreY || (closestDistance <= hitRadius && y >= closestDy - hitRadius
                  && y <= closestDy + hitRadius)) {
            dataPoints.add(createDataPoint(lineRenderer, closestPoint, closestDistance));
          }
        }
      }
    }
    return dataPoints;
  }

  /**
   * Fills the point from the animator's current values, rounding x and y to whole pixels and
   * recording the horizontal distance.
   */
  private DataPoint createDataPoint(LineRenderer lineRenderer, int closestPoint, int distance) {
      PointAnimator animator = lineRenderer.getAnimator();

      DataPoint dataPoint = new DataPoint();
      dataPoint.series = lineRenderer.getSeries();
      dataPoint.domain = animator.getDomain(closestPoint);
      dataPoint.measure = animator.getMeasure(closestPoint);
      dataPoint.x = Math.round(animator.getX(closestPoint));
      dataPoint.measureOffset = animator.getMeasureOffset(closestPoint);
      dataPoint.y = Math.round(animator.getY(closestPoint));
      dataPoint.index = closestPoint;
      dataPoint.distance = distance;
      return dataPoint;
  }
}
