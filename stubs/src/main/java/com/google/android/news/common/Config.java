/*
 * Stands in for the platform configuration of the request-multiplexing client: a working
 * replacement written for this project. The HTTP client here needs nothing from the platform, so
 * the configuration is only kept.
 */
package com.google.android.news.common;

public abstract class Config {
    private static Config config;

    public static void setConfig(Config config) {
        Config.config = config;
    }
}
