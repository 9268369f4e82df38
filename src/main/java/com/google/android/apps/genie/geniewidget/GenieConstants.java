/*
 * Declares a final class that has no members or behaviour.
 */
package com.google.android.apps.genie.geniewidget;

public final class GenieConstants
{}
