/*
 * Declares no fields or methods, so it holds no state or behaviour.
 */
package com.google.android.apps.genie.geniewidget;

public final class GenieWidgetUtils {
}
