package com.google.android.apps.genie.geniewidget.data;

/**
 * Weather Data Reader.
 */
public interface WeatherDataReader {

  /**
   * Get weather's city.
   * 
   * @return weather city.
   */
  String getCity();

  /**
   * Get current weather info.
   * 
   * @return current weather info.
   */
  CurrentWeatherInfoReader getCurrentCondition();

  /**
   * Get many weather forecast info.
   * 
   * @return a list of weather forecast info.
   */
  Iterable<WeatherForecastInfoReader> getForecastConditions();

  /**
   * Get date.
   * 
   * @return date.
   */
  String getForecastDate();

  /**
   * Get current date.
   * 
   * @return current date.
   */
  String getCurrentDate();

  /**
   * Get weather timestamp.
   * 
   * @return weather timestamp.
   */
  long getTimestamp();
}
