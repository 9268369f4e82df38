/*
 * Chooses a NetworkConnection implementation from the static GConfig.NETWORK setting, returning a
 * new instance on every call.
 */
package com.google.android.apps.genie.geniewidget.network;

import android.content.Context;

import com.google.android.apps.genie.geniewidget.GConfig;

/**
 * Creates the appropriate type of network connection for the application.
 */
public class NetworkConnectionFactory {

    /**
     * Creates the appropriate type of network connection based upon GConfig.NETWORK
     */
    public static NetworkConnection create(Context applicationContext) {
        // Switching on a null enum value throws NullPointerException before any case is tried.
        switch(GConfig.NETWORK){
        case REAL:
            return new MASFConnection(applicationContext);
        case FAKE_ALWAYS_FAIL:
            return new AlwaysFailConnection();
        case FAKE_ALWAYS_FAIL_NEWS:
            // "Fail news" here means no news items: the feed still succeeds, with weather only.
            // The next case is the mirror image.
            return new AlwaysFailConnection(false, true);
        case FAKE_ALWAYS_FAIL_WEATHER:
            return new AlwaysFailConnection(true, false);
        case FAKE:
            return new AlwaysFailConnection(true, true);
        case NO_CONTENT:
            // Succeeds with an empty item list.
            return new AlwaysFailConnection(false, false);
        }
        // Reached only for an enum constant that none of the cases above handle.
        throw new IllegalArgumentException("Unrecognized network type in GConfig: "
                + GConfig.NETWORK);
    }

}
