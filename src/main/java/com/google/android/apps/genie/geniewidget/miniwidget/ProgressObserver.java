/*
 * Follows a refresh of the widget model: progress per task (-1 while the location is being
 * acquired), then success or failure; invalidate says that news images are ready and runs on the
 * UI thread.
 */
package com.google.android.apps.genie.geniewidget.miniwidget;

public interface ProgressObserver {
    public enum Task {
        ACQUIRING_LOCATION,
        LOADING
    }

    public void progress(Task task, int percentage);

    public void success();

    public void failure(Exception e);

    public void invalidate();
}
