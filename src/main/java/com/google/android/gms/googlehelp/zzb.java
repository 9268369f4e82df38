/*
 * Converts GoogleHelp to and from a Parcel in safe-parcel form. Writing puts each field out with a
 * numeric id inside a header whose size is filled in at the end. Reading walks field headers up to
 * that recorded end, stores each value in a local by its id, and finally calls the full GoogleHelp
 * constructor. Ids may arrive in any order, and unknown ids are skipped, so writer and reader can
 * differ in which ids they carry. Each field's id must still match on both sides, or values land
 * in the wrong field.
 */
package com.google.android.gms.googlehelp;

import android.accounts.Account;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zza$zza;
import com.google.android.gms.feedback.ErrorReport;
import com.google.android.gms.feedback.ThemeSettings;
import com.google.android.gms.googlehelp.internal.common.OverflowMenuItem;
import com.google.android.gms.googlehelp.internal.common.TogglingData;

import java.util.List;

public class zzb
    implements Parcelable.Creator
{

    public zzb()
    {
    }

    /**
     * j marks the opening header and zzJ closes it with the final size. All field writes must sit
     * between these two calls.
     */
    static void zza(GoogleHelp googlehelp, Parcel parcel, int i)
    {
        int j = com.google.android.gms.common.internal.safeparcel.zzb.zzbe(parcel);
        // The reader passes this first to the constructor, where a value below 4 makes it build
        // the theme from id 17.
        com.google.android.gms.common.internal.safeparcel.zzb.zzc(parcel, 1, googlehelp.mVersionCode);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 2, googlehelp.zzbeI, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 3, googlehelp.zzbeJ, i, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 4, googlehelp.mPsdBundle, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 5, googlehelp.zzbeN);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 6, googlehelp.zzbeO);
        com.google.android.gms.common.internal.safeparcel.zzb.zzb(parcel, 7, googlehelp.zzbeP, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 10, googlehelp.zzbeQ, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 11, googlehelp.zzbeR, i, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 14, googlehelp.zzbeV, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 15, googlehelp.zzbeW, i, false);
        // Id 17 carries zzbeY. On reading, the same id becomes the constructor's theme int, which
        // is used only when the version code is below 4.
        com.google.android.gms.common.internal.safeparcel.zzb.zzc(parcel, 17, googlehelp.zzbeY);
        // Ids are written out of ascending order, such as 17 before 16; the reader switches on
        // each id, so order does not matter.
        com.google.android.gms.common.internal.safeparcel.zzb.zzc(parcel, 16, googlehelp.zzbeX, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 19, googlehelp.zzbeS, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zzc(parcel, 18, googlehelp.zzbeZ, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zzc(parcel, 21, googlehelp.zzbeU);
        com.google.android.gms.common.internal.safeparcel.zzb.zzc(parcel, 20, googlehelp.zzbeT);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 23, googlehelp.zzbfb, i, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 22, googlehelp.zzbfa);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 25, googlehelp.mThemeSettings, i, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zzc(parcel, 29, googlehelp.zzbeL);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 28, googlehelp.zzbeK, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 31, googlehelp.zzbfc, i, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zzc(parcel, 30, googlehelp.zzbeM);
        com.google.android.gms.common.internal.safeparcel.zzb.zzc(parcel, 32, googlehelp.zzbfd);
        com.google.android.gms.common.internal.safeparcel.zzb.zza(parcel, 33, googlehelp.zzbfe, i, false);
        com.google.android.gms.common.internal.safeparcel.zzb.zzJ(parcel, j);
    }

    public Object createFromParcel(Parcel parcel)
    {
        return zzgc(parcel);
    }

    public Object[] newArray(int i)
    {
        return zzjk(i);
    }

    /**
     * i is the end position of this object's data, taken from its header. Each pass either
     * finishes at i or reads one field header and consumes that field.
     */
    public GoogleHelp zzgc(Parcel parcel)
    {
        int i = zza.zzbd(parcel);
        int j = 0;
        Object obj = null;
        Account account = null;
        Bundle bundle = null;
        String s1 = null;
        int k = 0;
        int l = 0;
        boolean flag = false;
        boolean flag1 = false;
        Object obj1 = null;
        Bundle bundle1 = null;
        Object obj2 = null;
        Object obj3 = null;
        int i1 = 0;
        int j1 = 0;
        String s2 = null;
        Object obj4 = null;
        Object obj5 = null;
        int k1 = 0;
        Object obj6 = null;
        Object obj7 = null;
        boolean flag2 = false;
        ErrorReport errorreport = null;
        TogglingData togglingdata = null;
        int l1 = 0;
        Object obj8 = null;
        do
        {
            if (parcel.dataPosition() >= i)
            {
                // A position past i means a field ran beyond the declared size, which throws.
                // Landing exactly on i builds the object.
                if (parcel.dataPosition() != i)
                {
                    throw new zza$zza((new StringBuilder()).append("Overread allowed size end=")
                            .append(i).toString(), parcel);
                } else
                {
                    // Ids missing from the parcel keep their null, 0 or false starting values. For
                    // example, a version 7 parcel without id 25 still gets a default ThemeSettings
                    // from the constructor.
                    return new GoogleHelp(j, ((String) (obj)), account, bundle, s1, k, l, flag,
                            flag1, ((List) (obj1)), bundle1, ((Bitmap) (obj2)), ((byte []) (obj3)),
                            i1, j1, s2, ((Uri) (obj4)), ((List) (obj5)), k1, ((ThemeSettings) (obj6)),
                            ((List) (obj7)), flag2, errorreport, togglingdata, l1,
                            ((PendingIntent) (obj8)));
                }
            }
            // j2 is the field header; zzdr takes the field id from it.
            int j2 = zza.zzbc(parcel);
            switch (zza.zzdr(j2))
            {
            // These ids, and any id not listed, are skipped using the size in their header, so
            // parcels with extra fields still read.
            case 8: // '\b'
            case 9: // '\t'
            case 12: // '\f'
            case 13: // '\r'
            case 24: // '\030'
            case 26: // '\032'
            case 27: // '\033'
            default:
                zza.zzb(parcel, j2);
                break;

            case 1: // '\001'
                j = zza.zzg(parcel, j2);
                break;

            case 2: // '\002'
                obj = zza.zzq(parcel, j2);
                break;

            case 3: // '\003'
                account = (Account)zza.zza(parcel, j2, Account.CREATOR);
                break;

            case 4: // '\004'
                bundle = zza.zzs(parcel, j2);
                break;

            case 5: // '\005'
                flag = zza.zzc(parcel, j2);
                break;

            case 6: // '\006'
                flag1 = zza.zzc(parcel, j2);
                break;

            case 7: // '\007'
                obj1 = zza.zzE(parcel, j2);
                break;

            case 10: // '\n'
                bundle1 = zza.zzs(parcel, j2);
                break;

            case 11: // '\013'
                obj2 = (Bitmap)zza.zza(parcel, j2, Bitmap.CREATOR);
                break;

            case 19: // '\023'
                obj3 = zza.zzt(parcel, j2);
                break;

            case 20: // '\024'
                i1 = zza.zzg(parcel, j2);
                break;

            case 21: // '\025'
                j1 = zza.zzg(parcel, j2);
                break;

            case 14: // '\016'
                s2 = zza.zzq(parcel, j2);
                break;

            case 15: // '\017'
                obj4 = (Uri)zza.zza(parcel, j2, Uri.CREATOR);
                break;

            case 16: // '\020'
                // Typed lists need the element creator: id 16 holds OverflowMenuItem and id 18
                // holds OfflineSuggestion.
                obj5 = zza.zzc(parcel, j2, OverflowMenuItem.CREATOR);
                break;

            case 17: // '\021'
                k1 = zza.zzg(parcel, j2);
                break;

            case 25: // '\031'
                obj6 = (ThemeSettings)zza.zza(parcel, j2, ThemeSettings.CREATOR);
                break;

            case 18: // '\022'
                obj7 = zza.zzc(parcel, j2, OfflineSuggestion.CREATOR);
                break;

            case 22: // '\026'
                flag2 = zza.zzc(parcel, j2);
                break;

            case 23: // '\027'
                errorreport = (ErrorReport)zza.zza(parcel, j2, ErrorReport.CREATOR);
                break;

            case 31: // '\037'
                togglingdata = (TogglingData)zza.zza(parcel, j2, TogglingData.CREATOR);
                break;

            case 28: // '\034'
                s1 = zza.zzq(parcel, j2);
                break;

            case 29: // '\035'
                k = zza.zzg(parcel, j2);
                break;

            case 30: // '\036'
                l = zza.zzg(parcel, j2);
                break;

            case 32: // ' '
                l1 = zza.zzg(parcel, j2);
                break;

            case 33: // '!'
                obj8 = (PendingIntent)zza.zza(parcel, j2, PendingIntent.CREATOR);
                break;
            }
        } while (true);
    }

    public GoogleHelp[] zzjk(int i)
    {
        return new GoogleHelp[i];
    }
}
