/*
 * Common type that both SettingsMessage and SettingsBuilder implement; it adds no methods.
 */
package com.google.android.apps.genie.geniewidget;

public interface SettingsOrBuilder extends MessageLiteOrBuilder {
}
