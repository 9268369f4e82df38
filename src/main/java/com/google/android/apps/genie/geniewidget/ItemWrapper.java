/*
 * Pairs a nested WidgetState2 item with a string token and converts both to and from the tagged
 * binary form. A null item or an empty token is left out on write, and readFields fills a new or
 * existing item in place from tag 10 and reads the token from tag 18.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class ItemWrapper extends AbstractMessage {
    public WidgetState2 item;
    public String token;

    public ItemWrapper() {
        this.clear();
    }

    public ItemWrapper clear() {
        this.item = null;
        this.token = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // The item is written as a length-prefixed nested message, and computeMessageSize counts
        // it the same way.
        if(this.item != null) {
            output.writeMessage(1, this.item);
        }

        if(this.token != null && !this.token.equals("")) {
            output.writeString(2, this.token);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(this.item != null) {
            size += CodedOutput.computeMessageSize(1, this.item);
        }

        if(this.token != null && !this.token.equals("")) {
            size += CodedOutput.computeStringSize(2, this.token);
        }

        return size;
    }

    public ItemWrapper readFields(CodedInput input) {
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // An existing item is reused, so a second occurrence of field 1 merges into it
                    // instead of replacing it.
                    if(this.item == null) {
                        this.item = new WidgetState2();
                    }
                    input.readMessage(this.item);
                    break;
                }
                case 18: {
                    this.token = input.readString();
                    break;
                }
                default: {
                    // Tags other than 10 and 18 go to the parent's store; if it returns false,
                    // parsing ends.
                    if(!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    /**
     * Creates a new wrapper and fills it from the bytes through MessageMerger.mergeFrom.
     */
    public static ItemWrapper parseFrom(byte[] data) {
        return (ItemWrapper)MessageMerger.mergeFrom(new ItemWrapper(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFields(input);
    }
}
