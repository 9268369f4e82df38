/*
 * Locale rules for units.
 */
package com.google.android.apps.genie.geniewidget.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleUtils {
    /** Countries that use degrees Fahrenheit. */
    private static final List<String> FAHRENHEIT_COUNTRIES =
            Arrays.asList("US", "BS", "BZ", "KY", "PW", "LR");

    /**
     * Compares the locale's country code case-sensitively with the list, so Locale.US gives false
     * and Locale.UK gives true.
     */
    public static boolean prefersCelsius(Locale locale) {
        return !FAHRENHEIT_COUNTRIES.contains(locale.getCountry());
    }
}
