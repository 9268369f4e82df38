/*
 * Handles the result of a Google Play services call. It logs the status when debug logging is on,
 * then disconnects the client it holds, so that client stays connected only until the result
 * arrives.
 */
package com.google.android.apps.genie.geniewidget;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class ClientDisconnectCallback implements ResultCallback {
    final GoogleApiClient client;

    /**
     * The application argument is not stored; only the client is kept.
     */
    ClientDisconnectCallback(GenieApplication application, GoogleApiClient googleApiClient) {
        this.client = googleApiClient;
    }

    public void handleStatus(Status status) {
        if (GenieApplication.isDebugEnabled()) {
            // The capacity 28 is the length of the prefix "Phenotype register status = ", so
            // adding the status text length means the builder never has to grow.
            Logger.debug(new StringBuilder(28 + String.valueOf(status).length()).append("Phenotype register status = ").append(status).toString());
        }
        // Runs whether or not debug logging is on.
        this.client.disconnect();
    }

    public void onResult(Result result) {
        // Any result that is not a Status throws ClassCastException at this cast.
        handleStatus((Status) result);
    }
}
