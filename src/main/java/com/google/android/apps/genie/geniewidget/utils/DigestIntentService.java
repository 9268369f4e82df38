/*
 * Background service that takes intents on a worker thread, logs each action and branches on two
 * action strings, one for syncing the digest and one for sending the digest notification. Each
 * service instance creates its own digest store and notifier.
 */
package com.google.android.apps.genie.geniewidget.utils;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.apps.genie.geniewidget.DebugLog;
import com.google.android.apps.genie.geniewidget.DigestNotifier;
import com.google.android.apps.genie.geniewidget.DigestNotifierImpl;
import com.google.android.apps.genie.geniewidget.DigestStore;

public class DigestIntentService extends IntentService {

    private final DigestStore digestStore = new DigestStore();
    private final DigestNotifier notifier = new DigestNotifierImpl(this);

    public DigestIntentService() {
        // The name passed to IntentService becomes the name of its worker thread.
        super(DigestIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Switching on a null string throws, so a null intent or a missing action is only logged.
        if (intent != null && intent.getAction() != null) {
            DebugLog.log("onHandleIntent %s", intent.getAction());
            switch (intent.getAction()) {
                case "com.google.android.apps.genie.intent.action.SYNC_DIGEST":
                    break;
                case "com.google.android.apps.genie.intent.action.SEND_DIGEST_NOTIFICATION":
                    break;
            }
        } else {
            DebugLog.debug("Unknown intent");
        }
    }

}
