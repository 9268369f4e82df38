/*
 * Proxy that marshals each service method into a Parcel and sends it synchronously through the
 * held IBinder, using code 1 for reportNetworkQuality, 2 for getFileDescriptorAndDelete and 3 for
 * reportNetworkQualityForWifiNetwork. Each call writes the interface token first, waits for the
 * reply, and calls readException so that an exception raised on the service side is rethrown here.
 * Both parcels are recycled in finally, even when transact throws.
 */
package com.google.android.gms.herrevad.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.herrevad.NetworkQualityReport;

class ILightweightNetworkQualityService$zza$zza implements ILightweightNetworkQualityService {
    private IBinder zznJ;

    ILightweightNetworkQualityService$zza$zza(IBinder binder) {
        zznJ = binder;
    }

    public IBinder asBinder() {
        return zznJ;
    }

    public void getFileDescriptorAndDelete(ILightweightNetworkQualityCallbacks callbacks) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.herrevad.internal.ILightweightNetworkQualityService");
            // The callbacks go over as a binder object so the service can call back into them;
            // null callbacks become a null binder, which the stub's zzdF turns back into null.
            data.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
            zznJ.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void reportNetworkQuality(NetworkQualityReport networkQualityReport) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.herrevad.internal.ILightweightNetworkQualityService");
            if (networkQualityReport != null) {
                data.writeInt(1);
                networkQualityReport.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            zznJ.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void reportNetworkQualityForWifiNetwork(NetworkQualityReport networkQualityReport, String ssid, String bssid, boolean flag) throws RemoteException {
        int flagValue = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.herrevad.internal.ILightweightNetworkQualityService");
            if (networkQualityReport != null) {
                data.writeInt(1);
                networkQualityReport.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // The ssid and bssid strings follow the report, and the boolean goes last as 1 or 0.
            // The stub reads them in exactly this order, so a true flag is sent as int 1 and read
            // back as true.
            data.writeString(ssid);
            data.writeString(bssid);
            if (flag) {
                flagValue = 1;
            }
            data.writeInt(flagValue);
            zznJ.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
