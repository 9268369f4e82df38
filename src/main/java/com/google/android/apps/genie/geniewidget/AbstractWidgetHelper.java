/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.google.android.apps.genie.geniewidget;

public abstract class AbstractWidgetHelper {}
