/*
 * Captures a widget's visual state as protocol buffer fields 1 to 14: a layout message, position,
 * scale, rotation, visibility, alpha, four margins and two repeated lists of SettingsMessage.
 * reset restores every field to its zero value and gives widgets and gadgets new empty arrays; the
 * constructor relies on it. writeTo and computeSerializedSize visit the fields in field-number
 * order and skip defaults the same way, so the computed size matches the bytes written.
 * parseFields maps each tag back to its field, appends repeated elements to the existing arrays
 * and hands unknown tags to the base class.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetSnapshot extends ExtendableMessage {
    private static final WidgetSnapshot[] EMPTY = new WidgetSnapshot[0];
    /**
     * A static extension descriptor, built once at class load from this class and the arguments
     * shown.
     */
    public static final MessageExtension TYPE = MessageExtension.create(11, WidgetSnapshot.class, 556006546L);
    public double alpha;
    public SettingsMessage[] gadgets;
    public StatusMessage layout;
    public double marginBottom;
    public double marginLeft;
    public double marginRight;
    public double marginTop;
    public float positionX;
    public float positionY;
    public double rotation;
    public double scaleX;
    public double scaleY;
    public SettingsMessage[] widgets;
    public boolean visible;

    public WidgetSnapshot() {
        reset();
    }

    public WidgetSnapshot reset() {
        layout = null;
        positionX = 0.0f;
        positionY = 0.0f;
        // Each reset allocates its own zero-length arrays, so both lists are non-null but empty
        // after construction.
        widgets = new SettingsMessage[0];
        gadgets = new SettingsMessage[0];
        scaleX = 0.0d;
        scaleY = 0.0d;
        rotation = 0.0d;
        visible = false;
        alpha = 0.0d;
        marginLeft = 0.0d;
        marginTop = 0.0d;
        marginRight = 0.0d;
        marginBottom = 0.0d;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        int i;
        // layout is written as field 1 only when set; null means absent.
        if (layout != null) {
            output.writeMessage(1, layout);
        }
        if (Float.floatToIntBits(positionX) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(2, positionX);
        }
        if (Float.floatToIntBits(positionY) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(3, positionY);
        }
        if (widgets != null && widgets.length > 0) {
            for (i = 0; i < widgets.length; i++) {
                SettingsMessage element = widgets[i];
                if (element != null) {
                    output.writeMessage(4, element);
                }
            }
        }
        if (gadgets != null && gadgets.length > 0) {
            for (i = 0; i < gadgets.length; i++) {
                SettingsMessage element = gadgets[i];
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        if (Double.doubleToLongBits(scaleX) != Double.doubleToLongBits(0.0d)) {
            output.writeDouble(6, scaleX);
        }
        if (Double.doubleToLongBits(scaleY) != Double.doubleToLongBits(0.0d)) {
            output.writeDouble(7, scaleY);
        }
        if (Double.doubleToLongBits(rotation) != Double.doubleToLongBits(0.0d)) {
            output.writeDouble(8, rotation);
        }
        // Only true is written. False is the default, so a parse leaves visible false when field 9
        // is missing.
        if (visible) {
            output.writeBool(9, visible);
        }
        if (Double.doubleToLongBits(alpha) != Double.doubleToLongBits(0.0d)) {
            output.writeDouble(10, alpha);
        }
        if (Double.doubleToLongBits(marginLeft) != Double.doubleToLongBits(0.0d)) {
            output.writeDouble(11, marginLeft);
        }
        // The wire order is marginLeft 11, marginBottom 12, marginTop 13, marginRight 14, which
        // differs from the declaration order. parseFields uses the same numbers, so reads and
        // writes agree.
        if (Double.doubleToLongBits(marginBottom) != Double.doubleToLongBits(0.0d)) {
            output.writeDouble(12, marginBottom);
        }
        if (Double.doubleToLongBits(marginTop) != Double.doubleToLongBits(0.0d)) {
            output.writeDouble(13, marginTop);
        }
        if (Double.doubleToLongBits(marginRight) != Double.doubleToLongBits(0.0d)) {
            output.writeDouble(14, marginRight);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (layout != null) {
            size += CodedSizeUtil.computeMessageSize(1, layout);
        }
        if (Float.floatToIntBits(positionX) != Float.floatToIntBits(0.0f)) {
            size += CodedOutput.computeFloatSize(2, positionX);
        }
        if (Float.floatToIntBits(positionY) != Float.floatToIntBits(0.0f)) {
            size += CodedOutput.computeFloatSize(3, positionY);
        }
        if (widgets != null && widgets.length > 0) {
            for (int i = 0; i < widgets.length; i++) {
                SettingsMessage element = widgets[i];
                if (element != null) {
                    size += CodedSizeUtil.computeMessageSize(4, element);
                }
            }
        }
        if (gadgets != null && gadgets.length > 0) {
            for (int i2 = 0; i2 < gadgets.length; i2++) {
                SettingsMessage element2 = gadgets[i2];
                if (element2 != null) {
                    size += CodedSizeUtil.computeMessageSize(5, element2);
                }
            }
        }
        if (Double.doubleToLongBits(scaleX) != Double.doubleToLongBits(0.0d)) {
            size += CodedOutput.computeDoubleSize(6, scaleX);
        }
        if (Double.doubleToLongBits(scaleY) != Double.doubleToLongBits(0.0d)) {
            size += CodedOutput.computeDoubleSize(7, scaleY);
        }
        if (Double.doubleToLongBits(rotation) != Double.doubleToLongBits(0.0d)) {
            size += CodedOutput.computeDoubleSize(8, rotation);
        }
        if (visible) {
            size += CodedOutput.computeBoolSize(9, visible);
        }
        if (Double.doubleToLongBits(alpha) != Double.doubleToLongBits(0.0d)) {
            size += CodedOutput.computeDoubleSize(10, alpha);
        }
        if (Double.doubleToLongBits(marginLeft) != Double.doubleToLongBits(0.0d)) {
            size += CodedOutput.computeDoubleSize(11, marginLeft);
        }
        if (Double.doubleToLongBits(marginBottom) != Double.doubleToLongBits(0.0d)) {
            size += CodedOutput.computeDoubleSize(12, marginBottom);
        }
        if (Double.doubleToLongBits(marginTop) != Double.doubleToLongBits(0.0d)) {
            size += CodedOutput.computeDoubleSize(13, marginTop);
        }
        if (Double.doubleToLongBits(marginRight) != Double.doubleToLongBits(0.0d)) {
            // marginRight is the last field counted, so its size is added in the return.
            return size + CodedOutput.computeDoubleSize(14, marginRight);
        }
        return size;
    }

    public WidgetSnapshot parseFields(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited; layout is replaced by the parsed
                // StatusMessage each time the tag appears.
                case 10:
                    layout = (StatusMessage) input.readMessage(StatusMessage.getParser());
                    break;
                case 21:
                    positionX = input.readFloat();
                    break;
                case 29:
                    positionY = input.readFloat();
                    break;
                case 34:
                    // widgets (field 4) grows by the count of consecutive elements, and each
                    // element comes from SettingsMessage's parser. With no widgets and 3 arriving,
                    // newArray has 3 slots: slots 0 and 1 are read in the loop, with the tag after
                    // each consumed, and slot 2 is read last.
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 34);
                    int i = widgets == null ? 0 : widgets.length;
                    SettingsMessage[] newArray = new SettingsMessage[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(widgets, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = (SettingsMessage) input.readMessage(SettingsMessage.getParser());
                        input.readTag();
                        i++;
                    }
                    newArray[i] = (SettingsMessage) input.readMessage(SettingsMessage.getParser());
                    widgets = newArray;
                    break;
                case 42:
                    // gadgets (field 5) uses the same append logic. It reuses the arrayLength, i
                    // and newArray declared in the field 4 case, which Java allows because all
                    // cases share the switch block's scope and each is assigned here before use.
                    arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 42);
                    i = gadgets == null ? 0 : gadgets.length;
                    newArray = new SettingsMessage[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(gadgets, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = (SettingsMessage) input.readMessage(SettingsMessage.getParser());
                        input.readTag();
                        i++;
                    }
                    newArray[i] = (SettingsMessage) input.readMessage(SettingsMessage.getParser());
                    gadgets = newArray;
                    break;
                // 49, 57 and 65 are fields 6 to 8 with wire type 1, the fixed 64-bit form for
                // doubles; 72 is field 9 as a varint.
                case 49:
                    scaleX = input.readDouble();
                    break;
                case 57:
                    scaleY = input.readDouble();
                    break;
                case 65:
                    rotation = input.readDouble();
                    break;
                case 72:
                    visible = input.readBool();
                    break;
                // Tags 81 to 113, in steps of 8, are fields 10 to 14, all doubles.
                case 81:
                    alpha = input.readDouble();
                    break;
                case 89:
                    marginLeft = input.readDouble();
                    break;
                case 97:
                    marginBottom = input.readDouble();
                    break;
                case 105:
                    marginTop = input.readDouble();
                    break;
                case 113:
                    marginRight = input.readDouble();
                    break;
                default:
                    // When the base class declines an unknown tag, parsing ends and returns the
                    // fields read so far.
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static WidgetSnapshot parseFrom(byte[] data) {
        return (WidgetSnapshot) MessageMerger.mergeFrom(new WidgetSnapshot(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        // Parses into this instance without clearing it, so merging input twice appends the
        // widgets and gadgets again.
        return parseFields(input);
    }
}
