/*
 * Defines a single field number, 6, and declares no lower numbers.
 */
package com.google.android.apps.genie.proto;

public interface WeatherConfig {


    /* Fields\ */
    public static final int LOCATION_NAME_OVERRIDE = 6;
}
