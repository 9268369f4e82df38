/*
 * Wraps a repeated list of ExperimentEntry messages and a timestamp, written as field 1 and as
 * unsigned 64-bit field 2. reset points entries at the shared empty array from
 * ExperimentEntry.getInstances, so a new list is non-null but empty. parseFields appends entries
 * as they arrive and overwrites the timestamp each time tag 16 appears.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class ExperimentList extends ExtendableMessage {
    public ExperimentEntry[] entries;
    public long timestamp;

    public ExperimentList() {
        reset();
    }

    public ExperimentList reset() {
        entries = ExperimentEntry.getInstances();
        timestamp = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                ExperimentEntry element = entries[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        // A zero timestamp is not written, and a parse of the output leaves it at 0 from reset.
        if (timestamp != 0) {
            output.writeUInt64(2, timestamp);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                ExperimentEntry element = entries[i];
                if (element != null) {
                    size += CodedOutput.computeMessageSize(1, element);
                }
            }
        }
        if (timestamp != 0) {
            // The early return works only because timestamp is the last field counted; a field
            // counted after it would be skipped when timestamp is non-zero.
            return size + CodedOutput.computeUInt64Size(2, timestamp);
        }
        return size;
    }

    public ExperimentList parseFields(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // Tag 10 is field 1, length-delimited. With 1 entry held and 2 arriving, the
                    // array grows to 3 and the new entries fill slots 1 and 2 in input order.
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 10);
                    int i = entries == null ? 0 : entries.length;
                    ExperimentEntry[] newArray = new ExperimentEntry[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(entries, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new ExperimentEntry();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new ExperimentEntry();
                    input.readMessage(newArray[i]);
                    entries = newArray;
                    break;
                case 16:
                    // Tag 16 is field 2 as a varint, read as unsigned to match writeUInt64 in
                    // writeTo.
                    timestamp = input.readUInt64();
                    break;
                default:
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static ExperimentList parseFrom(byte[] data) {
        return (ExperimentList) MessageMerger.mergeFrom(new ExperimentList(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return parseFields(input);
    }
}
