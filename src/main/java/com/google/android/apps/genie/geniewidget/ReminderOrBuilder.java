/*
 * Common type that both ReminderMessage and ReminderBuilder implement; it adds no methods.
 */
package com.google.android.apps.genie.geniewidget;

public interface ReminderOrBuilder extends MessageLiteOrBuilder {
}
