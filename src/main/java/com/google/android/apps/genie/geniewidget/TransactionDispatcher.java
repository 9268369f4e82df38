/*
 * Lets one object take over application transactions for any RemoteInterfaceStub. The boolean it
 * returns becomes that stub's onTransact result.
 */
package com.google.android.apps.genie.geniewidget;

import android.os.Parcel;

public interface TransactionDispatcher {
    boolean dispatchTransaction(RemoteInterfaceStub remoteInterfaceStub, int code, Parcel data, Parcel reply, int flags);
}
