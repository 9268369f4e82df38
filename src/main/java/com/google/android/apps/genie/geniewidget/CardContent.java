/*
 * Holds one card record of nine numbered fields and converts it to and from a tagged binary
 * stream. The constructor runs clear, so every field starts at an empty default. writeTo emits
 * only non-default fields, and computeSerializedSize must count exactly that same set. mergeFields
 * reads tags until tag 0 or an unstorable unknown tag, overwriting scalars, appending to ids and
 * items, and keeping unrecognised data through the base class.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class CardContent extends AbstractMessage
{
	public String title;

	public int kind;

	public long[] ids;

	public String subtitle;

	public CardItem[] items;

	public String footer;

	public long created;

	public long updated;

	public int priority;

	public CardContent()
	{
		clear();
	}

	public CardContent clear()
	{
		title = "";
		kind = 0;
		subtitle = "";
		// An empty array rather than null, so ids.length can be read straight after clearing.
		ids = RepeatedFieldHelper.EMPTY_LONG_ARRAY;
		created = 0;
		updated = 0;
		priority = 0;
		items = CardItem.emptyArray();
		footer = "";
		unknownFieldData = null;

		// -1 cannot be a real byte count, so it marks the size of the cleared fields as not yet
		// computed.
		cachedSize = -1;

		return this;
	}

	@Override
	public void writeTo(CodedOutput output)
		throws IOException
	{
		// 1 = title
		if ((title != null) && (!title.equals(""))) {
			output.writeString(1, title);
		}

		// 2 = kind
		if (kind != 0) {
			output.writeInt32(2, kind);
		}

		// 3 = ids
		if ((ids != null) && (ids.length > 0)) {
			// Each id goes out with its own tag rather than as one packed block; mergeFields
			// accepts both forms.
			int i = 0;
			while (i < ids.length) {
				output.writeUInt64(3, ids[i]);
				++i;
			}
		}

		// 4 = subtitle
		if ((subtitle != null) && (!subtitle.equals(""))) {
			output.writeString(4, subtitle);
		}

		// 5 = created
		if (created != 0) {
			output.writeUInt64(5, created);
		}

		// 6 = updated
		if (updated != 0) {
			output.writeUInt64(6, updated);
		}

		// 7 = priority
		if (priority != 0) {
			output.writeInt32(7, priority);
		}

		// 8 = items
		if ((items != null) && (items.length > 0)) {
			int i = 0;
			while (i < items.length) {
				CardItem element = items[i];
				// Null slots are skipped here and in computeSerializedSize alike, so the written
				// count can be below items.length.
				if (element != null) {
					output.writeMessage(8, element);
				}

				++i;
			}
		}

		// 9 = footer
		if ((this.footer != null) && (!this.footer.equals(""))) {
			output.writeString(9, footer);
		}

		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize()
	{
		int size = super.computeSerializedSize();

		// 1 = title
		if ((title != null) && (!title.equals(""))) {
			size += CodedOutput.computeStringSize(1, title);
		}

		// 2 = kind
		if (kind != 0) {
			size += CodedOutput.computeInt32Size(2, kind);
		}

		// 3 = ids
		if ((ids != null) && (ids.length > 0)) {
			int dataSize = 0;
			int i = 0;
			while (i < ids.length) {
				long element = ids[i];
				dataSize += CodedOutput.computeUInt64SizeNoTag(element);
				++i;
			}

			size += dataSize;
			// Each id has its own tag, and tag 24 fits in one varint byte, so one byte per element
			// is added. Example: ids {1, 300} give 1 + 2 data bytes plus 2 tag bytes, 5 in all.
			size += 1 * ids.length;
		}

		// 4 = subtitle
		if ((subtitle != null) && (!subtitle.equals(""))) {
			size += CodedOutput.computeStringSize(4, subtitle);
		}

		// 5 = created
		if (created != 0) {
			size += CodedOutput.computeUInt64Size(5, created);
		}

		// 6 = updated
		if (updated != 0) {
			size += CodedOutput.computeUInt64Size(6, updated);
		}

		// 7 = priority
		if (priority != 0) {
			size += CodedOutput.computeInt32Size(7, priority);
		}

		// 8 = items
		if ((items != null) && (items.length > 0)) {
			int i = 0;
			while (i < items.length) {
				CardItem element = items[i];
				if (element != null) {
					size += CodedOutput.computeMessageSize(8, element);
				}

				++i;
			}
		}

		// 9 = footer
		if ((this.footer != null) && (!this.footer.equals(""))) {
			size += CodedOutput.computeStringSize(9, this.footer);
		}

		return size;
	}

	public CardContent mergeFields(CodedInput input)
		throws IOException
	{
		while (true) {
			// A tag packs the field number shifted left three bits with the wire type. So 10 is
			// field 1 length-delimited (1 << 3 | 2), 16 is field 2 varint, and tag 0 ends the
			// input.
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;

			default:
				// When the base class cannot store an unknown tag, the loop ends and the fields
				// read so far are kept.
				if (super.storeUnknownField(input, tag)) {
					break;
				}
				return this;

			// 1 = title
			case 10:
				this.title = input.readString();
				break;

			// 2 = kind
			case 16: {
				// The saved position lets a kind rejected by CardKind.validate be rewound and kept
				// as unknown data instead of lost.
				int pos = input.getPosition();
				try {
					this.kind = CardKind.validate(input.readInt32());
				}
				catch (IllegalArgumentException ex) {
					input.rewind(pos);
					storeUnknownField(input, tag);
				}
				break;
			}

			// 3 = ids
			case 24: {
				// Unpacked form: the array grows by the run of consecutive tag-24 values. Each
				// value is read and the following tag consumed, except the last, which is read
				// after the loop so the outer readTag sees the next field.
				int length = RepeatedFieldHelper.countRepeatedFieldValues(input,
					24);
				int offset = ((ids== null) ? (0) : (ids.length));
				long[] result = new long[offset + length];
				if (offset != 0) {
					System.arraycopy(ids, 0, result, 0, offset);
				}

				while (offset < result.length - 1) {
					result[offset] = input.readInt64();
					input.readTag();
					++offset;
				}

				result[offset] = input.readInt64();
				ids = result;
				break;
			}

			// Packed form (tag 26, field 3 wire type 2): a length prefix, then varints. A first
			// pass under the pushed limit counts them, then the stream is rewound and read again
			// into the grown array. Example: a 3-byte block 01 02 03 gives count 3.
			case 26: {
				int length = input.readRawVarint32();
				int limit = input.pushLimit(length);
				int count = 0;
				int pos = input.getPosition();
				while (input.getBytesUntilLimit() > 0) {
					input.readInt64();
					++count;
				}
				input.rewind(pos);

				int offset = ((ids== null) ? (0) : (ids.length));
				long[] result = new long[offset + count];
				if (offset != 0) {
					System.arraycopy(ids, 0, result, 0, offset);
				}

				while (offset < result.length) {
					result[offset] = input.readInt64();
					++offset;
				}

				ids = result;
				input.popLimit(limit);
				break;
			}

			// 4 = subtitle
			case 34:
				this.subtitle = input.readString();
				break;

			// 5 = created
			case 40:
				this.created = input.readInt64();
				break;

			// 6 = updated
			case 48:
				this.updated = input.readInt64();
				break;

			// 7 = priority
			case 56:
				this.priority = input.readInt32();
				break;

			// 8 = items
			case 66: {
				// Same run-based sizing as tag 24; each item is a fresh CardItem filled by
				// readMessage and added after any existing items.
				int length = RepeatedFieldHelper.countRepeatedFieldValues(input,
					66);
				int offset = ((items == null) ? (0) : (items.length));
				CardItem[] result = new CardItem[offset + length];
				if (offset != 0) {
					System.arraycopy(items, 0, result, 0, offset);
				}

				while (offset < result.length - 1) {
					result[offset] = new CardItem();
					input.readMessage(result[offset]);
					input.readTag();
					++offset;
				}

				result[offset] = new CardItem();
				input.readMessage(result[offset]);
				items = result;
				break;
			}

			// 9 = footer
			case 74:
				this.footer = input.readString();
				break;
			}
		}
	}

	/**
	 * Parses into a new instance, so no earlier field values mix into the result.
	 */
	static public CardContent parseFrom(byte[] data)
	{
		return MessageMerger.<CardContent> mergeFrom(new CardContent(), data);
	}

	@Override
	public MessageMerger mergeFrom(CodedInput input)
		throws IOException
	{
		return mergeFields(input);
	}
}
