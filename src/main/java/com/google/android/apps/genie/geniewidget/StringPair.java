/*
 * Carries two strings as length-delimited fields 1 and 2. A null or empty string is left off the
 * wire, and readFrom assigns each string it reads, so the later occurrence wins.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class StringPair extends AbstractMessage {
    public String key;
    public String value;

    public StringPair() {
        reset();
    }

    public StringPair reset() {
        // Both fields start as empty strings, not null, so a pair that never sees either field on
        // the wire still yields empty strings.
        this.key = "";
        this.value = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        if (this.key != null &&  !this.key.equals("")) {
            output.writeString(1, this.key);
        }
        if (this.value != null &&  !this.value.equals("")) {
            output.writeString(2, this.value);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.key != null &&  !this.key.equals("")) {
            size += CodedOutput.computeStringSize(1, this.key);
        }
        // Same test as in writeTo, written the other way round: a null or empty value adds
        // nothing, and any other value adds the field-2 string size.
        if (this.value == null || this.value.equals("")) {
            return size;
        }
        return size + CodedOutput.computeStringSize(2, this.value);
    }

    public StringPair readFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.key = input.readString();
                    break;
                case 18:
                    this.value = input.readString();
                    break;
                // Tags other than 10 and 18 go to the base class, and a refusal stops parsing with
                // what was read so far.
                default:
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static StringPair parseFrom(byte[] input) {
        return (StringPair) MessageMerger.mergeFrom(new StringPair(), input);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return readFrom(input);
    }
}
