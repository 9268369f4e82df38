/*
 * Stores a timestamp with a width and height and converts them to and from the wire format, with
 * the same default-skipping rules as BreakingNews. getCache hands out one shared zero-length
 * array, which BreakingNews.clear uses as the empty value of its points field. readFrom handles
 * the tags for fields 1 to 3 and passes any other tag to unknown-field storage, stopping when that
 * is refused.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class TimedValue
  extends ExtendableMessage
{
  /**
   * Marked volatile so the unlocked first read in getCache sees a fully published array.
   */
  private static volatile TimedValue[] CACHE;
  public long timestamp;
  public float width;
  public float height;
  
  // Shared empty array, created lazily.
  public static TimedValue[] getCache()
  {
    if (CACHE == null) {
      synchronized (GlobalLocks.LAZY_INIT_LOCK)
      {
        // Checked again inside the lock so two threads racing past the first check create only one
        // array.
        if (CACHE == null) {
          CACHE = new TimedValue[0];
        }
      }
    }
    return CACHE;
  }
  
  public TimedValue()
  {
    clear();
  }
  
  public TimedValue clear()
  {
    this.timestamp = 0L;
    this.width = 0.0F;
    this.height = 0.0F;
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutput paramCodedOutput)
    throws IOException
  {
    if (this.timestamp != 0L) {
      paramCodedOutput.writeInt64(1, this.timestamp);
    }
    if (Float.floatToIntBits(this.width) != Float.floatToIntBits(0.0F)) {
      paramCodedOutput.writeFloat(2, this.width);
    }
    if (Float.floatToIntBits(this.height) != Float.floatToIntBits(0.0F)) {
      paramCodedOutput.writeFloat(3, this.height);
    }
    super.writeTo(paramCodedOutput);
  }
  
  @Override
  protected int computeSerializedSize()
  {
    // i and j alternate as running totals, and each step adds a field only when writeTo would
    // write it.
    int i = super.computeSerializedSize();
    int j = i;
    if (this.timestamp != 0L) {
      j = i + CodedOutput.computeInt64Size(1, this.timestamp);
    }
    i = j;
    if (Float.floatToIntBits(this.width) != Float.floatToIntBits(0.0F)) {
      i = j + CodedOutput.computeFloatSize(2, this.width);
    }
    j = i;
    if (Float.floatToIntBits(this.height) != Float.floatToIntBits(0.0F)) {
      j = i + CodedOutput.computeFloatSize(3, this.height);
    }
    return j;
  }
  
  public TimedValue readFrom(CodedInput paramCodedInput)
  {
    for (;;)
    {
      int i = paramCodedInput.readTag();
      // Tag 8 is field 1 as a varint; 21 = 2*8+5 and 29 = 3*8+5 are the two 32-bit floats.
      switch (i)
      {
      default: 
        // If storage is refused, control falls through into case 0 and parsing stops.
        if (super.storeUnknownField(paramCodedInput, i)) {
          continue;
        }
      case 0: 
        return this;
      case 8: 
        this.timestamp = paramCodedInput.readInt64();
        break;
      case 21: 
        this.width = paramCodedInput.readFloat();
        break;
      case 29: 
        this.height = paramCodedInput.readFloat();
        break;
      }
    }
  }
  
  public static TimedValue parseFrom(byte[] paramArrayOfByte)
  {
    return (TimedValue)BaseMessage.mergeFrom(new TimedValue(), paramArrayOfByte);
  }
  
  @Override
  public BaseMessage mergeFrom(CodedInput paramCodedInput)
  {
    return readFrom(paramCodedInput);
  }
}
