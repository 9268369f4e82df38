/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.google.android.apps.genie.geniewidget;

public abstract class GenieAbstractBase
{}
