/*
 * Binder base class for the service. onTransact checks the interface token, rebuilds the arguments
 * for codes 1 to 3 in the order the proxy writes them, calls the matching abstract method, and
 * writes an empty exception header so the proxy's readException returns normally. zzdG converts an
 * IBinder into the service interface, returning a same-process implementation directly and
 * wrapping a remote one in the proxy.
 */
package com.google.android.gms.herrevad.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.herrevad.NetworkQualityReport;

public abstract class ILightweightNetworkQualityService$zza extends Binder implements ILightweightNetworkQualityService {
    public static ILightweightNetworkQualityService zzdG(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.herrevad.internal.ILightweightNetworkQualityService");
        return (localInterface == null || !(localInterface instanceof ILightweightNetworkQualityService)) ? new ILightweightNetworkQualityService$zza$zza(binder) : (ILightweightNetworkQualityService) localInterface;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean z;
        ILightweightNetworkQualityCallbacks callbacks;
        switch (code) {
            case 1:
                // enforceInterface throws if the token does not match, so a parcel meant for
                // another interface is never decoded as a report.
                data.enforceInterface("com.google.android.gms.herrevad.internal.ILightweightNetworkQualityService");
                reportNetworkQuality(data.readInt() != 0 ? (NetworkQualityReport) NetworkQualityReport.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                z = true;
                break;
            case 2:
                data.enforceInterface("com.google.android.gms.herrevad.internal.ILightweightNetworkQualityService");
                // The callbacks binder is rebuilt through the callbacks stub's converter, so a
                // remote caller gets a proxy the service can call back through, and a null binder
                // gives null callbacks.
                callbacks = ILightweightNetworkQualityCallbacks$zza.zzdF(data.readStrongBinder());
                getFileDescriptorAndDelete(callbacks);
                reply.writeNoException();
                z = true;
                break;
            case 3:
                data.enforceInterface("com.google.android.gms.herrevad.internal.ILightweightNetworkQualityService");
                NetworkQualityReport report = data.readInt() != 0 ? (NetworkQualityReport) NetworkQualityReport.CREATOR.createFromParcel(data) : null;
                String ssid = data.readString();
                String bssid = data.readString();
                boolean flag = data.readInt() != 0;
                reportNetworkQualityForWifiNetwork(report, ssid, bssid, flag);
                reply.writeNoException();
                z = true;
                break;
            // interface descriptor query
            case 1598968902:
                reply.writeString("com.google.android.gms.herrevad.internal.ILightweightNetworkQualityService");
                z = true;
                break;
            default:
                // Unknown codes fall through to Binder's default handling, which returns false for
                // codes it does not recognise.
                z = super.onTransact(code, data, reply, flags);
                break;
        }
        return z;
    }
}
