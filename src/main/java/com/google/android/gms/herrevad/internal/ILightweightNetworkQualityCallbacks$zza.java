/*
 * Receiving side of the callbacks interface: a Binder subclass whose onTransact unpacks incoming
 * calls and hands them to the abstract onFileDescriptor that a subclass supplies. zzdF turns a raw
 * IBinder into the interface, returning the local object when it is in the same process and
 * wrapping it in the proxy otherwise.
 */
package com.google.android.gms.herrevad.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ILightweightNetworkQualityCallbacks$zza extends Binder implements ILightweightNetworkQualityCallbacks {
    public static ILightweightNetworkQualityCallbacks zzdF(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.herrevad.internal.ILightweightNetworkQualityCallbacks");
        // A binder from another process gives null here, so it is wrapped in the proxy; a
        // same-process stub is cast and called directly, with no parceling.
        return (localInterface == null || !(localInterface instanceof ILightweightNetworkQualityCallbacks)) ? new ILightweightNetworkQualityCallbacks$zza$zza(binder) : (ILightweightNetworkQualityCallbacks) localInterface;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Status status = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        boolean handled = true;
        switch (code) {
            case 2:
                data.enforceInterface("com.google.android.gms.herrevad.internal.ILightweightNetworkQualityCallbacks");
                // The presence markers are read in the order the proxy wrote them, and a 0 leaves
                // that argument null. Nothing is written to reply, which matches the one-way send.
                if (data.readInt() != 0) {
                    status = (Status) Status.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    parcelFileDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                }
                onFileDescriptor(status, parcelFileDescriptor);
                break;
            // interface descriptor query
            case 1598968902:
                reply.writeString("com.google.android.gms.herrevad.internal.ILightweightNetworkQualityCallbacks");
                break;
            default:
                handled = super.onTransact(code, data, reply, flags);
                break;
        }
        return handled;
    }
}
