/*
 * Holds a list of WidgetState3 records and converts it to and from the tagged binary form. Every
 * non-null record is written as its own field-1 entry, and readFields gathers each run of field-1
 * entries into the array, adding them after any records already read.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class RecordList extends AbstractMessage {
    public WidgetState3[] records;

    public RecordList() {
        this.clear();
    }

    public RecordList clear() {
        // records starts as the shared empty array from WidgetState3, so it is not null after
        // clear().
        this.records = WidgetState3.emptyArray();
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // Null slots are skipped on write and in the size count, so they do not survive a round
        // trip.
        if(this.records != null && this.records.length > 0) {
            for(int i = 0; i < this.records.length; ++i) {
                WidgetState3 element = this.records[i];
                if(element != null) {
                    output.writeMessage(1, element);
                }
            }
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // The size is the parent's unknown-field size plus the length-prefixed size of each
        // non-null record.
        if(this.records != null && this.records.length > 0) {
            for(int i = 0; i < this.records.length; ++i) {
                WidgetState3 element = this.records[i];
                if(element != null) {
                    size += CodedOutput.computeMessageSize(1, element);
                }
            }
        }

        return size;
    }

    public RecordList readFields(CodedInput input) {
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // Grow the array by the number of consecutive entries with this tag.
                    tag = RepeatedFieldHelper.getRepeatedFieldLength(input, 10);
                    // Existing records are kept at the front. For example, with 1 record already
                    // read and a run of 2, target has length 3 and indexes 1 and 2 get new
                    // records.
                    int length = this.records == null ? 0 : this.records.length;
                    WidgetState3[] target = new WidgetState3[tag + length];
                    if(length != 0) {
                        System.arraycopy(this.records, 0, target, 0, length);
                    }

                    // Every entry but the last is followed by readTag to consume the field-1 tag
                    // of the next entry in the run.
                    while(length < target.length - 1) {
                        target[length] = new WidgetState3();
                        input.readMessage(target[length]);
                        input.readTag();
                        ++length;
                    }

                    // The last entry is read without taking the next tag, so the outer loop's
                    // readTag sees whatever field comes next.
                    target[length] = new WidgetState3();
                    input.readMessage(target[length]);
                    this.records = target;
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
    public static RecordList parseFrom(byte[] data) {
        return (RecordList)MessageMerger.mergeFrom(new RecordList(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFields(input);
    }
}
