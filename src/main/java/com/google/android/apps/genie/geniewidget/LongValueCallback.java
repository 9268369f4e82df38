/*
 * Async callback that stores a successful Long result in the static GenieApplication.storedLong,
 * where every reader of that field sees it. Errors leave the previous value in place.
 */
package com.google.android.apps.genie.geniewidget;

import android.os.Bundle;

class LongValueCallback implements AsyncCallback {
    LongValueCallback(GenieApplication application) {
    }

    public void setStoredLong(Long value) {
        GenieApplication.storedLong = value;
    }

    @Override
    public void onError(RequestError error, Bundle extras) {
    }

    @Override
    public void onSuccess(Object object) {
        // A result that is not a Long throws ClassCastException, and a null result is stored as
        // null.
        setStoredLong((Long) object);
    }
}
