/*
 * Interface shared by WidgetRequest and its builder, adding nothing to MessageLiteOrBuilder.
 */
package com.google.android.apps.genie.geniewidget;

public abstract interface WidgetRequestOrBuilder
  extends MessageLiteOrBuilder
{}
