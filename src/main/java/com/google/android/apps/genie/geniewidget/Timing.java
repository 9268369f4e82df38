/*
 * Carries an enabled flag, a retry count and three millisecond values as a protobuf message,
 * writing each only when it differs from its cleared default and reading them back by tag.
 * computeSerializedSize mirrors writeTo's conditions so that the reported size matches the bytes
 * written.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class Timing
  extends AbstractMessage
{
  public boolean enabled;
  public int retryCount;
  public long startMs;
  public long endMs;
  public long durationMs;
  
  public Timing()
  {
    clear();
  }
  
  public Timing clear()
  {
    this.enabled = false;
    this.retryCount = 0;
    this.startMs = 0;
    this.endMs = 0;
    this.durationMs = 0;
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutput output)
  throws IOException
  {
    if (this.enabled == true)
    {
      output.writeBool(1, this.enabled);
    }
    if (this.retryCount != 0)
    {
      output.writeInt32(2, this.retryCount);
    }
    // The three millisecond fields use unsigned 64-bit varints: a value of 1000 takes two bytes
    // plus one tag byte, while a negative long is read as a very large unsigned number and takes
    // ten bytes.
    if (this.startMs != 0)
    {
      output.writeUInt64(3, this.startMs);
    }
    if (this.endMs != 0)
    {
      output.writeUInt64(4, this.endMs);
    }
    if (this.durationMs != 0)
    {
      output.writeUInt64(5, this.durationMs);
    }
    super.writeTo(output);
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int i = super.computeSerializedSize();
    if (this.enabled == true)
    {
      i += CodedOutput.computeBoolSize(1, this.enabled);
    }
    if (this.retryCount != 0)
    {
      i += CodedOutput.computeInt32Size(2, this.retryCount);
    }
    if (this.startMs != 0)
    {
      i += CodedOutput.computeUInt64Size(3, this.startMs);
    }
    if (this.endMs != 0)
    {
      i += CodedOutput.computeUInt64Size(4, this.endMs);
    }
    if (this.durationMs != 0)
    {
      i += CodedOutput.computeUInt64Size(5, this.durationMs);
    }
    return i;
  }
  
  public Timing readFrom(CodedInput input)
  {
    while (true)
    {
      int i = input.readTag();
      switch(i)
      {
      case 0:
        return this;
      // Every field here is a varint, so each tag is the field number times 8: 8, 16, 24, 32 and
      // 40 for fields 1 to 5.
      case 8:
        this.enabled = input.readBool();
        break;
      case 16:
        this.retryCount = input.readInt32();
        break;
      case 24:
        this.startMs = input.readUInt64();
        break;
      case 32:
        this.endMs = input.readUInt64();
        break;
      case 40:
        this.durationMs = input.readUInt64();
        break;
      default:
        // If storeUnknownField declines the tag, parsing stops and the fields read so far are
        // kept.
        if (super.storeUnknownField(input, i))
          continue;
        return this;
      }
    }
  }
  
  public static Timing parseFrom(byte[] data)
  {
    Timing message = new Timing();
    return (Timing)MessageMerger.mergeFrom(message, data);
  }
  
  @Override
  public MessageMerger mergeFrom(CodedInput input)
  {
    readFrom(input);
    return this;
  }
}
