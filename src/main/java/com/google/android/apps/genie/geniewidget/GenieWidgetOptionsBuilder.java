/*
 * Builder for the message, seeded from its shared default instance.
 */
package com.google.android.apps.genie.geniewidget;

public final class GenieWidgetOptionsBuilder extends GeneratedBuilder implements GenieWidgetOptionsOrBuilder {
  GenieWidgetOptionsBuilder() {
    super(GenieWidgetOptions.defaultInstance);
  }
}
