package com.google.android.apps.genie.geniewidget;

/**
 * Interface for observer's wanting to be notified when a redraw is requested.
 */
public interface RedrawObserver {

  /**
   * Indicates that a redraw is requested.
   */
  public void redraw();
}
