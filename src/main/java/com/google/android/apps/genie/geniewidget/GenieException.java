/*
 * Marks a refresh that reached the server but got nothing back (for a typed place: the place was
 * not found), as opposed to a network failure.
 */
package com.google.android.apps.genie.geniewidget;

public class GenieException extends Exception {
    public GenieException(String message) {
        super(message);
    }
}
