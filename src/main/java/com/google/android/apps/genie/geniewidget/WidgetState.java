/*
 * Converts a 29-field state message, with fields numbered 1 to 29, to and from the protobuf wire
 * format: four nested messages, a string title, three int32 values and twenty-one booleans. reset
 * sets each field to its default, and writeTo and computeSerializedSize skip any field still at
 * that default. readFrom restores fields by tag, so fields absent from the bytes keep their reset
 * value in a fresh instance. Two defaults are unusual: visible starts true and rank starts -1, and
 * each is written only when it differs.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetState extends AbstractMessage {
    public boolean animated;
    public boolean archived;
    public StateDetails body2;
    public boolean clickable;
    public boolean collapsed;
    public int count;
    public boolean dismissed;
    public boolean draft;
    public boolean expired;
    public Timing footer;
    public boolean hidden;
    /**
     * Field 1; readFrom reuses it if already set, so a later field-1 occurrence is read into the
     * same object.
     */
    public WidgetState2 header;
    public ContentItem icon;
    public boolean important;
    public boolean loading;
    public boolean locked;
    public boolean muted;
    public boolean pending;
    public boolean pinned;
    public int priority;
    /**
     * Reset to -1 and left off the wire while -1; 0 is an ordinary value here and is written.
     */
    public int rank;
    public boolean refreshing;
    public boolean seen;
    public boolean shown;
    public boolean starred;
    public boolean synced;
    public boolean tappable;
    public String title;
    /**
     * True after reset, so it is written only when false; a reader that never sees field 22 keeps
     * true.
     */
    public boolean visible;

    public WidgetState() {
        reset();
    }

    public WidgetState reset() {
        this.header = null;
        this.body2 = null;
        this.starred = false;
        this.important = false;
        this.icon = null;
        this.seen = false;
        this.shown = false;
        this.collapsed = false;
        this.animated = false;
        this.title = "";
        this.tappable = false;
        this.footer = null;
        this.clickable = false;
        this.hidden = false;
        this.locked = false;
        this.synced = false;
        this.dismissed = false;
        this.loading = false;
        this.refreshing = false;
        this.expired = false;
        this.priority = 0;
        this.visible = true;
        this.count = 0;
        this.rank = -1;
        this.pending = false;
        this.draft = false;
        this.pinned = false;
        this.muted = false;
        this.archived = false;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // Fields are written in ascending field number, and the base class writes after all of
        // them.
        if (this.header != null) {
            output.writeMessage(1, this.header);
        }
        if (this.body2 != null) {
            output.writeMessage(2, this.body2);
        }
        if (this.starred) {
            output.writeBool(3, this.starred);
        }
        if (this.important) {
            output.writeBool(4, this.important);
        }
        if (this.icon != null) {
            output.writeMessage(5, this.icon);
        }
        if (this.seen) {
            output.writeBool(6, this.seen);
        }
        if (this.shown) {
            output.writeBool(7, this.shown);
        }
        if (this.collapsed) {
            output.writeBool(8, this.collapsed);
        }
        if (this.animated) {
            output.writeBool(9, this.animated);
        }
        // A null title and an empty title are both omitted, so either one reads back as the empty
        // string set by reset.
        if (this.title != null &&  !this.title.equals("")) {
            output.writeString(10, this.title);
        }
        if (this.tappable) {
            output.writeBool(11, this.tappable);
        }
        if (this.footer != null) {
            output.writeMessage(12, this.footer);
        }
        if (this.clickable) {
            output.writeBool(13, this.clickable);
        }
        if (this.hidden) {
            output.writeBool(14, this.hidden);
        }
        if (this.locked) {
            output.writeBool(15, this.locked);
        }
        // From field 16 on, the tag no longer fits one byte: field 16 as a varint gives 16 << 3 =
        // 128, which needs two varint bytes.
        if (this.synced) {
            output.writeBool(16, this.synced);
        }
        if (this.dismissed) {
            output.writeBool(17, this.dismissed);
        }
        if (this.loading) {
            output.writeBool(18, this.loading);
        }
        if (this.refreshing) {
            output.writeBool(19, this.refreshing);
        }
        if (this.expired) {
            output.writeBool(20, this.expired);
        }
        // priority and count are written only when nonzero, so a message with priority 0 carries
        // nothing for field 21.
        if (this.priority != 0) {
            output.writeInt32(21, this.priority);
        }
        // visible is the only boolean written as false: field 22 goes out only when visible is
        // false, and a true value adds nothing.
        if (!this.visible) {
            output.writeBool(22, this.visible);
        }
        if (this.count != 0) {
            output.writeInt32(23, this.count);
        }
        // rank is compared with -1, its reset value, not with 0, so a rank of 0 is written and -1
        // is not.
        if (this.rank != -1) {
            output.writeInt32(24, this.rank);
        }
        if (this.pending) {
            output.writeBool(25, this.pending);
        }
        if (this.draft) {
            output.writeBool(26, this.draft);
        }
        if (this.pinned) {
            output.writeBool(27, this.pinned);
        }
        if (this.muted) {
            output.writeBool(28, this.muted);
        }
        if (this.archived) {
            output.writeBool(29, this.archived);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each branch mirrors the matching branch in writeTo with the same test; a field added to
        // one method but not the other makes the computed size disagree with the bytes written.
        int size = super.computeSerializedSize();
        if (this.header != null) {
            size += CodedOutput.computeMessageSize(1, this.header);
        }
        if (this.body2 != null) {
            size += CodedOutput.computeMessageSize(2, this.body2);
        }
        if (this.starred) {
            size += CodedOutput.computeBoolSize(3, this.starred);
        }
        if (this.important) {
            size += CodedOutput.computeBoolSize(4, this.important);
        }
        if (this.icon != null) {
            size += CodedOutput.computeMessageSize(5, this.icon);
        }
        if (this.seen) {
            size += CodedOutput.computeBoolSize(6, this.seen);
        }
        if (this.shown) {
            size += CodedOutput.computeBoolSize(7, this.shown);
        }
        if (this.collapsed) {
            size += CodedOutput.computeBoolSize(8, this.collapsed);
        }
        if (this.animated) {
            size += CodedOutput.computeBoolSize(9, this.animated);
        }
        if (this.title != null &&  !this.title.equals("")) {
            size += CodedOutput.computeStringSize(10, this.title);
        }
        if (this.tappable) {
            size += CodedOutput.computeBoolSize(11, this.tappable);
        }
        if (this.footer != null) {
            size += CodedOutput.computeMessageSize(12, this.footer);
        }
        if (this.clickable) {
            size += CodedOutput.computeBoolSize(13, this.clickable);
        }
        if (this.hidden) {
            size += CodedOutput.computeBoolSize(14, this.hidden);
        }
        if (this.locked) {
            size += CodedOutput.computeBoolSize(15, this.locked);
        }
        if (this.synced) {
            size += CodedOutput.computeBoolSize(16, this.synced);
        }
        if (this.dismissed) {
            size += CodedOutput.computeBoolSize(17, this.dismissed);
        }
        if (this.loading) {
            size += CodedOutput.computeBoolSize(18, this.loading);
        }
        if (this.refreshing) {
            size += CodedOutput.computeBoolSize(19, this.refreshing);
        }
        if (this.expired) {
            size += CodedOutput.computeBoolSize(20, this.expired);
        }
        if (this.priority != 0) {
            size += CodedOutput.computeInt32Size(21, this.priority);
        }
        // Inverted test, as in writeTo: only a false visible adds bytes.
        if (!this.visible) {
            size += CodedOutput.computeBoolSize(22, this.visible);
        }
        if (this.count != 0) {
            size += CodedOutput.computeInt32Size(23, this.count);
        }
        // Matches writeTo's check against -1; a rank of 5 adds three bytes, two for tag 192 and
        // one for the value.
        if (this.rank != -1) {
            size += CodedOutput.computeInt32Size(24, this.rank);
        }
        if (this.pending) {
            size += CodedOutput.computeBoolSize(25, this.pending);
        }
        if (this.draft) {
            size += CodedOutput.computeBoolSize(26, this.draft);
        }
        if (this.pinned) {
            size += CodedOutput.computeBoolSize(27, this.pinned);
        }
        if (this.muted) {
            size += CodedOutput.computeBoolSize(28, this.muted);
        }
        // Returning here gives the same total as adding and falling through to the final return.
        if (this.archived) {
            return size + CodedOutput.computeBoolSize(29, this.archived);
        }
        return size;
    }

    public WidgetState readFrom(CodedInput input) {
        while (true) {
            // Each case label is the field number shifted left by 3 plus the wire type, 0 for
            // booleans and ints and 2 for messages and the string; field 3 gives 24 and field 10
            // gives 82.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Nested messages are created only when absent and are then read into, so an
                // existing header, body2, icon or footer from an earlier occurrence or an earlier
                // call is reused.
                case 10:
                    if (this.header == null) {
                        this.header = new WidgetState2();
                    }
                    input.readMessage(this.header);
                    break;
                case 18:
                    if (this.body2 == null) {
                        this.body2 = new StateDetails();
                    }
                    input.readMessage(this.body2);
                    break;
                case 24:
                    // Scalars are plain assignments, so when a field appears twice the later value
                    // wins.
                    this.starred = input.readBool();
                    break;
                case 32:
                    this.important = input.readBool();
                    break;
                case 42:
                    if (this.icon == null) {
                        this.icon = new ContentItem();
                    }
                    input.readMessage(this.icon);
                    break;
                case 48:
                    this.seen = input.readBool();
                    break;
                case 56:
                    this.shown = input.readBool();
                    break;
                case 64:
                    this.collapsed = input.readBool();
                    break;
                case 72:
                    this.animated = input.readBool();
                    break;
                case 82:
                    this.title = input.readString();
                    break;
                case 88:
                    this.tappable = input.readBool();
                    break;
                case 98:
                    if (this.footer == null) {
                        this.footer = new Timing();
                    }
                    input.readMessage(this.footer);
                    break;
                case 104:
                    this.clickable = input.readBool();
                    break;
                case 112:
                    this.hidden = input.readBool();
                    break;
                case 120:
                    this.locked = input.readBool();
                    break;
                case 128:
                    this.synced = input.readBool();
                    break;
                case 136:
                    this.dismissed = input.readBool();
                    break;
                case 144:
                    this.loading = input.readBool();
                    break;
                case 152:
                    this.refreshing = input.readBool();
                    break;
                case 160:
                    this.expired = input.readBool();
                    break;
                case 168:
                    this.priority = input.readInt32();
                    break;
                // Tag 176 is field 22; reading false here is what overrides the true default from
                // reset.
                case 176:
                    this.visible = input.readBool();
                    break;
                case 184:
                    this.count = input.readInt32();
                    break;
                // Tag 192 sets rank; when it is absent, a fresh instance keeps -1.
                case 192:
                    this.rank = input.readInt32();
                    break;
                case 200:
                    this.pending = input.readBool();
                    break;
                case 208:
                    this.draft = input.readBool();
                    break;
                case 216:
                    this.pinned = input.readBool();
                    break;
                case 224:
                    this.muted = input.readBool();
                    break;
                case 232:
                    this.archived = input.readBool();
                    break;
                // Any other tag goes to the base class, and if it is not stored, parsing stops and
                // returns the partly filled message.
                default:
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Parsing starts from a new instance, so any field missing from the bytes keeps its reset
     * value, such as rank -1 and visible true.
     */
    public static WidgetState parseFrom(byte[] input) {
        return (WidgetState) MessageMerger.mergeFrom(new WidgetState(), input);
    }

    /**
     * Routes the generic merge entry point to readFrom, which fills and returns this same
     * instance.
     */
    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return readFrom(input);
    }
}
