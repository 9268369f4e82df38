/*
 * Pairs an optional CardContent payload with an enabled flag as a two-field message. writeTo and
 * computeSerializedSize skip a null payload and a false flag alike, and mergeFields fills both
 * back from tags 10 and 16.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class ConfigEntry extends AbstractMessage
{
	public CardContent payload;
	public boolean enabled;

	static private volatile ConfigEntry[] cachedEmpty;

	static public final ConfigEntry[] emptyArray()
	{
		// Lazily creates one shared empty array, the same scheme as CardItem.emptyArray.
		if (cachedEmpty == null) {
			synchronized (GlobalLocks.LOCK) {
				if (cachedEmpty == null) {
					cachedEmpty = new ConfigEntry[0];
				}
			}
		}

		return cachedEmpty;
	}

	public ConfigEntry()
	{
		clear();
	}

	public ConfigEntry clear()
	{
		payload = null;
		enabled = false;
		unknownFieldData = null;

		cachedSize = -1;

		return this;
	}

	@Override
	public void writeTo(CodedOutput output)
		throws IOException
	{
		if (payload != null) {
			output.writeMessage(1, payload);
		}

		// false is the default and is not written, so a flag absent from the input reads back as
		// false.
		if (enabled) {
			output.writeBool(2, enabled);
		}

		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize()
	{
		int size = super.computeSerializedSize();

		if (payload != null) {
			size += CodedOutput.computeMessageSize(1, payload);
		}

		if (enabled) {
			size += CodedOutput.computeBoolSize(2, enabled);
		}

		return size;
	}

	public ConfigEntry mergeFields(CodedInput input)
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
				// Reuses an existing payload, so a second occurrence is read into it instead of
				// into a new instance.
				if (this.payload == null) {
					this.payload = new CardContent();
				}

				input.readMessage(this.payload);
				break;

			case 16:
				this.enabled = input.readBool();
				break;
			}
		}
	}

	static public ConfigEntry parseFrom(byte[] data)
	{
		return MessageMerger.<ConfigEntry> mergeFrom(new ConfigEntry(), data);
	}

	@Override
	public MessageMerger mergeFrom(CodedInput input)
		throws IOException
	{
		return mergeFields(input);
	}
}
