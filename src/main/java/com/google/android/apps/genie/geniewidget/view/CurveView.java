/*
 * Draws a forecast graph over a time span: a smoothed precipitation-percentage curve and a
 * smoothed temperature curve, each filled with day and night gradient bands, plus axis ticks, hour
 * labels and a movable time cursor. onLayout does all the geometry: it sets width and height,
 * turns each data series into y coordinates, spaces the knots evenly in x, computes monotone
 * Bezier control offsets, finds each curve's top and builds a closed path. onDraw reads those
 * paths plus tempHigh, tempLow, topTemp and topPrecipitation, so it depends on onLayout having run
 * first. Touch events map the finger's x position to a time, report it to the listener and redraw
 * the cursor.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.apps.genie.geniewidget.ui.MotionDetector;

import java.util.Calendar;
import java.util.Date;

/**
 * Displays compositive temperature and precipitation curves for GENIE.
 */
public class CurveView extends View {
  private Context context;
  private long startTime;  // time in ms for the left
  private long endTime;  // times in ms for the right
  private long currentTime;  // the time in ms for the line on the graph
  private int tempHigh;  // the value for the highest temperature mark
  private int tempLow;  // the value for the lowest temperature mark
  /**
   * Set in onLayout to the full laid-out width.
   */
  private int width;  // The expected width of this view
  /**
   * Set in onLayout to the plot height only: 30 pixels above it and 50 below it are left for
   * labels, so every curve y is later shifted down by 30.
   */
  private int height;  // The expected height of this view
  /**
   * Holds the smallest y found by getTopCPoint, since a smaller y is higher on screen; it becomes
   * the top edge of that curve's gradient bands.
   */
  private float topTemp;  // the height in pixels of the top of the temp curve
  private float topPrecipitation;  // the height in pixels of the top of the precip. curve
  /**
   * Parsed once in the constructor and read only by drawGradient to place the day and night bands.
   */
  private int sunriseHour;
  private int sunriseMin;
  private int sunsetHour;
  private int sunsetMin;
  /**
   * Closed outlines built in onLayout; onDraw uses them both as clip regions and as stroked
   * borders.
   */
  private Path temperature;
  private Path precipitation;
  /**
   * Each series needs at least two values, because initCPoints reads dx[0] and dx[n - 2].
   */
  float[] temperatureData;
  float[] precipitationData;
  private MotionDetector motionDetector;
  /**
   * Becomes true once the detector returns anything other than UNKNOWN; later moves in the same
   * gesture then skip detection until the next ACTION_DOWN resets it.
   */
  private boolean knewMotionIntent;

  /**
   * Called on every touch event without a null check, so it must be non-null.
   */
  ForecastTimeChangedListener listener;

  public interface ForecastTimeChangedListener {
    public void timeChanged(long time);
  }

  /**
   * Both sun times must be "H:MM" strings. A missing colon makes indexOf return -1 and substring
   * throw, and a non-numeric part makes parseInt throw a NumberFormatException.
   */
  public CurveView(Context context, ForecastTimeChangedListener listener, float[] td,
      float[] pd, long start, long end, String sunriseTime, String sunsetTime) {
    super(context);
    this.context = context;
    // Makes the view clickable, so it takes part in touch handling.
    setClickable(true);
    startTime = start;
    endTime = end;
    this.listener = listener;
    temperatureData = td;
    precipitationData = pd;
    // The cursor starts at the current wall-clock time until a touch or setCurrentTime moves it.
    currentTime = System.currentTimeMillis();
    // Splits around the first colon; for example "6:45" gives hour 6 and minute 45.
    int colonIndex = sunriseTime.indexOf(':');
    sunriseHour = Integer.parseInt(sunriseTime.substring(0, colonIndex));
    sunriseMin = Integer.parseInt(sunriseTime.substring(colonIndex + 1));
    colonIndex = sunsetTime.indexOf(':');
    sunsetHour = Integer.parseInt(sunsetTime.substring(0, colonIndex));
    sunsetMin = Integer.parseInt(sunsetTime.substring(colonIndex + 1));
    motionDetector = new MotionDetector(context);
  }

  /**
   * Set the location of the center line, and redraw the curves
   * @param time The time in ms to set the center line.
   */
  public void setCurrentTime(long time) {
    currentTime = time;
    // Redraws without calling the listener, unlike onTouchEvent; postInvalidate may be called off
    // the UI thread.
    postInvalidate();
  }

  /**
   * Converts precipitation percentage into the y coordinate for display on the graph.
   * @param array Precipitation percentage array
   * @return y coordinate array for display
   */
  private float[] formatPrecipitation(float[] array) {
    float[] yArray = new float[array.length];
    // find percentage of available height and adjust
    for (int i = 0; i < array.length; i++) {
      // Maps 100% to y 0 (top) and 0% to height - 1 (bottom). With height 101, a 25% chance gives
      // 100 * 75 / 100 = 75. Values outside 0..100 land outside the plot.
      yArray[i] = (height - 1) * (100.0f - array[i]) / 100.0f;
    }
    return yArray;
  }

  /**
   * Converts temp in degrees into the y coordinate for display on the graph.
   * Also determines which are the top and bottom of the curve and stores them.
   * @param array Temperature array
   * @return y coordinate array for display
   */
  private float[] formatTemperature(float[] array) {
    // Also sets tempHigh and tempLow as a side effect, and onDraw uses them for the left-axis
    // labels and ticks.
    float[] yArray = new float[array.length];

    float max = array[0];
    float min = array[0];

    for (int i = 1; i < array.length; i++) {
      if (array[i] > max) {
        max = array[i];
      }
      if (array[i] < min) {
        min = array[i];
      }
    }
    // Widens the range outward to multiples of 5: a max of 23.4 gives ceil(4.68) * 5 = 25, and a
    // min of 12 gives floor(2.4) * 5 = 10. Negative values work the same way, so -3 gives
    // floor(-0.6) * 5 = -5.
    tempHigh = (int) Math.ceil(max / 5) * 5;
    tempLow = (int) Math.floor(min / 5) * 5;
    // If every value is the same multiple of 5, such as 20, the range would be zero and the next
    // division would fail, so the low mark drops to 15.
    if (tempHigh == tempLow) {
      tempLow -= 5;
    }
    float rangeY = tempHigh - tempLow;

    for (int i = 0; i < array.length; i++) {
      // Compute the height as percentage of the range
      yArray[i] = (height - 1) * (rangeY - array[i] + tempLow) / rangeY;
    }
    return yArray;
  }
  
  /**
   * Fills x and y arrays with data points along a curve.
   * The left-most point has x-coordinate 0; the x coordinate of the right-most
   * point is determined by the size of the rectangle alloted to this view.
   *
   * @param yKnown The y coordinates that are known along the graph.
   * @param xPoints the x-coordinates of the curve-defining points
   * @param yPoints the y-coordinates of the curve-defining points
   */
  private void initPoints(float[] yKnown, float[] xPoints, float[] yPoints) {
    int lastIndex = yKnown.length - 1;
    for (int i = 0; i < yKnown.length - 1; i++) {
      // Spaces the knots evenly, so width 300 with four values gives x = 0, 100, 200, and then the
      // last knot is pinned below.
      xPoints[i] = (float) i * width / lastIndex;
      yPoints[i] = yKnown[i];
    }
    // The last knot is set to width - 1 instead of width so the curve ends on the view's last
    // visible pixel column.
    xPoints[lastIndex] = width - 1;
    yPoints[lastIndex] = yKnown[lastIndex];
  }

  /**
   * Fills cxPoints, cyPoints with cubic Bezier points for a monotonic curve.
   * The x-coordinates of the knot points are defined by xPoints, the
   * y-coordinates of the knot points are defined by yPoints. The resulting
   * Bezier curve starts at (x0, y0) and ends at (xn, yn); the second Bezier
   * point is at (x0 + cx0, y0 + cy0); and so on...
   */
  private void initCPoints(float[] xPoints, float[] yPoints, float[] cxPoints, float[] cyPoints) {

    // Computes control offsets that keep each segment between its two knots, so the smoothed curve
    // never rises above or dips below the data between samples.
    int n = xPoints.length;  // number of knots

    // step 1 -- define the slopes at the knots
    float[] dx = new float[n - 1];
    // compute the secant slopes s0, s1, ..., sn-2
    for (int i = 0; i < n - 1; i++) {
      // Each secant is rise over run; for example, y going from 10 to 40 over x 0 to 100 gives
      // 0.3. Widening to double only affects the subtraction.
      dx[i] = (float) ((double) yPoints[i + 1] - yPoints[i]) / (xPoints[i + 1] - xPoints[i]);
    }
    // compute the tangent at each knot from the neighbouring secant slopes
    cyPoints[0] = dx[0];
    for (int i = 1; i < n - 1; i++) {
      cyPoints[i] = dx[i - 1] + dx[i];
      cyPoints[i] *= 0.5f;
    }
    cyPoints[n - 1] = dx[n - 2];

    // step 2 -- adjust slopes to avoid overshoot
    for (int i = 0; i < n - 1; i++) {
      // A flat segment gets zero tangents at both ends so the curve stays flat between equal
      // samples.
      if (dx[i] == 0.0f) {
        cyPoints[i] = 0.0f;
        cyPoints[i + 1] = 0.0f;
        continue;
      }
      float alpha = cyPoints[i] / dx[i];
      float beta = cyPoints[i + 1] / dx[i];
      // If a tangent points against the secant, the knot is a local peak or valley, so both
      // tangents go to zero; a NaN ratio also fails this test.
      if (!(alpha >= 0.0f && beta >= 0.0f)) {
        cyPoints[i] = 0.0f;
        cyPoints[i + 1] = 0.0f;
        continue;
      }
      // When the point (alpha, beta) lies more than 3 from the origin, both tangents are scaled
      // back onto that radius, which is what stops the cubic from overshooting.
      float tau = (float) (3.0 / Math.sqrt(alpha * alpha + beta * beta));
      if (tau < 1.0f) {
        cyPoints[i] *= tau;
        cyPoints[i + 1] *= tau;
      }
    }

    // step 3 -- put slopes back in original scale
    for (int i = 0; i < n - 1; i++) {
      float dis = xPoints[i + 1] - xPoints[i];
      // A cubic Bezier with its handles a third of the interval away matches the tangent slope, so
      // the x offset is dis / 3 and the y offset is slope * dis / 3.
      cxPoints[i] = (1.0f / 3.0f) * dis;
      cyPoints[i] *= cxPoints[i];
    }
    // The last knot has no following interval, so its offsets come from the final interval: x from
    // a third of its run and y from a third of its rise.
    cxPoints[n - 1] = (1.0f / 3.0f) * (xPoints[n - 1] - xPoints[n - 2]);
    cyPoints[n - 1] = (1.0f / 3.0f) * (yPoints[n - 1] - yPoints[n - 2]);
  }

  /**
   * Finds the maximum height of the curve in y coordinate
   * @param xPoints the x-coordinates of the curve-defining points, needed to compute
   *        the endpoints of a Bezier curves.
   * @param yPoints the y-coordinates of the curve-defining points, needed to compute
   *        the endpoints of a Bezier curves
   * @param cxPoints the x-coordinates of the curve-defining control points
   * @param cyPoints the y-coordinates of the curve-defining control points
   * @return The top of the curve
   */
    private float getTopCPoint(float[] xPoints, float[] yPoints, float[] cxPoints, float[] cyPoints) {
      // Starting at height caps the result at the plot bottom. Because a Bezier curve stays inside
      // the hull of its control points, the minimum over the knots and their offset points bounds
      // the curve's highest pixel.
      float min = height;
      for (int i = 0; i < xPoints.length - 1; i++) {
        min = Math.min(min, yPoints[i]);
        min = Math.min(min, yPoints[i] + cyPoints[i]);
        min = Math.min(min, yPoints[i+1] - cyPoints[i]);
      }
      min = Math.min(min, yPoints[xPoints.length-1]);
      return min;
    }

  /**
   * Creates a path that bounds the curve and the rectangle under it.
   * @param xPoints the x-coordinates of the curve-defining points, needed to compute
   *        the endpoints of a Bezier curves.
   * @param yPoints the y-coordinates of the curve-defining points, needed to compute
   *        the endpoints of a Bezier curves
   * @param cxPoints the x-coordinates of the curve-defining control points
   * @param cyPoints the y-coordinates of the curve-defining control points
   */
  private Path getCurve(float[] xPoints, float[] yPoints, float[] cxPoints, float[] cyPoints) {
    // The outline starts at x -2, runs to width + 2 and closes at height + 32. That puts its sides
    // and bottom outside the clip rectangle used in onDraw, so only the curved top edge shows when
    // the path is stroked.
    Path result = new Path();
    result.moveTo(-2, yPoints[0] + 30);
    result.lineTo(xPoints[0], yPoints[0] + 30);
    for (int i = 0; i < xPoints.length - 1; i++) {
      // Each segment leaves knot i along +offset and enters knot i + 1 along -offset, so the
      // direction is continuous across knots.
      result.cubicTo(
          xPoints[i] + cxPoints[i], yPoints[i] + cyPoints[i] + 30,
          xPoints[i + 1] - cxPoints[i + 1], yPoints[i + 1] - cyPoints[i + 1] + 30,
          xPoints[i + 1], yPoints[i + 1] + 30);
    }
    result.lineTo(width + 2, yPoints[yPoints.length - 1] + 30);
    result.lineTo(width + 2, height + 2 + 30);
    result.lineTo(-2, height + 2 + 30);
    result.close();
    return result;
  }

  /**
   * Draws a gradient on the canvas. When this method is called, the canvas should be clipped
   * so that it's confined to the area enclosed by the curve.
   */
  private void drawGradient(Canvas canvas, float top, int[] dayColors, int[] nightColors) {
    Calendar.getInstance();

    // Both gradients run top to bottom; drawGradient only sets their bounds, so the caller's clip
    // defines the visible shape.
    GradientDrawable dayBoundsDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, dayColors);
    GradientDrawable nightBoundsDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, nightColors);

    Date date = new Date(startTime);
    Date dateEnd = new Date(endTime);

    // Start and end become minutes of the day in the default time zone. An end earlier than the
    // start is taken as the next day: start 22:00 (1320) and end 04:00 (240) give 240 + 1440 =
    // 1680, so the duration is 360.
    int minutesSinceMidnight = date.getHours() * 60 + date.getMinutes();
    int minutesEnd = dateEnd.getHours() * 60 + dateEnd.getMinutes();
    if (minutesEnd < minutesSinceMidnight) {
      minutesEnd += 24 * 60;
    }
    int minutesDuration = minutesEnd - minutesSinceMidnight;

    // Both start one day ahead and are stepped back so each lands at or before the graph start.
    // For example, sunrise 6:30 gives 1830, which steps back to 390 for a start of 1320, and
    // sunset 18:15 steps back to 1095.
    int nextSunrise = sunriseHour * 60 + 24 * 60 + sunriseMin;
    int nextSunset = sunsetHour * 60 + 24 * 60 + sunsetMin;
    // Roll sunrise and sunset back until they are at or before the start of the graph
    while(nextSunrise > minutesSinceMidnight) {
      nextSunrise -= 24 * 60;
    }
    while(nextSunset > minutesSinceMidnight) {
      nextSunset -= 24 * 60;
    }
    // Fill each day or night span until both sunrise and sunset pass the end of the graph
    while (nextSunrise < minutesEnd && nextSunset < minutesEnd) {
      GradientDrawable drawable;
      float left, right;
      // if the next sunrise is before the next sunset
      if (nextSunrise < nextSunset) {
        // night runs from the sunset to the following sunrise
        drawable = nightBoundsDrawable;
        left = (float) (nextSunset - minutesSinceMidnight) / minutesDuration * width;
        nextSunrise += 24 * 60;
        right = (float) (nextSunrise - minutesSinceMidnight) / minutesDuration * width;
      } else {
        // day runs from the sunrise to the following sunset
        drawable = dayBoundsDrawable;
        left = (float) (nextSunrise - minutesSinceMidnight) / minutesDuration * width;
        nextSunset += 24 * 60;
        right = (float) (nextSunset - minutesSinceMidnight) / minutesDuration * width;
      }
      // The band's top is the curve's highest point plus the 30-pixel shift, so the gradient's
      // full colour range spans exactly the filled area.
      drawable.setBounds((int) Math.floor(left), (int) (top + 30), (int) Math.ceil(right), height + 30);
      drawable.draw(canvas);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    width = right - left;
    // Subtracts the 30-pixel top band and the 50-pixel bottom band that hold the labels.
    height = bottom - top - 30 - 50;

    float[] xPrecipKnown = new float[precipitationData.length];
    float[] precipKnown = new float[precipitationData.length];
    float[] cxPrecip = new float[precipitationData.length];
    float[] cyPrecip = new float[precipitationData.length];
    float[] xTemperatureKnown = new float[temperatureData.length];
    float[] temperatureKnown = new float[temperatureData.length];
    float[] cxTemp = new float[temperatureData.length];
    float[] cyTemp = new float[temperatureData.length];

    // Compute the points
    initPoints(formatPrecipitation(precipitationData), xPrecipKnown, precipKnown);
    initCPoints(xPrecipKnown, precipKnown, cxPrecip, cyPrecip);
    topPrecipitation = getTopCPoint(xPrecipKnown, precipKnown, cxPrecip, cyPrecip);
    precipitation = getCurve(xPrecipKnown, precipKnown, cxPrecip, cyPrecip);

    initPoints(formatTemperature(temperatureData), xTemperatureKnown, temperatureKnown);
    initCPoints(xTemperatureKnown, temperatureKnown, cxTemp, cyTemp);
    topTemp = getTopCPoint(xTemperatureKnown, temperatureKnown, cxTemp, cyTemp);
    temperature = getCurve(xTemperatureKnown, temperatureKnown, cxTemp, cyTemp);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // ACTION_DOWN stops the parent from intercepting so horizontal drags reach this view. Moves
    // feed the detector until an intent is known, and a vertical scroll hands the gesture back to
    // the parent.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        motionDetector.start(event);
        knewMotionIntent = false;
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        if (!knewMotionIntent) {
          motionDetector.addMotionEvent(event);
          MotionDetector.MotionIntent intent = motionDetector.detect();
          knewMotionIntent = intent != MotionDetector.MotionIntent.UNKNOWN;
          if (intent == MotionDetector.MotionIntent.VIRTICAL_SCROLL)
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }
    // Every action, including up and cancel, maps x linearly onto the time span: with start 0, end
    // 10 hours and x 150 of width 300, the time is 5 hours. An x outside the view is not clamped.
    currentTime = (long) ((endTime - startTime) * (event.getX() / width)) + startTime;
    listener.timeChanged(currentTime);
    postInvalidate();
    // Returning true keeps the rest of the gesture coming to this view.
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Covers the curve area including the top 30-pixel band, but not the bottom label band.
    Rect rec = new Rect(0, 0, width - 1, height + 30);

    // determine if 24 hour format should be used
    boolean use24Hr = DateFormat.is24HourFormat(context);
    // Draw the gradient
    // Clip the canvas with the temperature curve, fill with gradient for temperature
    canvas.clipRect(rec, Region.Op.REPLACE);
    canvas.clipPath(temperature, Region.Op.INTERSECT);
    drawGradient(canvas, topTemp, new int[] {0xE5FFFF02, 0xE57A6228}, new int[] {0xE5F9C901, 0xE53D3114});

    // Clip the canvas with the precipitation curve, fill with gradient for precipitation
    canvas.clipRect(rec, Region.Op.REPLACE);
    canvas.clipPath(precipitation, Region.Op.INTERSECT);
    drawGradient(canvas, topPrecipitation, new int[] {0xE5CCFCFF, 0xE54668AC}, new int[] {0xE56696F9, 0xE52C2E3F});

    Paint linePaint = new Paint();
    linePaint.setARGB(255, 255, 255, 255);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(2);
    linePaint.setAntiAlias(true);

    // Draw the borders for the gradients
    canvas.clipRect(rec, Region.Op.REPLACE);
    // The path effect is cleared for a solid temperature border, then set to 4-pixel dashes with
    // 4-pixel gaps for precipitation.
    linePaint.setPathEffect(null);
    canvas.drawPath(temperature, linePaint);
    linePaint.setPathEffect(
        new DashPathEffect(CURVE_DASH_INTERVALS, CURVE_DASH_INTERVALS.length));
    canvas.drawPath(precipitation, linePaint);

    // draw left and right axes
    canvas.clipRect(new Rect(0, 0, width - 1, height + 30 + 50 - 1), Region.Op.REPLACE);
    Paint axisPaint = new Paint();
    axisPaint.setStrokeWidth(1);
    axisPaint.setTextSize(12);
    axisPaint.setTypeface(Typeface.create("Droid Sans", Typeface.BOLD));
    axisPaint.setAntiAlias(true);
    axisPaint.setARGB(94, 255, 255, 255);
    // Eleven right-edge ticks mark 10% steps of precipitation, with longer ticks at 0%, 50% and
    // 100%.
    for (int i = 0; i <= 10; i++) {
      float yPos = 30.0f + (float) i * height / 10.0f - 1.0f;
      int axisLength = ((i % 5) == 0) ? 10 : 5;
      canvas.drawLine(width - axisLength - 1, yPos, width - 1, yPos, axisPaint);
    }

    // draw horizontal temperature lines
    int labelNum = (tempHigh - tempLow) / 5;
    int startLabel = tempHigh / 5 % 2;
    for (int i = 0; i <= labelNum; i++) {
      float yPos = 30.0f + (float) i * (height - 1) / labelNum;
      int axisLength = ((i + startLabel) % 2 == 0) ? 10 : 5;
      canvas.drawLine(0, yPos, axisLength, yPos, axisPaint);
    }

    axisPaint.setTextAlign(Paint.Align.RIGHT);
    // Percent and degree labels sit beside the top and bottom ticks, with the baseline 3 pixels
    // below each tick.
    canvas.drawText("100%", width - 12, 30 + 3, axisPaint);
    canvas.drawText("0%", width - 12, height + 30 + 3, axisPaint);

    axisPaint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.valueOf(tempHigh) + "\u00b0", 12, 30 + 3, axisPaint);
    canvas.drawText(String.valueOf(tempLow) + "\u00b0", 12, height + 30 + 3, axisPaint);

    long msDuration = endTime - startTime;
    int bottom = height + 30 + 50 - 1;

    // draw ticks for time divisions
    axisPaint.setTextAlign(Paint.Align.CENTER);
    // Rounds the start down to the whole hour, then steps forward to the first whole hour at or
    // after the start; for example, 14:20 becomes 14:00 and then 15:00.
    Date startDate = new Date(startTime);
    startDate.setMinutes(0);
    startDate.setSeconds(0);
    long msBottomLabel = startDate.getTime();
    while (msBottomLabel < startTime) {
      msBottomLabel += 60 * 60 * 1000;
    }

    // Draws one tick per hour, longer every third hour, and labels only the hours that divide by
    // 6.
    for (long l = msBottomLabel; l < endTime; l += 60 * 60 * 1000) {
      float xPos = (width - 1) * (float) (l - startTime) / msDuration;
      Date currentDate = new Date(l);
      int hour = currentDate.getHours();

      int axisLength = ((hour % 3) == 0) ? 10 : 5;
      canvas.drawLine(xPos, bottom - axisLength, xPos, bottom, axisPaint);
      if ((hour % 6) != 0) {
        continue;
      }

      String label = "";
      // For a labelled hour, hour / 6 is always 0 to 3, so every case is covered.
      switch (hour / 6) {
        case 0:
          if (use24Hr) {
            label = "0";
          } else {
            label = "12 AM";
          }
          break;
        case 1:
          if (use24Hr) {
            label = "6";
          } else {
            label = "6 AM";
          }
          break;
        case 2:
          if (use24Hr) {
            label = "12";
          } else {
            label = "12 PM";
          }
          break;
        case 3:
          if (use24Hr) {
            label = "18";
          } else {
            label = "6 PM";
          }
          break;
      }
      canvas.drawText(label, xPos, bottom - 20, axisPaint);
    }

    linePaint = new Paint();
    linePaint.setStrokeWidth(1);
    linePaint.setTextSize(12);
    linePaint.setTypeface(Typeface.create("Droid Sans", Typeface.BOLD));
    linePaint.setARGB(255, 255, 255, 255);
    linePaint.setAntiAlias(true);

    // draw the center line
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(currentTime);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    float xLine = (float) (currentTime - startTime) / msDuration * (width - 1);
    // The cursor line is split, leaving a gap between bottom - 40 and bottom - 10 where the time
    // text is drawn at bottom - 20.
    canvas.drawLine(xLine, 0, xLine, bottom - 40, linePaint);
    canvas.drawLine(xLine, bottom - 10, xLine, bottom, linePaint);

    linePaint.setTextAlign(Paint.Align.CENTER);
    String prettyTime = "";
    if (use24Hr) {
      prettyTime = String.valueOf(hour) + ":" +
          ((minute < 10) ? ("0" + minute) : String.valueOf(minute));
    } else {
      // Converts to 12-hour form: (hour + 11) % 12 + 1 turns 0 into 12, 13 into 1 and 12 into 12.
      prettyTime = String.valueOf((hour + 11) % 12 + 1) + ":" +
          ((minute < 10) ? ("0" + minute) : String.valueOf(minute)) +
          ((hour < 12) ? " AM" : " PM");
    }
    float textWidth = linePaint.measureText(prettyTime);

    // Only the label is clamped so it stays fully inside the view; the cursor line has already
    // been drawn at its true position.
    if (xLine < textWidth / 2) {
      xLine = textWidth / 2;
    } else if (xLine > width - textWidth / 2 - 1) {
      xLine = width - textWidth / 2 - 1;
    }
    canvas.drawText(prettyTime, xLine, bottom - 20, linePaint);

  }

  /**
   * The dash pattern is 4 pixels on and 4 off. onDraw passes the array length as the dash phase.
   */
  private static final float[] CURVE_DASH_INTERVALS = new float[] {4, 4};
}
