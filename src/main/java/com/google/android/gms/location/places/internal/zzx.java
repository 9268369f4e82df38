/*
 * Parcels AutocompletePredictionEntity.SubstringEntity values, which are three ints: offset at id
 * 1, length at id 2 and the version code at 1000. The static zza writes them, and zzgR reads them
 * back by id. createFromParcel and newArray delegate to zzgR and zzkq.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

public class zzx
		implements Parcelable.Creator
{

	public zzx()
	{
	}

	static void zza(AutocompletePredictionEntity.SubstringEntity substringentity, Parcel parcel, int flags)
	{
		int start = zzb.zzbe(parcel);
		zzb.zzc(parcel, 1, substringentity.mOffset);
		zzb.zzc(parcel, 1000, substringentity.mVersionCode);
		zzb.zzc(parcel, 2, substringentity.mLength);
		zzb.zzJ(parcel, start);
	}

	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return zzgR(parcel);
	}

	@Override
	public Object[] newArray(int size)
	{
		return zzkq(size);
	}

	/**
	 * A missing id leaves its int at 0, so a parcel carrying only id 1 with value 5 yields offset
	 * 5, length 0 and version 0.
	 */
	public AutocompletePredictionEntity.SubstringEntity zzgR(Parcel parcel)
	{
		int length = 0;
		int end = zza.zzbd(parcel);
		int offset = 0;
		int versionCode = 0;
		while(parcel.dataPosition() < end) 
		{
			int header = zza.zzbc(parcel);
			switch(zza.zzdr(header))
			{
			case 1:
				offset = zza.zzg(parcel, header);
				break;

			case 2:
				length = zza.zzg(parcel, header);
				break;

			default:
				zza.zzb(parcel, header);
				break;

			case 1000: 
				versionCode = zza.zzg(parcel, header);
				break;
			}
		}
		// This branch is reached only when reading went past end, so it rejects an overread field.
		if(parcel.dataPosition() != end)
			throw new zza.zza((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
		else
			return new AutocompletePredictionEntity.SubstringEntity(versionCode, offset, length);
	}

	public AutocompletePredictionEntity.SubstringEntity[] zzkq(int size)
	{
		return new AutocompletePredictionEntity.SubstringEntity[size];
	}
}
