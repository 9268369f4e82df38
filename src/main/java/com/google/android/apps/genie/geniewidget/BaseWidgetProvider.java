/*
 * Routes app-widget broadcasts to abstract handlers that subclasses implement. onReceive checks
 * the intent action against the system update, enabled and disabled actions first, and only then
 * against the subclass's own update and retry actions. Because of that order, a custom action
 * equal to a system one would never reach the later branches. Enable and disable both notify the
 * GenieApplication instance, which the application context must be. Subclasses that override them
 * must call the super method to keep that notification.
 */
package com.google.android.apps.genie.geniewidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base class for all the widget providers. Subclasses need to implement the
 * widget update and action handlers.
 */
public abstract class BaseWidgetProvider extends BroadcastReceiver {
    /**
     * Receives a broadcast from the widget manager. The broadcast can be a new
     * update action, new widget ID should be added or an existing widget
     * removed.
     */
    @Override
    public void onReceive(Context ctx, Intent intent) {
        // The action may be null: each comparison below calls equals on a constant or on a
        // non-null action string, so a null action falls through every branch.
        String action = intent.getAction();
        // Handle widget refresh
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            // A system update broadcast is dropped if it has no extras or if its widget ID array
            // is missing or empty, so onUpdate runs only when at least one widget is listed.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    onUpdate(ctx, intent);
                }
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
            // Handle new widget
            onEnable(ctx);
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            // Handle removed widget
            onDisable(ctx);
        } else if (getWidgetUpdateAction() != null && getWidgetUpdateAction().equals(action)) {
            // Handle explicit update
            onUpdate(ctx, intent);
        } else if (getWidgetRetryAction() != null && getWidgetRetryAction().equals(action)) {
            // Retry: same as manual reload
            onManualReload(ctx, intent);
        }

    }

    /**
     * Method called when a new widget is added note subclasses need to call
     * super.onEnable()
     *
     * @param ctx
     */
    public void onEnable(Context ctx) {
        ((GenieApplication) ctx.getApplicationContext()).onWidgetStateChange();
    }

    /**
     * Method called when an existing widget is removed note subclasses need to
     * call super.onDisable()
     *
     * @param ctx
     */
    public void onDisable(Context ctx) {
        ((GenieApplication) ctx.getApplicationContext()).onWidgetStateChange();
    }

    /**
     * @return the action to update the widget onReceive matches this, onUpdate
     *         is called.
     */
    public abstract String getWidgetUpdateAction();

    /**
     * Action that triggers a manual reload when received.
     *
     * @return The retry action string for this widget type, or null if there is none.
     */
    public String getWidgetRetryAction() {
        // With this default of null the retry branch in onReceive never matches, so a subclass
        // must override this to reach onManualReload through a broadcast.
        return null;
    }

    /**
     * Update the widget
     *
     * @param ctx the current context
     * @param intent the intent containing the update information
     */
    public abstract void onUpdate(Context ctx, Intent intent);

    /**
     * Manually reload stories.
     *
     * @param ctx the current context
     * @param intent the intent caused the update
     */
    public abstract void onManualReload(Context ctx, Intent intent);
}
