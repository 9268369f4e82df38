/*
 * Wraps a repeated list of Interest messages under field 1. readFrom appends every run of field-1
 * entries to the current array, so reading into an object that already holds items extends it
 * rather than replacing it. writeTo and computeSerializedSize walk the same array and skip null
 * slots in the same way, which keeps the size equal to the bytes written.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetItemList extends AbstractMessage {
    public Interest[] items;

    public WidgetItemList() {
        super();
        this.clear();
    }

    public WidgetItemList clear() {
        // clear installs the shared empty array from Interest rather than null, though both the
        // write and read paths also accept null.
        this.items = Interest.emptyArray();
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput out) throws IOException {
        if(this.items != null && this.items.length > 0) {
            for(int i = 0; i < this.items.length; ++i) {
                Interest item = this.items[i];
                if(item == null) {
                    continue;
                }

                out.writeMessage(1, item);
            }
        }

        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(this.items != null && this.items.length > 0) {
            for(int i = 0; i < this.items.length; ++i) {
                Interest item = this.items[i];
                if(item == null) {
                    continue;
                }

                size += CodedOutput.computeMessageSize(1, item);
            }
        }

        return size;
    }

    public WidgetItemList readFrom(CodedInput in) {
        while(true) {
            int tag = in.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // Grow the array; the last element is read without consuming the next tag.
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(in, 10);
                    // Example: with 2 items already held and arrayLength 3, newItems has 5 slots;
                    // the loop fills indices 2 and 3, each followed by a readTag, and index 4 is
                    // read after the loop.
                    int i = this.items == null ? 0 : this.items.length;
                    Interest[] newItems = new Interest[arrayLength + i];
                    if(i != 0) {
                        System.arraycopy(this.items, 0, newItems, 0, i);
                    }

                    for(; i < newItems.length - 1; ++i) {
                        newItems[i] = new Interest();
                        in.readMessage(newItems[i]);
                        // The tag read here is not checked, so the loop takes the next arrayLength
                        // - 1 tags to be field-1 tags.
                        in.readTag();
                    }

                    newItems[i] = new Interest();
                    in.readMessage(newItems[i]);
                    // items is replaced only after every entry of the run is read, so an exception
                    // thrown partway leaves the old array in place.
                    this.items = newItems;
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

    public static WidgetItemList parseFrom(byte[] data) {
        return MessageMerger.mergeFrom(new WidgetItemList(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFrom(input);
    }
}
