/*
 * Builds FeatureConfigMessage values, starting from the message's shared default instance.
 */
package com.google.android.apps.genie.geniewidget;

public final class FeatureConfigBuilder extends GeneratedBuilder implements FeatureConfigOrBuilder {
    FeatureConfigBuilder() {
        super(FeatureConfigMessage.defaultInstance);
    }
}
