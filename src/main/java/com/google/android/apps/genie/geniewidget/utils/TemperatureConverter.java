/*
 * Converts whole Celsius degrees to Fahrenheit as 1.8·C + 32, rounding half up; 21 gives 69.8,
 * then 70.
 */
package com.google.android.apps.genie.geniewidget.utils;

public class TemperatureConverter {
  
  /**
   * Converts the provided temperature to fahrenheit from celsius.
   * 
   * @param temperatureInCelsius temperature in degrees celsius
   * @return the temperature in degrees fahrenheit, rounded
   */
  public static int celsiusToFahrenheit(int temperatureInCelsius) {
    return (int) (Math.round(1.8 * temperatureInCelsius + 32));
  }

}
