/*
 * Builds SettingsMessage values, starting from the message's shared default instance.
 */
package com.google.android.apps.genie.geniewidget;

public final class SettingsBuilder extends GeneratedBuilder implements SettingsOrBuilder {
    SettingsBuilder() {
        super(SettingsMessage.defaultInstance);
    }
}
