/*
 * Common read interface of the message and its builder; declares nothing more.
 */
package com.google.android.apps.genie.geniewidget;

public interface GenieWidgetConfigOrBuilder extends MessageLiteOrBuilder {
}
