package com.google.android.apps.genie.geniewidget;

/**
 * Marker supertype that the *OrBuilder interfaces extend.
 */
public interface MessageLiteOrBuilder {
}
