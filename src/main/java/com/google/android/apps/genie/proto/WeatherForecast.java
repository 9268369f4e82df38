/*
 * Numbers four forecast fields from 1 to 4, keeping current conditions apart from future daily and
 * hourly ones.
 */
package com.google.android.apps.genie.proto;

public interface WeatherForecast {


    /* Fields\ */
    public static final int LOCATION = 1;
    public static final int CURRENT = 2;
    public static final int FUTURE_DAILY_CONDITION = 3;
    public static final int FUTURE_HOURLY_CONDITION = 4;
}
