/*
 * Holds one section's display data as a nano protocol buffer message, with scalar fields, an
 * optional SectionHeader and two repeated ContentItem lists. clear() defines the defaults: type
 * and layout 1, position 0, empty strings, a null header and empty lists. writeTo() and
 * computeSerializedSize() skip any field still at its default, using the same checks in the same
 * order. mergeFields() overwrites scalars, merges into an existing header and appends list items.
 * It keeps rejected enum values and unrecognised tags as unknown field data.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

/**
 * Protocol buffer definition for the GenieWidget section information
 */
public final class Section extends ExtendableMessageNano {

  public String title;

  /**
   * Field 1, stored as a plain int; its default of 1 is left off the wire.
   */
  public int type;

  public int position;

  public String heading;

  public String subtitle;

  public SectionHeader header;

  public String footer;

  /**
   * Field 5; parsing restricts it to 1..6 through checkSectionType.
   */
  public int layout;

  public String moreLink;

  public boolean collapsed;

  public boolean hidden;

  public String caption;

  public ContentItem[] primaryItems;

  public ContentItem[] secondaryItems;

  /**
   * @throws IllegalArgumentException If the given int is not a valid
   * enum value.
   */
  public static int checkSectionType(int value) {
    // Accepts 1 to 6 inclusive and returns the value unchanged; parsing applies it to layout, not
    // to type.
    if (value < 1 || value > 6) {
      throw new IllegalArgumentException(value
        + " is not a valid enum SectionType");
    }
    return value;
  }

  private static volatile Section[] _emptyArray;
  public static Section[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new Section[0];
        }
      }
    }
    return _emptyArray;
  }

  public Section() {
    clear();
  }

  public Section clear() {
    title = "";
    type = 1;
    position = 0;
    heading = "";
    subtitle = "";
    // Null means no header, and writeTo and computeSerializedSize then omit field 4 entirely.
    header = null;
    footer = "";
    layout = 1;
    moreLink = "";
    collapsed = false;
    hidden = false;
    caption = "";
    // Shared empty arrays keep both lists non-null without a new allocation per message.
    primaryItems = ContentItem.emptyArray();
    secondaryItems = ContentItem.emptyArray();
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (type != 1) {
      output.writeInt32(1, type);
    }
    if (heading != null && !heading.equals("")) {
      output.writeString(2, heading);
    }
    if (subtitle != null && !subtitle.equals("")) {
      output.writeString(3, subtitle);
    }
    if (header != null) {
      output.writeMessage(4, header);
    }
    if (layout != 1) {
      output.writeInt32(5, layout);
    }
    if (moreLink != null && !moreLink.equals("")) {
      output.writeString(6, moreLink);
    }
    if (collapsed != false) {
      output.writeBool(7, collapsed);
    }
    if (hidden != false) {
      output.writeBool(8, hidden);
    }
    if (footer != null && !footer.equals("")) {
      output.writeString(9, footer);
    }
    if (title != null && !title.equals("")) {
      output.writeString(10, title);
    }
    // Any nonzero position, including a negative one, is written; only 0 is omitted.
    if (position != 0) {
      output.writeInt32(11, position);
    }
    if (caption != null && !caption.equals("")) {
      output.writeString(12, caption);
    }
    // Each non-null element is written as its own field-13 message; null entries are skipped here
    // and in computeSerializedSize, so they do not survive a round trip.
    if (primaryItems != null && primaryItems.length > 0) {
      for (int i = 0; i < primaryItems.length; i++) {
        ContentItem element = primaryItems[i];
        if (element != null) {
          output.writeMessage(13, element);
        }
      }
    }
    if (secondaryItems != null && secondaryItems.length > 0) {
      for (int i = 0; i < secondaryItems.length; i++) {
        ContentItem element = secondaryItems[i];
        if (element != null) {
          output.writeMessage(14, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (type != 1) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, type);
    }
    if (heading != null && !heading.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, heading);
    }
    if (subtitle != null && !subtitle.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, subtitle);
    }
    if (header != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(4, header);
    }
    if (layout != 1) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, layout);
    }
    if (moreLink != null && !moreLink.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, moreLink);
    }
    if (collapsed != false) {
      size += CodedOutputByteBufferNano.computeBoolSize(7, collapsed);
    }
    if (hidden != false) {
      size += CodedOutputByteBufferNano.computeBoolSize(8, hidden);
    }
    if (footer != null && !footer.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, footer);
    }
    if (title != null && !title.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(10, title);
    }
    if (position != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(11, position);
    }
    if (caption != null && !caption.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(12, caption);
    }
    if (primaryItems != null && primaryItems.length > 0) {
      for (int i = 0; i < primaryItems.length; i++) {
        ContentItem element = primaryItems[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(13, element);
        }
      }
    }
    if (secondaryItems != null && secondaryItems.length > 0) {
      for (int i = 0; i < secondaryItems.length; i++) {
        ContentItem element = secondaryItems[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(14, element);
        }
      }
    }
    return size;
  }

  public Section mergeFields(CodedInputByteBufferNano input) {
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
        // Tag 8 is field 1 as a varint. The value passes through TypeEnums.checkType; if that
        // throws IllegalArgumentException, the read is rewound, the raw field is kept as unknown
        // and type is left unchanged.
        case 8: {
          int value = input.getPosition();
          try {
            type = TypeEnums.checkType(input.readInt32());
          } catch (IllegalArgumentException e) {
            input.rewindToPosition(value);
            storeUnknownField(input, tag);
          }
          break;
        }
        case 18: {
          heading = input.readString();
          break;
        }
        case 26: {
          subtitle = input.readString();
          break;
        }
        case 34: {
          // Reusing an existing header means a second field-4 occurrence merges into the first
          // instead of replacing it.
          if (header == null) {
            header = new SectionHeader();
          }
          input.readMessage(header);
          break;
        }
        case 40: {
          int value = input.getPosition();
          try {
            // Values outside 1..6 are rewound and kept as unknown, and layout keeps its previous
            // value.
            layout = checkSectionType(input.readInt32());
          } catch (IllegalArgumentException e) {
            input.rewindToPosition(value);
            storeUnknownField(input, tag);
          }
          break;
        }
        case 50: {
          moreLink = input.readString();
          break;
        }
        case 56: {
          boolean value = input.readBool();
          collapsed = value;
          break;
        }
        case 64: {
          boolean value = input.readBool();
          hidden = value;
          break;
        }
        case 74: {
          footer = input.readString();
          break;
        }
        case 82: {
          title = input.readString();
          break;
        }
        case 88: {
          int value = input.readInt32();
          position = value;
          break;
        }
        case 98: {
          caption = input.readString();
          break;
        }
        case 106: {
          // Counts the run of consecutive tag-106 entries; the new array holds the old items
          // followed by the run. With 2 existing items and a run of 3, the array has 5 slots and
          // indices 2 to 4 are filled.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 106);
          int i = primaryItems == null ? 0 : primaryItems.length;
          ContentItem[] newArray = new ContentItem[i + arrayLength];
          if (i != 0) {
            System.arraycopy(primaryItems, 0, newArray, 0, i);
          }
          // Every item but the last consumes the next tag, which is known to repeat this field;
          // the last is read without that call so the outer loop reads the following tag itself.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new ContentItem();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new ContentItem();
          input.readMessage(newArray[i]);
          primaryItems = newArray;
          break;
        }
        case 114: {
          // Same append scheme as primaryItems, for field 14 under tag 114.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 114);
          int i = secondaryItems == null ? 0 : secondaryItems.length;
          ContentItem[] newArray = new ContentItem[i + arrayLength];
          if (i != 0) {
            System.arraycopy(secondaryItems, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new ContentItem();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new ContentItem();
          input.readMessage(newArray[i]);
          secondaryItems = newArray;
          break;
        }
      }
    }
  }

  /**
   * Returns a new Section filled from the bytes, with clear() defaults for absent fields.
   */
  public static Section parseFrom(byte[] data) {
    return (Section) MessageNano
        .mergeFrom(new Section(), data);
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) {
    return mergeFields(input);
  }
}
