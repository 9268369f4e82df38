/*
 * Parcels PlaceLocalization objects. The static zza writes name, address, two further strings, a
 * list and the version code under numeric ids. zzgP reads them back by id into the six-argument
 * constructor, and createFromParcel and newArray delegate to zzgP and zzko.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

import java.util.ArrayList;

public class zzq
		implements Parcelable.Creator
{

	public zzq()
	{
	}

	static void zza(PlaceLocalization placelocalization, Parcel parcel, int flags)
	{
		int start = zzb.zzbe(parcel);
		zzb.zza(parcel, 1, placelocalization.name, false);
		zzb.zzc(parcel, 1000, placelocalization.versionCode);
		zzb.zza(parcel, 2, placelocalization.address, false);
		zzb.zza(parcel, 3, placelocalization.zzbll, false);
		zzb.zza(parcel, 4, placelocalization.zzblm, false);
		// The list at field 5 is written with zzb.zzb and read back with zza.zzE, the same pairing
		// PlaceImpl uses for its field 17.
		zzb.zzb(parcel, 5, placelocalization.zzbln, false);
		zzb.zzJ(parcel, start);
	}

	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return zzgP(parcel);
	}

	@Override
	public Object[] newArray(int size)
	{
		return zzko(size);
	}

	public PlaceLocalization zzgP(Parcel parcel)
	{
		int end = zza.zzbd(parcel);
		int versionCode = 0;
		String name = null;
		String address = null;
		String field3String = null;
		String field4String = null;
		ArrayList field5List = null;
		while(parcel.dataPosition() < end) 
		{
			int header = zza.zzbc(parcel);
			switch(zza.zzdr(header))
			{
			case 1:
				name = zza.zzq(parcel, header);
				break;

			case 2:
				address = zza.zzq(parcel, header);
				break;

			case 3:
				field3String = zza.zzq(parcel, header);
				break;

			case 4:
				field4String = zza.zzq(parcel, header);
				break;

			case 5:
				field5List = zza.zzE(parcel, header);
				break;

			case 1000: 
				versionCode = zza.zzg(parcel, header);
				break;

			// Ids other than 1 to 5 and 1000 are skipped, and the values they would have set stay
			// null or 0.
			default:
				zza.zzb(parcel, header);
				break;
			}
		}
		// Since the loop exits only once the position is at or past end, any difference means an
		// overread, and the parcel is rejected.
		if(parcel.dataPosition() != end)
			throw new zza.zza((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
		else
			return new PlaceLocalization(versionCode, name, address, field3String, field4String, field5List);
	}

	public PlaceLocalization[] zzko(int size)
	{
		return new PlaceLocalization[size];
	}
}
