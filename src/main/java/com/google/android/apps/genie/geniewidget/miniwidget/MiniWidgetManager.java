/*
 * Asks GenieContext to redraw the mini widget or refresh its data, based on the state of a shared
 * MiniWidgetModel.
 */
package com.google.android.apps.genie.geniewidget.miniwidget;

import com.google.android.apps.genie.geniewidget.GenieContext;
import com.google.android.apps.genie.geniewidget.utils.Logger;

public class MiniWidgetManager {
    private static final Logger log = Logger.LogFactory.getLogger();
    private boolean running = true;
    private final GenieContext genie;
    private final MiniWidgetModel model;

    public MiniWidgetManager(GenieContext genieContext, MiniWidgetModel widgetModel) {
        genie = genieContext;
        model = widgetModel;
    }

    public MiniWidgetModel getModel() {
        return model;
    }

    public void requestRedraw() {
        if (running) {
            genie.redrawWidget("com.google.android.apps.genie.MINIWIDGET_UPDATE");
        }
    }

    /**
     * Does nothing when a redraw is scheduled and data exists. Otherwise it asks for a refresh
     * only while the model is still NEW, so a model that is loading or has failed is left alone.
     */
    public void onRedrawComplete(boolean scheduleRedraw) {
        if (scheduleRedraw && model.hasData()) {
            return;
        }
        if (model.getState() == MiniWidgetModel.LoadState.NEW) {
            log.d("Genie",
                    "onRedrawComplete, no data so " + "requesting refresh. Model: " + model);
            genie.refreshDataModel();
        }
    }

    public void requestReload() {
        model.reset();
        requestRedraw();
        genie.refreshDataModel();
    }
}
