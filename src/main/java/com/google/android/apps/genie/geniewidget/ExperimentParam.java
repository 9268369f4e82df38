/*
 * Holds a text label, two float dimensions and an optional Color message named style, and encodes
 * them as fields 1 to 4 in protocol buffer form. getInstances supplies the shared empty array that
 * ExperimentConfig.reset uses for its items. Writing and size counting leave out empty text, zero
 * floats and a null style.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class ExperimentParam extends ExtendableMessage {
    private static volatile ExperimentParam[] emptyArray;
    public float height;
    public Color style;
    public String text;
    public float width;

    public static ExperimentParam[] getInstances() {
        if (emptyArray == null) {
            synchronized (GlobalLocks.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new ExperimentParam[0];
                }
            }
        }
        return emptyArray;
    }

    public ExperimentParam() {
        reset();
    }

    public ExperimentParam reset() {
        text = "";
        width = 0.0f;
        height = 0.0f;
        style = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        if (text != null && !text.equals("")) {
            output.writeString(1, text);
        }
        // This compares bit patterns, not values. -0.0f has different bits from 0.0f and is
        // written, and so is NaN; only positive zero is skipped.
        if (Float.floatToIntBits(width) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(2, width);
        }
        if (Float.floatToIntBits(height) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(3, height);
        }
        if (style != null) {
            output.writeMessage(4, style);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (text != null && !text.equals("")) {
            size += CodedOutput.computeStringSize(1, text);
        }
        if (Float.floatToIntBits(width) != Float.floatToIntBits(0.0f)) {
            size += CodedOutput.computeFloatSize(2, width);
        }
        if (Float.floatToIntBits(height) != Float.floatToIntBits(0.0f)) {
            size += CodedOutput.computeFloatSize(3, height);
        }
        if (style != null) {
            // style is the last field counted, so its size can be added in the return.
            return size + CodedSizeUtil.computeMessageSize(4, style);
        }
        return size;
    }

    public ExperimentParam parseFields(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    text = input.readString();
                    break;
                // 21 and 29 are fields 2 and 3 with wire type 5, the fixed 32-bit form used for
                // floats; 34 is field 4, length-delimited.
                case 21:
                    width = input.readFloat();
                    break;
                case 29:
                    height = input.readFloat();
                    break;
                case 34:
                    // Each occurrence of tag 34 assigns a new result from Color's parser, so the
                    // last style in the input wins.
                    style = (Color) input.readMessage(Color.getParser());
                    break;
                default:
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static ExperimentParam parseFrom(byte[] data) {
        return (ExperimentParam) MessageMerger.mergeFrom(new ExperimentParam(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return parseFields(input);
    }
}
