/*
 * Two type codes and two field numbers, each group starting at 1 and matching the names and values
 * of Suggestion's first entries.
 */
package com.google.android.apps.genie.proto;

public interface Zeitgeist {


    /* Message Types */
    public static final int ZEITGEIST_TYPE_NAVIGATION = 1;
    public static final int ZEITGEIST_TYPE_QUERY = 2;

    /* Fields\ */
    public static final int TYPE = 1;
    public static final int DATA = 2;
}
