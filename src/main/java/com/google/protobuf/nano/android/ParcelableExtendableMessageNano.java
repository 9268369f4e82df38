package com.google.protobuf.nano.android;

import android.os.Parcelable;

import com.google.protobuf.nano.ExtendableMessageNano;

/***
 * Extension of ExtendableMessageNano that can be written to a Parcel.
 */
public abstract class ParcelableExtendableMessageNano extends ExtendableMessageNano implements Parcelable {

  /**
   * Creator for parcelable messages.
   */
  public static final Parcelable.Creator CREATOR = new a();

}
