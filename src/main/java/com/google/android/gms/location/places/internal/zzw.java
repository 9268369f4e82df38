/*
 * Abstract base passing a DataHolder and index to its superclass and setting a fixed TAG.
 */
package com.google.android.gms.location.places.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.zzc;

public abstract class zzw extends zzc
{

	private final String TAG;

	public zzw(DataHolder dataholder, int i)
	{
		super(dataholder, i);
		TAG = "SafeDataBufferRef";
	}
}
