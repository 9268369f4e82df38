/*
 * Holds a string key and an optional nested AttachmentData and converts them to and from protobuf
 * wire format. writeTo and computeSerializedSize skip an empty key and a null attachment under the
 * same conditions, so the size reported matches the bytes written. readFrom fills the fields from
 * tagged input until a zero tag or a tag it cannot handle, and parseFrom runs it on a fresh
 * instance through MessageMerger.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class Attachment
  extends AbstractMessage
{
  public String key;
  public AttachmentData attachment;
  
  public Attachment()
  {
    clear();
  }
  
  public Attachment clear()
  {
    this.key = "";
    this.attachment = null;
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutput output)
  throws IOException
  {
    if ((this.key != null) && (!this.key.equals("")))
    {
      output.writeString(1, this.key);
    }
    if (this.attachment != null)
    {
      output.writeMessage(2, this.attachment);
    }
    super.writeTo(output);
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int i = super.computeSerializedSize();
    if ((this.key != null) && (!this.key.equals("")))
    {
      i += CodedOutput.computeStringSize(1, this.key);
    }
    if (this.attachment != null)
    {
      i += CodedOutput.computeMessageSize(2, this.attachment);
    }
    return i;
  }
  
  public Attachment readFrom(CodedInput input)
  {
    while (true)
    {
      int i = input.readTag();
      switch(i)
      {
      case 0:
        return this;
      // Tag 10 is field 1 with wire type 2 (length-delimited); 18 below is field 2 of the same
      // wire type.
      case 10:
        this.key = input.readString();
        break;
      case 18:
        // A second field-2 entry merges into the existing AttachmentData rather than replacing it.
        if (this.attachment == null)
        {
          this.attachment = new AttachmentData();
        }
        input.readMessage(this.attachment);
        break;
      default:
        if (super.storeUnknownField(input, i))
          continue;
        return this;
      }
    }
  }
  
  public static Attachment parseFrom(byte[] data)
  {
    Attachment message = new Attachment();
    return (Attachment)MessageMerger.mergeFrom(message, data);
  }
  
  @Override
  public MessageMerger mergeFrom(CodedInput input)
  {
    readFrom(input);
    return this;
  }
}
