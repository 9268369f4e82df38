/*
 * Holds one item record of twelve plain fields and converts it to and from the protocol buffer
 * wire format. The constructor calls clear, which sets every string to empty and every number to
 * zero, so a new instance starts at those defaults. writeTo and computeSerializedSize test the
 * same condition for each field, so only non-empty strings and non-zero numbers are written and
 * counted. readFrom fills the field that matches each wire tag without clearing first, so reading
 * into a used instance merges into it, while parseFrom always starts from a new one.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class ItemDetail extends AbstractMessage {
    /**
     * Shared zero-length array, built on first use; volatile so a thread that reads it without
     * taking the lock still sees the fully published array.
     */
    private static volatile ItemDetail[] emptyArrayCache;

    // Lazily creates the shared empty array.
    public static ItemDetail[] emptyArray() {
        // Checked once without the lock and again inside it, so only one array is ever stored even
        // when threads race here.
        if (emptyArrayCache == null) {
            synchronized (GlobalLocks.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new ItemDetail[0];
                }
            }
        }
        return emptyArrayCache;
    }

    public String address;
    public int category;
    public String description;
    public String detail;
    public String imageUrl;
    public String label;
    public String name;
    public String note;
    public String phone;
    public int rank;
    public String url;
    public int weight;

    public ItemDetail() {
        this.clear();
    }

    public ItemDetail clear() {
        this.name = "";
        this.description = "";
        this.address = "";
        this.phone = "";
        this.category = 0;
        this.url = "";
        this.imageUrl = "";
        this.rank = 0;
        this.label = "";
        this.detail = "";
        this.weight = 0;
        this.note = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // Fields go out in ascending field number, 1 to 12; null or empty strings and zero numbers
        // are skipped, so default values take no bytes.
        if (this.name != null && !this.name.equals("")) {
            output.writeString(1, this.name);
        }

        if (this.description != null && !this.description.equals("")) {
            output.writeString(2, this.description);
        }

        if (this.address != null && !this.address.equals("")) {
            output.writeString(3, this.address);
        }

        if (this.phone != null && !this.phone.equals("")) {
            output.writeString(4, this.phone);
        }

        if (this.url != null && !this.url.equals("")) {
            output.writeString(5, this.url);
        }

        if (this.imageUrl != null && !this.imageUrl.equals("")) {
            output.writeString(6, this.imageUrl);
        }

        if (this.label != null && !this.label.equals("")) {
            output.writeString(7, this.label);
        }

        if (this.detail != null && !this.detail.equals("")) {
            output.writeString(8, this.detail);
        }

        if (this.weight != 0) {
            output.writeInt32(9, this.weight);
        }

        if (this.category != 0) {
            output.writeInt32(10, this.category);
        }

        if (this.note != null && !this.note.equals("")) {
            output.writeString(11, this.note);
        }

        if (this.rank != 0) {
            output.writeInt32(12, this.rank);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each condition below must match the one in writeTo exactly; a field counted here but not
        // written, or written but not counted, makes this size disagree with the bytes actually
        // produced.
        int size = super.computeSerializedSize();
        if (this.name != null && !this.name.equals("")) {
            size += CodedOutput.computeStringSize(1, this.name);
        }

        if (this.description != null && !this.description.equals("")) {
            size += CodedOutput.computeStringSize(2, this.description);
        }

        if (this.address != null && !this.address.equals("")) {
            size += CodedOutput.computeStringSize(3, this.address);
        }

        if (this.phone != null && !this.phone.equals("")) {
            size += CodedOutput.computeStringSize(4, this.phone);
        }

        if (this.url != null && !this.url.equals("")) {
            size += CodedOutput.computeStringSize(5, this.url);
        }

        if (this.imageUrl != null && !this.imageUrl.equals("")) {
            size += CodedOutput.computeStringSize(6, this.imageUrl);
        }

        if (this.label != null && !this.label.equals("")) {
            size += CodedOutput.computeStringSize(7, this.label);
        }

        if (this.detail != null && !this.detail.equals("")) {
            size += CodedOutput.computeStringSize(8, this.detail);
        }

        if (this.weight != 0) {
            size += CodedOutput.computeInt32Size(9, this.weight);
        }

        if (this.category != 0) {
            size += CodedOutput.computeInt32Size(10, this.category);
        }

        if (this.note != null && !this.note.equals("")) {
            size += CodedOutput.computeStringSize(11, this.note);
        }

        if (this.rank != 0) {
            size += CodedOutput.computeInt32Size(12, this.rank);
        }

        return size;
    }

    public ItemDetail readFrom(CodedInput input) {
        int position;
        int tag;
        // Each tag is the field number times 8 plus the wire type; for example, name is field 1
        // with length-delimited type 2, giving 1*8+2 = 10.
        while((tag = input.readTag()) != 0) {
            switch(tag) {
                case 10:
                    this.name = input.readString();
                    break;
                case 18:
                    this.description = input.readString();
                    break;
                case 26:
                    this.address = input.readString();
                    break;
                case 34:
                    this.phone = input.readString();
                    break;
                case 42:
                    this.url = input.readString();
                    break;
                case 50:
                    this.imageUrl = input.readString();
                    break;
                case 58:
                    this.label = input.readString();
                    break;
                case 66:
                    this.detail = input.readString();
                    break;
                // Field 9 with varint type 0 gives tag 9*8 = 72; the numeric fields here all use
                // type 0 and the strings use type 2.
                case 72:
                    this.weight = input.readInt32();
                    break;
                case 80:
                    // Saved before reading because readInt32 consumes the varint; rewinding lets
                    // storeUnknownField read the value again from its start instead of from past
                    // it.
                    position = input.getPosition();
                    try {
                        this.category = EnumUtil.checkValid(input.readInt32());
                    } catch (IllegalArgumentException e) {
                        // An unrecognized value is kept as an unknown field.
                        input.rewindToPosition(position);
                        this.storeUnknownField(input, tag);
                    }
                    break;
                case 90:
                    this.note = input.readString();
                    break;
                case 96:
                    this.rank = input.readInt32();
                    break;
                default:
                    // Unmatched tags go to the superclass; a false result stops parsing and
                    // returns the fields read so far.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }

        return this;
    }

    /**
     * Parses into a new, cleared instance, so any field absent from the bytes keeps its default.
     */
    public static ItemDetail parseFrom(byte[] bytes) {
        return (ItemDetail) MessageMerger.mergeFrom(new ItemDetail(), bytes);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        // Delegates to readFrom, which merges into this instance rather than replacing it.
        return this.readFrom(input);
    }
}
