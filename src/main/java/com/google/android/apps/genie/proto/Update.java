/*
 * Declares seven field numbers, 1 through 7, as int constants with no behavior, each value unique
 * within the interface.
 */
package com.google.android.apps.genie.proto;

public interface Update {


    /* Fields\ */
    public static final int NAME = 1;
    public static final int PHOTO_URL = 2;
    public static final int TIMESTAMP = 3;
    public static final int LOCATION = 4;
    public static final int LOCATION_TEXT = 5;
    public static final int MESSAGE = 6;
    public static final int _PUBLIC = 7;
}
