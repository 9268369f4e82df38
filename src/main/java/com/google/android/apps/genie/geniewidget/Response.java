/*
 * Holds a WidgetBundle content message, a title string and a ResponseMetadata meta message, and
 * converts them to and from the tagged binary form. writeTo and computeSerializedSize leave out a
 * null message or an empty title, and readFields fills content and meta in place from tags 10 and
 * 26 and reads the title from tag 18.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class Response extends AbstractMessage {
    public WidgetBundle content;
    public ResponseMetadata meta;
    public String title;

    public Response() {
        this.clear();
    }

    /**
     * content and meta start as null and title as "", so a cleared response writes nothing of its
     * own.
     */
    public Response clear() {
        this.content = null;
        this.title = "";
        this.meta = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // content is written as a length-prefixed nested message under field 1.
        if(this.content != null) {
            output.writeMessage(1, this.content);
        }

        // A null or empty title is not written and reads back as "".
        if(this.title != null && !this.title.equals("")) {
            output.writeString(2, this.title);
        }

        if(this.meta != null) {
            output.writeMessage(3, this.meta);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(this.content != null) {
            size += CodedOutput.computeMessageSize(1, this.content);
        }

        if(this.title != null && !this.title.equals("")) {
            size += CodedOutput.computeStringSize(2, this.title);
        }

        if(this.meta != null) {
            size += CodedOutput.computeMessageSize(3, this.meta);
        }

        return size;
    }

    public Response readFields(CodedInput input) {
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // content is created only when missing, so repeated field-1 entries merge into
                    // the same WidgetBundle.
                    if(this.content == null) {
                        this.content = new WidgetBundle();
                    }
                    input.readMessage(this.content);
                    break;
                }
                case 18: {
                    this.title = input.readString();
                    break;
                }
                case 26: {
                    // meta follows the same reuse rule, so field-3 entries merge into one
                    // ResponseMetadata.
                    if(this.meta == null) {
                        this.meta = new ResponseMetadata();
                    }
                    input.readMessage(this.meta);
                    break;
                }
                default: {
                    // When the parent will not store an unknown tag, parsing stops and returns the
                    // response as read.
                    if(!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    /**
     * Creates a new Response and fills it from the bytes through MessageMerger.mergeFrom.
     */
    public static Response parseFrom(byte[] data) {
        return (Response)MessageMerger.mergeFrom(new Response(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFields(input);
    }
}
