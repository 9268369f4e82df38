/*
 * Turns a day of hourly forecasts into a line chart: getHourlyEntries builds 24 ChartPoints, and
 * showWeatherChart turns those points into a day series and a day/night series for one chart type,
 * sets up axes and labels, and swaps in placeholder views when the data is unusable or shows no
 * precipitation. A failure at any step is signalled by InvalidForecastConditionException, which
 * showWeatherChart catches to show the invalid-data placeholder. The remaining public helpers fill
 * icon and temperature views for single forecasts.
 */
package com.google.android.apps.genie.geniewidget.chart;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.ChartLabelView;
import com.google.android.apps.genie.geniewidget.DateScale;
import com.google.android.apps.genie.geniewidget.DailyForecast;
import com.google.android.apps.genie.geniewidget.DataSeries;
import com.google.android.apps.genie.geniewidget.HourlyForecast;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.SeriesFactory;
import com.google.android.apps.genie.geniewidget.WeatherData;
import com.google.android.apps.genie.geniewidget.utils.Logger;
import com.google.android.apps.genie.geniewidget.utils.StringUtils;
import com.google.android.apps.genie.geniewidget.utils.TimeUtils;
import com.google.android.apps.genie.geniewidget.utils.WeatherConditionUtil;
import com.google.android.apps.genie.geniewidget.widgets.WeatherWindChart;
import com.google.android.apps.genie.geniewidget.widgets.WindInfo;
import com.google.android.libraries.aplos.chart.common.axis.g;
import com.google.android.libraries.aplos.chart.common.axis.h;
import com.google.android.libraries.aplos.chart.common.p;
import com.google.android.libraries.aplos.chart.common.r;
import com.google.android.libraries.aplos.chart.line.LineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Common helper methods for weather charts.
 */
public class WeatherChartUtil {
  /**
   * Measure range shared by humidity and precipitation, with the top above 100 so values near 100
   * are not drawn on the chart's edge.
   */
  private static final int[] PERCENT_AXIS_RANGE = new int[] { 0, 110 };
  /**
   * Wind y values are all 0, so the line chart only needs a trivial range; wind itself is drawn by
   * the separate WeatherWindChart.
   */
  private static final int[] WIND_AXIS_RANGE = new int[] { 0, 1 };

  /**
   * Enum definition to specify 4 types of weather charts.
   *
   */
  public static enum WeatherChartType {
    /**
     * Each type holds day and night color resource ids and the names given to its two series.
     */
    TEMPERATURE(
        R.color.weather_temperature_day_area_color,
        R.color.weather_temperature_night_area_color,
        "dayTempSeries", "nightTempSeries"),
    PRECIPITATION(
        R.color.weather_precipitation_day_area_color,
        R.color.weather_precipitation_night_area_color,
        "dayPreciSeries", "nightPreciSeries"),
    WIND(
        R.color.weather_wind_day_area_color,
        R.color.weather_wind_night_area_color,
        "dayWindSeries", "nightWindSeries"),
    HUMIDITY(
        R.color.weather_humidity_day_area_color,
        R.color.weather_humidity_night_area_color,
        "dayHumiditySeries", "nightHumiditySeries");

    final int mDayColor;
    final int mNightColor;
    final String mDaySeriesName;
    final String mNightSeriesName;

    private WeatherChartType(int dayColor, int nightColor,
        String dayName, String nightName) {
      mDayColor = dayColor;
      mNightColor = nightColor;
      mDaySeriesName = dayName;
      mNightSeriesName = nightName;
    }
  }

  /**
   * Shows a weather chart of the specified type for a given date.
   * @param rootView The root view to host the chart views.
   * @param weather Weather data
   * @param weatherDetailDataList The weather details for each chart point.
   * @param selectedChartType The type of the chart to show.
   * @param currentDate days incremental from current date, e.g. for today = 0, for tomorrow = 1.
   * @param useMetric whether temperatures are used as given; otherwise they are converted.
   */
  public static void showWeatherChart(View rootView, WeatherData weather,
	  List weatherDetailDataList,
      WeatherChartType selectedChartType, int currentDate, boolean useMetric) {
    // xValues and yValues get one entry per chart point; the dayNight lists are filled in step
    // with xValues, holding null wherever a point is outside the day/night gaps.
    List<Long> xValues = new ArrayList<Long>();
    List<Integer> yValues = new ArrayList<Integer>();
    List<Long> dayNightXValues = new ArrayList<Long>();
    List<Integer> dayNightYValues = new ArrayList<Integer>();
    List<WindInfo> windValues = new ArrayList<WindInfo>();
    WeatherWindChart windChart = (WeatherWindChart) rootView.findViewById(R.id.wind_chart);
    LineChart lineChart = (LineChart) rootView.findViewById(R.id.aplos_chart);

    // Any step below that throws InvalidForecastConditionException leaves the chart hidden and the
    // invalid-data placeholder shown.
    try {
      // Generates the x values (time stamp) and the y values (hourly metric) by parsing weather data.
      collectChartValues(weatherDetailDataList, xValues, yValues, windValues, selectedChartType, useMetric);
      // If the chart is to show temperature values, locate the maximum and minimum temperature,
      // and spread each of them over its group of three points, which will
      // later be used for labeling these two values in the rendered chart

      labelTemperatureExtremes(weatherDetailDataList, yValues, selectedChartType, useMetric);

      // Creates the dayNight x values (time stamp) and the y values (hourly metric)
      addSeriesValues(weather.dailyForecasts, xValues, dayNightXValues, yValues,
          dayNightYValues, currentDate, selectedChartType);
      // This runs before the precipitation check because it makes the zero-precipitation
      // placeholder visible, and updatePrecipitationVisibility must then decide whether it stays.
      setPlaceholderVisibility(rootView, selectedChartType, false);
      updatePrecipitationVisibility(rootView, yValues, selectedChartType);
      if (selectedChartType == WeatherChartType.WIND) {
        windChart.setVisibility(View.VISIBLE);
        windChart.setWindValues(windValues);
      }
      Context context = rootView.getContext();
      String timeZone = weather.timeZone;

      // The axis range is taken after the extremes were written into yValues; those writes copy
      // values from the data, so the minimum and maximum do not change.
      configureChart(context, lineChart, selectedChartType,
          getAxisRange(selectedChartType, yValues), timeZone);

      // Creates the day/night datapoint series
      DataSeries daySeries = SeriesFactory.createSeries(
          selectedChartType.mDaySeriesName, xValues, yValues);
      // The night series shares the day series' x positions but has null y values outside the
      // gaps, so only the day/night stretches are drawn.
      DataSeries nightSeries = SeriesFactory.createSeries(selectedChartType.mNightSeriesName,
              dayNightXValues, dayNightYValues);

      Resources resources = context.getResources();
      daySeries.setColor(resources.getColor(selectedChartType.mDayColor));
      nightSeries.setColor(resources.getColor(selectedChartType.mNightColor));

      List<DataSeries> seriesList = new ArrayList<DataSeries>();
      seriesList.add(daySeries);
      seriesList.add(nightSeries);

      // Only wind charts pass false here.
      boolean drawBaseline = !(selectedChartType == WeatherChartType.WIND);
      lineChart.b(seriesList, drawBaseline);

    } catch (InvalidForecastConditionException e) {
      setPlaceholderVisibility(rootView, selectedChartType, true);
    }
  }

  /**
   * Adds each point's time as an x value, but takes the y value from the first point of its group
   * of three (index i - i % 3), so y changes only every third point; e.g. indices 3, 4 and 5 all
   * read point 3. Wind adds a WindInfo only for each group's first point, so there is one per
   * three x values, and its y values are all 0. wd holds the point being read, so the log names
   * the values that failed to parse.
   */
  private static void collectChartValues(List weatherDetailDataList,
      List xValues, List yValues,
      List windInfoValues,
      WeatherChartType selectedChartType,
      boolean useMetric)
      throws InvalidForecastConditionException {
    // A null list reaches the caller as the invalid-data placeholder.
    if (weatherDetailDataList == null) {
      Logger.e("WeatherDetailDataList is null");
      throw new InvalidForecastConditionException();
    }
    boolean colloect;
    ChartPoint wd = null;
    try {
      for (int i = 0; i < weatherDetailDataList.size(); i++) {
        wd = (ChartPoint) weatherDetailDataList.get(i);
        xValues.add(wd.time);
        colloect = (i % 3 == 0);
        if (!colloect) {
          wd = (ChartPoint) weatherDetailDataList.get(i - (i % 3));
        }
        switch (selectedChartType) {
          case TEMPERATURE:
            yValues.add(parseTemperature(wd.temperature, useMetric));
            break;
          case PRECIPITATION:
            yValues.add(wd.precipitation);
            break;
          case WIND:
            if (colloect) {
              windInfoValues.add(wd.windInfo);
            }
            yValues.add(0);
            break;
          case HUMIDITY:
            yValues.add(Integer.parseInt(wd.humidity));
            break;
        }
      }
    } catch (NumberFormatException e) {
      Logger.e("Failed to parse temperature %s humidity %s",
          wd.temperature, wd.humidity);
      throw new InvalidForecastConditionException();
    }
  }

  /**
   * When useMetric is false, the string goes through StringUtils.convertTemperature before
   * parsing; a non-integer result becomes InvalidForecastConditionException.
   */
  private static int parseTemperature(String temperature, boolean useMetric)
      throws InvalidForecastConditionException {
    try {
    	return Integer.parseInt(useMetric ? temperature : StringUtils.convertTemperature(temperature));
    } catch (NumberFormatException e) {
      Logger.e("Failed to parse temperature %s ", temperature);
      throw new InvalidForecastConditionException();
    }
  }

  /**
   * With invalid true the chart is hidden and the invalid placeholder shown, and the reverse with
   * false. The wind chart and the zero-precipitation placeholder are only touched for their own
   * chart type.
   */
  private static void setPlaceholderVisibility(View root,
      WeatherChartType selectedChartType, boolean invalid) {
    root.findViewById(R.id.aplos_chart).setVisibility(
        invalid ? View.GONE : View.VISIBLE);
    root.findViewById(R.id.invalid_weather_placeholder).setVisibility(
        invalid ? View.VISIBLE : View.GONE);
    if (selectedChartType == WeatherChartType.WIND) {
      root.findViewById(R.id.wind_chart).setVisibility(
          invalid ? View.GONE : View.VISIBLE);
    }
    if (selectedChartType == WeatherChartType.PRECIPITATION) {
      root.findViewById(R.id.zero_precipitation_placeholder).setVisibility(
          invalid ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Counts the forecast as zero unless some y value is above 0, so an empty list or only zeros
   * shows the zero-precipitation placeholder instead of the chart.
   */
  private static void updatePrecipitationVisibility(View root, List yValues, WeatherChartType selectedChartType) {
    if (selectedChartType != WeatherChartType.PRECIPITATION) {
      return;
    }
    boolean zeroForecast = true;
    for (Integer i : (List<Integer>) yValues) {
      if (i > 0) {
        zeroForecast = false;
        break;
      }
    }
    root.findViewById(R.id.aplos_chart).setVisibility(
        zeroForecast ? View.GONE : View.VISIBLE);
    root.findViewById(R.id.zero_precipitation_placeholder).setVisibility(
        zeroForecast ? View.VISIBLE : View.GONE);
  }

  /**
   * Returns a [min, max] pair for the measure axis. For percent and wind types it returns the
   * shared static arrays, so callers must only read them.
   */
  private static int[] getAxisRange(
      WeatherChartType selectedChartType, List yValues) {
    int[] axisRange = null;
    switch (selectedChartType) {
      case TEMPERATURE:
        axisRange = new int[] { Integer.MAX_VALUE, Integer.MIN_VALUE };
        for (Integer i : (List<Integer>)yValues) {
          axisRange[0] = Math.min(i, axisRange[0]);
          axisRange[1] = Math.max(i, axisRange[1]);
        }
        // Flooring to a multiple of 5 makes the next check always true, so the lower bound ends 3
        // below that multiple: min 12 gives 10, then 7; min -7 gives -10, then -13. The upper
        // bound gains 3 only when it is already a multiple of 5, e.g. 25 gives 28 while 24 stays
        // 24.
        axisRange[0] = (int) (Math.floor(axisRange[0] / 5.0) * 5);
        axisRange[0] = axisRange[0] % 5 == 0 ? axisRange[0] - 3 : axisRange[0];
        axisRange[1] = axisRange[1] % 5 == 0 ? axisRange[1] + 3 : axisRange[1];
        break;
      case HUMIDITY:
      case PRECIPITATION:
        axisRange = PERCENT_AXIS_RANGE;
        break;
      case WIND:
        axisRange = WIND_AXIS_RANGE;
        break;
      default:
        break;
    }
    return axisRange;
  }

  /**
   * Rejects a null array or an index outside it, which happens when the hourly data is too short
   * for the hours asked. Each point stores the condition's description resource, wind info, the
   * day's period bounds in ms and a time incremental hours after timeInMillis, e.g. incremental 5
   * adds 18,000,000 ms.
   */
  private static void addHourlyEntry(
      HourlyForecast[] hourlyWeather, int hourlyTemperatureArrayIndex,
      int incremental, List dataList, long timeInMillis,
      long dayStartInMillis, long dayEndInMillis)
      throws InvalidForecastConditionException {
    if (hourlyWeather == null || hourlyTemperatureArrayIndex >= hourlyWeather.length
        || hourlyTemperatureArrayIndex < 0 ) {
      Logger.e(
          "The hourly temperature array size %s is too short to include current time",
          hourlyWeather == null ? "null"
              : hourlyWeather.length);
      throw new InvalidForecastConditionException();
    }
    HourlyForecast hourlyForecast = hourlyWeather[hourlyTemperatureArrayIndex];
    dataList.add(new ChartPoint(hourlyForecast.temperature,
        WeatherConditionUtil.getDescription(hourlyForecast.condition),
        hourlyForecast.precipitation, hourlyForecast.humidity,
        new WindInfo(hourlyForecast.windSpeed, hourlyForecast.windDirection, hourlyForecast.windUnit),
        dayStartInMillis, dayEndInMillis,
        timeInMillis + incremental * 3600000L));
  }

  /**
   * Builds the chart points for the 24 hours of the given day.
   * @param weather Weather data
   * @param currentDate days incremental from current date, e.g. for today = 0, for tomorrow = 1.
   * @return The entry list to be added to the series.
   * @throws InvalidForecastConditionException if the hourly data does not cover the requested hours
   */
  public static List getHourlyEntries(WeatherData weather, int currentDate)
      throws InvalidForecastConditionException {
    List xyEntries = new ArrayList();
    DailyForecast[] weeklyForecasts = weather.dailyForecasts;
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(weather.timeZone));
    calendar.setTimeInMillis(TimeUtils.parseMillis(weather.currentConditions.location.localTime, weather.timeZone));
    TimeUtils.normalizeCalendar(calendar);
    if (currentDate == 0) {
      DailyForecast todayForecast = weeklyForecasts[currentDate];
      DailyForecast tomorrowForecast = weeklyForecasts[currentDate + 1];
      HourlyForecast[] hourlyWeather = todayForecast.hourlyForecasts;
      HourlyForecast[] hourlyWeatherTomorrow = tomorrowForecast.hourlyForecasts;
      if (hourlyWeather == null || hourlyWeatherTomorrow == null) {
        Logger.e("Hourly temperature array for today or tomorrow is null");
        throw new InvalidForecastConditionException();
      }
      int incremental = 0;
      int hourlyTemperatureArrayIndex = 0;
      long timeInMillis = calendar.getTimeInMillis();
      // Today's array is read so that its last entry falls at hour 23: with 24 entries and a local
      // hour of 14, reading starts at index 15, giving 9 points, and tomorrow's indices 0 to 14
      // supply the other 15. An array shorter than 23 minus the hour gives a negative index, which
      // addHourlyEntry rejects.
      hourlyTemperatureArrayIndex = hourlyWeather.length
          - (23 - calendar.get(Calendar.HOUR_OF_DAY));
      while (hourlyTemperatureArrayIndex < hourlyWeather.length) {
        addHourlyEntry(hourlyWeather, hourlyTemperatureArrayIndex, incremental++,
            xyEntries, timeInMillis,
            getPeriodStartMillis(todayForecast),
            getPeriodEndMillis(todayForecast));
        hourlyTemperatureArrayIndex++;
      }
      hourlyTemperatureArrayIndex = 0;
      // All 24 times count up hourly from the same start, so the points stay continuous across
      // midnight.
      while (incremental < 24) {
        addHourlyEntry(hourlyWeatherTomorrow, hourlyTemperatureArrayIndex, incremental++,
            xyEntries, timeInMillis,
            getPeriodStartMillis(tomorrowForecast),
            getPeriodEndMillis(tomorrowForecast));
        hourlyTemperatureArrayIndex++;
      }
    } else {
      // For a later day the times start at today's hour 0 plus currentDate whole days, e.g.
      // currentDate 2 adds 172,800,000 ms, and hourly indices 0 to 23 of that day are used; a
      // shorter array throws.
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      long dayStartInMillis = (long) currentDate * 86400000L
          + calendar.getTimeInMillis();
      for (int i = 0; i < 24; i++) {
        DailyForecast dailyForecast = weeklyForecasts[currentDate];
        HourlyForecast[] hourlyWeather = dailyForecast.hourlyForecasts;
        addHourlyEntry(hourlyWeather, i, i, xyEntries,
            dayStartInMillis,
            getPeriodStartMillis(dailyForecast),
            getPeriodEndMillis(dailyForecast));
      }
    }
    return xyEntries;
  }

  /**
   * For temperature only, finds the first index of the highest and lowest temperature (strict
   * comparisons keep the earliest on ties), then writes each value into all three slots of its
   * group. This restores extremes that collectChartValues dropped when the extreme was not the
   * group's first point; e.g. group temperatures 10, 15, 12 chart as 10, 10, 10, and if 15 is the
   * maximum they become 15, 15, 15.
   */
  private static void labelTemperatureExtremes(List weatherDetailDataList,
      List yValues, WeatherChartType selectedChartType,
      boolean useMetric)
      throws InvalidForecastConditionException {
    if (selectedChartType == WeatherChartType.TEMPERATURE) {
      int maxYIndex = 0;
      int minYIndex = 0;
      int maxY = Integer.MIN_VALUE;
      int minY = Integer.MAX_VALUE;
      for (int i = 0; i < weatherDetailDataList.size(); i++) {
        ChartPoint wdd = (ChartPoint) weatherDetailDataList.get(i);
        int temp = parseTemperature(wdd.temperature, useMetric);
        if (temp > maxY) {
          maxY = temp;
          maxYIndex = i;
        }
        if (temp < minY) {
          minY = temp;
          minYIndex = i;
        }
      }
      // Needs a full last group, as with the 24 points from getHourlyEntries. If both extremes
      // fall in one group, the minimum is written last and fills that group.
      for (int i=0; i<3; i++) {
        yValues.set(maxYIndex - (maxYIndex % 3) + i, maxY);
        yValues.set(minYIndex - (minYIndex % 3) + i, minY);
      }

    }
  }

  private static void addSeriesValues(DailyForecast[] weeklyForecasts,
      List xTodayValues, List dayAndnightXValues,
      List yTodayValues, List dayAndnightYValues,
      int currentDate, WeatherChartType selectedChartType) {
    // A missing previous or next day is given an extreme sentinel, so that side has no bound: on
    // day 0 every point before today's start counts.
    long yesterdayEndMillis = currentDate > 0 ? getPeriodEndMillis(weeklyForecasts[currentDate - 1]) : Long.MIN_VALUE;
    long tomorrowStartMillis =
        currentDate < weeklyForecasts.length - 1 ? getPeriodStartMillis(weeklyForecasts[currentDate + 1]) : Long.MAX_VALUE;
    for (int i = 0; i < xTodayValues.size(); i++) {
      long xValue = (Long)xTodayValues.get(i);
      dayAndnightXValues.add(xValue);
      // A point gets a day/night series value when it lies between yesterday's end and today's start,
      // or between today's end and tomorrow's start; all other points get null.
      boolean isYesterday = yesterdayEndMillis < xValue
          && xValue < getPeriodStartMillis(weeklyForecasts[currentDate]);
      boolean isTomorrow = xValue < tomorrowStartMillis
          && getPeriodEndMillis(weeklyForecasts[currentDate])< xValue;
      if (isYesterday || isTomorrow) {
        // Wind points use 0, matching the zero y values wind gets in collectChartValues.
        int yValue = selectedChartType == WeatherChartType.WIND ? 0
            : (Integer) yTodayValues.get(i);
        dayAndnightYValues.add(yValue);
      } else {
        dayAndnightYValues.add(null);
      }
    }
  }

  /**
   * Period bounds are stored in seconds; the long literal makes the product in ms a long.
   */
  private static long getPeriodStartMillis(DailyForecast forecast) {
    return forecast.periodStart*1000L;
  }

  private static long getPeriodEndMillis(DailyForecast forecast) {
    return forecast.periodEnd*1000L;
  }

  /**
   * Sets up the chart for one type: padding from the item_padding dimen, a hidden measure axis set
   * to the given range, a time axis in the weather's time zone drawn in the secondary text color,
   * and a label view whose text comes from LabelFormatter for this type.
   */
  private static void configureChart(Context context,
      LineChart chart, WeatherChartType selectedChartType,
      int[] axisRange, String timeZone) {
    Resources resources = context.getResources();
    int labelColor = getSecondaryTextColor(context);
    chart.getDefaultConfig()
        .aT(true)
        .aS(false)
        .aV(true)
        .aW(true)
        .gh(255)
        .u(0.45f);
    p padding = new p(resources.getDimensionPixelSize(
        R.dimen.item_padding));
    chart.b(padding);
    chart.d(padding);
    chart.c(padding);

    g measureAxis = chart.getDefaultMeasureAxis();
    measureAxis.a(new h());
    measureAxis.a(com.google.android.libraries.aplos.chart.common.axis.e.h(
        (double)axisRange[0], (double)axisRange[1]));
    measureAxis.setVisibility(View.GONE);

    TimeAxisBuilder timeAxisBuilder = new TimeAxisBuilder(TimeZone.getTimeZone(timeZone));
    r.a(timeAxisBuilder);
    g domainAxis = timeAxisBuilder.a(context, null, false);
    ((DateScale)domainAxis.getScale()).aR(true);
    ((com.google.android.libraries.aplos.chart.common.axis.renders.a)domainAxis.getTickRenderer()).tz()
        .setColor(labelColor);
    ((com.google.android.libraries.aplos.chart.common.h)domainAxis.getLayoutParams()).gravity = 0;
    chart.setDefaultDomainAxis(domainAxis);

    LabelFormatter labelFormatter = new LabelFormatter(selectedChartType, resources);
    Paint paint = new Paint();
    paint.setTextSize(resources.getDimensionPixelSize(R.dimen.weather_chart_label_text_size));
    // Wind labels get color 0, which is fully transparent, so they are drawn but not seen.
    paint.setColor(selectedChartType == WeatherChartType.WIND ? 0 :
        labelColor);
    ChartLabelView labelDecorator = new ChartLabelView(context);
    labelDecorator.aP(true).aO(true)
        .bi(selectedChartType.mDaySeriesName)
        .a(labelFormatter)
        .t(0.45f)
        .getLabelPaint().set(paint);
    com.google.android.libraries.aplos.chart.common.h layoutConfig =
        new com.google.android.libraries.aplos.chart.common.h(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            (byte) 2);
    layoutConfig.aK(true);
    chart.addView(labelDecorator, layoutConfig);
  }

  /**
   * Reads the theme's textColorSecondary, falling back to opaque gray; the TypedArray is recycled
   * in finally even if reading fails.
   */
  private static int getSecondaryTextColor(Context context) {
    TypedArray attributes = context.obtainStyledAttributes(new int[] {android.R.attr.textColorSecondary});
    try {
      return attributes.getColor(0 /* index */, 0xFF888888);
    } finally {
      attributes.recycle();
    }
  }

  /**
   * Sets a weather condition icon to a given Imageview
   * @param dayIcon Imageview where the icon is to be put
   * @param weatherForecast The forecast to check against the condition
   * @param day Whether this is for day time.
   */
  public static void setConditionIcon(ImageView dayIcon, HourlyForecast weatherForecast, boolean day) {
    dayIcon.setImageResource(
        WeatherConditionUtil.getIcon(
            weatherForecast.condition, day));
    dayIcon.setContentDescription(
        dayIcon.getContext()
            .getString(WeatherConditionUtil.getDescription(weatherForecast.condition))
        );
  }

  /**
   * Populates temperature value to a given text view.
   * @param day textview to be populated with temperature for daytime
   * @param useMetric whether the temperature is used as given; otherwise it is converted
   * @param temperature the temperature to show
   */
  public static void setTemperatureText(TextView day, boolean useMetric,
      String temperature) {
    day.setText(formatTemperature(temperature, useMetric));
  }

  /**
   * Converts only when the text is non-empty and metric is false, then appends a degree sign; e.g.
   * "20" with metric true gives "20°". Null or empty text comes back unchanged.
   */
  public static String formatTemperature(String textView,
                                          boolean metric) {
    if(!TextUtils.isEmpty(textView) && !metric) {
      textView = StringUtils.convertTemperature(textView);
    }
    if (!TextUtils.isEmpty(textView)) {
      textView = textView + "\u00B0";
    }
    return textView;
  }

  /**
   * A checked exception for unusable forecast data; showWeatherChart catches it and shows the
   * invalid-data placeholder.
   */
  public static class InvalidForecastConditionException
    extends Exception {
  }
}
