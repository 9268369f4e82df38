/*
 * Common type that both FeatureConfigMessage and FeatureConfigBuilder implement; it adds no
 * methods.
 */
package com.google.android.apps.genie.geniewidget;

public interface FeatureConfigOrBuilder extends MessageLiteOrBuilder {
}
