/*
 * Wraps a single repeated field of WidgetCard messages, field 1, in the protocol buffer wire
 * format. writeTo and computeSerializedSize both visit only the non-null cards, so the reported
 * size matches the output. readFrom appends each run of cards to the existing array, and parseFrom
 * does the same starting from an empty list.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetCardList extends AbstractMessage
{
  public WidgetCard[] results;

  public WidgetCardList()
  {
    reset();
  }

  public WidgetCardList reset()
  {
    this.results = WidgetCard.emptyArray();
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutput paramCodedOutput)
    throws IOException
  {
    // Null entries are skipped, so a list holding only nulls writes nothing except unknown fields.
    if ((this.results != null) && (this.results.length > 0)) {
      for (int i = 0; i < this.results.length; ++i) {
        WidgetCard localWidgetCard = this.results[i];
        if (localWidgetCard != null) {
          paramCodedOutput.writeMessage(1, localWidgetCard);
        }
      }
    }
    super.writeTo(paramCodedOutput);
  }

  @Override
  protected int computeSerializedSize()
  {
    int j = super.computeSerializedSize();
	if ((this.results != null) && (this.results.length > 0)) {
		for (int i = 0; i < this.results.length; ++i) {
			WidgetCard localWidgetCard = this.results[i];
			if (localWidgetCard != null) {
				j += CodedOutput.computeMessageSize(1, localWidgetCard);
			}
		}
	}
    return j;
  }

  public WidgetCardList readFrom(CodedInput paramCodedInput)
  {
    while (true)
    {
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
        // The run of tag-10 elements is appended to the cards already present. For example, one
        // existing card and k = 2 gives a 2-slot gap to fill. Every element except the last is
        // followed by a readTag that consumes the next element's tag.
        int k = RepeatedFieldHelper.countRepeated(paramCodedInput, 10);
        int j = this.results == null ? 0 : this.results.length;
        WidgetCard[] arrayOfWidgetCard = new WidgetCard[j + k];
        if (j != 0) {
          System.arraycopy(this.results, 0, arrayOfWidgetCard, 0, j);
        }
        while (j < arrayOfWidgetCard.length - 1) {
          arrayOfWidgetCard[j] = new WidgetCard();
          paramCodedInput.readMessage(arrayOfWidgetCard[j]);
          paramCodedInput.readTag();
          ++j;
        }
        arrayOfWidgetCard[j] = new WidgetCard();
        paramCodedInput.readMessage(arrayOfWidgetCard[j]);
        this.results = arrayOfWidgetCard;
      }
    }
  }

  public static WidgetCardList parseFrom(byte[] paramArrayOfByte)
  {
    // Each card inside the list is parsed by WidgetCard.readFrom through readMessage.
    return (WidgetCardList)MessageMerger.mergeFrom(new WidgetCardList(), paramArrayOfByte);
  }

  @Override
  public MessageMerger mergeFrom(CodedInput paramCodedInput)
  {
    return readFrom(paramCodedInput);
  }
}
