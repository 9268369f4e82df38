/*
 * Widget provider whose only behavior is passing true to the MiniWidgetProvider constructor.
 */
package com.google.android.apps.genie.geniewidget.miniwidget;

public class MiniDarkWidgetProvider extends MiniWidgetProvider {
    public MiniDarkWidgetProvider() {
      super(true);
    }
}
