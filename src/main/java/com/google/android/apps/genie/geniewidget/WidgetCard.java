/*
 * Models a card with singular message fields, repeated message arrays, a repeated string array, a
 * title and a flag, and encodes it in the protocol buffer wire format. writeTo emits the fields in
 * field-number order and skips defaults. computeSerializedSize must skip exactly the same cases,
 * so the sizes it reports match the bytes that are written. readFrom merges into the current
 * state: singular messages are read into any instance that already exists, and each run of a
 * repeated field is appended to its array. parseFrom starts this merge from a freshly reset card.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetCard extends AbstractMessage
{
  public Section metadata;
  public WidgetState3[] sections;
  public WidgetLayout layout;
  public StringPair theme;
  public boolean expanded;
  public WidgetAction action;
  public String title;
  public WidgetFooter footer;
  public Interest[] items;
  public WidgetPanel summary;
  public String[] labels;
  public Label2[] links;
  private static volatile WidgetCard[] emptyCache;

  /**
   * Returns one shared zero-length array, which reset uses as the empty value for repeated fields
   * of this type, for example in WidgetCardList.
   */
  public static WidgetCard[] emptyArray()
  {
    if (emptyCache == null) {
      synchronized (GlobalLocks.LOCK) {
        if (emptyCache == null) {
          emptyCache = new WidgetCard[0];
        }
      }
    }
    return emptyCache;
  }

  public WidgetCard()
  {
    reset();
  }

  public WidgetCard reset()
  {
    this.metadata = null;
    // Repeated fields start as shared empty arrays, not null, so readFrom can append to them
    // without allocating first. The null checks elsewhere still cover callers that assign null.
    this.sections = WidgetState3.emptyArray();
    this.layout = null;
    this.theme = null;
    this.expanded = false;
    this.action = null;
    this.title = "";
    this.footer = null;
    this.items = Interest.emptyArray();
    this.summary = null;
    this.labels = RepeatedFieldHelper.EMPTY_STRINGS;
    this.links = Label2.emptyArray();
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutput paramCodedOutput)
    throws IOException
  {
    int j;
    int k;
    if (this.metadata != null) {
      paramCodedOutput.writeMessage(1, this.metadata);
    }
    // Null elements inside a repeated array are skipped silently, so the number of elements
    // written can be smaller than the array length.
    if ((this.sections != null) && (this.sections.length > 0)) {
      for (j = 0; j < this.sections.length; ++j) {
        WidgetState3 localWidgetState3 = this.sections[j];
        if (localWidgetState3 != null) {
          paramCodedOutput.writeMessage(2, localWidgetState3);
        }
      }
    }
    if (this.layout != null) {
      paramCodedOutput.writeMessage(3, this.layout);
    }
    if (this.theme != null) {
      paramCodedOutput.writeMessage(4, this.theme);
    }
    // A boolean is written only when true, because false is its default.
    if (this.expanded) {
      paramCodedOutput.writeBool(5, this.expanded);
    }
    if (this.action != null) {
      paramCodedOutput.writeMessage(6, this.action);
    }
    if ((this.title != null) && (!this.title.equals(""))) {
      paramCodedOutput.writeString(7, this.title);
    }
    if (this.footer != null) {
      paramCodedOutput.writeMessage(8, this.footer);
    }
    if ((this.items != null) && (this.items.length > 0)) {
      for (j = 0; j < this.items.length; ++j) {
        Interest localInterest = this.items[j];
        if (localInterest != null) {
          paramCodedOutput.writeMessage(9, localInterest);
        }
      }
    }
    if (this.summary != null) {
      paramCodedOutput.writeMessage(10, this.summary);
    }
    if ((this.labels != null) && (this.labels.length > 0)) {
      for (j = 0; j < this.labels.length; ++j) {
        String str = this.labels[j];
        if (str != null) {
          paramCodedOutput.writeString(11, str);
        }
      }
    }
    if ((this.links != null) && (this.links.length > 0)) {
      for (k = 0; k < this.links.length; ++k) {
        Label2 localLabel = this.links[k];
        if (localLabel != null) {
          paramCodedOutput.writeMessage(12, localLabel);
        }
      }
    }
    super.writeTo(paramCodedOutput);
  }

  @Override
  protected int computeSerializedSize()
  {
    // The base size covers unknown fields kept from earlier reads. Each field below is added only
    // under the same condition that writeTo uses to write it.
    int j = super.computeSerializedSize();
    int i = 0;
    if (this.metadata != null) {
      j += CodedOutput.computeMessageSize(1, this.metadata);
    }
    if ((this.sections != null) && (this.sections.length > 0)) {
      for (i = 0; i < this.sections.length; ++i) {
        WidgetState3 localWidgetState3 = this.sections[i];
        if (localWidgetState3 != null) {
          j += CodedOutput.computeMessageSize(2, localWidgetState3);
        }
      }
    }
    if (this.layout != null) {
      j += CodedOutput.computeMessageSize(3, this.layout);
    }
    if (this.theme != null) {
      j += CodedOutput.computeMessageSize(4, this.theme);
    }
    if (this.expanded) {
      j += CodedOutput.computeBoolSize(5, this.expanded);
    }
    if (this.action != null) {
      j += CodedOutput.computeMessageSize(6, this.action);
    }
    if ((this.title != null) && (!this.title.equals(""))) {
      j += CodedOutput.computeStringSize(7, this.title);
    }
    if (this.footer != null) {
      j += CodedOutput.computeMessageSize(8, this.footer);
    }
    if ((this.items != null) && (this.items.length > 0)) {
      for (i = 0; i < this.items.length; ++i) {
        Interest localInterest = this.items[i];
        if (localInterest != null) {
          j += CodedOutput.computeMessageSize(9, localInterest);
        }
      }
    }
    if (this.summary != null) {
      j += CodedOutput.computeMessageSize(10, this.summary);
    }
    if ((this.labels != null) && (this.labels.length > 0)) {
      i = 0;
      int k = 0;
      int m = 0;
      while (m < this.labels.length) {
        String str = this.labels[m];
        if (str != null) {
          ++i;
          // The no-tag size counts only the length prefix and the bytes. For example, "ab" gives 1
          // + 2 = 3, and two such labels give k = 6, i = 2 and a total of 8.
          k += CodedOutput.computeStringSize(str);
        }
        ++m;
      }
      // one tag byte per non-null label of field 11
      j += k + 1 * i;
    }
    if ((this.links != null) && (this.links.length > 0)) {
      for (i = 0; i < this.links.length; ++i) {
        Label2 localLabel = this.links[i];
        if (localLabel != null) {
          j += CodedOutput.computeMessageSize(12, localLabel);
        }
      }
    }
    return j;
  }

  public WidgetCard readFrom(CodedInput paramCodedInput)
  {
    while (true)
    {
      // Tags are (field << 3) | wireType: 18 is field 2, 40 is field 5 as a varint, 90 is field
      // 11, and 98 is field 12.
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
        // A repeated occurrence of a singular message field merges into the existing object
        // instead of replacing it.
        if (this.metadata == null) {
          this.metadata = new Section();
        }
        paramCodedInput.readMessage(this.metadata);
        break;
      case 18:
        // The new array is sized as old length plus the counted run. For example, with 2 existing
        // sections and k = 3, the array has 5 slots. Slots 2 and 3 are each followed by a readTag
        // that consumes the next element's tag. Slot 4 is read without one, so the outer loop
        // reads whatever tag follows the run.
        int k = RepeatedFieldHelper.countRepeated(paramCodedInput, 18);
        int j = this.sections == null ? 0 : this.sections.length;
        WidgetState3[] arrayOfWidgetState3 = new WidgetState3[j + k];
        if (j != 0) {
          System.arraycopy(this.sections, 0, arrayOfWidgetState3, 0, j);
        }
        while (j < arrayOfWidgetState3.length - 1) {
          arrayOfWidgetState3[j] = new WidgetState3();
          paramCodedInput.readMessage(arrayOfWidgetState3[j]);
          paramCodedInput.readTag();
          ++j;
        }
        arrayOfWidgetState3[j] = new WidgetState3();
        paramCodedInput.readMessage(arrayOfWidgetState3[j]);
        this.sections = arrayOfWidgetState3;
        break;
      case 26:
        if (this.layout == null) {
          this.layout = new WidgetLayout();
        }
        paramCodedInput.readMessage(this.layout);
        break;
      case 34:
        if (this.theme == null) {
          this.theme = new StringPair();
        }
        paramCodedInput.readMessage(this.theme);
        break;
      case 40:
        this.expanded = paramCodedInput.readBool();
        break;
      case 50:
        if (this.action == null) {
          this.action = new WidgetAction();
        }
        paramCodedInput.readMessage(this.action);
        break;
      case 58:
        this.title = paramCodedInput.readString();
        break;
      case 66:
        if (this.footer == null) {
          this.footer = new WidgetFooter();
        }
        paramCodedInput.readMessage(this.footer);
        break;
      case 74:
        k = RepeatedFieldHelper.countRepeated(paramCodedInput, 74);
        j = this.items == null ? 0 : this.items.length;
        Interest[] arrayOfInterest = new Interest[j + k];
        if (j != 0) {
          System.arraycopy(this.items, 0, arrayOfInterest, 0, j);
        }
        while (j < arrayOfInterest.length - 1) {
          arrayOfInterest[j] = new Interest();
          paramCodedInput.readMessage(arrayOfInterest[j]);
          paramCodedInput.readTag();
          ++j;
        }
        arrayOfInterest[j] = new Interest();
        paramCodedInput.readMessage(arrayOfInterest[j]);
        this.items = arrayOfInterest;
        break;
      case 82:
        if (this.summary == null) {
          this.summary = new WidgetPanel();
        }
        paramCodedInput.readMessage(this.summary);
        break;
      case 90:
        k = RepeatedFieldHelper.countRepeated(paramCodedInput, 90);
        j = this.labels == null ? 0 : this.labels.length;
        // The strings follow the same append pattern, storing each string directly instead of
        // allocating a message object.
        String[] arrayOfString = new String[j + k];
        if (j != 0) {
          System.arraycopy(this.labels, 0, arrayOfString, 0, j);
        }
        while (j < arrayOfString.length - 1) {
          arrayOfString[j] = paramCodedInput.readString();
          paramCodedInput.readTag();
          ++j;
        }
        arrayOfString[j] = paramCodedInput.readString();
        this.labels = arrayOfString;
        break;
      case 98:
        k = RepeatedFieldHelper.countRepeated(paramCodedInput, 98);
        j = this.links == null ? 0 : this.links.length;
        Label2[] arrayOfLabel = new Label2[j + k];
        if (j != 0) {
          System.arraycopy(this.links, 0, arrayOfLabel, 0, j);
        }
        while (j < arrayOfLabel.length - 1) {
          arrayOfLabel[j] = new Label2();
          paramCodedInput.readMessage(arrayOfLabel[j]);
          paramCodedInput.readTag();
          ++j;
        }
        arrayOfLabel[j] = new Label2();
        paramCodedInput.readMessage(arrayOfLabel[j]);
        this.links = arrayOfLabel;
      }
    }
  }

  /**
   * Fields absent from the bytes keep the defaults set by the constructor's reset.
   */
  public static WidgetCard parseFrom(byte[] paramArrayOfByte)
  {
    return (WidgetCard)MessageMerger.mergeFrom(new WidgetCard(), paramArrayOfByte);
  }

  @Override
  public MessageMerger mergeFrom(CodedInput paramCodedInput)
  {
    return readFrom(paramCodedInput);
  }
}
