/*
 * Builder for WidgetRequest, seeded with its shared default instance and created by
 * WidgetRequest's NEW_BUILDER case.
 */
package com.google.android.apps.genie.geniewidget;

public final class WidgetRequestBuilder
  extends GeneratedMessageLiteBuilder
  implements WidgetRequestOrBuilder
{
  WidgetRequestBuilder()
  {
    super(WidgetRequest.DEFAULT_INSTANCE);
  }
}
