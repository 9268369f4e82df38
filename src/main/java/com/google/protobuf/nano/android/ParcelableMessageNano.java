package com.google.protobuf.nano.android;

import android.os.Parcelable;

import com.google.protobuf.nano.MessageNano;

/***
 * Extension of {@link MessageNano} that can be written to a Parcel.
 */
public abstract class ParcelableMessageNano extends MessageNano implements  Parcelable {

  /**
   * Creator for parcelable messages.
   */
  public static final Parcelable.Creator CREATOR = new b();
}
