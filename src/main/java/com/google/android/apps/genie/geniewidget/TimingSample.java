/*
 * Holds five long timing values as one message: a fixed-width timestamp and four varint durations,
 * each written only when non-zero. Instances start cleared, are sized and written field by field
 * in field-number order, and are merged by overwriting each field from its tag.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class TimingSample extends AbstractMessage
{
	public long timestamp;
	public long durationMs;
	public long intervalMs;
	/**
	 * This is field 3 on the wire, although it is declared after intervalMs; the field numbers,
	 * not the declaration order, fix the encoding.
	 */
	public long offsetMs;
	public long limitMs;

	static private volatile TimingSample[] cachedEmpty;

	static public final TimingSample[] emptyArray()
	{
		if (cachedEmpty == null) {
			synchronized (GlobalLocks.LOCK) {
				if (cachedEmpty == null) {
					cachedEmpty = new TimingSample[0];
				}
			}
		}

		return cachedEmpty;
	}

	public TimingSample()
	{
		clear();
	}

	public TimingSample clear()
	{
		timestamp = 0;
		durationMs = 0;
		intervalMs = 0;
		offsetMs = 0;
		limitMs = 0;
		unknownFieldData = null;

		cachedSize = -1;

		return this;
	}

	@Override
	public void writeTo(CodedOutput output)
		throws IOException
	{
		// 1 = timestamp
		if (timestamp != 0) {
			// Fixed64 always takes eight data bytes after its one-byte tag, so any non-zero
			// timestamp costs 9 bytes, whereas the varint fields grow with their value.
			output.writeFixed64(1, timestamp);
		}

		// 2 = durationMs
		if (durationMs != 0) {
			output.writeUInt64(2, durationMs);
		}

		// 3 = offsetMs
		if (offsetMs != 0) {
			output.writeUInt64(3, offsetMs);
		}

		// 4 = intervalMs
		if (intervalMs != 0) {
			output.writeUInt64(4, intervalMs);
		}

		// 5 = limitMs
		if (limitMs != 0) {
			output.writeUInt64(5, limitMs);
		}

		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize()
	{
		int size = super.computeSerializedSize();

		// 1 = timestamp
		if (timestamp != 0) {
			size += CodedOutput.computeFixed64Size(1, timestamp);
		}

		// 2 = durationMs
		if (durationMs != 0) {
			size += CodedOutput.computeUInt64Size(2, durationMs);
		}

		// 3 = offsetMs
		if (offsetMs != 0) {
			size += CodedOutput.computeUInt64Size(3, offsetMs);
		}

		// 4 = intervalMs
		if (intervalMs != 0) {
			size += CodedOutput.computeUInt64Size(4, intervalMs);
		}

		// 5 = limitMs
		if (limitMs != 0) {
			size += CodedOutput.computeUInt64Size(5, limitMs);
		}

		return size;
	}

	public TimingSample mergeFields(CodedInput input)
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

			// 1 = timestamp
			case 9:
				// Tag 9 is field 1 with wire type 1, the fixed 64-bit form matching writeFixed64.
				this.timestamp = input.readFixed64();
				break;

			// 2 = durationMs
			case 16:
				// Written with writeUInt64 and read with readInt64; tag 16 shows that both sides
				// use varint wire type 0 for field 2.
				this.durationMs = input.readInt64();
				break;

			// 3 = offsetMs
			case 24:
				this.offsetMs = input.readInt64();
				break;

			// 4 = intervalMs
			case 32:
				this.intervalMs = input.readInt64();
				break;

			// 5 = limitMs
			case 40:
				this.limitMs = input.readInt64();
				break;
			}
		}
	}

	static public TimingSample parseFrom(byte[] data)
	{
		return MessageMerger
			.<TimingSample> mergeFrom(new TimingSample(), data);
	}

	@Override
	public MessageMerger mergeFrom(CodedInput input)
		throws IOException
	{
		return mergeFields(input);
	}
}
