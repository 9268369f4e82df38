/*
 * Builder for the message, seeded from its shared default instance.
 */
package com.google.android.apps.genie.geniewidget;

public final class GenieWidgetConfigBuilder extends GeneratedBuilder implements GenieWidgetConfigOrBuilder {
  GenieWidgetConfigBuilder() {
    super(GenieWidgetConfig.getDefaultInstance());
  }
}
