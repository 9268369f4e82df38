package com.google.android.apps.genie.geniewidget.data;

/**
 * Current weather infomation reader.
 */
public interface CurrentWeatherInfoReader {

  /**
   * Get humidity.
   * 
   * @return humidity.
   */
  String getHumidity();

  /**
   * Get wind.
   * 
   * @return wind.
   */
  String getWind();

  /**
   * Get weather Condition.
   * 
   * @return weather condition.
   */
  String getCondition();

  /**
   * Get temp.
   * 
   * @return temp.
   */
  String getTemp();

  /**
   * Get icons url.
   * 
   * @return icons url.
   */
  String getIconUrl();
}
