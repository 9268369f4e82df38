/*
 * Assigns field numbers 1 to 15 to the parts of one weather condition, each a distinct int
 * constant.
 */
package com.google.android.apps.genie.proto;

public interface WeatherCondition {


    /* Fields\ */
    public static final int TIMESTAMP = 1;
    public static final int POINT_IN_TIME_LABEL = 2;
    public static final int DESCRIPTION = 3;
    public static final int IMAGE_URL = 4;
    public static final int THUMBNAIL_IMAGE_URL = 5;
    public static final int TEMPERATURE = 6;
    public static final int HIGH_TEMPERATURE = 7;
    public static final int LOW_TEMPERATURE = 8;
    public static final int WIND = 9;
    public static final int HUMIDITY = 10;
    public static final int AIR_QUALITY = 11;
    public static final int SUNRISE = 12;
    public static final int SUNSET = 13;
    /**
     * The numbering follows declaration order, not meaning, so END_TIMESTAMP sits at 14, far from
     * TIMESTAMP at 1.
     */
    public static final int END_TIMESTAMP = 14;
    public static final int CHANCE_OF_PRECIPITATION = 15;
}
