/*
 * Receives the result of an asynchronous operation: success with its value or failure with the
 * cause. Implementations must not assume the UI thread.
 */
package com.google.android.apps.genie.geniewidget.utils;

public interface Callback<T> {
    public void success(T response);

    public void failure(Exception e);
}
