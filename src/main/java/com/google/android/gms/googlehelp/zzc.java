/*
 * Holds the Help API definition, built from the zzc$1 client builder and a client key, plus a
 * shared zza implementation. zza runs one request by starting a zzc$2 task that connects a client,
 * issues the request and later disconnects.
 */
package com.google.android.gms.googlehelp;

import android.annotation.TargetApi;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$zza;
import com.google.android.gms.common.api.Api$zzc;
import com.google.android.gms.common.api.GoogleApiClient;

public class zzc
{
    public static final Api$zza zzVk = new zzc$1();
    public static final Api$zzc zzVj = new Api$zzc();
    public static final Api API = new Api("Help.API", zzVk, zzVj);
    public static final zza zzbfk = new com.google.android.gms.googlehelp.internal.common.zzb();

    public zzc()
    {
    }

    /**
     * A new task is started for each call. AsyncTask.execute is meant to be called from the main
     * thread, and the connect and request then run off it.
     */
    @TargetApi(11)
    public static void zza(GoogleApiClient googleapiclient, zzc$zza helprequest)
    {
        (new zzc$2(googleapiclient, helprequest)).execute(new Void[0]);
    }


}
