/*
 * Builds ReminderMessage values, starting from the message's shared default instance.
 */
package com.google.android.apps.genie.geniewidget;

public final class ReminderBuilder extends GeneratedBuilder implements ReminderOrBuilder {
    ReminderBuilder() {
        super(ReminderMessage.defaultInstance);
    }
}
