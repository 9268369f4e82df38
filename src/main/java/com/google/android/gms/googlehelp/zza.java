/*
 * Declares one call that takes an API client, an activity and an intent and returns a pending
 * result; zzc.zzbfk holds an implementation.
 */
package com.google.android.gms.googlehelp;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface zza
{

    public abstract PendingResult zza(GoogleApiClient googleapiclient, Activity activity, Intent intent);
}
