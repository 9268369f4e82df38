/*
 * Receives the result of a network request: progress in percent while it runs, then success with
 * the request and its data, or failure.
 */
package com.google.android.apps.genie.geniewidget.network;

public interface NetworkCallback<T, S> {
    public void success(T request, S data);

    public void failure(Exception e);

    public void progress(int percent);
}
