/*
 * Request contract for zzc.zza: zzr issues the call on a connected client, and zzAx runs when
 * connecting or the call fails.
 */
package com.google.android.gms.googlehelp;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface zzc$zza
{

    public abstract PendingResult zzr(GoogleApiClient googleapiclient);

    public abstract void zzAx();
}
