/*
 * Carries ten float settings, a repeated list of enum values checked by validateTriggerer, an
 * optional ScheduleSpec and a repeated list of ConfigEntry messages, encoded as fields 1 to 11, 13
 * and 14. clear, run by the constructor, resets all of them. writeTo and computeSerializedSize
 * walk the same fields in the same order with the same skip conditions. mergeFields overwrites
 * floats, reads into an existing schedule and appends entries. For the enum list it keeps only
 * values 0 to 4 and hands rejected ones to the unknown-field store.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetConfig2 extends AbstractMessage
{
	public float speed;
	public float heading;
	public float accuracy;
	public float bearing;

	public float pitch;
	public float roll;
	public float yaw;

	public float gain;
	public float offset;
	public float weight;

	/**
	 * Repeated field 10; both unpacked and packed encodings are accepted when parsing, but writeTo
	 * emits one tag per value.
	 */
	public int[] triggerers;

	public ScheduleSpec schedule;

	public ConfigEntry[] entries;


	// Accepts only Triggerer enum values 0 through 4
	static public final int validateTriggerer(int value)
	{
		if ((value < 0) || (value > 4)) {
			// The message names the rejected value; for example, 7 gives "7 is not a valid enum
			// Triggerer". mergeFields catches this to keep the value as unknown data.
			throw new IllegalArgumentException(value
				+ " is not a valid enum Triggerer");
		}

		return value;
	}

	public WidgetConfig2()
	{
		clear();
	}

	public WidgetConfig2 clear()
	{
		speed = 0;
		heading = 0;
		accuracy = 0;
		bearing = 0;
		pitch = 0;
		roll = 0;
		yaw = 0;
		gain = 0;
		offset = 0;
		weight = 0;
		triggerers = RepeatedFieldHelper.EMPTY_INT_ARRAY;
		schedule = null;
		entries = ConfigEntry.emptyArray();
		unknownFieldData = null;

		cachedSize = -1;

		return this;
	}

	@Override
	public void writeTo(CodedOutput output)
		throws IOException
	{
		// Bit patterns are compared instead of ==, so -0.0f (bits 0x80000000) differs from 0 and
		// is written, and NaN is written too; only positive zero is skipped.
		if (Float.floatToIntBits(speed) != Float.floatToIntBits(0)) {
			output.writeFloat(1, speed);
		}

		if (Float.floatToIntBits(heading) != Float.floatToIntBits(0)) {
			output.writeFloat(2, heading);
		}

		if (Float.floatToIntBits(accuracy) != Float.floatToIntBits(0)) {
			output.writeFloat(3, accuracy);
		}

		if (Float.floatToIntBits(bearing) != Float.floatToIntBits(0)) {
			output.writeFloat(4, bearing);
		}

		if (Float.floatToIntBits(pitch) != Float.floatToIntBits(0)) {
			output.writeFloat(5, pitch);
		}

		if (Float.floatToIntBits(roll) != Float.floatToIntBits(0)) {
			output.writeFloat(6, roll);
		}

		if (Float.floatToIntBits(yaw) != Float.floatToIntBits(0)) {
			output.writeFloat(7, yaw);
		}

		if (Float.floatToIntBits(gain) != Float.floatToIntBits(0)) {
			output.writeFloat(8, gain);
		}

		if (Float.floatToIntBits(offset) != Float.floatToIntBits(0)) {
			output.writeFloat(9, offset);
		}

		// Written one tag per value without calling validateTriggerer; the range check applies
		// only when parsing.
		if ((triggerers != null) && (triggerers.length > 0)) {
			int i = 0;
			while (i < triggerers.length) {
				output.writeInt32(10, triggerers[i]);
				++i;
			}
		}

		if (schedule != null) {
			output.writeMessage(11, schedule);
		}

		if ((entries != null) && (entries.length > 0)) {
			int i = 0;
			while (i < entries.length) {
				ConfigEntry element = entries[i];
				if (element != null) {
					output.writeMessage(13, element);
				}

				++i;
			}
		}

		// Field 14 comes last to keep field-number order, although weight is declared with the
		// other floats.
		if (Float.floatToIntBits(weight) != Float.floatToIntBits(0)) {
			output.writeFloat(14, weight);
		}

		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize()
	{
		int size = super.computeSerializedSize();

		if (Float.floatToIntBits(speed) != Float.floatToIntBits(0)) {
			size += CodedOutput.computeFloatSize(1, speed);
		}

		if (Float.floatToIntBits(heading) != Float.floatToIntBits(0)) {
			size += CodedOutput.computeFloatSize(2, heading);
		}

		if (Float.floatToIntBits(accuracy) != Float.floatToIntBits(0)) {
			size += CodedOutput.computeFloatSize(3, accuracy);
		}

		if (Float.floatToIntBits(bearing) != Float.floatToIntBits(0)) {
			size += CodedOutput.computeFloatSize(4, bearing);
		}

		if (Float.floatToIntBits(pitch) != Float.floatToIntBits(0)) {
			size += CodedOutput.computeFloatSize(5, pitch);
		}

		if (Float.floatToIntBits(roll) != Float.floatToIntBits(0)) {
			size += CodedOutput.computeFloatSize(6, roll);
		}

		if (Float.floatToIntBits(yaw) != Float.floatToIntBits(0)) {
			size += CodedOutput.computeFloatSize(7, yaw);
		}

		if (Float.floatToIntBits(gain) != Float.floatToIntBits(0)) {
			size += CodedOutput.computeFloatSize(8, gain);
		}

		if (Float.floatToIntBits(offset) != Float.floatToIntBits(0)) {
			size += CodedOutput.computeFloatSize(9, offset);
		}

		if ((triggerers != null) && (triggerers.length > 0)) {
			int dataSize = 0;
			int i = 0;
			while (i < triggerers.length) {
				dataSize += CodedOutput.computeInt32SizeNoTag(triggerers[i]);
				++i;
			}

			size += dataSize;
			// Tag 80 fits in one varint byte, so one byte per value is added. Values 0 to 4 take
			// one data byte each, so {1, 3} sizes to 4.
			size += 1 * triggerers.length;
		}

		if (schedule != null) {
			size += CodedOutput.computeMessageSize(11, schedule);
		}

		if ((entries != null) && (entries.length > 0)) {
			int i = 0;
			while (i < entries.length) {
				ConfigEntry element = entries[i];
				if (element != null) {
					size += CodedOutput.computeMessageSize(13, element);
				}

				++i;
			}
		}

		if (Float.floatToIntBits(weight) != Float.floatToIntBits(0)) {
			size += CodedOutput.computeFloatSize(14, weight);
		}

		return size;
	}

	public WidgetConfig2 mergeFields(CodedInput input)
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

			// Float fields use wire type 5 (fixed 32-bit): tag 13 is 1 << 3 | 5 for field 1, and
			// the tags run up to 77 for field 9.
			case 13:
				this.speed = input.readFloat();
				break;

			case 21:
				this.heading = input.readFloat();
				break;

			case 29:
				this.accuracy = input.readFloat();
				break;

			case 37:
				this.bearing = input.readFloat();
				break;

			case 45:
				this.pitch = input.readFloat();
				break;

			case 53:
				this.roll = input.readFloat();
				break;

			case 61:
				this.yaw = input.readFloat();
				break;

			case 69:
				this.gain = input.readFloat();
				break;

			case 77:
				this.offset = input.readFloat();
				break;

			// Unpacked form of field 10. result is sized for the whole run, and index counts only
			// values that pass validateTriggerer; a rejected value is rewound and stored as
			// unknown data. Example: a run 1, 7, 2 gives index 2, so {1, 2} is appended and 7 is
			// kept as unknown.
			case 80: {
				int count = RepeatedFieldHelper.countRepeatedFieldValues(input,
					80);
				int[] result = new int[count];
				int index = 0;
				int i = 0;
				while (i < count) {
					// The outer loop already read the first tag; each later value in the run needs
					// its own tag consumed first.
					if (i != 0) {
						input.readTag();
					}

					int pos = input.getPosition();
					try {
						result[index] = validateTriggerer(input.readInt32());
						++index;
					}
					catch (IllegalArgumentException ex) {
						input.rewind(pos);
						super.storeUnknownField(input, tag);
					}

					++i;
				}

				if (index != 0) {
					int offset = ((triggerers == null) ? (0) : (triggerers.length));
					// With no earlier values and nothing rejected, result is used as is; otherwise
					// a new array of exactly offset + index is built so that no unused slots
					// remain.
					if ((offset == 0) && (index == result.length)) {
						triggerers = result;
					}
					else {
						int[] newResult = new int[offset + index];
						if (offset != 0) {
							System.arraycopy(triggerers, 0, newResult, 0,
								offset);
						}

						System.arraycopy(result, 0, newResult, offset,
							index);
						triggerers = newResult;
					}
				}

				break;
			}

			// Packed form (tag 82, field 10 wire type 2): a length-prefixed block of varints. The
			// first pass under the pushed limit counts only valid values so the array can be
			// sized. The second pass, after rewinding, fills the array and stores each rejected
			// value under the unpacked tag 80.
			case 82: {
				int length = input.readRawVarint32();
				int limit = input.pushLimit(length);
				int pos = input.getPosition();
				int count = 0;
				while (input.getBytesUntilLimit() > 0) {
					try {
						validateTriggerer(input.readInt32());
						++count;
					}
					catch (IllegalArgumentException ex) {
					}
				}

				if (count != 0) {
					input.rewind(pos);

					int offset = ((triggerers == null) ? (0) : (triggerers.length));
					int[] result = new int[count + offset];

					if (offset != 0) {
						System.arraycopy(triggerers, 0, result, 0, offset);
					}

					while (input.getBytesUntilLimit() > 0) {
						int pos2 = input.getPosition();
						try {
							result[offset] = validateTriggerer(input.readInt32());
							++offset;
						}
						catch (IllegalArgumentException ex) {
							input.rewind(pos2);
							super.storeUnknownField(input, 80);
						}
					}

					triggerers = result;
				}

				// Restores the outer limit before the loop reads the next tag.
				input.popLimit(limit);
				break;
			}

			case 90: {
				// A repeated field 11 is read into the existing ScheduleSpec rather than into a
				// fresh one.
				if (this.schedule == null) {
					this.schedule = new ScheduleSpec();
				}

				input.readMessage(this.schedule);
				break;
			}

			// Tag 106 is field 13, length-delimited. Existing entries are copied, and the run of
			// incoming ConfigEntry messages is appended, each new one filled by readMessage.
			case 106: {
				int count = RepeatedFieldHelper.countRepeatedFieldValues(input,
					106);
				int offset = ((entries == null) ? (0) : (entries.length));
				ConfigEntry[] result = new ConfigEntry[offset + count];
				if (offset != 0) {
					System.arraycopy(entries, 0, result, 0, offset);
				}

				while (offset < result.length - 1) {
					result[offset] = new ConfigEntry();
					input.readMessage(result[offset]);
					input.readTag();
					++offset;
				}

				result[offset] = new ConfigEntry();
				input.readMessage(result[offset]);
				entries = result;
				break;
			}

			// Tag 117 is field 14 with the fixed 32-bit wire type (14 << 3 | 5).
			case 117:
				this.weight = input.readFloat();
				break;
			}
		}
	}

	static public WidgetConfig2 parseFrom(byte[] data)
	{
		return MessageMerger.<WidgetConfig2> mergeFrom(new WidgetConfig2(),
			data);
	}

	@Override
	public MessageMerger mergeFrom(CodedInput input)
		throws IOException
	{
		return mergeFields(input);
	}
}
