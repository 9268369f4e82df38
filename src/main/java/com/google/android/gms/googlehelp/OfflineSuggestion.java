/*
 * Holds a version code and four strings, sent across processes as a Parcelable. zzd writes them
 * under ids 1 to 5 and reads them back through the package-private constructor. That constructor
 * is the only way to build one, and the fields are final.
 */
package com.google.android.gms.googlehelp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class OfflineSuggestion
    implements SafeParcelable
{
    public static final Parcelable.Creator CREATOR = new zzd();
    final String zzaEg;
    final String zzbfo;
    final int mVersionCode;
    final String zzyU;
    final String zzyx;

    OfflineSuggestion(int i, String s, String s1, String s2, String s3)
    {
        mVersionCode = i;
        zzyU = s;
        zzaEg = s1;
        zzyx = s2;
        zzbfo = s3;
    }

    public final int describeContents()
    {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        zzd.zza(this, parcel, i);
    }
}
