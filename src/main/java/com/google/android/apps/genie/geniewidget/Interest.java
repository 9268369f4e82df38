/*
 * Holds one interest record as a nano protocol buffer message and converts it to and from wire
 * bytes. clear() sets the defaults. writeTo() and computeSerializedSize() each emit only fields
 * that differ from those defaults, using matching conditions so the precomputed size equals the
 * bytes written. mergeFields() reads tags until the input ends, overwriting scalar fields and
 * appending to interestTypes. It rewinds out-of-range enum values and stores them as unknown
 * fields, which super.writeTo() emits again later. parseFrom() builds a fresh instance and merges
 * the given bytes into it.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class Interest extends ExtendableMessageNano {

  /**
   * The default is -1 rather than 0, so an explicit weight of 0 is still serialized.
   */
  public double weight;

  public boolean pinned;

  /**
   * Repeated field 5; while parsing, checkInterestType admits only elements in 1..6.
   */
  public int[] interestTypes;

  public String label;

  public DisplayMode displayMode;

  public String query;

  public InterestSource source;

  public String locale;

  public double score;

  public double threshold;

  public ThresholdMode thresholds;

  /**
   * @throws IllegalArgumentException If the given int is not a valid
   * enum value.
   */
  public static int checkInterestType(int value) {
    // Accepts 1 through 6 inclusive and returns the value unchanged, so it can wrap a read inline;
    // 0 or 7, for example, throws.
    if (value < 1 || value > 6) {
      throw new IllegalArgumentException(value
        + " is not a valid enum InterestType");
    }
    return value;
  }

  /**
   * Zero-length array built once on first use; volatile plus the second null check under the
   * shared lock means every thread sees the same fully built array.
   */
  private static volatile Interest[] _emptyArray;
  public static Interest[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new Interest[0];
        }
      }
    }
    return _emptyArray;
  }

  /**
   * Delegates to clear() so the defaults live in one place.
   */
  public Interest() {
    clear();
  }

  /**
   * Resets every field to its default and returns this for chaining. A cachedSize of -1 marks the
   * serialized size as not yet computed, and clearing unknownFieldData discards whatever earlier
   * parses kept.
   */
  public Interest clear() {
    weight = -1D;
    pinned = false;
    interestTypes = WireFormatNano.EMPTY_INT_ARRAY;
    label = "";
    displayMode = DisplayMode.TEXT_ONLY;
    query = "";
    source = InterestSource.USER_PROVIDED;
    locale = "";
    score = 0D;
    threshold = 0D;
    thresholds = ThresholdMode.DEFAULT_THRESHOLDS;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Doubles are compared by bit pattern, so -0.0 differs from the 0.0 default of score and
    // threshold and is written, while a weight of exactly -1 is omitted.
    if (Double.doubleToLongBits(weight) != Double.doubleToLongBits(-1D)) {
      output.writeDouble(1, weight);
    }
    if (label != null && !label.equals("")) {
      output.writeString(2, label);
    }
    if (locale != null && !locale.equals("")) {
      output.writeString(3, locale);
    }
    if (Double.doubleToLongBits(score) != Double.doubleToLongBits(0D)) {
      output.writeDouble(4, score);
    }
    // Written unpacked: one tag and one varint per element, in array order.
    if (interestTypes != null && interestTypes.length > 0) {
      for (int i = 0; i < interestTypes.length; i++) {
        output.writeInt32(5, interestTypes[i]);
      }
    }
    // Null is treated like the default and skipped; source and thresholds follow the same rule.
    if (displayMode != DisplayMode.TEXT_ONLY && displayMode != null) {
      output.writeInt32(6, displayMode.getNumber());
    }
    if (query != null && !query.equals("")) {
      output.writeString(7, query);
    }
    if (source != InterestSource.USER_PROVIDED && source != null) {
      output.writeInt32(8, source.getNumber());
    }
    if (Double.doubleToLongBits(threshold) != Double.doubleToLongBits(0D)) {
      output.writeDouble(9, threshold);
    }
    if (thresholds != ThresholdMode.DEFAULT_THRESHOLDS && thresholds != null) {
      output.writeInt32(10, thresholds.getNumber());
    }
    if (pinned) {
      output.writeBool(11, pinned);
    }
    // Appends any stored unknown fields after the known ones.
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (Double.doubleToLongBits(weight) != Double.doubleToLongBits(-1D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(1, weight);
    }
    if (label != null && !label.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, label);
    }
    if (locale != null && !locale.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, locale);
    }
    if (Double.doubleToLongBits(score) != Double.doubleToLongBits(0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(4, score);
    }
    if (interestTypes != null && interestTypes.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < interestTypes.length; i++) {
        dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(interestTypes[i]);
      }
      size += dataSize;
      // Adds one tag byte per element, because field 5 with the varint wire type encodes as tag
      // 40, which fits in one byte; [1, 6] costs 2 value bytes plus 2 tag bytes, 4 in all.
      size += 1 * interestTypes.length;
    }
    if (displayMode != DisplayMode.TEXT_ONLY && displayMode != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(6, displayMode.getNumber());
    }
    if (query != null && !query.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, query);
    }
    if (source != InterestSource.USER_PROVIDED && source != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(8, source.getNumber());
    }
    if (Double.doubleToLongBits(threshold) != Double.doubleToLongBits(0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(9, threshold);
    }
    if (thresholds != ThresholdMode.DEFAULT_THRESHOLDS && thresholds != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(10, thresholds.getNumber());
    }
    if (pinned) {
      size += CodedOutputByteBufferNano.computeBoolSize(11, pinned);
    }
    return size;
  }

  /**
   * Each tag is the field number shifted left three bits plus the wire type, so 9 is field 1 as a
   * 64-bit double and 18 is field 2 as a length-delimited string. A tag of 0 means the input is
   * exhausted. Unrecognised tags go to storeUnknownField, and a false result from it stops parsing
   * and returns the message as filled so far.
   */
  public Interest mergeFields(CodedInputByteBufferNano input) {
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
        case 9: {
          double value = input.readDouble();
          weight = value;
          break;
        }
        case 18: {
          label = input.readString();
          break;
        }
        case 26: {
          locale = input.readString();
          break;
        }
        case 33: {
          double value = input.readDouble();
          score = value;
          break;
        }
        case 40: {
          // Counts how many consecutive field-5 tags follow so one array can hold the whole run;
          // each element after the first must have its tag consumed before its value is read.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 40);
          int[] values = new int[arrayLength];
          int arrayCount = 0;
          for (int i = 0; i < arrayLength; i++) {
            if (i != 0) {
              input.readTag();
            }
            // The saved position lets an invalid value be rewound and stored whole as an unknown
            // field instead of being dropped.
            int value = input.getPosition();
            try {
              values[arrayCount] = checkInterestType(input.readInt32());
              arrayCount++;
            } catch (IllegalArgumentException e) {
              input.rewindToPosition(value);
              storeUnknownField(input, tag);
            }
          }
          // Existing values are kept and new valid ones appended; the read array is reused only
          // when nothing preceded it and no value was rejected. With [2] present and a run of 1,
          // 9, 3, the result is [2, 1, 3] and 9 is kept as unknown.
          if (arrayCount != 0) {
            int oldValuesLength = interestTypes == null ? 0 : interestTypes.length;
            if (oldValuesLength == 0 && arrayCount == values.length) {
              interestTypes = values;
            } else {
              int[] newValues = new int[oldValuesLength + arrayCount];
              if (oldValuesLength != 0) {
                System.arraycopy(interestTypes, 0, newValues, 0,
                    oldValuesLength);
              }
              System.arraycopy(values, 0, newValues, oldValuesLength,
                  arrayCount);
              interestTypes = newValues;
            }
          }
          break;
        }
        case 42: {
          // Packed form of field 5: a length prefix followed by varints. The pushed limit confines
          // reads to that payload until popLimit restores the outer bound.
          int byteLimit = input.pushLimit(input.readRawVarint32());
          int startPos = input.getPosition();
          int arrayLength = 0;
          // The first pass only counts valid values, so the combined array can be sized exactly
          // before the second pass fills it.
          while (input.getBytesUntilLimit() > 0) {
            try {
              checkInterestType(input.readInt32());
              arrayLength++;
            } catch (IllegalArgumentException e) {
              // Invalid values are not counted
            }
          }
          // With no valid value, interestTypes is left as it was and only the limit is popped.
          if (arrayLength != 0) {
            // The second pass rereads from the start of the payload and stores rejected values as
            // unknown under tag 40, the unpacked varint form of field 5. For payload bytes 01 07
            // 04, the first pass counts 2, and the second appends 1 and 4 while 7 goes to the
            // unknown fields.
            input.rewindToPosition(startPos);
            int arrayCount =
                interestTypes == null ? 0 : interestTypes.length;
            int[] newValues = new int[arrayLength + arrayCount];
            if (arrayCount != 0) {
              System.arraycopy(interestTypes, 0, newValues, 0, arrayCount);
            }
            while (input.getBytesUntilLimit() > 0) {
              int value = input.getPosition();
              try {
                newValues[arrayCount] = checkInterestType(input.readInt32());
                arrayCount++;
              } catch (IllegalArgumentException e) {
                input.rewindToPosition(value);
                storeUnknownField(input, 40);
              }
            }
            interestTypes = newValues;
          }
          input.popLimit(byteLimit);
          break;
        }
        case 48: {
          // Only 1 to 3 are accepted for displayMode; any other number is rewound and kept as
          // unknown field data, and displayMode stays unchanged.
          int value = input.getPosition();
          int mode = input.readInt32();
          switch (mode) {
            case 1:
            case 2:
            case 3:
              displayMode = DisplayMode.forNumber(mode);
              break;
            default:
              input.rewindToPosition(value);
              storeUnknownField(input, tag);
              break;
          }
          break;
        }
        case 58: {
          query = input.readString();
          break;
        }
        case 64: {
          int value = input.getPosition();
          int sourceValue = input.readInt32();
          // source accepts 1 through 9; other values take the same unknown-field path.
          switch (sourceValue) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
              source = InterestSource.forNumber(sourceValue);
              break;
            default:
              input.rewindToPosition(value);
              storeUnknownField(input, tag);
              break;
          }
          break;
        }
        case 73: {
          double value = input.readDouble();
          threshold = value;
          break;
        }
        case 80: {
          int value = input.getPosition();
          int thresholdsValue = input.readInt32();
          // thresholds accepts 1 to 3, like displayMode.
          switch (thresholdsValue) {
            case 1:
            case 2:
            case 3:
              thresholds = ThresholdMode.forNumber(thresholdsValue);
              break;
            default:
              input.rewindToPosition(value);
              storeUnknownField(input, tag);
              break;
          }
          break;
        }
        case 88: {
          boolean value = input.readBool();
          pinned = value;
          break;
        }
      }
    }
  }

  /**
   * Returns a new Interest filled from the bytes; fields absent from the data keep their clear()
   * defaults.
   */
  public static Interest parseFrom(byte[] data) {
    return (Interest) MessageNano
        .mergeFrom(new Interest(), data);
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) {
    return mergeFields(input);
  }
}
