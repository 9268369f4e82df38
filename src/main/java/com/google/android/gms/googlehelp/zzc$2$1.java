/*
 * Handles the result of the call that zzc$2 issued. A failed status calls the request's zzAx, and
 * in every case the client is then disconnected.
 */
package com.google.android.gms.googlehelp;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class zzc$2$1
    implements ResultCallback
{

    final zzc$2 zzbfn;

    zzc$2$1(zzc$2 connecttask)
    {
        zzbfn = connecttask;
    }

    public void zzx(Status status)
    {
        if (!status.isSuccess())
            zzbfn.zzbfm.zzAx();
        // This disconnect also runs on success, closing the connection that zzc$2 opened.
        zzbfn.zzbfl.disconnect();
    }

    public void onResult(Result result)
    {
        zzx((Status)result);
    }
}
