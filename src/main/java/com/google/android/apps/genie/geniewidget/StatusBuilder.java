/*
 * Builds StatusMessage values, starting from the message's shared default instance.
 */
package com.google.android.apps.genie.geniewidget;

public final class StatusBuilder extends GeneratedBuilder implements StatusOrBuilder {
    StatusBuilder() {
        super(StatusMessage.defaultInstance);
    }
}
