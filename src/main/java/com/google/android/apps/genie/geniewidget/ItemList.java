/*
 * Holds a list of ListItem messages, a more-results flag and an optional ResponseMetadata header,
 * and converts them to and from the tagged binary form. Each list element is written as its own
 * field-1 entry, and readFields gathers a run of such entries into one larger array. Null array
 * slots, a false flag and a null header are all left out on write.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class ItemList extends AbstractMessage {
    public ResponseMetadata header;
    public boolean hasMore;
    public ListItem[] items;

    public ItemList() {
        this.clear();
    }

    public ItemList clear() {
        // The list starts as the shared empty array from ListItem, so items is not null after
        // clear().
        this.items = ListItem.emptyArray();
        this.hasMore = false;
        this.header = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // Null elements are skipped, so an array of 3 with one null slot writes 2 entries and
        // reads back as an array of 2.
        if(this.items != null && this.items.length > 0) {
            for(int i = 0; i < this.items.length; ++i) {
                ListItem element = this.items[i];
                if(element != null) {
                    output.writeMessage(1, element);
                }
            }
        }

        // hasMore is written only when true, so false is the same as absent.
        if(this.hasMore) {
            output.writeBool(2, this.hasMore);
        }

        if(this.header != null) {
            output.writeMessage(3, this.header);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(this.items != null && this.items.length > 0) {
            for(int i = 0; i < this.items.length; ++i) {
                ListItem element = this.items[i];
                if(element != null) {
                    size += CodedOutput.computeMessageSize(1, element);
                }
            }
        }

        if(this.hasMore) {
            size += CodedOutput.computeBoolSize(2, this.hasMore);
        }

        if(this.header != null) {
            size += CodedOutput.computeMessageSize(3, this.header);
        }

        return size;
    }

    public ItemList readFields(CodedInput input) {
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // Grow the array by the number of consecutive entries with this tag.
                    tag = RepeatedFieldHelper.getRepeatedFieldLength(input, 10);
                    // New entries are appended after any items already read. For example, with 2
                    // items already read and a run of 3, target has length 5 and indexes 2 to 4
                    // get new ListItems.
                    int length = this.items == null ? 0 : this.items.length;
                    ListItem[] target = new ListItem[tag + length];
                    if(length != 0) {
                        System.arraycopy(this.items, 0, target, 0, length);
                    }

                    // Each entry but the last is followed by readTag to consume the next field-1
                    // tag; the last entry leaves the next tag for the outer loop to read.
                    while(length < target.length - 1) {
                        target[length] = new ListItem();
                        input.readMessage(target[length]);
                        input.readTag();
                        ++length;
                    }

                    target[length] = new ListItem();
                    input.readMessage(target[length]);
                    this.items = target;
                    break;
                }
                case 16: {
                    this.hasMore = input.readBool();
                    break;
                }
                case 26: {
                    // An existing header is reused, so a repeated field 3 merges into it.
                    if(this.header == null) {
                        this.header = new ResponseMetadata();
                    }
                    input.readMessage(this.header);
                    break;
                }
                default: {
                    if(!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    /**
     * Creates a new list and fills it from the bytes through MessageMerger.mergeFrom.
     */
    public static ItemList parseFrom(byte[] data) {
        return (ItemList)MessageMerger.mergeFrom(new ItemList(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFields(input);
    }
}
