/*
 * Carries a sync result: a header, four repeated Section arrays, scalar timing and state values, a
 * token, preferences, a list of 64-bit ids and a ready flag. It is encoded in the protocol buffer
 * wire format. writeTo and computeSerializedSize check the same default conditions field by field,
 * and they must stay in step for nested lengths to be correct. readFrom merges into the current
 * object, appending to the arrays and checking state and mode through EnumUtil. It accepts the ids
 * both as separate varints and in packed form.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetSyncResponse extends AbstractMessage
{
  public WidgetState2 header;
  public Section[] primaryCards;
  public Section[] secondaryCards;
  public Section[] tertiaryCards;
  public Section[] footerCards;
  public int state;
  public long updatedTime;
  public long expiryTime;
  public String token;
  public int refreshIntervalSec;
  public int maxItems;
  public int mode;
  public Preferences preferences;
  public long[] ids;
  public Timing extras;
  public boolean ready;

  public WidgetSyncResponse()
  {
    reset();
  }

  public WidgetSyncResponse reset()
  {
    this.header = null;
    this.primaryCards = Section.emptyArray();
    this.secondaryCards = Section.emptyArray();
    this.tertiaryCards = Section.emptyArray();
    this.footerCards = Section.emptyArray();
    this.state = 0;
    this.updatedTime = 0L;
    this.expiryTime = 0L;
    this.token = "";
    this.refreshIntervalSec = 0;
    // maxItems defaults to 10 rather than 0, so writeTo and computeSerializedSize skip it only
    // when it is 10. Changing this default requires changing both checks.
    this.maxItems = 10;
    this.mode = 0;
    this.preferences = null;
    this.ids = RepeatedFieldHelper.EMPTY_LONGS;
    this.extras = null;
    this.ready = false;
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutput paramCodedOutput)
    throws IOException
  {
    int i;
    if (this.header != null) {
      paramCodedOutput.writeMessage(1, this.header);
    }
    if ((this.primaryCards != null) && (this.primaryCards.length > 0)) {
      for (i = 0; i < this.primaryCards.length; ++i) {
        Section localSection1 = this.primaryCards[i];
        if (localSection1 != null) {
          paramCodedOutput.writeMessage(2, localSection1);
        }
      }
    }
    if ((this.secondaryCards != null) && (this.secondaryCards.length > 0)) {
    	for (i = 0; i < this.secondaryCards.length; ++i) {
            Section localSection2 = this.secondaryCards[i];
            if (localSection2 != null) {
              paramCodedOutput.writeMessage(3, localSection2);
            }
          }
    }
    if ((this.tertiaryCards != null) && (this.tertiaryCards.length > 0)) {
    	for (i = 0; i < this.tertiaryCards.length; ++i) {
            Section localSection3 = this.tertiaryCards[i];
            if (localSection3 != null) {
              paramCodedOutput.writeMessage(4, localSection3);
            }
          }
    }
    if ((this.footerCards != null) && (this.footerCards.length > 0)) {
    	for (i = 0; i < this.footerCards.length; ++i) {
            Section localSection4 = this.footerCards[i];
            if (localSection4 != null) {
              paramCodedOutput.writeMessage(5, localSection4);
            }
          }
    }
    if (this.state != 0) {
      paramCodedOutput.writeInt32(6, this.state);
    }
    if (this.updatedTime != 0L) {
      paramCodedOutput.writeInt64(7, this.updatedTime);
    }
    if (this.expiryTime != 0L) {
      paramCodedOutput.writeInt64(8, this.expiryTime);
    }
    if ((this.token != null) && (!this.token.equals(""))) {
      paramCodedOutput.writeString(9, this.token);
    }
    if (this.refreshIntervalSec != 0) {
      paramCodedOutput.writeInt32(10, this.refreshIntervalSec);
    }
    if (this.maxItems != 10) {
      paramCodedOutput.writeInt32(11, this.maxItems);
    }
    if (this.mode != 0) {
      paramCodedOutput.writeInt32(12, this.mode);
    }
    if (this.preferences != null) {
      paramCodedOutput.writeMessage(13, this.preferences);
    }
    // The ids are always written unpacked, one tag per element, even though readFrom also accepts
    // the packed form.
    if ((this.ids != null) && (this.ids.length > 0)) {
    	for (i = 0; i < this.ids.length; ++i)
    		paramCodedOutput.writeInt64(14, this.ids[i]);
    }
    if (this.extras != null) {
      paramCodedOutput.writeMessage(15, this.extras);
    }
    if (this.ready) {
      paramCodedOutput.writeBool(16, this.ready);
    }
    super.writeTo(paramCodedOutput);
  }

  @Override
  protected int computeSerializedSize()
  {
  int j = super.computeSerializedSize();
    if (this.header != null) {
    	j += CodedOutput.computeMessageSize(1, this.header);
    }
    if ((this.primaryCards != null) && (this.primaryCards.length > 0)) {
    	 for (int i = 0; i < this.primaryCards.length; ++i) {
    		 Section localSection1 = this.primaryCards[i];
    		 if (localSection1 != null) {
    			 j += CodedOutput.computeMessageSize(2, localSection1);
    		 }
    	 }          
    }
    
    if ((this.secondaryCards != null) && (this.secondaryCards.length > 0)) {
          for (int i = 0; i < this.secondaryCards.length; ++i) {
            Section localSection2 = this.secondaryCards[i];
            if (localSection2 != null) {
              j += CodedOutput.computeMessageSize(3, localSection2);
            }
          }
    }
    if ((this.tertiaryCards != null) && (this.tertiaryCards.length > 0)) {
          for (int i = 0; i < this.tertiaryCards.length; ++i) {
            Section localSection3 = this.tertiaryCards[i];
            if (localSection3 != null) {
              j += CodedOutput.computeMessageSize(4, localSection3);
            }
          }
    }
    if ((this.footerCards != null) && (this.footerCards.length > 0)) {
          for (int i = 0; i < this.footerCards.length; ++i) {
            Section localSection4 = this.footerCards[i];
            if (localSection4 != null) {
              j += CodedOutput.computeMessageSize(5, localSection4);
            }
          }
    }
    if (this.state != 0) {
      j += CodedOutput.computeInt32Size(6, this.state);
    }
    if (this.updatedTime != 0L) {
      j += CodedOutput.computeInt64Size(7, this.updatedTime);
    }
    if (this.expiryTime != 0L) {
      j += CodedOutput.computeInt64Size(8, this.expiryTime);
    }
    if ((this.token != null) && (!this.token.equals(""))) {
      j += CodedOutput.computeStringSize(9, this.token);
    }
    if (this.refreshIntervalSec != 0) {
      j += CodedOutput.computeInt32Size(10, this.refreshIntervalSec);
    }
    if (this.maxItems != 10) {
      j += CodedOutput.computeInt32Size(11, this.maxItems);
    }
    if (this.mode != 0) {
      j += CodedOutput.computeInt32Size(12, this.mode);
    }
    if (this.preferences != null) {
      j += CodedOutput.computeMessageSize(13, this.preferences);
    }
    if ((this.ids != null) && (this.ids.length > 0)) {
      int k = 0;
      for (int i = 0; i < this.ids.length; ++i) {
        // Varint sizes depend on the value: 300 takes 2 bytes, and any negative long takes 10.
        k += CodedOutput.computeInt64SizeNoTag(this.ids[i]);
      }
      // one tag byte per element of field 14
      j += k + 1 * this.ids.length;
    }
    if (this.extras != null) {
      j += CodedOutput.computeMessageSize(15, this.extras);
    }
    if (this.ready) {
      j += CodedOutput.computeBoolSize(16, this.ready);
    }
    return j;
  }

  public WidgetSyncResponse readFrom(CodedInput paramCodedInput)
  {
    while (true)
    {
      // Tags are (field << 3) | wireType: 48 is field 6 and 96 is field 12, both varints. 112 is
      // field 14 as a varint, and 114 is field 14 length-delimited. 128 is field 16 and needs a
      // two-byte tag.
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
        if (this.header == null) {
          this.header = new WidgetState2();
        }
        paramCodedInput.readMessage(this.header);
        break;
      case 18:
        // The four Section arrays share one append pattern. The old contents are copied, then
        // every element but the last is read and followed by a readTag that consumes the tag of
        // the next element in the run.
        int k = RepeatedFieldHelper.countRepeated(paramCodedInput, 18);
        int j = this.primaryCards == null ? 0 : this.primaryCards.length;
        Section[] localObject1 = new Section[j + k];
        if (j != 0) {
          System.arraycopy(this.primaryCards, 0, localObject1, 0, j);
        }
        while (j < localObject1.length - 1) {
          localObject1[j] = new Section();
          paramCodedInput.readMessage(localObject1[j]);
          paramCodedInput.readTag();
          ++j;
        }
        localObject1[j] = new Section();
        paramCodedInput.readMessage(localObject1[j]);
        this.primaryCards = ((Section[])localObject1);
        break;
      case 26:
        k = RepeatedFieldHelper.countRepeated(paramCodedInput, 26);
        j = this.secondaryCards == null ? 0 : this.secondaryCards.length;
        Section[] localObject2 = new Section[j + k];
        if (j != 0) {
          System.arraycopy(this.secondaryCards, 0, localObject2, 0, j);
        }
        while (j < localObject2.length - 1) {
          localObject2[j] = new Section();
          paramCodedInput.readMessage(localObject2[j]);
          paramCodedInput.readTag();
          ++j;
        }
        localObject2[j] = new Section();
        paramCodedInput.readMessage(localObject2[j]);
        this.secondaryCards = ((Section[])localObject2);
        break;
      case 34:
        k = RepeatedFieldHelper.countRepeated(paramCodedInput, 34);
        j = this.tertiaryCards == null ? 0 : this.tertiaryCards.length;
        Section[] localObject3 = new Section[j + k];
        if (j != 0) {
          System.arraycopy(this.tertiaryCards, 0, localObject3, 0, j);
        }
        while (j < localObject3.length - 1) {
          localObject3[j] = new Section();
          paramCodedInput.readMessage(localObject3[j]);
          paramCodedInput.readTag();
          ++j;
        }
        localObject3[j] = new Section();
        paramCodedInput.readMessage(localObject3[j]);
        this.tertiaryCards = ((Section[])localObject3);
        break;
      case 42:
        k = RepeatedFieldHelper.countRepeated(paramCodedInput, 42);
        j = this.footerCards == null ? 0 : this.footerCards.length;
        Section[] localObject4 = new Section[j + k];
        if (j != 0) {
          System.arraycopy(this.footerCards, 0, localObject4, 0, j);
        }
        while (j < localObject4.length - 1) {
          localObject4[j] = new Section();
          paramCodedInput.readMessage(localObject4[j]);
          paramCodedInput.readTag();
          ++j;
        }
        localObject4[j] = new Section();
        paramCodedInput.readMessage(localObject4[j]);
        this.footerCards = ((Section[])localObject4);
        break;
      case 48:
        // If validateState throws IllegalArgumentException, rewinding to the saved position lets
        // the whole field be stored as unknown data, and state keeps its previous value.
        j = paramCodedInput.getPosition();
        try {
            this.state = EnumUtil.validateState(paramCodedInput.readInt32());
        } catch (IllegalArgumentException localIllegalArgumentException1) {
          paramCodedInput.rewindTo(j);
          super.storeUnknownField(paramCodedInput, i);
        }
        break;
      case 56:
        this.updatedTime = paramCodedInput.readInt64();
        break;
      case 64:
        this.expiryTime = paramCodedInput.readInt64();
        break;
      case 74:
        this.token = paramCodedInput.readString();
        break;
      case 80:
        this.refreshIntervalSec = paramCodedInput.readInt32();
        break;
      case 88:
        this.maxItems = paramCodedInput.readInt32();
        break;
      case 96:
        // The mode field is handled the same way as state, but is checked by validateMode.
        j = paramCodedInput.getPosition();
        try {
          this.mode = EnumUtil.validateMode(paramCodedInput.readInt32());
        } catch (IllegalArgumentException localIllegalArgumentException2) {
          paramCodedInput.rewindTo(j);
          super.storeUnknownField(paramCodedInput, i);
        }
        break;
      case 106:
        if (this.preferences == null) {
          this.preferences = new Preferences();
        }
        paramCodedInput.readMessage(this.preferences);
        break;
      case 112:
        // This is the unpacked form of field 14. Each counted element is appended after the
        // existing ids.
        int m = RepeatedFieldHelper.countRepeated(paramCodedInput, 112);
        int n = this.ids == null ? 0 : this.ids.length;
        long[] localObject5 = new long[m + n];
        if (n != 0) {
          System.arraycopy(this.ids, 0, localObject5, 0, n);
        }
        while (n < localObject5.length - 1) {
          localObject5[n] = paramCodedInput.readInt64();
          paramCodedInput.readTag();
          ++n;
        }
        localObject5[n] = paramCodedInput.readInt64();
        this.ids = ((long[])localObject5);
        break;
      case 114:
        // packed form of field 14: count the values first, then read them
        n = paramCodedInput.pushLimit(paramCodedInput.readRawVarint32());
        int i1 = paramCodedInput.getPosition();
        // First pass: values are read and discarded only to count them, because varints have no
        // fixed width.
        for (m = 0; paramCodedInput.bytesUntilLimit() > 0; ++m) {
          paramCodedInput.readInt64();
        }
        // Rewinding returns to the start of the packed block, so the second pass reads the same
        // values again.
        paramCodedInput.rewindTo(i1);
        i1 = this.ids == null ? 0 : this.ids.length;
        localObject5 = new long[m + i1];
        if (i1 != 0) {
          System.arraycopy(this.ids, 0, localObject5, 0, i1);
        }
        // For example, with 2 existing ids and m = 3 packed values, the array has 5 slots, and
        // slots 2 to 4 are filled here.
        while (i1 < localObject5.length) {
          localObject5[i1] = paramCodedInput.readInt64();
          ++i1;
        }
        this.ids = ((long[])localObject5);
        // n holds the limit returned by pushLimit, so popping it restores the enclosing read limit
        // for the fields that follow.
        paramCodedInput.popLimit(n);
        break;
      case 122:
        if (this.extras == null) {
          this.extras = new Timing();
        }
        paramCodedInput.readMessage(this.extras);
        break;
      case 128:
        // A repeated occurrence of tag 128 overwrites the flag, so the last value read wins.
        this.ready = paramCodedInput.readBool();
      }
    }
  }

  public static WidgetSyncResponse parseFrom(byte[] paramArrayOfByte)
  {
    // Any unknown tags in the bytes are kept by the base class, so writeTo writes them back out
    // after the known fields.
    return (WidgetSyncResponse)MessageMerger.mergeFrom(new WidgetSyncResponse(), paramArrayOfByte);
  }

  @Override
  public MessageMerger mergeFrom(CodedInput paramCodedInput)
  {
    return readFrom(paramCodedInput);
  }
}
