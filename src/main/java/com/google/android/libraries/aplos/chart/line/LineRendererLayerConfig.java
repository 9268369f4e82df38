package com.google.android.libraries.aplos.chart.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.apps.genie.geniewidget.Styleable;
import com.google.android.libraries.aplos.chart.common.s;

/**
 * Data store class for the parameters of a line renderer layer.
 */
public class LineRendererLayerConfig {
  private boolean includeLine;
  private int lineWidth;

  private PointType pointType;
  private int pointRadius;

  private boolean includeArea;
  private int areaAlpha;

  private boolean stackAreas;
  private boolean stackLines;

  private float baselineOffset;
  private float midpoint;

  private boolean smoothing;

  /**
   * Enum for which point type should be rendered.
   */
  public static enum PointType {
    NONE,
    ALL_POINTS,
    NONZERO_POINTS
  }

  /**
   * Defaults: line drawn, no points, no area, alpha 128, no stacking, zero baseline offset,
   * midpoint 0.5 and no smoothing.
   */
  public LineRendererLayerConfig(Context context) {
    this.includeLine = true;
    // Rounded to the nearest int because the width is stored as whole pixels.
    this.lineWidth = Math.round(
        s.a(context, 2));
    this.pointType = LineRendererLayerConfig.PointType.NONE;
    this.pointRadius = Math.round(
        s.a(context, 3));
    this.includeArea = false;
    this.areaAlpha = 128;
    this.stackAreas = false;
    this.stackLines = false;
    this.baselineOffset = 0;
    // There is no setter, so this stays 0.5 unless copied from another config.
    this.midpoint = .5f;
    this.smoothing = false;
  }

  /**
   * Copies every field one by one. A newly added field must be copied here too, or clones silently
   * fall back to the Java default for that field.
   */
  public LineRendererLayerConfig(LineRendererLayerConfig cloneConfig) {
    this.includeLine = cloneConfig.includeLine;
    this.lineWidth = cloneConfig.lineWidth;
    this.pointType = cloneConfig.pointType;
    this.pointRadius = cloneConfig.pointRadius;
    this.includeArea = cloneConfig.includeArea;
    this.areaAlpha = cloneConfig.areaAlpha;
    this.stackAreas = cloneConfig.stackAreas;
    this.stackLines = cloneConfig.stackLines;
    this.baselineOffset = cloneConfig.baselineOffset;
    this.midpoint = cloneConfig.midpoint;
    this.smoothing = cloneConfig.smoothing;
  }

  /***
   * @return True if the line is drawn
   */
  public boolean getIncludeLine() {
    return includeLine;
  }

  /***
   * Set to true if the line should be drawn.
   * @param includeLine
   * @return itself
   */
  public LineRendererLayerConfig setIncludeLine(boolean includeLine) {
    this.includeLine = includeLine;
    return this;
  }

  /***
   *
   * @return The width of the line
   */
  public int getLineWidth() {
    return lineWidth;
  }

  /**
   * Sets the width of the line.
   */
  public LineRendererLayerConfig setLineWidth(int lineWidth) {
    this.lineWidth = lineWidth;
    return this;
  }

  /**
   *
   * @return {@link PointType}: How the points will be drawn
   */
  public PointType getPointType() {
    return pointType;
  }

  /**
   * Sets how the points will be drawn.
   * @param pointType the point type to set
   */
  public LineRendererLayerConfig setPointType(PointType pointType) {
    this.pointType = pointType;
    return this;
  }

  /**
   *
   * @return Radius of the point if drawn
   */
  public int getPointRadius() {
    return pointRadius;
  }

  /***
   * Set radius of point if drawn
   * @param pointRadius
   * @return this
   */
  public LineRendererLayerConfig setPointRadius(int pointRadius) {
    this.pointRadius = pointRadius;
    return this;
  }

  /***
   *
   * @return True if area will be drawn under the line.
   */
  public boolean getIncludeArea() {
    return includeArea;
  }

  /***
   * Set to true if the area under the line should be drawn,
   * @param includeArea
   * @return this
   */
  public LineRendererLayerConfig setIncludeArea(boolean includeArea) {
    this.includeArea = includeArea;
    return this;
  }

  /***
   * Alpha of the area under the line
   * @param areaAlpha clamped to between 0 and 255
   * @return this
   */
  public LineRendererLayerConfig setAreaAlpha(int areaAlpha) {
    // Out-of-range values are pinned rather than rejected, so 300 becomes 255 and -5 becomes 0.
    this.areaAlpha = Math.max(0, Math.min(255, areaAlpha));
    return this;
  }

  /***
   *
   * @return Alpha of the area under the line
   */
  public int getAreaAlpha() {
    return areaAlpha;
  }

  /***
   * Set to true if this layer should stack its area series on top
   * of each other.
   */
  public LineRendererLayerConfig setStackAreas(boolean stackAreas) {
    this.stackAreas = stackAreas;
    return this;
  }

  /***
   *
   * @return True if the areas will be drawn top of each other
   */
  public boolean getStackAreas() {
    return stackAreas;
  }

  /***
   * Set to true if this layer should stack its line series on top
   * of each other.
   */
  public LineRendererLayerConfig setStackLines(boolean stackLines) {
    this.stackLines = stackLines;
    return this;
  }

  /***
   * @return True if the lines will be drawn top of each other
   */
  public boolean getStackLines() {
    return stackLines;
  }

  /**
   * Sets the baseline offset.
   */
  public LineRendererLayerConfig setBaselineOffset(float offset) {
    this.baselineOffset = offset;
    return this;
  }

  /**
   * See {@link LineRendererLayerConfig#setBaselineOffset(float)}
   * @return The baseline offset.
   */
  public float getBaselineOffset() {
    return baselineOffset;
  }

  /**
   * @return The midpoint, 0.5 by default.
   */
  public float getMidpoint() {
    return midpoint;
  }

  public LineRendererLayerConfig setSmoothing(boolean smoothing) {
    this.smoothing = smoothing;
    return this;
  }

  public boolean getSmoothing() {
    return smoothing;
  }

  /**
   * Create a LineRendererLayerConfig from an AttributeSet specified in XML.
   */
  public static LineRendererLayerConfig fromStyledAttributes(Context context, AttributeSet attrs, int defaultStyle) {
    // The constructor defaults serve as the fallback for every attribute read below. Attributes
    // absent from the XML keep these values, as do the fields read nowhere here: stackLines,
    // baselineOffset, midpoint and smoothing.
    LineRendererLayerConfig config = new LineRendererLayerConfig(context);
    TypedArray a = context.obtainStyledAttributes(attrs, Styleable.LineRendererLayer,
        defaultStyle, 0);
    config.setIncludeLine(a.getBoolean(Styleable.LineRendererLayer_includeLine,
        config.getIncludeLine()));
    // getDimensionPixelSize returns pixels. The fallback from the constructor is already a rounded
    // pixel count, so both paths yield the same unit.
    config.setLineWidth(a.getDimensionPixelSize(Styleable.LineRendererLayer_lineWidth,
        config.getLineWidth()));


    PointType pointType = config.getPointType();
    // See LineRendererLayer_pointType attr for definition.
    switch(a.getInt(
        Styleable.LineRendererLayer_pointType, -1)) {
      case 1:
        pointType = PointType.ALL_POINTS;
        break;
      case 2:
        pointType = PointType.NONZERO_POINTS;
        break;
      // Nothing for default case, 0 and -1 are the same.
    }
    config.setPointType(pointType);

    config.setPointRadius(a.getDimensionPixelSize(Styleable.LineRendererLayer_pointRadius,
        config.getPointRadius()));
    config.setIncludeArea(a.getBoolean(Styleable.LineRendererLayer_includeArea,
        config.getIncludeArea()));
    // The XML value passes through setAreaAlpha, so it is clamped to 0..255 the same way.
    config.setAreaAlpha(a.getInt(Styleable.LineRendererLayer_areaAlpha,
        config.getAreaAlpha()));
    config.setStackAreas(a.getBoolean(Styleable.LineRendererLayer_stackAreas,
        config.getStackAreas()));
    // All reads must happen before recycle, because the TypedArray must not be used after it is
    // returned.
    a.recycle();
    return config;
  }
}
