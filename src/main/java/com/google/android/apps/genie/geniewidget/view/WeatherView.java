/*
 * Displays one weather forecast: the current conditions, a row of per-day forecasts, and an hourly
 * section holding a CurveView graph of temperature and rain probability. createWeatherView
 * inflates the frame layout and fills it once through refreshWeatherData, which creates the child
 * views and then writes the values. Tapping the summary, the hourly area or the info icon switches
 * between the summary and the hourly section. When the graph's time cursor moves, CurveView calls
 * timeChanged, which rewrites the hourly text for that time. Input temperatures are Celsius and
 * wind speeds are kph, converted for display according to a preference read once at construction.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem.WeatherCondition;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetController.IconSize;
import com.google.android.apps.genie.geniewidget.utils.LocaleUtils;
import com.google.android.apps.genie.geniewidget.utils.TemperatureConverter;
import com.google.android.apps.genie.geniewidget.utils.TimeOfDayHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WeatherView extends RelativeLayout implements CurveView.ForecastTimeChangedListener {

  private final Context context;
  private final GenieApplication genie;
  
  /**
   * Inflated current-weather panel; every getTextView lookup searches inside it, so it must exist
   * before any text is set.
   */
  private View curWeatherView;
  private LinearLayout viewContainer;
  /**
   * One inflated view per forecast, in the same order as the data's forecasts, so the fill loop
   * can pair them by index.
   */
  private List<ViewGroup> forecastViews;
  private WeatherForecastItem data;
  private ViewGroup forecastWeatherLayout;
  private ViewGroup todaysConditionLayout;
  private ViewGroup hourlyConditionLayout;
  TextView tempView;
  TextView wind;
  TextView humidity;
  TextView condition;
  TextView rainProb;
  private CurveView curve;
  private List<WeatherCondition> hourlyData;
  /**
   * Starts false, so the summary and the day forecasts are shown and the hourly section is hidden.
   */
  private boolean showingHourly = false;
  private boolean prefersCelsius;
  /**
   * Created during construction, so icon updates posted to it run on that thread's looper.
   */
  private Handler postToUI = new Handler();

  /**
   * Applies the current value of showingHourly; callers flip the flag first and then call this.
   */
  private void switchOnOffHourlyView() {
    ImageView moreInfo = (ImageView) viewContainer.findViewById(R.id.MoreInfo);
    if (!showingHourly) {
      moreInfo.setImageResource(R.drawable.ic_weather_info_selector);
    } else {
      moreInfo.setImageResource(R.drawable.ic_weather_info_rev_selector);
      // With no hourly data there is no curve, and the hourly text keeps whatever it had.
      if (curve != null) {
        long now = System.currentTimeMillis();
        // Opening the hourly section always moves the cursor back to now and shows the condition
        // for that moment.
        curve.setCurrentTime(now);
        setCurrentCondition(data.getCurrentCondition(now));
      }
    }
    todaysConditionLayout.setVisibility(showingHourly ? View.GONE : View.VISIBLE);
    forecastWeatherLayout.setVisibility(showingHourly ? View.GONE : View.VISIBLE);
    hourlyConditionLayout.setVisibility(showingHourly ? View.VISIBLE : View.GONE);
  }
  
  public static WeatherView createWeatherView(Context context, WeatherForecastItem data) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // The frame layout must contain WeatherViewLayout, which refreshWeatherData looks up.
    WeatherView weatherView = (WeatherView)inflater.inflate(R.layout.weather_view_frame, null);
    weatherView.refreshWeatherData(data);
    weatherView.setDrawingCacheEnabled(true);
    weatherView.setAnimationCacheEnabled(true);
    // The cache is built right after the data is filled, so it holds the populated view.
    weatherView.buildDrawingCache();
    return weatherView;
  }
  
  public WeatherView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    genie = (GenieApplication) context.getApplicationContext();
    // The stored preference wins; the default locale only decides the value when no preference has
    // been saved.
    prefersCelsius = genie.getGenieContext().getBooleanPreference(
        R.string.pref_key_use_celsius, LocaleUtils.prefersCelsius(Locale.getDefault()));
  }

  public WeatherView(Context context) {
    this(context, null);
  }
  
  private void refreshWeatherData(WeatherForecastItem data) {
    this.data = data;
    // Child views are created only on the first call, while viewContainer is still null.
    if (viewContainer == null) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      viewContainer = (LinearLayout)findViewById(R.id.WeatherViewLayout);
      curWeatherView = inflater.inflate(R.layout.weather_current_view, null);
      
      OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
          showingHourly = !showingHourly;
          switchOnOffHourlyView();
        }        
      };
      
      todaysConditionLayout = (ViewGroup) curWeatherView.findViewById(R.id.TodaysConditionLayout);
      todaysConditionLayout.setOnClickListener(clickListener);
      
      forecastWeatherLayout = (ViewGroup) curWeatherView.findViewById(R.id.NewsListForecastWeatherLayout);

      hourlyConditionLayout = (ViewGroup) curWeatherView.findViewById(R.id.HourlyView);
      hourlyConditionLayout.setOnClickListener(clickListener);
      
      viewContainer.addView(curWeatherView);
      forecastViews = new ArrayList<ViewGroup>();
      int totalForecasts = data.getForecasts().size();
      // n forecasts give n views with n-1 dividers between them, e.g. 3 forecasts lay out as item,
      // divider, item, divider, item.
      for (int i = 0; i < totalForecasts; ++i) {
        ViewGroup item = (ViewGroup) LayoutInflater.from(getContext()).inflate(
            R.layout.weather_forecast_layout, null);
        forecastViews.add(item);
        forecastWeatherLayout.addView(item);
        if (i < totalForecasts - 1) {
          forecastWeatherLayout.addView(createDivider());
        }
      }
      
      
      ImageView moreInfo = (ImageView) viewContainer.findViewById(R.id.MoreInfo);
      moreInfo.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          showingHourly = !showingHourly;
          switchOnOffHourlyView();
        }        
      });
      OnClickListener showWebSiteListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent i = new Intent(Intent.ACTION_VIEW);
          String urlBase;
          String url;
          
          urlBase = "http://www.google.com/m/gne/weather.com";
          url = urlBase + "?gl=" + Locale.getDefault().getCountry();
          
          i.setData(Uri.parse(url));
          context.startActivity(i);
        }
      };
      viewContainer.findViewById(R.id.WeatherChannelIcon1).setOnClickListener(showWebSiteListener);
      viewContainer.findViewById(R.id.WeatherChannelIcon2).setOnClickListener(showWebSiteListener);
    }
    
    TextView cityNameView = getTextView(R.id.WeatherCityName);
    cityNameView.setText(data.getLocation());
    
    
    WeatherCondition cur = data.getCurrentCondition(System.currentTimeMillis());
    // With no current condition, the current panel fields keep the values from the inflated
    // layout.
    if (cur != null) {
      TextView curCond = getTextView(R.id.WeatherCurCond);
      TextView curWind = getTextView(R.id.WeatherCurWind);
      TextView curHumidity = getTextView(R.id.WeatherCurHumidity);

      if (cur.getImageUrl() != null) {
        ImageView icon = (ImageView) curWeatherView.findViewById(R.id.WeatherCurCondImage);
        setIcon(icon, cur.getImageUrl(), IconSize.XL);
      }
      if (cur.getDescription() != null) {
        curCond.setText(cur.getDescription());
      }
      
      if (cur.getWind() != null) {
        curWind.setText(localizeWindSpeed(cur.getWind()));
      }
      if (cur.getHumidity() != null) {
        String humidityText = context.getString(
            R.string.weather_humidity, cur.getHumidity());
        curHumidity.setText(humidityText);
      }

      if (cur.hasTemperature()) {
        int temp = cur.getTemperature();
        // A missing bound falls back to the current temperature, though the branches below show a
        // placeholder for a missing bound.
        int highTemp = cur.hasHighTemp() ? cur.getHighTemp() : temp;
        int lowTemp = cur.hasLowTemp() ? cur.getLowTemp() : temp;
        
        TextView curTemp = getTextView(R.id.WeatherCurTemp);
        TextView curHighTempView = getTextView(R.id.WeatherTempRangeHigh);
        TextView curLowTempView = getTextView(R.id.WeatherTempRangeLow);
        TextView highTempView = getTextView(R.id.HourlySummaryHighText);
        TextView lowTempView = getTextView(R.id.HourlySummaryLowText);
        
        Spanned tempString = Html.fromHtml(localizeTemp(temp));
        curTemp.setText(tempString);
        
        // Placeholder shown in both the current panel and the hourly summary when a high or low is
        // missing.
        Spanned noTemp = Html.fromHtml("--&deg;");
        
        if (cur.hasHighTemp()) {
          Spanned highTempString = Html.fromHtml(localizeTemp(highTemp));
          curHighTempView.setText(highTempString);
          highTempView.setText(highTempString);
        } else {
          curHighTempView.setText(noTemp);
          highTempView.setText(noTemp);
        }
        if (cur.hasLowTemp()) {
          Spanned lowTempString = Html.fromHtml(localizeTemp(lowTemp));
          curLowTempView.setText(lowTempString);
          lowTempView.setText(lowTempString);
        } else {
          curLowTempView.setText(noTemp);
          lowTempView.setText(noTemp);
        }
      }
    }
    
    int index = 0;
    Calendar workingCalendar = Calendar.getInstance();

    if (data.getForecasts() != null && data.getForecasts().size() > 0) {
      for (WeatherCondition condition : data.getForecasts()) {
        // index walks forecastViews in step with the forecast list built on the first call.
        ViewGroup forecastView = forecastViews.get(index);
        int dayOfWeek =
          TimeOfDayHelper.getDayOfWeek(workingCalendar, condition.getTimestamp());
        // dayOfWeekMapping is already filled here because instance field initializers run during
        // construction, before createWeatherView calls this method.
        String pointInTime = context.getString(dayOfWeekMapping.get(dayOfWeek));
        
        TextView weekDay = (TextView) forecastView.findViewById(R.id.WeatherForecastWeekDay);
        weekDay.setText(pointInTime);
        
        if (condition.hasHighTemp()) {
          TextView tempH = (TextView) forecastView.findViewById(R.id.WeatherForecastTempHeight);
          tempH.setText(Html.fromHtml(localizeTemp(condition.getHighTemp())));
        }
        
        if (condition.hasLowTemp()) {
          TextView tempL = (TextView) forecastView.findViewById(R.id.WeatherForecastTempLow);
          tempL.setText(Html.fromHtml(localizeTemp(condition.getLowTemp())));
        }

        if (condition.getImageUrl() != null) {
          setIcon((ImageView) forecastView.findViewById(R.id.WeatherIconSmall),
              condition.getImageUrl(), IconSize.S);
        }

        index++;
      }
    }
    hourlyData = data.getHourlyData();
    // These hourly summary fields must be assigned before initializeHourlyView creates the curve,
    // because timeChanged and setCurrentCondition write to them.
    condition = getTextView(R.id.HourlySummaryConditionText);
    rainProb = getTextView(R.id.HourlySummaryRainText);
    wind = getTextView(R.id.HourlySummaryWindText);
    humidity = getTextView(R.id.HourlySummaryHumidityText);
    tempView = getTextView(R.id.HourlySummaryTempText);
    initializeHourlyView(data);
  }
  
  /**
   * Fields that are null on the condition leave the earlier text in place.
   */
  private void setCurrentCondition(WeatherCondition cur) {
    if (cur.getDescription() != null) {
      condition.setText(cur.getDescription());
    }
    if (cur.getWind() != null) {
      wind.setText(localizeWindSpeed(cur.getWind()));
    }
    if (cur.getHumidity() != null) {
      String humidityText = context.getString(
          R.string.weather_humidity, cur.getHumidity());
      humidity.setText(humidityText);
    }
    if (cur.getHumidity() != null) {
      String rainText = context.getString(
          R.string.weather_rain, cur.getProbPrecipitation());
      rainProb.setText(rainText);
    }
    if (cur.hasTemperature()) {
      int temp = cur.getTemperature();
      
      Spanned tempString = Html.fromHtml(localizeTemp(temp));
      tempView.setText(tempString);
    }
  }
  
  /**
   * Builds parallel arrays, one entry per hour, in the display unit, so the graph needs no
   * conversion of its own.
   */
  private void initializeHourlyView(WeatherForecastItem data) {
    if (hourlyData != null) {
      float temperature[] = new float[hourlyData.size()];
      float precipitation[] = new float[hourlyData.size()];
      int index = 0;
      for (WeatherCondition hour : hourlyData) {
        if (prefersCelsius) {
          temperature[index] = hour.getTemperature();
        } else {
          temperature[index] = TemperatureConverter.celsiusToFahrenheit(hour.getTemperature());
        }
        precipitation[index] = hour.getProbPrecipitation();
        index++;
      }
      ViewGroup container = (ViewGroup) findViewById(R.id.HourlyGraphContainer);
      if (hourlyData.size() > 0) {
        WeatherCondition cur = data.getCurrentCondition(System.currentTimeMillis());
        // The graph spans from the first to the last hourly timestamp, and sunrise and sunset come
        // from the current condition.
        curve = new CurveView(
            context, this, temperature, precipitation,
            hourlyData.get(0).getTimestamp(),
            hourlyData.get(hourlyData.size() - 1).getTimestamp(), cur.getSunrise(),
            cur.getSunset());
        // Minimum width is 300 pixels; the height comes from the hourlyGraphHeight dimension.
        curve.setMinimumWidth(300);
        curve.setMinimumHeight(context.getResources().getDimensionPixelSize(
            R.dimen.hourlyGraphHeight));
        container.addView(curve);
      }
    }
  }
  
  @Override
  public void timeChanged(long time) {
    WeatherCondition toShow = null;
    // Picks the last hour that starts at or before the given time, and stops at the first later
    // one, so hours must be in ascending order. Example: hours at 10:00, 11:00 and 12:00 with time
    // 11:30 give the 11:00 entry.
    for (WeatherCondition hour : hourlyData) {
      if (hour.getTimestamp() > time) {
        break;
      }
      toShow = hour;
    }
    // A time before the first hour matches nothing, and the text is left unchanged.
    if (toShow != null) {
      condition.setText(toShow.getDescription());
      
      String rainText = context.getString(
          R.string.weather_rain, toShow.getProbPrecipitation());
      rainProb.setText(rainText);
      if (toShow.getWind() != null) {
        wind.setText(localizeWindSpeed(toShow.getWind()));
      }
      
      String humidityText = context.getString(
          R.string.weather_humidity, toShow.getHumidity());
      humidity.setText(humidityText);
      
      tempView.setText(Html.fromHtml(localizeTemp(toShow.getTemperature())));
    }
  }
  
  private TextView getTextView(int id) {
    return (TextView) curWeatherView.findViewById(id);
  }
  
  /**
   * Maps Calendar day constants to string resources for the forecast weekday labels.
   */
  private final HashMap<Integer, Integer> dayOfWeekMapping = new HashMap<Integer, Integer>() {
    {
      put(Calendar.MONDAY, R.string.day_monday);
      put(Calendar.TUESDAY, R.string.day_tuesday);
      put(Calendar.WEDNESDAY, R.string.day_wednesday);
      put(Calendar.THURSDAY, R.string.day_thursday);
      put(Calendar.FRIDAY, R.string.day_friday);
      put(Calendar.SATURDAY, R.string.day_saturday);
      put(Calendar.SUNDAY, R.string.day_sunday);
    }
  };
  
  private void setIcon(final ImageView view, String iconUrl, IconSize size) {
    // Fills the SIZE token in the icon URL with the lowercase enum name, e.g. IconSize.XL gives
    // "xl".
    iconUrl = iconUrl.replace("SIZE", size.name().toLowerCase());
    final int icon = genie.getWeatherIconResource(iconUrl);
    // The resource is resolved now, but the image is set later in a posted task on postToUI's
    // thread.
    postToUI.post(new Runnable() {
      @Override
      public void run() {
        view.setImageResource(icon);
      }
    });
  }
  
  /**
   * Converts a Celsius temperature to the appropriate temperature, depending
   * on whether the user prefers Celsius.
   */
  private String localizeTemp(int celsiusTemp) {
    // Returns HTML with a degree entity, meant for Html.fromHtml; e.g. 20 with Celsius preferred
    // gives "20&deg;".
    return prefersCelsius ?
        celsiusTemp + "&deg;" :
          TemperatureConverter.celsiusToFahrenheit(celsiusTemp) + "&deg;";
  }

  /**
   * Converts a wind speed (always given in kph) into the appropriate units,
   * depending on whether the user prefers Celsius.
   */
  private String localizeWindSpeed(String kphSpeedString) {
    String speedString = kphSpeedString;
    String speedUnits;
    // In Celsius mode the input string is used unparsed, with the kph label.
    if (prefersCelsius) {
      speedUnits = context.getString(R.string.weather_kph);
    } else {
      try {
        // Example: "10" kph times 0.6213712 is about 6.21, which rounds to 6 mph.
        float windSpeedInKph = Float.parseFloat(kphSpeedString);
        
        // 1 kph = .6213712 mph
        int windSpeedImperial = Math.round(windSpeedInKph * 0.6213712f);  
        speedString = Integer.toString(windSpeedImperial);
      } catch (NumberFormatException e) {
        // Text that is not a number shows the unavailable string, still labelled mph.
        speedString = context.getString(R.string.weather_speed_unavailable);
      }
      
      speedUnits = context.getString(R.string.weather_mph);
    }
    // The speed and its unit are combined through the weather_wind format string.
    return context.getString(R.string.weather_wind, speedString, speedUnits);
  }



  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // After the normal pass, each forecast view is measured again at an equal share of the
    // forecast row's width, e.g. a 300 px row with 3 forecasts gives about 100 px each.
    if (forecastViews.size() > 0) {
      int forecastViewWidth = MeasureSpec.makeMeasureSpec(
          forecastWeatherLayout.getMeasuredWidth() / forecastViews.size(), MeasureSpec.EXACTLY) - 1;

      // Every forecast view takes the first view's measured height, with UNSPECIFIED mode.
      int forecastViewHeight = MeasureSpec.makeMeasureSpec(
          forecastViews.get(0).getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
      
      for (ViewGroup forecastView : forecastViews) {
        forecastView.measure(
            forecastViewWidth,
            forecastViewHeight);
      }
    }
  }
  
  /**
   * Builds a thin vertical divider to place between forecast views.
   * 
   * @return A ImageView with proper dimensions and layout params.
   */
  private View createDivider() {
    ImageView dividerView = new ImageView(getContext());
    dividerView.setImageResource(R.drawable.divider_light);
    dividerView.setAdjustViewBounds(true);
    // Width is held at exactly 1 pixel while the height fills the parent, inset by 10 pixels of
    // padding top and bottom.
    dividerView.setMaxWidth(1);
    dividerView.setMinimumWidth(1);
    dividerView.setScaleType(ScaleType.FIT_XY);
    dividerView.setPadding(0, 10, 0, 10);
    LinearLayout.LayoutParams dividerViewLayout = new LinearLayout.LayoutParams(
        1,
        LinearLayout.LayoutParams.FILL_PARENT);
    dividerView.setLayoutParams(dividerViewLayout);
    return dividerView;
  }
}
