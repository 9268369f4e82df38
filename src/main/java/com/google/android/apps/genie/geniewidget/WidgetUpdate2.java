/*
 * Carries a named, versioned update with flags, strings and a list of WidgetItem messages, as a
 * nano protocol buffer message. The constructor calls reset(), which holds every default.
 * writeTo() and computeSerializedSize() skip default-valued fields using matching checks.
 * mergeFields() overwrites scalars, appends items and keeps unrecognised tags as unknown field
 * data.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetUpdate2 extends ExtendableMessageNano {

  public String name;

  public int version;

  public int count;

  public String description;

  public boolean enabled;

  public String url;

  public String token;

  public WidgetItem[] items;

  public WidgetUpdate2() {
    reset();
  }

  /**
   * Sets the defaults and returns this for chaining; a cachedSize of -1 forces the next size
   * request to recompute.
   */
  public WidgetUpdate2 reset() {
    name = "";
    version = 0;
    count = 0;
    description = "";
    enabled = false;
    url = "";
    token = "";
    items = WidgetItem.emptyArray();
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (name != null && !name.equals("")) {
      output.writeString(1, name);
    }
    // A zero version or count is the default and is omitted; negative values are written as
    // ten-byte varints.
    if (version != 0) {
      output.writeInt32(2, version);
    }
    if (count != 0) {
      output.writeInt32(3, count);
    }
    if (description != null && !description.equals("")) {
      output.writeString(4, description);
    }
    if (enabled != false) {
      output.writeBool(5, enabled);
    }
    if (url != null && !url.equals("")) {
      output.writeString(6, url);
    }
    if (token != null && !token.equals("")) {
      output.writeString(7, token);
    }
    // Items are written in array order as separate field-8 messages; null entries are skipped.
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        WidgetItem element = items[i];
        if (element != null) {
          output.writeMessage(8, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (name != null && !name.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, name);
    }
    if (version != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, version);
    }
    if (count != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, count);
    }
    if (description != null && !description.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, description);
    }
    if (enabled != false) {
      size += CodedOutputByteBufferNano.computeBoolSize(5, enabled);
    }
    if (url != null && !url.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, url);
    }
    if (token != null && !token.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, token);
    }
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        WidgetItem element = items[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(8, element);
        }
      }
    }
    return size;
  }

  public WidgetUpdate2 mergeFields(CodedInputByteBufferNano input) {
    while (true) {
      int tag = input.readTag();
      // Tags pair a field number with a wire type: 16 and 24 are varint fields 2 and 3, 40 is the
      // boolean field 5, and 10, 34, 50, 58 and 66 are the length-delimited fields 1, 4, 6, 7 and
      // 8.
      switch (tag) {
        case 0: {
          return this;
        }
        default: {
          if (!super.storeUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          name = input.readString();
          break;
        }
        case 16: {
          int value = input.readInt32();
          version = value;
          break;
        }
        case 24: {
          int value = input.readInt32();
          count = value;
          break;
        }
        case 34: {
          description = input.readString();
          break;
        }
        case 40: {
          boolean value = input.readBool();
          enabled = value;
          break;
        }
        case 50: {
          url = input.readString();
          break;
        }
        case 58: {
          token = input.readString();
          break;
        }
        case 66: {
          // Counts consecutive tag-66 entries and appends them after any existing items; 1
          // existing item and a run of 2 give a 3-slot array filled at indices 1 and 2.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
          int i = items == null ? 0 : items.length;
          WidgetItem[] newArray = new WidgetItem[i + arrayLength];
          if (i != 0) {
            System.arraycopy(items, 0, newArray, 0, i);
          }
          // Tags between items are consumed here; the tag after the final item is left for the
          // outer loop to read.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new WidgetItem();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new WidgetItem();
          input.readMessage(newArray[i]);
          items = newArray;
          break;
        }
      }
    }
  }

  /**
   * Returns a new instance filled from the bytes; absent fields keep their reset() defaults.
   */
  public static WidgetUpdate2 parseFrom(byte[] data) {
    return (WidgetUpdate2) MessageNano
        .mergeFrom(new WidgetUpdate2(), data);
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) {
    return mergeFields(input);
  }
}
