/*
 * Holds a titled group of ItemDetail records, a primary item plus a repeated list, together with a
 * count and start and end times, and converts the group to and from the protocol buffer wire
 * format. Nested items are written and sized through their own ItemDetail methods. clear drops the
 * primary item and points items at ItemDetail's shared empty array, so items is non-null on a new
 * instance. readFrom fills fields tag by tag without clearing, and it appends repeated items to
 * any that are already held.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class ItemGroup2 extends AbstractMessage {
    private static volatile ItemGroup2[] emptyArrayCache;

    // Lazily creates the shared empty array.
    public static ItemGroup2[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (GlobalLocks.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new ItemGroup2[0];
                }
            }
        }
        return emptyArrayCache;
    }

    public int count;
    public long endTime;
    public ItemDetail[] items;
    public ItemDetail primaryItem;
    public long startTime;
    public String subtitle;
    public String title;

    public ItemGroup2() {
        this.clear();
    }

    public ItemGroup2 clear() {
        this.title = "";
        this.subtitle = "";
        this.count = 0;
        this.primaryItem = null;
        // The shared zero-length array stands in for an empty list, so code that loops over items
        // works on a fresh instance without a null check.
        this.items = ItemDetail.emptyArray();
        this.startTime = 0;
        this.endTime = 0;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        ItemDetail item;
        // Writes field numbers 3 through 9 in ascending order, skipping zero numbers, null
        // messages and empty strings.
        if (this.count != 0) {
            output.writeInt32(3, this.count);
        }

        if (this.primaryItem != null) {
            output.writeMessage(4, this.primaryItem);
        }

        // Each non-null element is written as its own field-5 entry; null elements are skipped, so
        // the list read back can be shorter than this array.
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                item = this.items[i];
                if (item != null) {
                    output.writeMessage(5, item);
                }
            }
        }

        if (this.startTime != 0L) {
            output.writeInt64(6, this.startTime);
        }

        if (this.endTime != 0L) {
            output.writeInt64(7, this.endTime);
        }

        if (this.title != null && !this.title.equals("")) {
            output.writeString(8, this.title);
        }

        if (this.subtitle != null && !this.subtitle.equals("")) {
            output.writeString(9, this.subtitle);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must apply the same skip rules as writeTo, including the check for null elements, or the
        // computed size will not match the written bytes.
        int size = super.computeSerializedSize();
        ItemDetail item;
        if (this.count != 0) {
            size += CodedOutput.computeInt32Size(3, this.count);
        }

        if (this.primaryItem != null) {
            size += CodedOutput.computeMessageSize(4, this.primaryItem);
        }

        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                item = this.items[i];
                if (item != null) {
                    size += CodedOutput.computeMessageSize(5, item);
                }
            }
        }

        if (this.startTime != 0L) {
            size += CodedOutput.computeInt64Size(6, this.startTime);
        }

        if (this.endTime != 0L) {
            size += CodedOutput.computeInt64Size(7, this.endTime);
        }

        if (this.title != null && !this.title.equals("")) {
            size += CodedOutput.computeStringSize(8, this.title);
        }

        if (this.subtitle != null && !this.subtitle.equals("")) {
            size += CodedOutput.computeStringSize(9, this.subtitle);
        }

        return size;
    }

    public ItemGroup2 readFrom(CodedInput input) {
        int tag;
        while((tag = input.readTag()) != 0) {
            switch(tag) {
                case 24:
                    this.count = input.readInt32();
                    break;
                case 34:
                    // Tag 34 is field 4, length-delimited; reading into the existing instance
                    // means a second occurrence updates the same object instead of replacing it.
                    if (this.primaryItem == null) {
                        this.primaryItem = new ItemDetail();
                    }

                    input.readMessage(this.primaryItem);
                    break;
                case 42:
                    // The returned length sets how many consecutive items this case reads in one
                    // pass.
                    int length = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 42);
                    int index;
                    if (this.items == null) {
                        index = 0;
                    } else {
                        index = this.items.length;
                    }

                    // New entries are appended after the items already held: with 2 held and a
                    // length of 3, the array gets 5 slots, 2 copied and slots 2 to 4 read.
                    ItemDetail[] newItems = new ItemDetail[index + length];
                    if (index != 0) {
                        System.arraycopy(this.items, 0, newItems, 0, index);
                    }

                    // Every element but the last is followed by readTag, which consumes the tag of
                    // the next element; the last is read after the loop without it, so the outer
                    // while reads the following tag.
                    for(; index < newItems.length - 1; ++index) {
                        newItems[index] = new ItemDetail();
                        input.readMessage(newItems[index]);
                        input.readTag();
                    }

                    newItems[index] = new ItemDetail();
                    input.readMessage(newItems[index]);
                    this.items = newItems;
                    break;
                case 48:
                    // Tags 48 and 56 are fields 6 and 7 with varint type 0, read as 64-bit values.
                    this.startTime = input.readInt64();
                    break;
                case 56:
                    this.endTime = input.readInt64();
                    break;
                case 66:
                    this.title = input.readString();
                    break;
                case 74:
                    this.subtitle = input.readString();
                    break;
                default:
                    // Unmatched tags go to the superclass; a false result ends parsing with the
                    // fields read so far.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }

        return this;
    }

    public static ItemGroup2 parseFrom(byte[] bytes) {
        return (ItemGroup2) MessageMerger.mergeFrom(new ItemGroup2(), bytes);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFrom(input);
    }
}
