/*
 * Carries two booleans as varint fields 1 and 2. writeTo writes each one only when it is true, and
 * readFrom reads each back, with the later occurrence winning.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class FlagPair extends AbstractMessage {
    public boolean enabled;
    public boolean visible;

    public FlagPair() {
        reset();
    }

    public FlagPair reset() {
        this.enabled = false;
        this.visible = false;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // Because false is never written, a FlagPair with both flags false adds nothing of its own
        // to the output, and a reader leaves both false as set by reset.
        if (this.enabled) {
            output.writeBool(1, this.enabled);
        }
        if (this.visible) {
            output.writeBool(2, this.visible);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.enabled) {
            size += CodedOutput.computeBoolSize(1, this.enabled);
        }
        if (this.visible) {
            // Kept in step with writeTo; each true flag here adds two bytes, one for the tag and
            // one for the varint value.
            return size + CodedOutput.computeBoolSize(2, this.visible);
        }
        return size;
    }

    public FlagPair readFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 and tag 16 is field 2, both with varint wire type 0.
                case 8:
                    this.enabled = input.readBool();
                    break;
                case 16:
                    this.visible = input.readBool();
                    break;
                default:
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static FlagPair parseFrom(byte[] input) {
        return (FlagPair) MessageMerger.mergeFrom(new FlagPair(), input);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return readFrom(input);
    }
}
