/*
 * Models an entry with a key, a name and a repeated list of Attribute children, and serializes it
 * in protocol buffer wire form. The constructor calls reset, which sets empty strings and the
 * shared empty children array. writeTo emits key, name, then each non-null child as field 3, and
 * then calls the base writeTo. computeSerializedSize adds up the same fields under the same
 * conditions. parseFields reads tags 10, 18 and 26, which are fields 1 to 3, all length-delimited,
 * and passes any other tag to the base class.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class ExperimentEntry extends ExtendableMessage {
    /**
     * Created lazily; the volatile field plus the second null check inside the lock keep it to a
     * single array.
     */
    private static volatile ExperimentEntry[] emptyArray;
    public Attribute[] children;
    public String key;
    public String name;

    public static ExperimentEntry[] getInstances() {
        if (emptyArray == null) {
            synchronized (GlobalLocks.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new ExperimentEntry[0];
                }
            }
        }
        return emptyArray;
    }

    public ExperimentEntry() {
        reset();
    }

    public ExperimentEntry reset() {
        key = "";
        name = "";
        children = Attribute.getInstances();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        int i;
        // A null or empty key is omitted, so a parse of the output leaves key as the empty string
        // from reset.
        if (key != null && !key.equals("")) {
            output.writeString(1, key);
        }
        if (name != null && !name.equals("")) {
            output.writeString(2, name);
        }
        if (children != null && children.length > 0) {
            for (i = 0; i < children.length; i++) {
                Attribute element = children[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (key != null && !key.equals("")) {
            size += CodedOutput.computeStringSize(1, key);
        }
        if (name != null && !name.equals("")) {
            size += CodedOutput.computeStringSize(2, name);
        }
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                Attribute element = children[i];
                if (element != null) {
                    size += CodedOutput.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    public ExperimentEntry parseFields(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    key = input.readString();
                    break;
                case 18:
                    name = input.readString();
                    break;
                // Grows children by the count of consecutive elements and reads each one into a
                // new Attribute. The readTag inside the loop consumes the next child's tag, while
                // the last child leaves the following tag for the outer loop.
                case 26:
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 26);
                    int i = children == null ? 0 : children.length;
                    Attribute[] newArray = new Attribute[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(children, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new Attribute();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new Attribute();
                    input.readMessage(newArray[i]);
                    children = newArray;
                    break;
                default:
                    // The base class keeps the unknown field when it can; otherwise the parse ends
                    // here.
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static ExperimentEntry parseFrom(byte[] data) {
        return (ExperimentEntry) MessageMerger.mergeFrom(new ExperimentEntry(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return parseFields(input);
    }
}
