/*
 * Declares an empty final class with no fields or methods.
 */
package com.google.android.apps.genie.geniewidget;

public final class PlaceholderClass {
}
