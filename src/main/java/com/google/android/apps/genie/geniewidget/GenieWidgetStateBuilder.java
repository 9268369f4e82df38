/*
 * Builder for the message, seeded from its shared default instance.
 */
package com.google.android.apps.genie.geniewidget;

public final class GenieWidgetStateBuilder extends GeneratedBuilder implements GenieWidgetStateOrBuilder {
  GenieWidgetStateBuilder() {
    super(GenieWidgetState.getDefaultInstance());
  }
}
