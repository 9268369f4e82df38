/*
 * Groups three nested messages, a WidgetState2 header, a WidgetBundle body and a BundleFooter
 * footer, and converts them to and from the tagged binary form. Each part is optional: a null part
 * is left out on write, and readFields builds each part the first time its tag (10, 18 or 26)
 * appears and merges any later occurrence into it.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class Bundle extends AbstractMessage {
    public WidgetBundle body;
    public BundleFooter footer;
    public WidgetState2 header;

    public Bundle() {
        this.clear();
    }

    /**
     * All three parts start as null, so an empty Bundle writes only the unknown fields the parent
     * holds.
     */
    public Bundle clear() {
        this.header = null;
        this.body = null;
        this.footer = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // Parts are written in the order header, body, footer, matching field numbers 1, 2 and 3.
        if(this.header != null) {
            output.writeMessage(1, this.header);
        }

        if(this.body != null) {
            output.writeMessage(2, this.body);
        }

        if(this.footer != null) {
            output.writeMessage(3, this.footer);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The size adds each present part's length-prefixed size to the size the parent reports
        // for unknown fields, using the same null checks as writeTo.
        int size = super.computeSerializedSize();
        if(this.header != null) {
            size += CodedOutput.computeMessageSize(1, this.header);
        }

        if(this.body != null) {
            size += CodedOutput.computeMessageSize(2, this.body);
        }

        if(this.footer != null) {
            size += CodedOutput.computeMessageSize(3, this.footer);
        }

        return size;
    }

    public Bundle readFields(CodedInput input) {
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // Each part is created only when missing and then filled in place, so two
                    // field-1 entries merge into one header.
                    if(this.header == null) {
                        this.header = new WidgetState2();
                    }

                    input.readMessage(this.header);
                    break;
                }
                case 18: {
                    if(this.body == null) {
                        this.body = new WidgetBundle();
                    }

                    input.readMessage(this.body);
                    break;
                }
                case 26: {
                    if(this.footer == null) {
                        this.footer = new BundleFooter();
                    }

                    input.readMessage(this.footer);
                    break;
                }
                default: {
                    // Unknown tags go to the parent; a false result ends parsing.
                    if(!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    /**
     * Creates a new Bundle and fills it from the bytes through MessageMerger.mergeFrom.
     */
    public static Bundle parseFrom(byte[] data) {
        return (Bundle)MessageMerger.mergeFrom(new Bundle(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFields(input);
    }
}
