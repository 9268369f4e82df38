/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.google.android.apps.genie.geniewidget;

public final class PlaceholderUtil {

}
