/*
 * Holds an experiment configuration, made of an id, three strings and a repeated list of
 * ExperimentParam messages, and converts it to and from protocol buffer wire form. reset runs from
 * the constructor and sets every field to its default. writeTo and computeSerializedSize visit the
 * fields in the same order and skip the same defaults. parseFrom passes a fresh instance and the
 * bytes to MessageMerger.mergeFrom, and the instance's own mergeFrom simply runs parseFields.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class ExperimentConfig extends ExtendableMessage {
    /**
     * A zero-length array shared by every caller of getInstances. It is volatile so that the
     * double-checked lock there publishes it fully to other threads.
     */
    private static volatile ExperimentConfig[] emptyArray;
    public long id;
    public ExperimentParam[] items;
    public String label;
    public String title;
    public String description;

    public static ExperimentConfig[] getInstances() {
        if (emptyArray == null) {
            synchronized (GlobalLocks.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new ExperimentConfig[0];
                }
            }
        }
        return emptyArray;
    }

    public ExperimentConfig() {
        reset();
    }

    public ExperimentConfig reset() {
        id = 0;
        label = "";
        title = "";
        description = "";
        items = ExperimentParam.getInstances();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        int i;
        // Fields equal to their defaults (0, an empty string, an empty array) are not written, so
        // a fresh instance that parses the output gets the same values back from reset.
        if (id != 0) {
            output.writeInt64(1, id);
        }
        if (label != null && !label.equals("")) {
            output.writeString(2, label);
        }
        if (title != null && !title.equals("")) {
            output.writeString(3, title);
        }
        if (description != null && !description.equals("")) {
            output.writeString(4, description);
        }
        // Null elements are skipped, so fewer than items.length messages may be written.
        if (items != null && items.length > 0) {
            for (i = 0; i < items.length; i++) {
                ExperimentParam element = items[i];
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each condition here must mirror writeTo; a field that is counted but not written, or
        // written but not counted, makes the size disagree with the bytes.
        int size = super.computeSerializedSize();
        if (id != 0) {
            size += CodedOutput.computeInt64Size(1, id);
        }
        if (label != null && !label.equals("")) {
            size += CodedOutput.computeStringSize(2, label);
        }
        if (title != null && !title.equals("")) {
            size += CodedOutput.computeStringSize(3, title);
        }
        if (description != null && !description.equals("")) {
            size += CodedOutput.computeStringSize(4, description);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ExperimentParam element = items[i];
                if (element != null) {
                    size += CodedOutput.computeMessageSize(5, element);
                }
            }
        }
        return size;
    }

    public ExperimentConfig parseFields(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each tag is the field number shifted left three bits, plus the wire type: 8 is
                // field 1 as a varint, and 18, 26 and 34 are fields 2 to 4, length-delimited.
                case 8:
                    id = input.readInt64();
                    break;
                case 18:
                    label = input.readString();
                    break;
                case 26:
                    title = input.readString();
                    break;
                case 34:
                    description = input.readString();
                    break;
                // Field 5 appends to the existing items. With 2 items held and a count of 3,
                // newArray has 5 slots: slots 2 and 3 are filled in the loop, and readTag consumes
                // the next element's tag after each. Slot 4 is read last without consuming a tag,
                // so the outer readTag sees whatever follows.
                case 42:
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 42);
                    int i = items == null ? 0 : items.length;
                    ExperimentParam[] newArray = new ExperimentParam[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new ExperimentParam();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new ExperimentParam();
                    input.readMessage(newArray[i]);
                    items = newArray;
                    break;
                default:
                    // If the base class does not keep the unknown field, parsing stops and returns
                    // what was read so far.
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static ExperimentConfig parseFrom(byte[] data) {
        return (ExperimentConfig) MessageMerger.mergeFrom(new ExperimentConfig(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return parseFields(input);
    }
}
