/*
 * Pairs an optional Section with a state and an expanded flag as a nano protocol buffer message.
 * The defaults are null, 0 and false, and writeTo() and computeSerializedSize() omit fields still
 * at those values. mergeFields() reads a nested Section, range-checks state, and keeps rejected
 * values and unrecognised tags as unknown fields.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class SectionStatus extends ExtendableMessageNano {

  public Section section;

  public int state;

  public boolean expanded;

  /**
   * @throws IllegalArgumentException If the given int is not a valid
   * enum value.
   */
  public static int checkSectionState(int value) {
    // Accepts -2 to 2 inclusive; 0 is the default and is never written.
    if (value < -2 || value > 2) {
      throw new IllegalArgumentException(value
        + " is not a valid enum SectionState");
    }
    return value;
  }

  private static volatile SectionStatus[] _emptyArray;
  public static SectionStatus[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new SectionStatus[0];
        }
      }
    }
    return _emptyArray;
  }

  public SectionStatus() {
    clear();
  }

  public SectionStatus clear() {
    section = null;
    state = 0;
    expanded = false;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (section != null) {
      output.writeMessage(1, section);
    }
    if (state != 0) {
      // Negative states such as -1 are written as int32 varints, which take ten bytes on the wire.
      output.writeInt32(2, state);
    }
    if (expanded != false) {
      output.writeBool(3, expanded);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (section != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, section);
    }
    if (state != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, state);
    }
    if (expanded != false) {
      size += CodedOutputByteBufferNano.computeBoolSize(3, expanded);
    }
    return size;
  }

  public SectionStatus mergeFields(CodedInputByteBufferNano input) {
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
          // An existing section is merged into rather than replaced, so repeated field-1 data
          // combines.
          if (section == null) {
            section = new Section();
          }
          input.readMessage(section);
          break;
        }
        case 16: {
          // An out-of-range state such as 3 is rewound and stored as unknown, and state keeps its
          // previous value.
          int value = input.getPosition();
          try {
            state = checkSectionState(input.readInt32());
          } catch (IllegalArgumentException e) {
            input.rewindToPosition(value);
            storeUnknownField(input, tag);
          }
          break;
        }
        case 24: {
          boolean value = input.readBool();
          expanded = value;
          break;
        }
      }
    }
  }

  public static SectionStatus parseFrom(byte[] data) {
    return (SectionStatus) MessageNano
        .mergeFrom(new SectionStatus(), data);
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) {
    return mergeFields(input);
  }
}
