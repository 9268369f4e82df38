/*
 * Converts one optional ContentItem under field 1 and a repeated ContentItem list under field 2 to
 * and from the protobuf wire format. Writing skips a null primary and null list slots. Reading
 * reuses an existing primary and appends each run of field-2 entries to the array already held.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class ItemGroup extends AbstractMessage {
    public ContentItem[] entries;
    public ContentItem primary;

    public ItemGroup() {
        reset();
    }

    public ItemGroup reset() {
        this.primary = null;
        // The empty array lets readFrom append to a non-null array from the start.
        this.entries = ContentItem.emptyArray();
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        if (this.primary != null) {
            output.writeMessage(1, this.primary);
        }
        // Entries are written in array order, so a write and a read keep the order, minus any null
        // slots.
        if (this.entries != null && this.entries.length > 0) {
            for (int i = 0; i < this.entries.length; i++) {
                ContentItem element = this.entries[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.primary != null) {
            size += CodedOutput.computeMessageSize(1, this.primary);
        }
        if (this.entries != null && this.entries.length > 0) {
            for (int i = 0; i < this.entries.length; i++) {
                ContentItem element = this.entries[i];
                if (element != null) {
                    size += CodedOutput.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    public ItemGroup readFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 and tag 18 is field 2, both length-delimited; reusing an
                // existing primary means a second field-1 occurrence is read into the same object.
                case 10:
                    if (this.primary == null) {
                        this.primary = new ContentItem();
                    }
                    input.readMessage(this.primary);
                    break;
                case 18:
                    // i is used as the size of this run of field-2 entries. The loop reads every
                    // entry but the last, calling readTag after each to consume the next entry's
                    // tag, and leaves the tag after the last entry to the outer loop. With no
                    // entries held and i = 1, the array has one slot, the loop body is skipped,
                    // and only the final read runs.
                    int i = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 18);
                    int length = this.entries == null ? 0 : this.entries.length;
                    ContentItem[] newEntries = new ContentItem[(i + length)];
                    if (length != 0) {
                        System.arraycopy(this.entries, 0, newEntries, 0, length);
                    }
                    while (length < newEntries.length - 1) {
                        newEntries[length] = new ContentItem();
                        input.readMessage(newEntries[length]);
                        input.readTag();
                        length++;
                    }
                    newEntries[length] = new ContentItem();
                    input.readMessage(newEntries[length]);
                    this.entries = newEntries;
                    break;
                default:
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static ItemGroup parseFrom(byte[] input) {
        return (ItemGroup) MessageMerger.mergeFrom(new ItemGroup(), input);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return readFrom(input);
    }
}
