/*
 * Holds only int constants: five suggestion type codes numbered 1 to 5 and four field numbers 1 to
 * 4, so a value such as 1 means different things in each group.
 */
package com.google.android.apps.genie.proto;

public interface Suggestion {


    /* Message Types */
    public static final int SUGGESTION_TYPE_NAVIGATION = 1;
    public static final int SUGGESTION_TYPE_QUERY = 2;
    public static final int SUGGESTION_TYPE_MATSCATS = 3;
    public static final int SUGGESTION_TYPE_GCATS = 4;
    public static final int SUGGESTION_TYPE_LOCAL = 5;

    /* Fields\ */
    public static final int TYPE = 1;
    public static final int DATA = 2;
    public static final int NUM_QUERIES = 3;
    public static final int LABEL = 4;
}
