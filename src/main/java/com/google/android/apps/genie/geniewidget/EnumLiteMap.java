package com.google.android.apps.genie.geniewidget;

/**
 * Looks up an EnumLite by its wire number, such as UserActionMap.
 */
public interface EnumLiteMap {
  EnumLite findValueByNumber(int number);
}
