/*
 * Holds one record of text, enum, time, location, score and nested media and point fields, and
 * converts it to and from the protocol buffer wire format. The constructor calls clear(), which
 * sets every field to its default, so a new object starts empty. writeTo emits fields in number
 * order 1 to 14 and skips default values, and computeSerializedSize applies the same skip rules so
 * the size it reports matches the bytes written. readFrom loops over tags until the input ends or
 * an unhandled tag is refused, and mergeFrom routes into it.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class BreakingNews
  extends ExtendableMessage
{
  public String title;
  public int type;
  public MediaRef image;
  /**
   * Field 11 is written as one fixed64 per entry, but readFrom accepts both that form (tag 89) and
   * a packed block (tag 90).
   */
  public long[] timestamps;
  public long startTime;
  public long endTime;
  /**
   * Repeated field 6; null entries are skipped when writing and sizing, so they vanish after a
   * round trip.
   */
  public TimedValue[] points;
  public double latitude;
  public float score;
  public WidgetConfig2 source;
  public double longitude;
  public MediaRef thumbnail;
  public float weight;
  public boolean enabled;
  
  /**
   * Accepts only 0 to 2; readFrom catches the exception for values such as 3 instead of failing
   * the whole parse.
   */
  public static int validateBreakingNewsType(int paramInt)
  {
    if ((paramInt < 0) || (paramInt > 2)) {
      throw new IllegalArgumentException(paramInt + " is not a valid enum BreakingNewsType");
    }
    return paramInt;
  }
  
  public BreakingNews()
  {
    clear();
  }
  
  /**
   * Returns this so calls can chain; points gets the shared zero-length array from
   * TimedValue.getCache, so cleared instances share one empty array and readFrom grows it by
   * copying into a new one.
   */
  public BreakingNews clear()
  {
    this.title = "";
    this.type = 0;
    this.image = null;
    this.timestamps = RepeatedFieldHelper.EMPTY_LONG_ARRAY;
    this.startTime = 0L;
    this.endTime = 0L;
    this.points = TimedValue.getCache();
    this.latitude = 0.0D;
    this.score = 0.0F;
    this.source = null;
    this.longitude = 0.0D;
    this.thumbnail = null;
    this.weight = 0.0F;
    this.enabled = false;
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutput paramCodedOutput)
    throws IOException
  {
    // Null and empty titles both count as absent, and each later check likewise omits its field at
    // its default, so a cleared message writes none of these fields.
    if ((this.title != null) && (!this.title.equals(""))) {
      paramCodedOutput.writeString(1, this.title);
    }
    if (this.enabled) {
      paramCodedOutput.writeBool(2, this.enabled);
    }
    if (this.startTime != 0L) {
      paramCodedOutput.writeFixed64(3, this.startTime);
    }
    if (this.endTime != 0L) {
      paramCodedOutput.writeFixed64(4, this.endTime);
    }
    if (this.source != null) {
      paramCodedOutput.writeMessage(5, this.source);
    }
    if ((this.points != null) && (this.points.length > 0))
    {
      int i = 0;
      while (i < this.points.length)
      {
        TimedValue localTimedValue = this.points[i];
        if (localTimedValue != null) {
          paramCodedOutput.writeMessage(6, localTimedValue);
        }
        i += 1;
      }
    }
    if (this.type != 0) {
      paramCodedOutput.writeInt32(7, this.type);
    }
    // Comparing bit patterns means -0.0f differs from 0.0f and is written, where a plain ==
    // comparison would drop it.
    if (Float.floatToIntBits(this.score) != Float.floatToIntBits(0.0F)) {
      paramCodedOutput.writeFloat(8, this.score);
    }
    if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0.0D)) {
      paramCodedOutput.writeDouble(9, this.longitude);
    }
    if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0.0D)) {
      paramCodedOutput.writeDouble(10, this.latitude);
    }
    if ((this.timestamps != null) && (this.timestamps.length > 0))
    {
      int i = 0;
      while (i < this.timestamps.length)
      {
        paramCodedOutput.writeFixed64(11, this.timestamps[i]);
        i += 1;
      }
    }
    if (this.image != null) {
      paramCodedOutput.writeMessageLite(12, this.image);
    }
    if (this.thumbnail != null) {
      paramCodedOutput.writeMessageLite(13, this.thumbnail);
    }
    if (Float.floatToIntBits(this.weight) != Float.floatToIntBits(0.0F)) {
      paramCodedOutput.writeFloat(14, this.weight);
    }
    super.writeTo(paramCodedOutput);
  }
  
  @Override
  protected int computeSerializedSize()
  {
    // Starts from the base class total and then adds each field under exactly the conditions
    // writeTo uses; changing one method without the other makes the reported size disagree with
    // the output.
    int k = super.computeSerializedSize();
    if ((this.title != null) && (!this.title.equals(""))) {
      k += CodedOutput.computeStringSize(1, this.title);
    }
    if (this.enabled) {
      k += CodedOutput.computeBoolSize(2, this.enabled);
    }
    if (this.startTime != 0L) {
      k += CodedOutput.computeFixed64Size(3, this.startTime);
    }
    if (this.endTime != 0L) {
      k += CodedOutput.computeFixed64Size(4, this.endTime);
    }
    if (this.source != null) {
      k += CodedOutput.computeMessageSize(5, this.source);
    }
    if ((this.points != null) && (this.points.length > 0))
    {
      int i = 0;
      while (i < this.points.length)
      {
        TimedValue localTimedValue = this.points[i];
        if (localTimedValue != null) {
          k += CodedOutput.computeMessageSize(6, localTimedValue);
        }
        i += 1;
      }
    }
    if (this.type != 0) {
      k += CodedOutput.computeInt32Size(7, this.type);
    }
    if (Float.floatToIntBits(this.score) != Float.floatToIntBits(0.0F)) {
      k += CodedOutput.computeFloatSize(8, this.score);
    }
    if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0.0D)) {
      k += CodedOutput.computeDoubleSize(9, this.longitude);
    }
    if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0.0D)) {
      k += CodedOutput.computeDoubleSize(10, this.latitude);
    }
    // Field 11's tag is 11*8+1 = 89, below 128, so it fits in one varint byte; three timestamps
    // add 3*8+3 = 27 bytes.
    if ((this.timestamps != null) && (this.timestamps.length > 0)) {
      // Each entry is an 8-byte fixed64 value plus a 1-byte tag.
      k = k + this.timestamps.length * 8 + this.timestamps.length * 1;
    }
    if (this.image != null) {
      k += CodedSizeUtil.computeMessageSize(12, this.image);
    }
    if (this.thumbnail != null) {
      k += CodedSizeUtil.computeMessageSize(13, this.thumbnail);
    }
    if (Float.floatToIntBits(this.weight) != Float.floatToIntBits(0.0F)) {
      k += CodedOutput.computeFloatSize(14, this.weight);
    }
    return k;
  }
  
  /**
   * Scalar fields are overwritten, source is merged into, and points and timestamps are appended
   * to, so reading twice into one object combines both inputs.
   */
  public BreakingNews readFrom(CodedInput paramCodedInput)
  {
    for (;;)
    {
      int i = paramCodedInput.readTag();
      // Each label is fieldNumber*8 + wireType, e.g. 69 = 8*8+5 for the 32-bit float score and 25
      // = 3*8+1 for the fixed64 startTime.
      switch (i)
      {
      default: 
        // A stored unknown field continues the loop; if storage is refused, control falls through
        // into case 0 and parsing stops.
        if (super.storeUnknownField(paramCodedInput, i)) {
          continue;
        }
      case 0: 
        return this;
      case 10: 
        this.title = paramCodedInput.readString();
        break;
      case 16: 
        this.enabled = paramCodedInput.readBool();
        break;
      case 25: 
        this.startTime = paramCodedInput.readFixed64();
        break;
      case 33: 
        this.endTime = paramCodedInput.readFixed64();
        break;
      case 42: 
        // An existing source is merged into rather than replaced, so a repeated field 5 combines
        // with the earlier one.
        if (this.source == null) {
          this.source = new WidgetConfig2();
        }
        paramCodedInput.readMessage(this.source);
        break;
      case 50: 
      {
        // The loop reads j entries with a readTag between consecutive ones, so j counts this entry
        // plus the following entries tagged 50. Example: with 2 existing points and j = 3, a
        // 5-slot array keeps slots 0-1, fills 2 and 3 with a tag read after each, and fills 4
        // without one, which leaves the next tag for the outer loop.
        int j = RepeatedFieldHelper.getRepeatedFieldArrayLength(paramCodedInput, 50);
        int k;
        if (this.points == null) {
          k = 0;
        } else {
          k = this.points.length;
        }
        TimedValue[] arrayOfTimedValue = new TimedValue[j + k];
        if (k != 0) {
          System.arraycopy(this.points, 0, arrayOfTimedValue, 0, k);
        }
        while (k < arrayOfTimedValue.length - 1)
        {
          arrayOfTimedValue[k] = new TimedValue();
          paramCodedInput.readMessage(arrayOfTimedValue[k]);
          paramCodedInput.readTag();
          k += 1;
        }
        arrayOfTimedValue[k] = new TimedValue();
        paramCodedInput.readMessage(arrayOfTimedValue[k]);
        this.points = arrayOfTimedValue;
        break;
      }
      case 56: 
      {
        // Saving the value's start lets the input be rewound so storeUnknownField re-reads the raw
        // value; on that path type keeps its earlier value.
        int j = paramCodedInput.getPosition();
        try
        {
          this.type = validateBreakingNewsType(paramCodedInput.readInt32());
        }
        catch (IllegalArgumentException localIllegalArgumentException)
        {
          // Out-of-range enum values are kept as unknown fields.
          paramCodedInput.rewindToPosition(j);
          storeUnknownField(paramCodedInput, i);
        }
        break;
      }
      case 69: 
        this.score = paramCodedInput.readFloat();
        break;
      case 73: 
        this.longitude = paramCodedInput.readDouble();
        break;
      case 81: 
        this.latitude = paramCodedInput.readDouble();
        break;
      case 89: 
      {
        // Same growth scheme as points: existing values are kept and j more fixed64 values are
        // appended, with a tag read between them but not after the last.
        int j = RepeatedFieldHelper.getRepeatedFieldArrayLength(paramCodedInput, 89);
        int k;
        if (this.timestamps == null) {
          k = 0;
        } else {
          k = this.timestamps.length;
        }
        long[] arrayOfLong = new long[j + k];
        if (k != 0) {
          System.arraycopy(this.timestamps, 0, arrayOfLong, 0, k);
        }
        while (k < arrayOfLong.length - 1)
        {
          arrayOfLong[k] = paramCodedInput.readFixed64();
          paramCodedInput.readTag();
          k += 1;
        }
        arrayOfLong[k] = paramCodedInput.readFixed64();
        this.timestamps = arrayOfLong;
        break;
      }
      case 90: 
      {
        // Packed form: a length prefix followed by 8-byte values.
        int length = paramCodedInput.readRawVarint32();
        // pushLimit confines reads to the block and returns the previous limit, which popLimit
        // restores after the loop.
        int limit = paramCodedInput.pushLimit(length);
        // Each fixed64 takes 8 bytes, so a 24-byte block holds 3 timestamps, appended after any
        // already read.
        int count = length / 8;
        int k;
        if (this.timestamps == null) {
          k = 0;
        } else {
          k = this.timestamps.length;
        }
        long[] arrayOfLong = new long[count + k];
        if (k != 0) {
          System.arraycopy(this.timestamps, 0, arrayOfLong, 0, k);
        }
        while (k < arrayOfLong.length)
        {
          arrayOfLong[k] = paramCodedInput.readFixed64();
          k += 1;
        }
        this.timestamps = arrayOfLong;
        paramCodedInput.popLimit(limit);
        break;
      }
      case 98: 
        // A repeated field 12 replaces the previous image rather than merging, unlike source.
        this.image = ((MediaRef)paramCodedInput.readMessageLite(MediaRef.parser()));
        break;
      case 106: 
        this.thumbnail = ((MediaRef)paramCodedInput.readMessageLite(MediaRef.parser()));
        break;
      case 117: 
        this.weight = paramCodedInput.readFloat();
        break;
      }
    }
  }
  
  /**
   * Creates an empty instance and hands it, with the bytes, to BaseMessage.mergeFrom, casting the
   * returned message back.
   */
  public static BreakingNews parseFrom(byte[] paramArrayOfByte)
  {
    return (BreakingNews)BaseMessage.mergeFrom(new BreakingNews(), paramArrayOfByte);
  }
  
  /**
   * Routes generic merging through readFrom, so fields decode with this class's tag table.
   */
  @Override
  public BaseMessage mergeFrom(CodedInput paramCodedInput)
  {
    return readFrom(paramCodedInput);
  }
}
