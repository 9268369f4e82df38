/*
 * Groups three repeated lists, GroupInfo under field 1, AlertEntry under field 2 and LabelInfo
 * under field 3, with a footer string under field 4. writeTo emits the fields in ascending
 * field-number order, each list skipping null slots, then the superclass's data;
 * computeSerializedSize adds the same pieces under the same conditions. readFrom appends each run
 * of repeated entries to the existing array and lets a later footer overwrite an earlier one, so
 * parseFrom, which begins from a freshly cleared panel, starts every list empty.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetPanel extends AbstractMessage {
    public GroupInfo[] groups;
    /**
     * footer is declared between the lists but is field 4, written after all three of them.
     */
    public String footer;
    public AlertEntry[] bands;
    public LabelInfo[] labels;

    public WidgetPanel() {
        super();
        this.clear();
    }

    public WidgetPanel clear() {
        // Each list starts as the shared empty array for its element type; a zero-length array and
        // null are both written as nothing.
        this.groups = GroupInfo.emptyArray();
        this.footer = "";
        this.bands = AlertEntry.emptyArray();
        this.labels = LabelInfo.emptyArray();
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput out) throws IOException {
        // One index variable serves all three loops; each loop resets it to 0.
        int i;
        if(this.groups != null && this.groups.length > 0) {
            for(i = 0; i < this.groups.length; ++i) {
                GroupInfo group = this.groups[i];
                if(group == null) {
                    continue;
                }

                out.writeMessage(1, group);
            }
        }

        if(this.bands != null && this.bands.length > 0) {
            for(i = 0; i < this.bands.length; ++i) {
                AlertEntry band = this.bands[i];
                if(band == null) {
                    continue;
                }

                out.writeMessage(2, band);
            }
        }

        if(this.labels != null && this.labels.length > 0) {
            for(i = 0; i < this.labels.length; ++i) {
                LabelInfo label = this.labels[i];
                if(label == null) {
                    continue;
                }

                out.writeMessage(3, label);
            }
        }

        // A null or empty footer is omitted, so either reads back as the empty string clear sets.
        if(this.footer != null && !this.footer.equals("")) {
            out.writeString(4, this.footer);
        }

        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int i;
        // Starts from the superclass's size, then adds one term per non-null list element and the
        // footer, matching writeTo branch for branch; a change to one method needs the same change
        // in the other.
        int size = super.computeSerializedSize();
        if(this.groups != null && this.groups.length > 0) {
            for(i = 0; i < this.groups.length; ++i) {
                GroupInfo group = this.groups[i];
                if(group == null) {
                    continue;
                }

                size += CodedOutput.computeMessageSize(1, group);
            }
        }

        if(this.bands != null && this.bands.length > 0) {
            for(i = 0; i < this.bands.length; ++i) {
                AlertEntry band = this.bands[i];
                if(band == null) {
                    continue;
                }

                size += CodedOutput.computeMessageSize(2, band);
            }
        }

        if(this.labels != null && this.labels.length > 0) {
            for(i = 0; i < this.labels.length; ++i) {
                LabelInfo label = this.labels[i];
                if(label == null) {
                    continue;
                }

                size += CodedOutput.computeMessageSize(3, label);
            }
        }

        if(this.footer != null && !this.footer.equals("")) {
            size += CodedOutput.computeStringSize(4, this.footer);
        }

        return size;
    }

    public WidgetPanel readFrom(CodedInput in) {
        while(true) {
            int tag = in.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // Grow the array; the last element is read without consuming the next tag.
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(in, 10);
                    // Example: 1 group held and a run of 2 on the wire give a 3-slot array; index
                    // 1 is read and followed by readTag, and index 2 is read last.
                    int i = this.groups == null ? 0 : this.groups.length;
                    GroupInfo[] newGroups = new GroupInfo[arrayLength + i];
                    if(i != 0) {
                        System.arraycopy(this.groups, 0, newGroups, 0, i);
                    }

                    for(; i < newGroups.length - 1; ++i) {
                        newGroups[i] = new GroupInfo();
                        in.readMessage(newGroups[i]);
                        in.readTag();
                    }

                    newGroups[i] = new GroupInfo();
                    in.readMessage(newGroups[i]);
                    this.groups = newGroups;
                    break;
                }
                case 18: {
                    // Tag 18 is field 2 with wire type 2; bands follow the same append-and-grow
                    // steps as groups.
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(in, 18);
                    int i = this.bands == null ? 0 : this.bands.length;
                    AlertEntry[] newBands = new AlertEntry[arrayLength + i];
                    if(i != 0) {
                        System.arraycopy(this.bands, 0, newBands, 0, i);
                    }

                    for(; i < newBands.length - 1; ++i) {
                        newBands[i] = new AlertEntry();
                        in.readMessage(newBands[i]);
                        in.readTag();
                    }

                    newBands[i] = new AlertEntry();
                    in.readMessage(newBands[i]);
                    this.bands = newBands;
                    break;
                }
                case 26: {
                    // Tag 26 is field 3; labels are appended the same way, and the new array
                    // replaces labels only after its final entry is read.
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(in, 26);
                    int i = this.labels == null ? 0 : this.labels.length;
                    LabelInfo[] newLabels = new LabelInfo[arrayLength + i];
                    if(i != 0) {
                        System.arraycopy(this.labels, 0, newLabels, 0, i);
                    }

                    for(; i < newLabels.length - 1; ++i) {
                        newLabels[i] = new LabelInfo();
                        in.readMessage(newLabels[i]);
                        in.readTag();
                    }

                    newLabels[i] = new LabelInfo();
                    in.readMessage(newLabels[i]);
                    this.labels = newLabels;
                    break;
                }
                case 34: {
                    // Field 4 (tag 34, 4 × 8 + 2) is a single string, so a later occurrence
                    // replaces an earlier one.
                    this.footer = in.readString();
                    break;
                }
                default: {
                    // Tags with no case are kept by the superclass; if it returns false, reading
                    // stops and the partly filled panel is returned.
                    if(!super.storeUnknownField(in, tag)) {
                        return this;
                    }

                    break;
                }
            }
        }
    }

    /**
     * The panel passed in has already been cleared by its constructor, so parsing starts from
     * empty lists and an empty footer.
     */
    public static WidgetPanel parseFrom(byte[] data) {
        return MessageMerger.mergeFrom(new WidgetPanel(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFrom(input);
    }
}
