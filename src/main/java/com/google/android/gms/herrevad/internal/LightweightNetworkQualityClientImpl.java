/*
 * Supplies its superclass with the service descriptor string, the start action and a
 * binder-to-interface converter, along with the fixed value 50 passed through the constructor. zzZ
 * hands the superclass the same object that createServiceInterface builds, so both paths go
 * through zzdG.
 */
package com.google.android.gms.herrevad.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.zzi;

public class LightweightNetworkQualityClientImpl extends zzi {
    public LightweightNetworkQualityClientImpl(Context context, Looper looper, ClientSettings clientSettings, GoogleApiClient$ConnectionCallbacks connectionCallbacks, GoogleApiClient$OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, 50, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }

    public ILightweightNetworkQualityService createServiceInterface(IBinder binder) {
        return ILightweightNetworkQualityService$zza.zzdG(binder);
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.herrevad.internal.ILightweightNetworkQualityService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.herrevad.services.LightweightNetworkQualityAndroidService.START";
    }

    /**
     * Returns a proxy for a remote binder or the local object in-process, by way of zzdG; a null
     * binder yields null.
     */
    @Override
    public IInterface zzZ(IBinder binder) {
        return createServiceInterface(binder);
    }
}
