package com.google.android.apps.genie.geniewidget.data;

/**
 * Weather forecast info reader.
 */
public interface WeatherForecastInfoReader {

  /**
   * Get low.
   * 
   * @return low temperature.
   */
  String getLowTemperature();

  /**
   * Get high.
   * 
   * @return high temperature.
   */
  String getHighTemperature();

  /**
   * Get day of week.
   * 
   * @return day of week.
   */
  String getDayOfWeek();

  /**
   * Get condition.
   * 
   * @return condition.
   */
  String getCondition();

  /**
   * Get icon url.
   * 
   * @return icon url.
   */
  String getIconUrl();
}
