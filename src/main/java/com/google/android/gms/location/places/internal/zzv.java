/*
 * Parcels PlacesParams objects: the static zza writes four strings at ids 1 to 4, ints at 6 and 7,
 * and the version code at 1000. zzgQ rebuilds the object by reading fields by id in any order, and
 * createFromParcel and newArray delegate to zzgQ and zzkp.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

public class zzv
		implements Parcelable.Creator
{

	public zzv()
	{
	}

	static void zza(PlacesParams placesparams, Parcel parcel, int flags)
	{
		int start = zzb.zzbe(parcel);
		zzb.zza(parcel, 1, placesparams.zzbly, false);
		zzb.zzc(parcel, 1000, placesparams.versionCode);
		zzb.zza(parcel, 2, placesparams.localeString, false);
		zzb.zza(parcel, 3, placesparams.accountName, false);
		zzb.zza(parcel, 4, placesparams.zzbkm, false);
		// Id 5 is never written; if it appeared, the reader's default case would skip it.
		zzb.zzc(parcel, 6, placesparams.zzblz);
		zzb.zzc(parcel, 7, placesparams.zzblA);
		zzb.zzJ(parcel, start);
	}

	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return zzgQ(parcel);
	}

	@Override
	public Object[] newArray(int size)
	{
		return zzkp(size);
	}

	/**
	 * Absent fields keep their defaults, so a parcel holding only ids 2 and 1000 gives null
	 * strings at 1, 3 and 4 and zero for both ints.
	 */
	public PlacesParams zzgQ(Parcel parcel)
	{
		int field7Int = 0;
		int end = zza.zzbd(parcel);
		String field1String = null;
		String localeString = null;
		String accountName = null;
		int field6Int = 0;
		String field4String = null;
		int versionCode = 0;
		while(parcel.dataPosition() < end) 
		{
			int header = zza.zzbc(parcel);
			switch(zza.zzdr(header))
			{
			case 1:
				field1String = zza.zzq(parcel, header);
				break;

			case 2:
				localeString = zza.zzq(parcel, header);
				break;

			case 3:
				accountName = zza.zzq(parcel, header);
				break;

			case 4:
				field4String = zza.zzq(parcel, header);
				break;

			default:
				zza.zzb(parcel, header);
				break;

			case 6:
				field6Int = zza.zzg(parcel, header);
				break;

			case 7:
				field7Int = zza.zzg(parcel, header);
				break;

			case 1000: 
				versionCode = zza.zzg(parcel, header);
				break;
			}
		}
		// Throws rather than returning when the last field ran past the declared end.
		if(parcel.dataPosition() != end)
			throw new zza.zza((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
		else
			return new PlacesParams(versionCode, field1String, localeString, accountName, field4String, field6Int, field7Int);
	}

	public PlacesParams[] zzkp(int size)
	{
		return new PlacesParams[size];
	}
}
