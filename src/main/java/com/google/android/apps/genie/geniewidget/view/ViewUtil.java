/*
 * Forces touch-mode focus onto a view. On its first loss of focus, the view becomes non-focusable
 * in touch mode again and the focus listener is cleared; that listener also replaces any listener
 * set before.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.view.View;

public class ViewUtil {

  public static void setFocusInTouchMode(View view) {
    // force a touch mode focus
    view.setFocusableInTouchMode(true);
    view.requestFocusFromTouch();

    // remove the focusable-ness once the view loses focus
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          v.setFocusableInTouchMode(false);
          v.setOnFocusChangeListener(null);
        }
      }
    });
  }
}
