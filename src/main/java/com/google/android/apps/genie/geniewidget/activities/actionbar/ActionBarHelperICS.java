/*
 * Adds no behaviour of its own, so all work is done by the inherited ActionBarHelperHoneycomb
 * code.
 */
package com.google.android.apps.genie.geniewidget.activities.actionbar;

import android.app.Activity;

/**
 * An extension of ActionBarHelperHoneycomb.
 */
public class ActionBarHelperICS extends ActionBarHelperHoneycomb {
    /**
     * Protected, so only this package or subclasses can create one.
     */
    protected ActionBarHelperICS(Activity activity) {
        super(activity);
    }
}
