/*
 * Converts one forecast condition into a ContentValues row whose keys match the provider's weather
 * table columns, for use with the provider's insert and bulk insert. Columns the condition always
 * carries are put unconditionally, and optional ones only when present, so missing values end up
 * as NULL in the stored row.
 */
package com.google.android.apps.genie.geniewidget.providers;

import android.content.ContentValues;

import com.google.android.apps.genie.geniewidget.GenieContext;
import com.google.android.apps.genie.geniewidget.items.WeatherForecastItem;

public class WeatherAdapter {
    
    public static ContentValues forecastToContentValues(GenieContext context,
            WeatherForecastItem.WeatherCondition cond, long updateTime, String fakeLocation, String location) {
        ContentValues values = new ContentValues();
        values.put("begins", cond.getTimestamp());
        values.put("ends", cond.getEndTimestamp());
        values.put("description", cond.getDescription());
        values.put("chancePrecipitation", cond.getProbPrecipitation());
        values.put("wind", cond.getWind());
        values.put("humidity", cond.getHumidity());
        values.put("fakeLocation", fakeLocation);
        values.put("location", location);
        values.put("timestamp", updateTime);

        // The temperature fields use has-checks, while the string fields use null checks; an
        // absent value leaves its key unset rather than storing a default.
        if (cond.hasTemperature())
            values.put("temperature", cond.getTemperature());
        if (cond.hasHighTemp())
            values.put("highTemperature", cond.getHighTemp());
        if (cond.hasLowTemp())
            values.put("lowTemperature", cond.getLowTemp());
        if (cond.getPointInTime() != null)
            values.put("pointInTime", cond.getPointInTime());
        if (cond.getSunrise() != null)
            values.put("sunrise", cond.getSunrise());
        if (cond.getSunset() != null)
            values.put("sunset", cond.getSunset());
        // The stored iconUrl keeps the raw URL, while the icon resource id is looked up from a
        // copy in which every "SIZE" is replaced with "xl".
        if (cond.getImageUrl() != null) {
            String iconUrl = cond.getImageUrl();
            String xlIconUrl = iconUrl.replace("SIZE", "xl");
            int iconResId = context.getWeatherIconResource(xlIconUrl);
            values.put("iconUrl", iconUrl);
            values.put("iconResId", iconResId);
        }
        return values;
    }

}
