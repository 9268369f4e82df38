package com.google.android.apps.genie.geniewidget;

/**
 * An enum with a wire number, such as UserAction.
 */
public interface EnumLite {
  int getNumber();
}
