/*
 * Holds one status record (a name, a state and a count) and converts it to and from the protocol
 * buffer wire format. reset sets the defaults. writeTo and computeSerializedSize both skip any
 * field that still has its default value. readFrom merges the tags it reads into this instance
 * until it reaches tag 0. parseFrom runs the same merge on a new instance.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class SourceStatus extends AbstractMessage
{
  public String sourceName;
  public int state;
  public int count;
  private static volatile SourceStatus[] emptyCache;

  // valid SourceState values lie in -2..1
  public static int validateSourceState(int value) {
      // Out-of-range values throw instead of being clamped, so readFrom can catch them and keep
      // the raw number as an unknown field.
      if (value < -2 || value > 1) {
          throw new IllegalArgumentException(value + " is not a valid enum SourceState");
      }
      return value;
  }  
  
  public static SourceStatus[] emptyArray()
  {
    // Double-checked locking: the volatile read skips the lock once the shared zero-length array
    // exists, and the second check stops two threads from each creating one.
    if (emptyCache == null) {
      synchronized (GlobalLocks.LOCK) {
        if (emptyCache == null) {
          emptyCache = new SourceStatus[0];
        }
      }
    }
    return emptyCache;
  }

  public SourceStatus()
  {
    reset();
  }

  public SourceStatus reset()
  {
    this.sourceName = "";
    // The -2 default must match the `state != -2` checks in writeTo and computeSerializedSize, or
    // a default state would be written.
    this.state = -2;
    this.count = 0;
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutput paramCodedOutput)
    throws IOException
  {
    if ((this.sourceName != null) && (!this.sourceName.equals(""))) {
      paramCodedOutput.writeString(1, this.sourceName);
    }
    if (this.state != -2) {
      paramCodedOutput.writeInt32(2, this.state);
    }
    if (this.count != 0) {
      paramCodedOutput.writeInt32(3, this.count);
    }
    super.writeTo(paramCodedOutput);
  }

  @Override
  protected int computeSerializedSize()
  {
    int i = super.computeSerializedSize();
    if ((this.sourceName != null) && (!this.sourceName.equals(""))) {
      i += CodedOutput.computeStringSize(1, this.sourceName);
    }
    if (this.state != -2) {
      i += CodedOutput.computeInt32Size(2, this.state);
    }
    if (this.count != 0) {
      i += CodedOutput.computeInt32Size(3, this.count);
    }
    return i;
  }

  public SourceStatus readFrom(CodedInput paramCodedInput)
  {
    while (true)
    {
      // Each tag is (field << 3) | wireType: 10 is field 1 length-delimited, 16 is field 2 varint,
      // and 24 is field 3 varint.
      int i = paramCodedInput.readTag();
      switch (i)
      {
      default:
        // unknown tags are kept; if they cannot be stored, reading stops
        if (super.storeUnknownField(paramCodedInput, i)) {
          break;
        }
      case 0:
        return this;
      case 10:
        this.sourceName = paramCodedInput.readString();
        break;
      case 16:
        // The saved position lets a rejected value be rewound and stored whole as unknown data
        // instead of being lost.
        int j = paramCodedInput.getPosition();
        try {
          this.state = validateSourceState(paramCodedInput.readInt32());
        } catch (IllegalArgumentException localIllegalArgumentException) {
          paramCodedInput.rewindTo(j);
          super.storeUnknownField(paramCodedInput, i);
        }
        break;
      case 24:
        this.count = paramCodedInput.readInt32();
      }
    }
  }

  public static SourceStatus parseFrom(byte[] paramArrayOfByte)
  {
    return (SourceStatus)MessageMerger.mergeFrom(new SourceStatus(), paramArrayOfByte);
  }

  @Override
  public MessageMerger mergeFrom(CodedInput paramCodedInput)
  {
    return readFrom(paramCodedInput);
  }
}
