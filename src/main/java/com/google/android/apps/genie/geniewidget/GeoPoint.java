/*
 * Holds a place with latitude and longitude, name, address, label, a unit enum, a width and
 * height, and an optional nested GeoExtra, and converts it to and from the tagged binary form.
 * writeTo and computeSerializedSize go through the fields in field-number order (1 to 9), not in
 * declaration order, and both skip any field still at its clear() default. readFields reverses the
 * process, checks unit with validateType and keeps an unknown unit value as an unknown field
 * instead of storing it.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class GeoPoint extends AbstractMessage {
    public int width;
    public int height;
    public String name;
    public String address;
    public GeoExtra extra;
    public String label;
    public int unit;
    public double latitude;
    public double longitude;

    public GeoPoint() {
        this.clear();
    }

    /**
     * Accepts only 1, 2 and 3 and returns them unchanged; any other value, such as 0 or 4, throws
     * IllegalArgumentException, which readFields catches.
     */
    public static int validateType(int ordinal) {
        switch(ordinal) {
            case 1: 
            case 2: 
            case 3: {
                return ordinal;
            }
            default: {
                // 36 is only a starting capacity for the builder; the message grows if it needs
                // more.
                throw new IllegalArgumentException(new StringBuilder(36).append(ordinal).append(" is not a valid enum Type").toString());
            }
        }
    }

    public GeoPoint clear() {
        this.width = 0;
        this.height = 0;
        this.name = "";
        this.address = "";
        this.extra = null;
        this.label = "";
        // unit defaults to 1, which validateType accepts, so a cleared point always holds a valid
        // unit.
        this.unit = 1;
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // Comparing raw bits leaves out only positive zero: -0.0 has a different bit pattern from
        // 0.0, so it is written.
        if(Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0)) {
            output.writeDouble(1, this.latitude);
        }

        if(Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0)) {
            output.writeDouble(2, this.longitude);
        }

        if(this.name != null && !this.name.equals("")) {
            output.writeString(3, this.name);
        }

        if(this.address != null && !this.address.equals("")) {
            output.writeString(4, this.address);
        }

        // A unit of 1 is the default and is not written; the values 2 and 3 are.
        if(this.unit != 1) {
            output.writeInt32(5, this.unit);
        }

        // width and height are written as fixed32, which always takes four bytes whatever the
        // value.
        if(this.width != 0) {
            output.writeFixed32(6, this.width);
        }

        if(this.height != 0) {
            output.writeFixed32(7, this.height);
        }

        // The nested extra is written only when set, as a length-prefixed message under field 8.
        if(this.extra != null) {
            output.writeMessage(8, this.extra);
        }

        if(this.label != null && !this.label.equals("")) {
            output.writeString(9, this.label);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int sz = super.computeSerializedSize();
        if(Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0)) {
            sz += CodedOutput.computeDoubleSize(1, this.latitude);
        }

        if(Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0)) {
            sz += CodedOutput.computeDoubleSize(2, this.longitude);
        }

        if(this.name != null && !this.name.equals("")) {
            sz += CodedOutput.computeStringSize(3, this.name);
        }

        if(this.address != null && !this.address.equals("")) {
            sz += CodedOutput.computeStringSize(4, this.address);
        }

        if(this.unit != 1) {
            sz += CodedOutput.computeInt32Size(5, this.unit);
        }

        if(this.width != 0) {
            sz += CodedOutput.computeFixed32Size(6, this.width);
        }

        if(this.height != 0) {
            sz += CodedOutput.computeFixed32Size(7, this.height);
        }

        if(this.extra != null) {
            sz += CodedOutput.computeMessageSize(8, this.extra);
        }

        if(this.label != null && !this.label.equals("")) {
            sz += CodedOutput.computeStringSize(9, this.label);
        }

        return sz;
    }

    public GeoPoint readFields(CodedInput input) {
        while(true) {
            int tag = input.readTag();
            // Tag 9 is field 1 with wire type 1 (64-bit) and tag 17 is field 2; tags 53 and 61 are
            // fields 6 and 7 with wire type 5 (32-bit), which matches readFixed32.
            switch(tag) {
                case 0: {
                    return this;
                }
                case 9: {
                    this.latitude = input.readDouble();
                    break;
                }
                case 17: {
                    this.longitude = input.readDouble();
                    break;
                }
                case 26: {
                    this.name = input.readString();
                    break;
                }
                case 34: {
                    this.address = input.readString();
                    break;
                }
                case 40: {
                    // The position is saved before the enum value is read, so the value can be
                    // read again if validateType rejects it.
                    int position = input.getPosition();
                    try {
                        this.unit = GeoPoint.validateType(input.readInt32());
                    }
                    catch(IllegalArgumentException e) {
                        // Unrecognized enum value: rewind and keep it as an unknown field.
                        input.rewindToPosition(position);
                        this.storeUnknownField(input, tag);
                    }
                    break;
                }
                case 53: {
                    this.width = input.readFixed32();
                    break;
                }
                case 61: {
                    this.height = input.readFixed32();
                    break;
                }
                case 66: {
                    // An existing extra is reused, so repeated field-8 entries merge into one
                    // GeoExtra.
                    if(this.extra == null) {
                        this.extra = new GeoExtra();
                    }

                    input.readMessage(this.extra);
                    break;
                }
                case 74: {
                    this.label = input.readString();
                    break;
                }
                default: {
                    // Any other tag goes to the parent; if storeUnknownField returns false,
                    // parsing stops and the point is returned as read so far.
                    if(!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    /**
     * Creates a new point and fills it from the bytes through MessageMerger.mergeFrom.
     */
    public static GeoPoint parseFrom(byte[] data) {
        return (GeoPoint)MessageMerger.mergeFrom(new GeoPoint(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFields(input);
    }
}
