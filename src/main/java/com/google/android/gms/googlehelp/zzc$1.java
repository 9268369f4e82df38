/*
 * Builds the client object for the Help API. The generic zza entry point receives context, looper,
 * client settings, options and callbacks, casts the options to NoOptions, and hands the rest to
 * zzv. zzv creates an internal.common.zzc client. zzc stores one instance of this builder in zzVk
 * and passes it into its Api definition.
 */
package com.google.android.gms.googlehelp;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api$ApiOptions$NoOptions;
import com.google.android.gms.common.api.Api$zza;
import com.google.android.gms.common.api.Api$zzb;
import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.common.internal.zzf;

final class zzc$1 extends Api$zza
{

    zzc$1()
    {
    }

    public final Api$zzb zza(Context context, Looper looper, zzf clientSettings, Object obj, GoogleApiClient$ConnectionCallbacks googleapiclient$connectioncallbacks, GoogleApiClient$OnConnectionFailedListener googleapiclient$onconnectionfailedlistener)
    {
        // The options must be NoOptions; anything else fails the cast with a ClassCastException.
        return zzv(context, looper, clientSettings, (Api$ApiOptions$NoOptions)obj, googleapiclient$connectioncallbacks, googleapiclient$onconnectionfailedlistener);
    }

    public com.google.android.gms.googlehelp.internal.common.zzc zzv(Context context, Looper looper, zzf clientSettings, Api$ApiOptions$NoOptions apioptions$nooptions, GoogleApiClient$ConnectionCallbacks googleapiclient$connectioncallbacks, GoogleApiClient$OnConnectionFailedListener googleapiclient$onconnectionfailedlistener)
    {
        // The options are not forwarded, since NoOptions carries nothing.
        return new com.google.android.gms.googlehelp.internal.common.zzc(context, looper, clientSettings, googleapiclient$connectioncallbacks, googleapiclient$onconnectionfailedlistener);
    }
}
