/*
 * Time source, so that tests can replace the system clock.
 */
package com.google.android.apps.genie.geniewidget.utils;

public interface Clock {
    public long currentTimeMillis();

    /** The wall clock of the system. */
    public static class SystemClock implements Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
}
