/*
 * Callback contract that delivers one Status and one ParcelFileDescriptor, either of which the
 * stub passes on as null when its marker is 0.
 */
package com.google.android.gms.herrevad.internal;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface ILightweightNetworkQualityCallbacks extends IInterface {
    void onFileDescriptor(Status status, ParcelFileDescriptor parcelFileDescriptor) throws RemoteException;
}
