/*
 * Reads and writes OfflineSuggestion in safe-parcel form, with the version code under id 1 and
 * four strings under ids 2 to 5. Reading scans field headers until the end recorded in the object
 * header, fills locals by id, and skips unknown ids. It throws when a field runs past that end,
 * and otherwise builds the object.
 */
package com.google.android.gms.googlehelp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zza$zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

public class zzd
    implements Parcelable.Creator
{

    public zzd()
    {
    }

    /**
     * The ids match the constructor's parameter order: version 1, zzyU 2, zzaEg 3, zzyx 4, zzbfo
     * 5.
     */
    static void zza(OfflineSuggestion offlinesuggestion, Parcel parcel, int i)
    {
        int j = zzb.zzbe(parcel);
        zzb.zzc(parcel, 1, offlinesuggestion.mVersionCode);
        zzb.zza(parcel, 2, offlinesuggestion.zzyU, false);
        zzb.zza(parcel, 3, offlinesuggestion.zzaEg, false);
        zzb.zza(parcel, 4, offlinesuggestion.zzyx, false);
        zzb.zza(parcel, 5, offlinesuggestion.zzbfo, false);
        zzb.zzJ(parcel, j);
    }

    public Object createFromParcel(Parcel parcel)
    {
        return zzgd(parcel);
    }

    public Object[] newArray(int i)
    {
        return zzjl(i);
    }

    public OfflineSuggestion zzgd(Parcel parcel)
    {
        int i = zza.zzbd(parcel);
        int j = 0;
        String s = null;
        String s1 = null;
        String s2 = null;
        String s3 = null;
        do
        {
            // A position past i means the last field ran beyond the declared size; exactly i
            // returns the result, with absent strings left null.
            if (parcel.dataPosition() >= i)
            {
                if (parcel.dataPosition() != i)
                {
                    throw new zza$zza((new StringBuilder()).append("Overread allowed size end=").append(i).toString(), parcel);
                } else
                {
                    return new OfflineSuggestion(j, s, s1, s2, s3);
                }
            }
            int k = zza.zzbc(parcel);
            switch (zza.zzdr(k))
            {
            // Unknown ids are skipped by their header size, so parcels with extra fields still
            // read.
            default:
                zza.zzb(parcel, k);
                break;

            case 1: // '\001'
                j = zza.zzg(parcel, k);
                break;

            case 2: // '\002'
                s = zza.zzq(parcel, k);
                break;

            case 3: // '\003'
                s1 = zza.zzq(parcel, k);
                break;

            case 4: // '\004'
                s2 = zza.zzq(parcel, k);
                break;

            case 5: // '\005'
                s3 = zza.zzq(parcel, k);
                break;
            }
        } while (true);
    }

    public OfflineSuggestion[] zzjl(int i)
    {
        return new OfflineSuggestion[i];
    }
}
