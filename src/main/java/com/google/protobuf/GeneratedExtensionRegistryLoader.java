/*
 * Abstract base with one hook, getInstance, that subclasses implement to return a ccw. It also
 * holds a static Logger named after ccu.
 */
package com.google.protobuf;

import com.google.android.apps.genie.geniewidget.ccu;
import com.google.android.apps.genie.geniewidget.ccw;

import java.util.logging.Logger;

abstract class GeneratedExtensionRegistryLoader {

    private static final Logger logger = Logger.getLogger(ccu.class.getName());

    protected abstract ccw getInstance();
}
