/*
 * Builder for the message, seeded from its shared default instance.
 */
package com.google.android.apps.genie.geniewidget;

public final class GenieWidgetAckBuilder extends GeneratedBuilder implements GenieWidgetAckOrBuilder {
  GenieWidgetAckBuilder() {
    super(GenieWidgetAck.getDefaultInstance());
  }
}
