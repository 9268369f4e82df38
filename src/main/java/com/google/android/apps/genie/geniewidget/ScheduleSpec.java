/*
 * Stores a schedule as three int fields, a timestamp and a repeated list of TimingSample messages,
 * encoded as tagged fields 1 to 5. The constructor calls clear, so every field starts at zero or
 * an empty sample list. writeTo omits zero values and null samples, and computeSerializedSize
 * counts the same set. mergeFields overwrites scalars and appends incoming samples to the existing
 * array.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class ScheduleSpec extends AbstractMessage
{
	public int kind;
	public int count;
	public int level;
	public long timestamp;
	public TimingSample[] samples;

	public ScheduleSpec()
	{
		clear();
	}

	public ScheduleSpec clear()
	{
		kind = 0;
		count = 0;
		level = 0;
		timestamp = 0;
		// An empty array rather than null, so samples.length is usable right after clearing.
		samples = TimingSample.emptyArray();
		unknownFieldData = null;

		cachedSize = -1;

		return this;
	}

	@Override
	public void writeTo(CodedOutput output)
		throws IOException
	{
		// 1 = kind
		if (kind != 0) {
			output.writeInt32(1, kind);
		}

		// 2 = count
		if (count != 0) {
			output.writeInt32(2, count);
		}

		// 3 = level
		if (level != 0) {
			output.writeInt32(3, level);
		}

		// 4 = samples
		if ((samples != null) && (samples.length > 0)) {
			int i = 0;
			while (i < samples.length) {
				TimingSample element = samples[i];
				// Null slots are skipped here and in the size count alike.
				if (element != null) {
					output.writeMessage(4, element);
				}

				++i;
			}
		}

		// 5 = timestamp
		if (timestamp != 0) {
			// Field 5 is written after field 4 to keep the output in field-number order.
			output.writeUInt64(5, timestamp);
		}

		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize()
	{
		int size = super.computeSerializedSize();

		// 1 = kind
		if (kind != 0) {
			size += CodedOutput.computeInt32Size(1, kind);
		}

		// 2 = count
		if (count != 0) {
			size += CodedOutput.computeInt32Size(2, count);
		}

		// 3 = level
		if (level != 0) {
			size += CodedOutput.computeInt32Size(3, level);
		}

		// 4 = samples
		if ((samples != null) && (samples.length > 0)) {
			int i = 0;
			while (i < samples.length) {
				TimingSample element = samples[i];
				if (element != null) {
					size += CodedOutput.computeMessageSize(4, element);
				}

				++i;
			}
		}

		// 5 = timestamp
		if (timestamp != 0) {
			size += CodedOutput.computeUInt64Size(5, timestamp);
		}

		return size;
	}

	public ScheduleSpec mergeFields(CodedInput input)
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

			// 1 = kind
			case 8:
				// Tag 8 is field 1 with varint wire type 0 (1 << 3 | 0); the other int fields
				// follow at 16 and 24.
				this.kind = input.readInt32();
				break;

			// 2 = count
			case 16:
				this.count = input.readInt32();
				break;

			// 3 = level
			case 24:
				this.level = input.readInt32();
				break;

			// 4 = samples
			case 34: {
				// Tag 34 is field 4, length-delimited. The array grows by the run of consecutive
				// tag-34 messages; the tag after each message is consumed, except after the last,
				// which is read after the loop so the outer readTag sees the next field.
				int length = RepeatedFieldHelper.countRepeatedFieldValues(input,
					34);
				int offset = ((samples == null) ? (0) : (samples.length));
				TimingSample[] result = new TimingSample[offset + length];
				if (offset != 0) {
					System.arraycopy(samples, 0, result, 0, offset);
				}

				while (offset < result.length - 1) {
					result[offset] = new TimingSample();
					input.readMessage(result[offset]);
					input.readTag();
					++offset;
				}

				result[offset] = new TimingSample();
				input.readMessage(result[offset]);
				samples = result;
				break;
			}

			// 5 = timestamp
			case 40:
				this.timestamp = input.readInt64();
				break;
			}
		}
	}

	static public ScheduleSpec parseFrom(byte[] data)
	{
		return MessageMerger.<ScheduleSpec> mergeFrom(new ScheduleSpec(), data);
	}

	@Override
	public MessageMerger mergeFrom(CodedInput input)
		throws IOException
	{
		return mergeFields(input);
	}
}
