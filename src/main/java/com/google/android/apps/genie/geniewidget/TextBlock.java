/*
 * Holds an optional nested WidgetState2 header, a name string and a list of tag strings, and
 * converts them to and from protobuf wire format. writeTo and computeSerializedSize apply the same
 * skip rules to empty and null values, and readFrom appends repeated string entries to any already
 * held.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class TextBlock
  extends AbstractMessage
{
  public WidgetState2 header;
  public String name;
  public String[] tags;
  
  public TextBlock()
  {
    clear();
  }
  
  public TextBlock clear()
  {
    this.header = null;
    this.name = "";
    // tags defaults to a shared empty string array rather than null.
    this.tags = RepeatedFieldHelper.EMPTY_STRING_ARRAY;
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutput output)
  throws IOException
  {
    if (this.header != null)
    {
      output.writeMessage(1, this.header);
    }
    if ((this.name != null) && (!this.name.equals("")))
    {
      output.writeString(2, this.name);
    }
    // Null entries are skipped on write, so they are not counted in the size either.
    if ((this.tags != null) && (this.tags.length > 0))
    {
      for (int i = 0; i < this.tags.length; i++)
      {
        String tag = this.tags[i];
        if (tag != null)
        {
          output.writeString(3, tag);
        }
      }
    }
    super.writeTo(output);
  }
  
  @Override
  protected int computeSerializedSize()
  {
    int i = super.computeSerializedSize();
    if (this.header != null)
    {
      i += CodedOutput.computeMessageSize(1, this.header);
    }
    if ((this.name != null) && (!this.name.equals("")))
    {
      i += CodedOutput.computeStringSize(2, this.name);
    }
    // Strings are sized without their tags and the tag bytes added once at the end, because field
    // 3's tag 26 fits in one byte; for tags {"ab", null, "c"}, k is 2 and j is 3 + 2 = 5, giving 7
    // bytes.
    if ((this.tags != null) && (this.tags.length > 0))
    {
      int j = 0;
      int k = 0;
      int m = 0;
      while (m < this.tags.length)
      {
        String tag = this.tags[m];
        if (tag != null)
        {
          k += 1;
          j += CodedOutput.computeStringSizeNoTag(tag);
        }
        m += 1;
      }
      // one tag byte per non-null element
      i += j + k * 1;
    }
    return i;
  }
  
  public TextBlock readFrom(CodedInput input)
  {
    while (true)
    {
      int i = input.readTag();
      switch(i)
      {
      case 0:
        return this;
      case 10:
        // A second field-1 entry merges into the existing header instead of replacing it.
        if (this.header == null)
        {
          this.header = new WidgetState2();
        }
        input.readMessage(this.header);
        break;
      case 18:
        this.name = input.readString();
        break;
      case 26:
        // j is the number of consecutive field-3 strings and k the count already held, so new
        // strings are appended; readTag between elements consumes the repeated tag, and the last
        // string is read without it so the outer loop sees the next field's tag.
        int j = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 26);
        int k;
        if (this.tags == null)
        {
          k = 0;
        }
        else
        {
          k = this.tags.length;
        }
        String[] newTags = new String[j + k];
        if (k != 0)
        {
          System.arraycopy(this.tags, 0, newTags, 0, k);
        }
        while (k < newTags.length - 1)
        {
          newTags[k] = input.readString();
          input.readTag();
          ++k;
        }
        newTags[k] = input.readString();
        this.tags = newTags;
        break;
      default:
        if (super.storeUnknownField(input, i))
          continue;
        return this;
      }
    }
  }
  
  public static TextBlock parseFrom(byte[] data)
  {
    TextBlock message = new TextBlock();
    return (TextBlock)MessageMerger.mergeFrom(message, data);
  }
  
  @Override
  public MessageMerger mergeFrom(CodedInput input)
  {
    readFrom(input);
    return this;
  }
}
