/*
 * Photo metadata built on zzw that, when constructed, reads the photo_fife_url string through the
 * inherited getString into zzblo.
 */
package com.google.android.gms.location.places.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.location.places.PlacePhotoMetadata;

public class zzs extends zzw
		implements PlacePhotoMetadata
{

	private final String zzblo;

	public zzs(DataHolder dataholder, int i)
	{
		super(dataholder, i);
		zzblo = getString("photo_fife_url");
	}
}
