package com.google.android.apps.genie.geniewidget;

/**
 * Interface for communicating with the {@link WidgetManager}
 */
public interface WidgetManager {

  /**
   * Called when the screen is turned on.
   */
  public void onScreenOn();

  /**
   * Called when the screen is turned off.
   */
  public void onScreenOff();

  /**
   * Called when a redraw has completed.
   */
  public void onRedrawComplete(boolean firstRedraw);

  /**
   * Request a redraw.
   */
  public void requestRedraw();

  /**
   * Request a reload.
   */
  public void requestReload();
}
