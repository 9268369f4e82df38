/*
 * Runs one help request on a background thread. It connects the client with a blocking call, then
 * issues the request through zzr, and zzc$2$1 disconnects when the result arrives. If connecting
 * fails, it calls zzAx and disconnects at once.
 */
package com.google.android.gms.googlehelp;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;

final class zzc$2 extends AsyncTask
{

    final GoogleApiClient zzbfl;
    final zzc$zza zzbfm;

    zzc$2(GoogleApiClient googleapiclient, zzc$zza helprequest)
    {
        super();
        zzbfl = googleapiclient;
        zzbfm = helprequest;
    }

    protected Object doInBackground(Object aobj[])
    {
        return zzb((Void[])aobj);
    }

    protected Void zzb(Void... avoid)
    {
        // blockingConnect waits for the connection, which is why this runs inside doInBackground.
        if (zzbfl.blockingConnect().isSuccess())
        {
            com.google.android.gms.common.api.PendingResult pendingresult = zzbfm.zzr(zzbfl);
            pendingresult.setResultCallback(new zzc$2$1(this));
        } else
        {
            zzbfm.zzAx();
            zzbfl.disconnect();
        }
        return null;
    }
}
