/*
 * Holds up to three nested messages and converts them to and from the tagged binary form read by
 * CodedInput and written by CodedOutput. readFrom fills the fields tag by tag, writeTo emits each
 * non-null field under its field number, and computeSerializedSize must add exactly the bytes
 * writeTo writes. parseFrom starts from a cleared instance, and mergeFrom hands its input to
 * readFrom.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetDetails extends AbstractMessage {
    public Viewport location;
    public WidgetSnapshot settings;
    public StatusInfo status;

    public WidgetDetails() {
        super();
        this.clear();
    }

    public WidgetDetails clear() {
        this.location = null;
        this.settings = null;
        this.status = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput out) throws IOException {
        if(this.location != null) {
            out.writeMessage(1, this.location);
        }

        if(this.settings != null) {
            out.writeMessage(2, this.settings);
        }

        if(this.status != null) {
            // status goes through the lite write path, which pairs with CodedSizeUtil in
            // computeSerializedSize and with StatusInfo.parser() in readFrom.
            out.writeMessageLite(3, this.status);
        }

        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        // Each branch repeats the null check in writeTo; changing one without the other makes the
        // computed size disagree with the bytes written.
        int size = super.computeSerializedSize();
        if(this.location != null) {
            size += CodedOutput.computeMessageSize(1, this.location);
        }

        if(this.settings != null) {
            size += CodedOutput.computeMessageSize(2, this.settings);
        }

        if(this.status != null) {
            size += CodedSizeUtil.computeMessageSize(3, this.status);
        }

        return size;
    }

    public WidgetDetails readFrom(CodedInput in) {
        while(true) {
            int tag = in.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                // Tag 10 is field 1 shifted left three bits plus wire type 2; a repeated
                // occurrence merges into the existing location instead of replacing it.
                case 10: {
                    if(this.location == null) {
                        this.location = new Viewport();
                    }

                    in.readMessage(this.location);
                    break;
                }
                case 18: {
                    if(this.settings == null) {
                        this.settings = new WidgetSnapshot();
                    }

                    in.readMessage(this.settings);
                    break;
                }
                case 26: {
                    // Unlike location and settings, a repeated field 3 replaces status with a
                    // newly parsed object rather than merging into the old one.
                    this.status = (StatusInfo) in.readMessageLite(StatusInfo.parser());
                    break;
                }
                default: {
                    // Unrecognized tags are stored by the superclass; a false return ends the
                    // parse and returns what was read so far.
                    if(!super.storeUnknownField(in, tag)) {
                        return this;
                    }

                    break;
                }
            }
        }
    }

    public static WidgetDetails parseFrom(byte[] data) {
        return MessageMerger.mergeFrom(new WidgetDetails(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFrom(input);
    }
}
