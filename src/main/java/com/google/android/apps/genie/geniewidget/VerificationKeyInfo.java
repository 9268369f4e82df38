/*
 * Holds a key record of bytes, a name, a timestamp, a signature, a certificate, a type and source
 * details, and moves it to and from a protobuf-style wire format. clear sets every field to its
 * default, and writeTo and computeSerializedSize skip any field still at that default, so their
 * two sets of conditions must stay identical. parseFields reads tagged values until input ends or
 * an unknown tag cannot be stored, and parseFrom runs it on a fresh instance built from a byte
 * array.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;
import java.util.Arrays;

public final class VerificationKeyInfo extends AbstractMessage {
  public static final ExtensionDescriptor descriptor = ExtensionDescriptor.create(11, VerificationKeyInfo.class, 141642906L);
  private static final VerificationKeyInfo[] EMPTY_ARRAY = new VerificationKeyInfo[0];
  public byte[] keyData;
  public long timestamp;
  public byte[] signature;
  public byte[] certificate;
  public int keyType;
  public String keyName;
  public String sourceId;
  public String sourceUrl;
  /**
   * Parsing stores only 0 or 1 here, because it goes through checkSourceHint; direct assignment is
   * not checked.
   */
  public int sourceHint;

  /**
   * Returns 0 or 1 unchanged and throws for anything else; parseFields relies on the throw to turn
   * an out-of-range hint into an unknown field.
   */
  public static int checkSourceHint(int value) {
    switch (value) {
      case 0: case 1:
        return value;
    }

    throw new IllegalArgumentException(new StringBuilder(57).append(value).append(" is not a valid enum VerificationKeySourceHint").toString());
  }

  public VerificationKeyInfo() {
    // Calling clear here gives every new instance the same defaults that the writers compare
    // against.
    clear();
  }

  public VerificationKeyInfo clear() {
    keyName = "";
    timestamp = 0L;
    // The default type is 1, not 0, so writeTo omits a type of 1 but writes a type of 0.
    keyType = 1;
    signature = RepeatedFieldHelper.EMPTY_BYTES;
    certificate = RepeatedFieldHelper.EMPTY_BYTES;
    sourceId = "";
    sourceUrl = "";
    sourceHint = 0;
    keyData = RepeatedFieldHelper.EMPTY_BYTES;
    // Drops any stored unknown fields and sets the cached size to -1, a value no real encoded size
    // can take.
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutput output) throws IOException {
  // optional bytes key_data = 1;
  if (!Arrays.equals(keyData, RepeatedFieldHelper.EMPTY_BYTES)) {
    output.writeBytes(1, keyData);	}
    
  // optional string key_name = 3;
  if ((keyName != null) && !keyName.equals("")) {
    output.writeString(3, keyName);	}
    
  // optional int64 timestamp = 4;
  if (timestamp != 0) {
    output.writeInt64(4, timestamp);
  }
  // optional bytes signature = 5;
  if (!Arrays.equals(signature, RepeatedFieldHelper.EMPTY_BYTES)) {
    output.writeBytes(5, signature);
  }
  // optional bytes certificate = 6;
  if (!Arrays.equals(certificate, RepeatedFieldHelper.EMPTY_BYTES)) {
    output.writeBytes(6, certificate);
  }
  // optional int32 key_type = 7;
  if (keyType != 1) {
    output.writeInt32(7, keyType);
  }
  // optional string source_id = 9;
  if ((sourceId != null) && !sourceId.equals("")) {
    output.writeString(9, sourceId);
  }
  // optional string source_url = 10;
  if ((sourceUrl != null) && !sourceUrl.equals("")) {
    output.writeString(10, sourceUrl);
  }
  // optional VerificationKeySourceHint source_hint = 11;
  if (sourceHint != 0) {
    output.writeInt32(11, sourceHint);
  }

    // The superclass writes only after every known field, in ascending field-number order.
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Each condition below must match writeTo exactly, or the computed size will disagree with the
    // bytes actually written.
    int size = super.computeSerializedSize();

    // optional bytes key_data = 1;
    if (!Arrays.equals(keyData, RepeatedFieldHelper.EMPTY_BYTES)) {
      size += CodedOutput.computeBytesSize(1, keyData);
    }
    // optional string key_name = 3;
    if ((keyName != null) && !keyName.equals("")) {
      size += CodedOutput.computeStringSize(3, keyName);
    }
    // optional int64 timestamp = 4;
    if (timestamp != 0) {
      size += CodedOutput.computeInt64Size(4, timestamp);
    }
    // optional bytes signature = 5;
    if (!Arrays.equals(signature, RepeatedFieldHelper.EMPTY_BYTES)) {
      size += CodedOutput.computeBytesSize(5, signature);
    }
    // optional bytes certificate = 6;
    if (!Arrays.equals(certificate, RepeatedFieldHelper.EMPTY_BYTES)) {
      size += CodedOutput.computeBytesSize(6, certificate);
    }
    // optional int32 key_type = 7;
    if (keyType != 1) {
      size += CodedOutput.computeInt32Size(7, keyType);
    }
    // optional string source_id = 9;
    if ((sourceId != null) && !sourceId.equals("")) {
      size += CodedOutput.computeStringSize(9, sourceId);
    }
    // optional string source_url = 10;
    if ((sourceUrl != null) && !sourceUrl.equals("")) {
      size += CodedOutput.computeStringSize(10, sourceUrl);
    }
    // optional VerificationKeySourceHint source_hint = 11;
    if (sourceHint != 0) {
      size += CodedOutput.computeInt32Size(11, sourceHint);
    }
    return size;
  }

  /**
   * Each tag is field number shifted left by three, OR wire type; for example 26 is field 3 with
   * wire type 2 for keyName, and 88 is field 11 with varint type 0. A repeated field overwrites
   * the earlier value, so the last one read wins.
   */
  public VerificationKeyInfo parseFields(CodedInput input) {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          // keyData
          keyData = input.readBytes();
          break;
        }
        case 26: {
          // keyName
          keyName = input.readString();
          break;
        }
        case 32: {
          // timestamp
          timestamp = input.readInt64();
          break;
        }
        case 42: {
          // signature
          signature = input.readBytes();
          break;
        }
        case 50: {
          // certificate
          certificate = input.readBytes();
          break;
        }
        case 56: {
          // keyType
          keyType = input.readInt32();
          break;
        }
        case 74: {
          // sourceId
          sourceId = input.readString();
          break;
        }
        case 82: {
          // sourceUrl
          sourceUrl = input.readString();
          break;
        }
        case 88: {
          // The start position is saved so an invalid hint can be re-read whole. For example,
          // value 5 makes checkSourceHint throw, the input rewinds, the raw varint is kept as an
          // unknown field, and sourceHint keeps its previous value.
          int oldPos = input.getPosition();
          try {
            int value = input.readInt32();
            sourceHint = checkSourceHint(value);
          } catch (IllegalArgumentException ex) {
            input.rewindToPosition(oldPos);
            storeUnknownField(input, tag);
          }
          break;
        }
        default:
          // If the superclass cannot store the tag, parsing stops and returns the message with
          // what has been read so far.
          if (!super.storeUnknownField(input, tag)) {
            return this;
          }
          break;
      }
    }
  }

  public static VerificationKeyInfo parseFrom(byte[] data) {
    // The fresh instance starts from cleared defaults, so fields absent from data keep those
    // defaults.
    return (VerificationKeyInfo) MessageMerger.mergeFrom(new VerificationKeyInfo(), data);
  }

  @Override
  public MessageMerger mergeFrom(CodedInput input) {
    // Merging into an existing instance overwrites only the fields present in the input and leaves
    // the others unchanged.
    return parseFields(input);
  }
}
