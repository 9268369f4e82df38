/*
 * Base for Binder objects that answer IPC transactions. onTransact first passes system codes to
 * Binder and checks the interface token. It then gives application codes to the shared static
 * dispatcher if one is set, or to the subclass hook handleTransaction.
 */
package com.google.android.apps.genie.geniewidget;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteInterfaceStub extends Binder implements IInterface {
    private static TransactionDispatcher dispatcher;

    protected RemoteInterfaceStub(String interfaceName) {
        // Registers this object under the descriptor. getInterfaceDescriptor then returns the name
        // that enforceInterface checks.
        attachInterface(this, interfaceName);
    }

    public IBinder asBinder() {
        return this;
    }

    protected boolean dispatchOwnTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Higher codes are system transactions, so Binder handles them instead.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // enforceInterface reads the token at the head of the parcel and throws SecurityException
        // if it does not match. Returning false lets onTransact go on to the dispatcher or the
        // hook.
        data.enforceInterface(getInterfaceDescriptor());
        return false;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Short-circuit: if the first step returns true, neither the dispatcher nor the hook runs.
        return dispatchOwnTransaction(code, data, reply, flags) || (dispatcher == null ? handleTransaction(code, data, reply, flags) : dispatcher.dispatchTransaction(this, code, data, reply, flags));
    }

    protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
