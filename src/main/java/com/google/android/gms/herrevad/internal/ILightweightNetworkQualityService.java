/*
 * Methods the service exposes over Binder: two ways to submit a report, the second adding ssid,
 * bssid and a boolean, and one that takes a callbacks object whose onFileDescriptor can receive
 * the result.
 */
package com.google.android.gms.herrevad.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.herrevad.NetworkQualityReport;

public interface ILightweightNetworkQualityService extends IInterface {
    void getFileDescriptorAndDelete(ILightweightNetworkQualityCallbacks callbacks) throws RemoteException;

    void reportNetworkQuality(NetworkQualityReport networkQualityReport) throws RemoteException;

    void reportNetworkQualityForWifiNetwork(NetworkQualityReport networkQualityReport, String ssid, String bssid, boolean flag) throws RemoteException;
}
