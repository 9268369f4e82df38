/*
 * Carries a float weight and two int32 enum-style fields, experimentId and level, in protocol
 * buffer form. level defaults to 1, not 0, so writeTo and computeSerializedSize leave it out when
 * it equals 1. parseFields checks both ints as they are read. A value the check rejects is not
 * assigned; the input is rewound and the field is stored as unknown data instead.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class ExperimentSettings extends ExtendableMessage {
    public int experimentId;
    public int level;
    public float weight;

    /**
     * Accepts only 0, 1 and 2 and returns them unchanged. For example, 3 throws
     * IllegalArgumentException with the message "3 is not a valid enum ExperimentID". parseFields
     * uses it for level.
     */
    public static int checkExperimentId(int value) {
        switch (value) {
            case 0:
            case 1:
            case 2:
                return value;
            default:
                throw new IllegalArgumentException(value + " is not a valid enum ExperimentID");
        }
    }

    public ExperimentSettings() {
        reset();
    }

    public ExperimentSettings reset() {
        weight = 0.0f;
        experimentId = 0;
        level = 1;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        if (Float.floatToIntBits(weight) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(1, weight);
        }
        if (experimentId != 0) {
            output.writeInt32(2, experimentId);
        }
        // A level of 1 is omitted, so a message with level 1 and one with no level field both
        // parse to 1.
        if (level != 1) {
            output.writeInt32(3, level);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (Float.floatToIntBits(weight) != Float.floatToIntBits(0.0f)) {
            size += CodedOutput.computeFloatSize(1, weight);
        }
        if (experimentId != 0) {
            size += CodedOutput.computeInt32Size(2, experimentId);
        }
        if (level != 1) {
            return size + CodedOutput.computeInt32Size(3, level);
        }
        return size;
    }

    public ExperimentSettings parseFields(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 13 is field 1, a fixed 32-bit float; 16 and 24 are fields 2 and 3, both varints.
                case 13:
                    weight = input.readFloat();
                    break;
                case 16:
                    // The position is saved before reading so that, if the check throws, the input
                    // can be rewound and storeUnknownField can re-read the raw field; experimentId
                    // keeps its previous value.
                    int startPos = input.getPosition();
                    try {
                        experimentId = BreakingNews.validateBreakingNewsType(input.readInt32());
                        break;
                    } catch (IllegalArgumentException e) {
                        // Invalid enum value: keep it as an unknown field
                        input.rewindToPosition(startPos);
                        storeUnknownField(input, tag);
                        break;
                    }
                // This uses the same rewind-and-store path, but the value must pass
                // checkExperimentId: 2 is stored in level, while 7 is kept as an unknown field.
                case 24:
                    startPos = input.getPosition();
                    try {
                        level = checkExperimentId(input.readInt32());
                        break;
                    } catch (IllegalArgumentException e2) {
                        input.rewindToPosition(startPos);
                        storeUnknownField(input, tag);
                        break;
                    }
                default:
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static ExperimentSettings parseFrom(byte[] data) {
        return (ExperimentSettings) MessageMerger.mergeFrom(new ExperimentSettings(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return parseFields(input);
    }
}
