/*
 * Declares two no-argument methods, start and stop, for implementers to supply.
 */
package com.google.android.apps.genie.geniewidget;

public interface Lifecycle {
  void start();

  void stop();
}
