/*
 * Holds one location's weather as a current condition plus lists of daily forecasts and hourly
 * data points, and picks the condition that covers a given device time. A WeatherCondition is a
 * mostly fixed record whose time window runs from timestamp to endTimestamp, with both ends
 * included. Its setters cover only the fields that getCurrentCondition patches in place. The
 * current condition must be set with setCurrentCondition before getCurrentCondition is called. The
 * hourly and daily lists are filled by the add methods in the order the caller supplies.
 */
package com.google.android.apps.genie.geniewidget.items;

import java.util.ArrayList;
import java.util.List;

public class WeatherForecastItem extends DashboardItem {

    /**
     * One weather reading or forecast slot. It covers deviceTime when timestamp <= deviceTime <=
     * endTimestamp, so both ends count: a window of 1000..4600 matches a deviceTime of 4600.
     */
    public static class WeatherCondition {
        /**
         * The constructor does not set this, so it stays 0 until setProbPrecipitation is called.
         */
        private int probPrecipitation;
        private final long timestamp;
        private final long endTimestamp;
        private final String pointInTime;
        private String description;
        private String imageUrl;
        private final int temperature;
        private int highTemp;
        private int lowTemp;
        private final String wind;
        private final String humidity;
        private String sunrise;
        private String sunset;

        public WeatherCondition(long timestamp, long endTimestamp, String pointInTime, String description,
                String imageUrl, int temp, int highTemp, int lowTemp, String wind, String humidity,
                String sunrise, String sunset) {
            this.timestamp = timestamp;
            this.endTimestamp = endTimestamp;
            this.pointInTime = pointInTime;
            this.description = description;
            this.imageUrl = imageUrl;
            this.temperature = temp;
            this.highTemp = highTemp;
            this.lowTemp = lowTemp;
            this.wind = wind;
            this.humidity = humidity;
            this.sunrise = sunrise;
            this.sunset = sunset;
        }

        public int getProbPrecipitation() {
            return probPrecipitation;
        }

        public void setProbPrecipitation(int probPrecipitation) {
            this.probPrecipitation = probPrecipitation;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public long getEndTimestamp() {
            return endTimestamp;
        }

        public String getPointInTime() {
            return pointInTime;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String url) {
            this.imageUrl = url;
        }

        public void setDescription(String desc) {
            this.description = desc;
        }

        public int getTemperature() {
            return temperature;
        }

        public int getHighTemp() {
            return highTemp;
        }

        public int getLowTemp() {
            return lowTemp;
        }

        public void setHighTemp(int highTemp) {
            this.highTemp = highTemp;
        }

        public void setLowTemp(int lowTemp) {
            this.lowTemp = lowTemp;
        }

        // -999 marks a missing value
        public boolean hasTemperature() {
            return temperature != -999;
        }

        public boolean hasHighTemp() {
            return highTemp != -999;
        }

        public boolean hasLowTemp() {
            return lowTemp != -999;
        }

        public String getWind() {
            return wind;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getSunrise() {
            return sunrise;
        }

        public void setSunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public String getSunset() {
            return sunset;
        }

        public void setSunset(String sunset) {
            this.sunset = sunset;
        }

        @Override
        public String toString() {
            // Returns the description, which may be null; the outer toString embeds it after
            // "WEATHER: ".
            return getDescription();
        }
    }

    private final String location;
    private WeatherCondition current;
    /**
     * Both lists are searched front to back, so when windows overlap the entry added earliest
     * wins.
     */
    private ArrayList<WeatherCondition> forecasts = new ArrayList<WeatherCondition>();
    private ArrayList<WeatherCondition> hourlyData = new ArrayList<WeatherCondition>();

    public WeatherForecastItem(String location) {
        super(DashboardItem.ItemType.WEATHER_FORECAST);
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Resolves in priority order: first the hourly entry covering deviceTime, then the current
     * condition if its own window covers it, then the first covering daily forecast, and finally
     * the current condition regardless of time. Matching hourly entries and the current condition
     * are changed in place, so these changes persist across later calls.
     */
    public WeatherCondition getCurrentCondition(long deviceTime) {

        // first, see if time matches any of the hourly forecasts
        for (WeatherCondition h : hourlyData) {

            if (h.getTimestamp() <= deviceTime && h.getEndTimestamp() >= deviceTime) {

                // copy fields from the daily forecast to fill in fields that are
                // empty on the hourly one
                h.setSunrise(current.getSunrise());
                h.setSunset(current.getSunset());
                if (!h.hasHighTemp())
                    h.setHighTemp(current.getHighTemp());
                if (!h.hasLowTemp())
                    h.setLowTemp(current.getLowTemp());

                // use that!
                return h;
            }
        }

        // OK, we don't have a current hourly forecast. Fall back on the daily
        // forecast's current condition.
        // But first, do we have a valid description? If not, use the first
        // hourly forecast's description.
        if ((current.getDescription() == null || current.getDescription().length() == 0)
                && !hourlyData.isEmpty()) {
            WeatherCondition firstHourlyForecast = hourlyData.get(0);
            // If the first hourly slot is null or has no description, nothing is patched and
            // current keeps its blank description.
            if (firstHourlyForecast != null && firstHourlyForecast.getDescription() != null) {
                current.setDescription(firstHourlyForecast.getDescription());
                current.setImageUrl(firstHourlyForecast.getImageUrl());
            }
        }

        // is the time right?
        if (current.getTimestamp() <= deviceTime && current.getEndTimestamp() >= deviceTime) {
            return current;
        }

        // try to match it with daily forecast
        for (WeatherCondition c : forecasts) {
            if (c.getTimestamp() <= deviceTime && c.getEndTimestamp() >= deviceTime) {
                return c;
            }
        }

        // give up and just return the whole thing
        return current;
    }

    public void setCurrentCondition(WeatherCondition c) {
        current = c;
    }

    public List<WeatherCondition> getForecasts() {
        return forecasts;
    }

    public List<WeatherCondition> getHourlyData() {
        return hourlyData;
    }

    /**
     * Appends without sorting or removing duplicates, so insertion order is the search order in
     * getCurrentCondition.
     */
    public void addHourlyDatapoint(WeatherCondition c) {
        hourlyData.add(c);
    }

    public void addForecast(WeatherCondition c) {
        forecasts.add(c);
    }

    @Override
    public String toString() {
        return "WEATHER: " + current;
    }
}
