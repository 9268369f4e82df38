/*
 * Client-side proxy that forwards onFileDescriptor through the held IBinder to a remote callbacks
 * object. It writes the interface token, then each argument behind a presence marker, and sends
 * the call as transaction code 2, which the stub in ILightweightNetworkQualityCallbacks$zza
 * decodes.
 */
package com.google.android.gms.herrevad.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

class ILightweightNetworkQualityCallbacks$zza$zza implements ILightweightNetworkQualityCallbacks {
    private IBinder zznJ;

    ILightweightNetworkQualityCallbacks$zza$zza(IBinder binder) {
        zznJ = binder;
    }

    public IBinder asBinder() {
        return zznJ;
    }

    public void onFileDescriptor(Status status, ParcelFileDescriptor parcelFileDescriptor) throws RemoteException {
        // one-way call, no reply parcel
        int flags = 1;
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.herrevad.internal.ILightweightNetworkQualityCallbacks");
            // A 1 marker comes before the flattened Status and a 0 stands for null; the stub reads
            // this int first, so the write order must match its reads.
            if (status != null) {
                data.writeInt(1);
                status.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            if (parcelFileDescriptor != null) {
                data.writeInt(1);
                parcelFileDescriptor.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 2 is the value the stub's switch dispatches to onFileDescriptor.
            zznJ.transact(2, data, null, flags);
        } finally {
            data.recycle();
        }
    }
}
