/*
 * Common type that both StatusMessage and StatusBuilder implement; it adds no methods.
 */
package com.google.android.apps.genie.geniewidget;

public interface StatusOrBuilder extends MessageLiteOrBuilder {
}
