/*
 * Carries three string fields as a nano protocol buffer message. clear() sets each to the empty
 * string. writeTo() and computeSerializedSize() skip empty or null strings under identical
 * conditions. mergeFields() reads fields 1 to 3 back and keeps any other tag as unknown field
 * data.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class Label2 extends ExtendableMessageNano {

  public String text;

  public String iconUrl;

  public String target;

  private static volatile Label2[] _emptyArray;
  public static Label2[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new Label2[0];
        }
      }
    }
    return _emptyArray;
  }

  public Label2() {
    clear();
  }

  /**
   * Defaults are empty strings rather than null, so after construction or clear() the fields can
   * be read without null checks.
   */
  public Label2 clear() {
    text = "";
    iconUrl = "";
    target = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (text != null && !text.equals("")) {
      output.writeString(1, text);
    }
    if (iconUrl != null && !iconUrl.equals("")) {
      output.writeString(2, iconUrl);
    }
    if (target != null && !target.equals("")) {
      output.writeString(3, target);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (text != null && !text.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, text);
    }
    if (iconUrl != null && !iconUrl.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, iconUrl);
    }
    if (target != null && !target.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, target);
    }
    return size;
  }

  /**
   * Tags 10, 18 and 26 are fields 1, 2 and 3 with the length-delimited wire type; a field seen
   * twice simply overwrites the earlier value.
   */
  public Label2 mergeFields(CodedInputByteBufferNano input) {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!super.storeUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          text = input.readString();
          break;
        }
        case 18: {
          iconUrl = input.readString();
          break;
        }
        case 26: {
          target = input.readString();
          break;
        }
      }
    }
  }

  /**
   * Builds a new Label2 and merges the bytes into it, leaving absent fields empty.
   */
  public static Label2 parseFrom(byte[] data) {
    return (Label2) MessageNano
        .mergeFrom(new Label2(), data);
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) {
    return mergeFields(input);
  }
}
