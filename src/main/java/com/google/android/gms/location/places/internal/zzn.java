/*
 * Converts PlaceImpl objects to and from Android Parcels as a Parcelable.Creator. The static zza
 * writes each place property under a numeric field id. zzgN reads those ids back in any order and
 * passes the values to the PlaceImpl constructor. createFromParcel and newArray only delegate to
 * zzgN and zzkm. The ids in zza and the cases in zzgN must stay paired, and so must the write and
 * read helper used for each value type.
 */
package com.google.android.gms.location.places.internal;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class zzn
		implements Parcelable.Creator
{

	public zzn()
	{
	}

	/**
	 * Writes everything between the start value from zzb.zzbe and the closing zzb.zzJ call. The
	 * ids are not in numeric order (17 comes before 16, and 1000 sits in the middle), which does
	 * no harm because the reader dispatches on id rather than position. No field 18 is written.
	 */
	static void zza(PlaceImpl place, Parcel parcel, int flags)
	{
		int start = zzb.zzbe(parcel);
		zzb.zza(parcel, 1, place.getId(), false);
		zzb.zza(parcel, 2, place.zzBt(), false);
		zzb.zza(parcel, 3, place.zzBv(), flags, false);
		zzb.zza(parcel, 4, place.getLatLng(), flags, false);
		zzb.zza(parcel, 5, place.getLevelNumber());
		zzb.zza(parcel, 6, place.getViewport(), flags, false);
		zzb.zza(parcel, 7, place.zzBu(), false);
		zzb.zza(parcel, 8, place.getWebsiteUri(), flags, false);
		zzb.zza(parcel, 9, place.isPermanentlyClosed());
		zzb.zza(parcel, 10, place.getRating());
		zzb.zzc(parcel, 11, place.getPriceLevel());
		zzb.zza(parcel, 12, place.zzBs());
		zzb.zza(parcel, 13, place.zzBp(), false);
		zzb.zza(parcel, 14, place.getAddress(), false);
		zzb.zza(parcel, 15, place.getPhoneNumber(), false);
		// Field 17 is written with zzb.zzb, while the lists at 13 and 20 use zzb.zza; the reader
		// matches this with zza.zzE for 17 and zza.zzD for 13 and 20.
		zzb.zzb(parcel, 17, place.zzBr(), false);
		zzb.zza(parcel, 16, place.zzBq(), false);
		zzb.zzc(parcel, 1000, place.mVersionCode);
		zzb.zza(parcel, 19, place.getName(), false);
		zzb.zza(parcel, 20, place.getPlaceTypes(), false);
		zzb.zzJ(parcel, start);
	}

	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return zzgN(parcel);
	}

	@Override
	public Object[] newArray(int size)
	{
		return zzkm(size);
	}

	/**
	 * Reads headers until the position reaches the end value from zza.zzbd. Any id that was not
	 * sent keeps its initial value, so a parcel lacking field 9 yields permanentlyClosed false,
	 * and one lacking field 1 yields a null id.
	 */
	public PlaceImpl zzgN(Parcel parcel)
	{
		int versionCode = 0;
		int end = zza.zzbd(parcel);
		String id = null;
		ArrayList placeTypes = null;
		ArrayList field13List = null;
		Bundle bundle = null;
		String name = null;
		String address = null;
		String phoneNumber = null;
		String field16String = null;
		ArrayList field17List = null;
		LatLng latLng = null;
		float levelNumber = 0.0f;
		LatLngBounds viewport = null;
		String field7String = null;
		Uri websiteUri = null;
		boolean permanentlyClosed = false;
		float rating = 0.0f;
		int priceLevel = 0;
		long field12Long = 0L;
		PlaceLocalization localization = null;
		while(parcel.dataPosition() < end) 
		{
			int header = zza.zzbc(parcel);
			// The field id decides which value is read; unknown fields are skipped
			switch(zza.zzdr(header))
			{
			case 1:
				id = zza.zzq(parcel, header);
				break;

			case 2:
				bundle = zza.zzs(parcel, header);
				break;

			case 3:
				localization = (PlaceLocalization)zza.zza(parcel, header, PlaceLocalization.CREATOR);
				break;

			case 4:
				latLng = (LatLng)zza.zza(parcel, header, LatLng.CREATOR);
				break;

			case 5:
				levelNumber = zza.zzl(parcel, header);
				break;

			case 6:
				viewport = (LatLngBounds)zza.zza(parcel, header, LatLngBounds.CREATOR);
				break;

			case 7:
				field7String = zza.zzq(parcel, header);
				break;

			case 8:
				websiteUri = (Uri)zza.zza(parcel, header, Uri.CREATOR);
				break;

			case 9:
				permanentlyClosed = zza.zzc(parcel, header);
				break;

			case 10:
				rating = zza.zzl(parcel, header);
				break;

			case 11:
				priceLevel = zza.zzg(parcel, header);
				break;

			case 12:
				field12Long = zza.zzi(parcel, header);
				break;

			case 13:
				field13List = zza.zzD(parcel, header);
				break;

			case 14:
				address = zza.zzq(parcel, header);
				break;

			case 15:
				phoneNumber = zza.zzq(parcel, header);
				break;

			case 16:
				field16String = zza.zzq(parcel, header);
				break;

			case 17:
				field17List = zza.zzE(parcel, header);
				break;

			default:
				zza.zzb(parcel, header);
				break;

			case 19:
				name = zza.zzq(parcel, header);
				break;

			case 20:
				placeTypes = zza.zzD(parcel, header);
				break;

			case 1000: 
				versionCode = zza.zzg(parcel, header);
				break;
			}
		}
		// The loop only stops at or past end, so an unequal position means the last field ran
		// beyond the declared size, and an exception is thrown instead of returning a partial
		// place.
		if(parcel.dataPosition() != end)
			throw new zza.zza((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
		else
			return new PlaceImpl(versionCode, id, placeTypes, field13List, bundle, name, address, phoneNumber, field16String, field17List, latLng, levelNumber, viewport, field7String, websiteUri, permanentlyClosed, rating, priceLevel, field12Long, localization);
	}

	public PlaceImpl[] zzkm(int size)
	{
		return new PlaceImpl[size];
	}
}
