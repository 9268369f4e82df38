/*
 * Single-method interface that returns an untyped Object, so each caller must cast the result.
 */
package com.google.android.apps.genie.geniewidget;

public interface ValueSupplier {
    Object getValue();
}
