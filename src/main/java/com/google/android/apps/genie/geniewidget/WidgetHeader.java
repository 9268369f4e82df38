/*
 * Carries an optional nested WidgetState2 thumbnail and a caption string, serialized with the same
 * tag-driven scheme as the other widget messages. The defaults set by clear, a null thumbnail and
 * an empty caption, are never written, so a cleared header serializes to no known fields and reads
 * back unchanged.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetHeader extends AbstractMessage {
    public WidgetState2 thumbnail;
    public String caption;

    public WidgetHeader() {
        super();
        this.clear();
    }

    public WidgetHeader clear() {
        this.thumbnail = null;
        this.caption = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput out) throws IOException {
        if(this.thumbnail != null) {
            out.writeMessage(1, this.thumbnail);
        }

        // A null caption and an empty one are both skipped; when field 2 is absent on read,
        // caption keeps the empty string from clear.
        if(this.caption != null && !this.caption.equals("")) {
            out.writeString(2, this.caption);
        }

        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(this.thumbnail != null) {
            size += CodedOutput.computeMessageSize(1, this.thumbnail);
        }

        if(this.caption != null && !this.caption.equals("")) {
            size += CodedOutput.computeStringSize(2, this.caption);
        }

        return size;
    }

    public WidgetHeader readFrom(CodedInput in) {
        while(true) {
            int tag = in.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                // Tag 10 is field 1 as a length-delimited message (1 × 8 + 2); a second thumbnail
                // in the input merges into the first rather than replacing it.
                case 10: {
                    if(this.thumbnail == null) {
                        this.thumbnail = new WidgetState2();
                    }

                    in.readMessage(this.thumbnail);
                    break;
                }
                case 18: {
                    // A later field 2 overwrites an earlier caption.
                    this.caption = in.readString();
                    break;
                }
                default: {
                    if(!super.storeUnknownField(in, tag)) {
                        return this;
                    }

                    break;
                }
            }
        }
    }

    public static WidgetHeader parseFrom(byte[] data) {
        return MessageMerger.mergeFrom(new WidgetHeader(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFrom(input);
    }
}
