/*
 * Carries up to three nested messages, identity, location and settings, as fields 1 to 3, and
 * converts them to and from the protocol buffer wire format. A null field is left out of both
 * writeTo and computeSerializedSize, which must agree for the size to match the bytes. readFrom
 * creates each sub-message only when its tag first appears and then reads into it, so repeated
 * occurrences merge into one object.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class SyncRequest extends AbstractMessage {
    public static final ExtensionDescriptor descriptor;
    private static final SyncRequest[] emptyArray;

    static {
        descriptor = ExtensionDescriptor.create(11, SyncRequest.class, 1183818130L);
        emptyArray = new SyncRequest[0];
    }

    public Identity identity;
    public Location location;
    public Settings settings;

    public SyncRequest() {
        this.clear();
    }

    public SyncRequest clear() {
        this.identity = null;
        this.location = null;
        this.settings = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        if (this.identity != null) {
            output.writeMessage(1, this.identity);
        }

        if (this.location != null) {
            output.writeMessage(2, this.location);
        }

        if (this.settings != null) {
            output.writeMessage(3, this.settings);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.identity != null) {
            size += CodedOutput.computeMessageSize(1, this.identity);
        }

        if (this.location != null) {
            size += CodedOutput.computeMessageSize(2, this.location);
        }

        if (this.settings != null) {
            size += CodedOutput.computeMessageSize(3, this.settings);
        }

        return size;
    }

    public SyncRequest readFrom(CodedInput input) {
        int tag;
        while ((tag = input.readTag()) != 0) {
            // Tags 10, 18 and 26 are fields 1, 2 and 3 with length-delimited type 2; any other tag
            // goes to the superclass, and a false result stops reading.
            if (tag != 10) {
                if (tag != 18) {
                    if (tag != 26) {
                        if (!super.storeUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        if (this.settings == null) {
                            this.settings = new Settings();
                        }

                        input.readMessage(this.settings);
                    }
                } else {
                    if (this.location == null) {
                        this.location = new Location();
                    }

                    input.readMessage(this.location);
                }
            } else {
                if (this.identity == null) {
                    this.identity = new Identity();
                }

                input.readMessage(this.identity);
            }
        }

        return this;
    }

    public static SyncRequest parseFrom(byte[] bytes) {
        // Starts from a new instance whose sub-messages stay null until their tags are read.
        return (SyncRequest) MessageMerger.mergeFrom(new SyncRequest(), bytes);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFrom(input);
    }
}
