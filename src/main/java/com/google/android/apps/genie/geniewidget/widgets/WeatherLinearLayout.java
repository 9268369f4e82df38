/*
 * Shows current weather (icon, temperature and source) and four daily forecasts, with a
 * Fahrenheit/Celsius switcher. Expanding swaps the compact switcher row for a lazily inflated
 * chart panel, with its own source line and switcher, bound through WeatherChartUtil. The selected
 * forecast day is stored as an int under SELECTED_DATE_KEY in the base class's stored state
 * Bundle, with -1 meaning none; both the day highlighting and the charts read it through
 * getSelectedDate. A preference listener is registered only while the view is attached to a
 * window. onFinishInflate must run before binding, and the source lines come from getStoredData
 * rather than from the bound argument.
 */
package com.google.android.apps.genie.geniewidget.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.chart.WeatherChartUtil;
import com.google.android.apps.genie.geniewidget.Analytics;
import com.google.android.apps.genie.geniewidget.WeatherSource;
import com.google.android.apps.genie.geniewidget.WeatherData;
import com.google.android.apps.genie.geniewidget.DailyForecast;
import com.google.android.apps.genie.geniewidget.CurrentConditions;
import com.google.android.apps.genie.geniewidget.utils.SpanUtils;
import com.google.android.apps.genie.geniewidget.utils.WeatherPreferences;
import com.google.android.libraries.aplos.chart.NumericDomainAplosChart;

/**
 * A card displaying weather information.
 *
 */
public class WeatherLinearLayout extends ExpandableCardLayout {

  private static final String NAME = WeatherLinearLayout.class.getSimpleName();
  /**
   * Prefixing the key with the class's simple name keeps it apart from other keys in the stored
   * state Bundle.
   */
  private static final String SELECTED_DATE_KEY = NAME + "_selectedDate";

  /**
   * Held in a field so register and unregister get the same instance; SharedPreferences keeps its
   * listeners only weakly, so the field also keeps this one alive.
   */
  private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
      new PreferenceChangeListener(this);

  // Only used in applyTemperatureLabels
  private final TextAppearanceSpan selectedStyle;
  private final TextAppearanceSpan unselectedStyle;
  private final TextAppearanceSpan dividerStyle;

  // Views.
  private ImageView currentIcon;
  private TextView currentTemperature;
  private TextView sourceView;
  private WeatherForecastLayout[] dayForecasts;
  private View expandLayout;
  private View collapseLayout;
  private View expandedLayout;
  private ViewStub chartStub;
  /**
   * expandedSwitcherButton is non-null only while expanded, because onExpand sets it and
   * onCollapse clears it.
   */
  Button collapsedSwitcherButton;
  Button expandedSwitcherButton;

  public WeatherLinearLayout(Context context) {
    this(context, null);
  }

  public WeatherLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WeatherLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    selectedStyle = new TextAppearanceSpan(context, R.style.TemperatureUnitSelectedTextAppearance);
    unselectedStyle = new TextAppearanceSpan(context, R.style.TemperatureUnitUnselectedTextAppearance);
    dividerStyle = new TextAppearanceSpan(context, R.style.TemperatureUnitDividerTextAppearance);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    currentIcon = (ImageView) findViewById(R.id.current_weather_icon);
    currentTemperature = (TextView) findViewById(R.id.current_temperature);
    sourceView = (TextView) findViewById(R.id.source);
    // Four fixed slots, so bindWeather requires weather.dailyForecasts to hold at least four
    // entries.
    dayForecasts = new WeatherForecastLayout[4];
    dayForecasts[0] = (WeatherForecastLayout) findViewById(R.id.today);
    dayForecasts[1] = (WeatherForecastLayout) findViewById(R.id.tomorrow);
    dayForecasts[2] = (WeatherForecastLayout) findViewById(R.id.thirdDay);
    dayForecasts[3] = (WeatherForecastLayout) findViewById(R.id.fourthDay);
    expandLayout = findViewById(R.id.expand_layout);
    collapseLayout = findViewById(R.id.collapse_layout);
    collapsedSwitcherButton =
        (Button) expandLayout.findViewById(R.id.switcher_when_collapsed_button);
    setTemperatureSwitcherButton(collapsedSwitcherButton);
    chartStub = (ViewStub) findViewById(R.id.weather_chart);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    WeatherPreferences.registerListener(getContext(), preferenceListener);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    WeatherPreferences.unregisterListener(getContext(), preferenceListener);
  }

  @Override
  public void bindData(com.google.protobuf.nano.d data) {
    bindWeather((WeatherData)data);
  }

  /**
   * Sets the weather data for this card.
   */
  public void bindWeather(WeatherData weather) {
    setWeatherSourceView(sourceView);
    // weather.location and its currentConditions must be non-null.
    CurrentConditions currentConditions = weather.location.currentConditions;
    boolean useFahrenheitTemperature = WeatherPreferences.useFahrenheit(getContext());

    WeatherChartUtil.setWeatherIcon(currentIcon, currentConditions, true);
    WeatherChartUtil.setTemperatureText(currentTemperature, useFahrenheitTemperature,
        currentConditions.temperature);

    DailyForecast[] dailyForecasts = weather.dailyForecasts;
    // Read once for the loop: with no stored value, the default is 0 while expanded, so today is
    // highlighted, and -1 while collapsed, so no day is highlighted.
    int selectedDate = getSelectedDate();
    for (int i = 0; i < 4; i++) {
      DailyForecast dailyForecast = dailyForecasts[i];
      dayForecasts[i].bindForecast(dailyForecast, useFahrenheitTemperature);
      dayForecasts[i].setSelected(i == selectedDate);
      // Each listener carries its day index; a new set replaces the old ones on every bind.
      dayForecasts[i].setOnClickListener(new DayClickListener(this, i));
    }
  }

  @Override
  protected void collapse() {
    // Must run before super.collapse: isExpanded is still true, so a missing stored value reads as
    // 0 and day 0's highlight is cleared, and the stored key is removed before onCollapse runs.
    setSelectedDate(-1);
    super.collapse();
  }

  @Override
  public void onExpand() {
    collapseLayout.setVisibility(View.VISIBLE);
    expandLayout.setVisibility(View.GONE);

    // The chart stub can be inflated only once, so the panel is cached and only its visibility
    // changes afterwards.
    if (expandedLayout == null) {
      expandedLayout = chartStub.inflate();
    }

    // Looked up again after each collapse because onCollapse drops the reference;
    // setTemperatureSwitcherButton relabels the button for the current unit.
    if (expandedSwitcherButton == null) {
      expandedSwitcherButton =
          (Button) expandedLayout.findViewById(R.id.switcher_when_expanded_button);
      setTemperatureSwitcherButton(expandedSwitcherButton);
    }

    // Charts are rebuilt on every expansion so they follow the current selection and unit.
    refreshExpandedChart();
    expandedLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onCollapse() {
    collapseLayout.setVisibility(View.GONE);
    expandLayout.setVisibility(View.VISIBLE);

    if (expandedLayout != null) {
      expandedLayout.setVisibility(View.GONE);
    }

    // Removes the listener and the reference, so the next expansion rewires the button from
    // scratch.
    if (expandedSwitcherButton != null) {
      expandedSwitcherButton.setOnClickListener(null);
      expandedSwitcherButton = null;
    }
  }

  @Override
  protected void trackExpand() {
    Analytics.a(
        getContext().getString(R.string.ga_category_news),
        getContext().getString(R.string.ga_action_expand_weather),
        null);
  }

  @Override
  protected void trackCollapse() {
    Analytics.a(
        getContext().getString(R.string.ga_category_news),
        getContext().getString(R.string.ga_action_collapse_weather),
        null);
  }

  final int getSelectedDate() {
    // getStoredState may be null; Bundle.EMPTY then yields the default of 0 when expanded and -1
    // when collapsed.
    final Bundle d = getStoredState() == null ? Bundle.EMPTY : getStoredState();
    return d.getInt(SELECTED_DATE_KEY, isExpanded() ? 0 : -1);
  }

  /**
   * Clears the old highlight before setting the new one, and indexes outside 0..3 other than -1
   * throw. With no stored state, only the highlight changes and nothing is saved. Removing the key
   * for -1 makes later reads fall back to the default.
   */
  final void setSelectedDate(int selectedDate) {
    int prevSelectedDate = getSelectedDate();
    if (prevSelectedDate != -1) {
      dayForecasts[prevSelectedDate].setSelected(false);
    }
    if (selectedDate != -1) {
      dayForecasts[selectedDate].setSelected(true);
    }
    Bundle args = getStoredState();
    if (args != null) {
      if (selectedDate != -1) {
        args.putInt(SELECTED_DATE_KEY, selectedDate);
      } else {
        args.remove(SELECTED_DATE_KEY);
      }
    }
  }

  final void refreshExpandedChart() {
    WeatherData data = (WeatherData) getStoredData();
    // Does nothing until the chart panel has been inflated and data has been stored.
    if (expandedLayout != null && data != null) {
      TextView expandedSourceView = (TextView) expandedLayout.findViewById(R.id.source);
      NumericDomainAplosChart temperatureChart =
          (NumericDomainAplosChart) expandedLayout.findViewById(R.id.temperature_chart);
      NumericDomainAplosChart precipitationChart =
          (NumericDomainAplosChart) expandedLayout.findViewById(R.id.precipitation_chart);
      boolean useFahrenheitTemperature = WeatherPreferences.useFahrenheit(getContext());

      setWeatherSourceView(expandedSourceView);
      WeatherChartUtil.bindCharts(data, getSelectedDate(),
          temperatureChart, precipitationChart, useFahrenheitTemperature, this);
    }
  }

  private void setWeatherSourceView(final TextView tv) {
    // Uses only the first source, so the stored data must be a WeatherData with a non-empty
    // sources array.
    WeatherSource source = ((WeatherData) getStoredData()).sources[0];
    tv.setText(source.name);
    // An empty or null URL clears the listener so a link from an earlier bind is not kept.
    if (TextUtils.isEmpty(source.url)) {
      tv.setOnClickListener(null);
    } else {
      tv.setOnClickListener(new SourceLinkListener(this, source));
    }
  }

  private void setTemperatureSwitcherButton(final Button button) {
    applyTemperatureLabels(button, WeatherPreferences.useFahrenheit(getContext()));
    button.setOnClickListener(new TemperatureSwitchListener(this));
  }

  /**
   * Puts both unit labels around a divider and gives the active unit selectedStyle; the content
   * description names the resource for switching to the other unit.
   */
  final void applyTemperatureLabels(Button button, boolean useFahrenheit) {
    Context context = getContext();
    button.setText(TextUtils.expandTemplate(
        SpanUtils.applySpan("^1  |  ^2", dividerStyle),
        SpanUtils.applySpan(
            context.getString(R.string.weather_unit_switcher_fahrenheit),
            useFahrenheit ? selectedStyle : unselectedStyle),
        SpanUtils.applySpan(
            context.getString(R.string.weather_unit_switcher_celsius),
            useFahrenheit ? unselectedStyle : selectedStyle)));
    button.setContentDescription(context.getString(
        useFahrenheit
            ? R.string.weather_switch_to_celsius
            : R.string.weather_switch_to_fahrenheit));
  }

}
