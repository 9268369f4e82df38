/*
 * Describes a viewport with an optional StatusMessage geometry, float size and offset values and a
 * visibility flag, as a protobuf message. writeTo and computeSerializedSize skip the same default
 * values, and readFrom stores each field by its wire tag until a zero tag or an unknown tag that
 * storeUnknownField declines.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class Viewport
  extends AbstractMessage
{
  public StatusMessage geometry;
  public float widthDp;
  public float heightDp;
  public boolean visible;
  public float offsetX;
  public float offsetY;
  
  public Viewport()
  {
    clear();
  }
  
  public Viewport clear()
  {
    this.geometry = null;
    this.widthDp = 0.0F;
    this.heightDp = 0.0F;
    this.visible = false;
    this.offsetX = 0.0F;
    this.offsetY = 0.0F;
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutput output)
  throws IOException
  {
    if (this.geometry != null)
    {
      // geometry goes through the MessageLite path, paired with CodedSizeUtil in the size
      // computation and readMessageLite on the read side.
      output.writeMessageLite(1, this.geometry);
    }
    // Comparing bit patterns means -0.0F is written, since its sign bit differs from 0.0F, and
    // only positive zero is skipped; each written float costs one tag byte plus four data bytes.
    if (Float.floatToIntBits(this.widthDp) != Float.floatToIntBits(0.0F))
    {
      output.writeFloat(2, this.widthDp);
    }
    if (Float.floatToIntBits(this.heightDp) != Float.floatToIntBits(0.0F))
    {
      output.writeFloat(3, this.heightDp);
    }
    if (this.visible == true)
    {
      output.writeBool(4, this.visible);
    }
    if (Float.floatToIntBits(this.offsetX) != Float.floatToIntBits(0.0F))
    {
      output.writeFloat(5, this.offsetX);
    }
    if (Float.floatToIntBits(this.offsetY) != Float.floatToIntBits(0.0F))
    {
      output.writeFloat(6, this.offsetY);
    }
    super.writeTo(output);
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int i = super.computeSerializedSize();
    if (this.geometry != null)
    {
      i += CodedSizeUtil.computeMessageSize(1, this.geometry);
    }
    if (Float.floatToIntBits(this.widthDp) != Float.floatToIntBits(0.0F))
    {
      i += CodedOutput.computeFloatSize(2, this.widthDp);
    }
    if (Float.floatToIntBits(this.heightDp) != Float.floatToIntBits(0.0F))
    {
      i += CodedOutput.computeFloatSize(3, this.heightDp);
    }
    if (this.visible == true)
    {
      i += CodedOutput.computeBoolSize(4, this.visible);
    }
    if (Float.floatToIntBits(this.offsetX) != Float.floatToIntBits(0.0F))
    {
      i += CodedOutput.computeFloatSize(5, this.offsetX);
    }
    if (Float.floatToIntBits(this.offsetY) != Float.floatToIntBits(0.0F))
    {
      i += CodedOutput.computeFloatSize(6, this.offsetY);
    }
    return i;
  }
  
  public Viewport readFrom(CodedInput input)
  {
    while (true)
    {
      int i = input.readTag();
      switch(i)
      {
      case 0:
        return this;
      case 10:
        // Each occurrence replaces geometry with a newly parsed message instead of merging into
        // the old one.
        this.geometry = ((StatusMessage)input.readMessageLite(StatusMessage.parser()));
        break;
      // Tags 21, 29, 45 and 53 carry wire type 5, a fixed 32-bit value, for fields 2, 3, 5 and 6;
      // 32 is field 4 as a varint.
      case 21:
        this.widthDp = input.readFloat();
        break;
      case 29:
        this.heightDp = input.readFloat();
        break;
      case 32:
        this.visible = input.readBool();
        break;
      case 45:
        this.offsetX = input.readFloat();
        break;
      case 53:
        this.offsetY = input.readFloat();
        break;
      default:
        if (super.storeUnknownField(input, i))
          continue;
        return this;
      }
    }
  }
  
  public static Viewport parseFrom(byte[] data)
  {
    Viewport message = new Viewport();
    return (Viewport)MessageMerger.mergeFrom(message, data);
  }
  
  @Override
  public MessageMerger mergeFrom(CodedInput input)
  {
    readFrom(input);
    return this;
  }
}
