/*
 * Holds one related object, such as the ViewBuilder that belongs to a Tab.
 */
package com.google.android.apps.genie.geniewidget.ui;

public class QuickAccessor<T> {
    private T relative;

    public void setRelative(T relative) {
        this.relative = relative;
    }

    public T getRelative() {
        return relative;
    }
}
