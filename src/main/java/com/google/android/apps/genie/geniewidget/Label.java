/*
 * Wraps a single string value as a protobuf message, writing it as field 1 only when non-empty and
 * reading it back from tag 10. emptyArray hands out one shared zero-length Label array, which
 * Suggestion.clear uses as the default for its labels.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class Label
  extends AbstractMessage
{
  public String value;
  
  public static Label[] emptyArray()
  {
    // The unlocked check avoids taking the shared lock once the array exists, and the second check
    // inside the lock stops two threads from each creating one; the volatile field makes the
    // stored array visible to other threads.
    if (_emptyArray == null)
    {
      synchronized (GlobalLocks.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
        {
          Label[] empty = new Label[0];
          _emptyArray = empty;
        }
      }
    }
    return _emptyArray;
  }
  
  private static volatile Label[] _emptyArray;

  public Label()
  {
    clear();
  }
  
  public Label clear()
  {
    this.value = "";
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutput output)
  throws IOException
  {
    if ((this.value != null) && (!this.value.equals("")))
    {
      output.writeString(1, this.value);
    }
    super.writeTo(output);
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int i = super.computeSerializedSize();
    if ((this.value != null) && (!this.value.equals("")))
    {
      i += CodedOutput.computeStringSize(1, this.value);
    }
    return i;
  }
  
  public Label readFrom(CodedInput input)
  {
    while (true)
    {
      int i = input.readTag();
      switch(i)
      {
      case 0:
        return this;
      case 10:
        this.value = input.readString();
        break;
      default:
        // If storeUnknownField declines the tag, parsing stops and the message is returned with
        // what has been read so far.
        if (super.storeUnknownField(input, i))
          continue;
        return this;
      }
    }
  }
  
  public static Label parseFrom(byte[] data)
  {
    Label message = new Label();
    return (Label)MessageMerger.mergeFrom(message, data);
  }
  
  @Override
  public MessageMerger mergeFrom(CodedInput input)
  {
    readFrom(input);
    return this;
  }
}
