/*
 * Holds one text entry (a string, a count, an offset and a kind) and converts it to and from a
 * tagged binary form with CodedOutput and CodedInput. clear() sets the defaults, and writeTo and
 * computeSerializedSize both skip any field that still holds its default, so the two methods must
 * test the same conditions for the computed size to match the bytes written. readFields reads tags
 * until input ends and hands tags it does not know to the parent, which writes them out again
 * after the known fields.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class TextEntry extends AbstractMessage {
    /**
     * Shared zero-length array handed out by emptyArray(); it is volatile so that the lazy init
     * there is seen by other threads.
     */
    private static volatile TextEntry[] emptyCache;
    public int count;
    public int kind;
    public int offset;
    public String text;
    
    public TextEntry() {
        this.clear();
    }

    public static TextEntry[] emptyArray() {
        if(TextEntry.emptyCache == null) {
            synchronized(GlobalLocks.LAZY_INIT_LOCK) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an array.
                if(TextEntry.emptyCache == null) {
                    TextEntry.emptyCache = new TextEntry[0];
                }
            }
        }

        return TextEntry.emptyCache;
    }

    public TextEntry clear() {
        this.text = "";
        this.count = 0;
        this.offset = 0;
        // The default kind is 1, not 0, so an entry with kind 1 never writes field 7 and reads
        // back as 1 after clear().
        this.kind = 1;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // A null or empty text writes nothing, and a reader then keeps the empty default.
        if(this.text != null && !this.text.equals("")) {
            output.writeString(4, this.text);
        }

        if(this.count != 0) {
            output.writeUInt32(5, this.count);
        }

        if(this.offset != 0) {
            output.writeUInt32(6, this.offset);
        }

        // Only kind is written with writeInt32; count and offset use writeUInt32, which matches
        // readUInt32 in readFields.
        if(this.kind != 1) {
            output.writeInt32(7, this.kind);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(this.text != null && !this.text.equals("")) {
            size += CodedOutput.computeStringSize(4, this.text);
        }

        if(this.count != 0) {
            size += CodedOutput.computeUInt32Size(5, this.count);
        }

        if(this.offset != 0) {
            size += CodedOutput.computeUInt32Size(6, this.offset);
        }

        if(this.kind != 1) {
            size += CodedOutput.computeInt32Size(7, this.kind);
        }

        return size;
    }

    public TextEntry readFields(CodedInput input) {
        while(true) {
            // Each tag is the field number shifted left three bits plus a wire type, as in the
            // protocol buffers encoding: 34 is field 4 with type 2 (length-delimited), and 40, 48
            // and 56 are fields 5, 6 and 7 with type 0 (varint).
            int tag = input.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                case 34: {
                    this.text = input.readString();
                    break;
                }
                case 40: {
                    this.count = input.readUInt32();
                    break;
                }
                case 48: {
                    this.offset = input.readUInt32();
                    break;
                }
                case 56: {
                    // The position is taken before readInt32 consumes the value, so that a
                    // rejected value can be read again as raw data.
                    int position = input.getPosition();
                    try {
                        // kind changes only when ProfileInfo.validateEnumValue accepts the number;
                        // otherwise it keeps its earlier value.
                        this.kind = ProfileInfo.validateEnumValue(input.readInt32());
                    }
                    catch(IllegalArgumentException e) {
                        // Unrecognized enum value: rewind and keep it as an unknown field.
                        input.rewindToPosition(position);
                        this.storeUnknownField(input, tag);
                    }
                    break;
                }
                default: {
                    // When storeUnknownField returns false the loop stops and returns the message
                    // as read so far.
                    if(!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    /**
     * Builds a new entry and passes it with the bytes to MessageMerger.mergeFrom; this class's
     * mergeFrom override sends any CodedInput parsing to readFields.
     */
    public static TextEntry parseFrom(byte[] data) {
        return (TextEntry)MessageMerger.mergeFrom(new TextEntry(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFields(input);
    }
}
