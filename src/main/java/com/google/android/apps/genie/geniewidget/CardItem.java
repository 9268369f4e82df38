/*
 * Holds a label and an optional nested DetailSpec as a two-field message, written, sized and
 * parsed the same way as the other message types here. clear runs from the constructor and resets
 * both fields.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class CardItem extends AbstractMessage
{
	public String label;
	public DetailSpec detail;

	static private volatile CardItem[] cachedEmpty;

	static public final CardItem[] emptyArray()
	{
		// Double-checked lazy creation: the volatile field lets the unlocked first check see an
		// array once it is published, and the lock ensures only one is made. A zero-length array
		// has no elements to change, so all callers can share it.
		if (cachedEmpty == null) {
			synchronized (GlobalLocks.LOCK) {
				if (cachedEmpty == null) {
					cachedEmpty = new CardItem[0];
				}
			}
		}

		return cachedEmpty;
	}

	public CardItem()
	{
		clear();
	}

	public CardItem clear()
	{
		label = "";
		detail = null;
		unknownFieldData = null;

		cachedSize = -1;

		return this;
	}

	@Override
	public void writeTo(CodedOutput output)
		throws IOException
	{
		if ((label != null) && (!label.equals(""))) {
			output.writeString(1, label);
		}

		if (detail != null) {
			output.writeMessage(2, detail);
		}

		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize()
	{
		int size = super.computeSerializedSize();

		if ((label != null) && (!label.equals(""))) {
			size += CodedOutput.computeStringSize(1, label);
		}

		if (detail != null) {
			size += CodedOutput.computeMessageSize(2, detail);
		}

		return size;
	}

	public CardItem mergeFields(CodedInput input)
		throws IOException
	{
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;

			default:
				if (super.storeUnknownField(input, tag)) {
					break;
				}
				return this;

			case 10:
				this.label = input.readString();
				break;

			case 18:
				// A repeated field-2 occurrence is read into the existing DetailSpec rather than
				// replacing it.
				if (this.detail == null) {
					this.detail = new DetailSpec();
				}

				input.readMessage(this.detail);
				break;
			}
		}
	}

	static public CardItem parseFrom(byte[] data)
	{
		return MessageMerger.<CardItem> mergeFrom(new CardItem(), data);
	}

	@Override
	public MessageMerger mergeFrom(CodedInput input)
		throws IOException
	{
		return mergeFields(input);
	}
}
