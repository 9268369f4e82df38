/*
 * Holds a large widget state record of strings, numbers, a flag, a float, nested messages and
 * several repeated lists, mapped to field numbers from 1 to 24 plus 1001 and 1002. writeTo emits
 * every field that differs from the default set by clear, in ascending field-number order, and
 * computeSerializedSize adds the same terms under the same conditions. readFrom dispatches on the
 * raw tag: repeated runs are appended, the regular nested messages are merged into, the lite ones
 * are replaced, and a rejected displayMode is stored as unknown data.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetState3 extends AbstractMessage {
    /**
     * Shared zero-length array handed out by emptyArray and created lazily; volatile so a thread
     * that sees it non-null also sees the finished array.
     */
    private static volatile WidgetState3[] EMPTY_ARRAY = null;
    public String title;
    public long timestamp;
    public Suggestion[] schedules;
    public AlertEntry[] alerts;
    public int priority;
    public long expiresAt;
    public String subtitle;
    public int displayMode;
    public String[] tags;
    public ProfileInfo profile;
    public String footnote;
    public ConfigInfo config;
    public Interest[] primaryItems;
    public Interest[] secondaryItems;
    public Section content;
    public WidgetDetails details;
    public ActionEntry[] actions;
    public BadgeEntry[] badges;
    public ExtraInfo extra;
    public boolean enabled;
    public float scale;
    public String iconUrl;
    public long updatedAt;

    public WidgetState3() {
        super();
        this.clear();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the array exists, and the inner
     * check under GlobalLocks.LAZY_INIT_LOCK stops two racing threads from each creating one.
     */
    public static WidgetState3[] emptyArray() {
        if (WidgetState3.EMPTY_ARRAY == null) {
            synchronized (GlobalLocks.LAZY_INIT_LOCK) {
                if (WidgetState3.EMPTY_ARRAY == null) {
                    WidgetState3.EMPTY_ARRAY = new WidgetState3[0];
                }
            }
        }

        return WidgetState3.EMPTY_ARRAY;
    }

    public WidgetState3 clear() {
        this.title = "";
        this.timestamp = 0;
        this.schedules = Suggestion.emptyArray();
        this.alerts = AlertEntry.emptyArray();
        this.priority = 0;
        this.expiresAt = 0;
        this.subtitle = "";
        // displayMode defaults to 1, not 0; writeTo and computeSerializedSize compare against 1,
        // so all three places must change together.
        this.displayMode = 1;
        this.tags = RepeatedFieldHelper.EMPTY_STRING_ARRAY;
        this.profile = null;
        this.footnote = "";
        this.config = null;
        this.primaryItems = Interest.emptyArray();
        this.secondaryItems = Interest.emptyArray();
        this.content = null;
        this.details = null;
        // actions and badges get a new zero-length array on each clear instead of a shared empty
        // array; either form writes nothing.
        this.actions = new ActionEntry[0];
        this.badges = new BadgeEntry[0];
        this.extra = null;
        this.enabled = false;
        this.scale = 0;
        this.iconUrl = "";
        this.updatedAt = 0;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput out) throws IOException {
        // i is reused by the repeated-field loops below, each resetting it to 0.
        int i;
        // Fields are written in ascending field-number order up to 1002; timestamp, declared
        // second, goes out as field 14 after config.
        if(this.title != null && !this.title.equals("")) {
            out.writeString(1, this.title);
        }

        // Null slots in every repeated list are skipped here and in computeSerializedSize alike,
        // so they never reach the output and do not reappear on read.
        if(this.schedules != null && this.schedules.length > 0) {
            for(i = 0; i < this.schedules.length; ++i) {
                Suggestion schedule = this.schedules[i];
                if(schedule == null) {
                    continue;
                }

                out.writeMessage(2, schedule);
            }
        }

        if(this.alerts != null && this.alerts.length > 0) {
            for(i = 0; i < this.alerts.length; ++i) {
                AlertEntry alert = this.alerts[i];
                if(alert == null) {
                    continue;
                }

                out.writeMessage(3, alert);
            }
        }

        // Example: priority 0 writes nothing and reads back as 0 from clear; 7 writes field 5 as
        // an unsigned varint.
        if(this.priority != 0) {
            out.writeUInt32(5, this.priority);
        }

        if(this.expiresAt != 0) {
            out.writeInt64(6, this.expiresAt);
        }

        if(this.subtitle != null && !this.subtitle.equals("")) {
            out.writeString(8, this.subtitle);
        }

        // Example: displayMode 1 writes nothing, while 2 writes field 10 as int32; on read, an
        // absent field leaves the 1 from clear.
        if(this.displayMode != 1) {
            out.writeInt32(10, this.displayMode);
        }

        if(this.tags != null && this.tags.length > 0) {
            for(i = 0; i < this.tags.length; ++i) {
                String tag = this.tags[i];
                if(tag == null) {
                    continue;
                }

                // Each non-null string becomes its own field-11 entry rather than one packed
                // block, which is why readFrom reads them one tag at a time.
                out.writeString(11, tag);
            }
        }

        if(this.footnote != null && !this.footnote.equals("")) {
            out.writeString(12, this.footnote);
        }

        if(this.config != null) {
            out.writeMessage(13, this.config);
        }

        if(this.timestamp != 0) {
            out.writeUInt64(14, this.timestamp);
        }

        if(this.profile != null) {
            out.writeMessage(15, this.profile);
        }

        if(this.primaryItems != null && this.primaryItems.length > 0) {
            for(i = 0; i < this.primaryItems.length; ++i) {
                Interest item = this.primaryItems[i];
                if(item == null) {
                    continue;
                }

                out.writeMessage(16, item);
            }
        }

        if(this.content != null) {
            out.writeMessage(17, this.content);
        }

        if(this.secondaryItems != null && this.secondaryItems.length > 0) {
            for(i = 0; i < this.secondaryItems.length; ++i) {
                Interest item = this.secondaryItems[i];
                if(item == null) {
                    continue;
                }

                out.writeMessage(18, item);
            }
        }

        if(this.details != null) {
            out.writeMessage(19, this.details);
        }

        if(this.actions != null && this.actions.length > 0) {
            for(i = 0; i < this.actions.length; ++i) {
                ActionEntry action = this.actions[i];
                if(action == null) {
                    continue;
                }

                // actions, badges and extra use writeMessageLite, paired with CodedSizeUtil for
                // their sizes and with a parser on read.
                out.writeMessageLite(20, action);
            }
        }

        if(this.badges != null && this.badges.length > 0) {
            for(i = 0; i < this.badges.length; ++i) {
                BadgeEntry badge = this.badges[i];
                if(badge == null) {
                    continue;
                }

                out.writeMessageLite(21, badge);
            }
        }

        if(this.extra != null) {
            out.writeMessageLite(22, this.extra);
        }

        // false is the default and is never written.
        if(this.enabled) {
            out.writeBool(23, this.enabled);
        }

        // Comparing raw bits rather than values means -0.0f, whose bits differ from those of 0.0f,
        // is written, and so is NaN; only positive zero is skipped.
        if(Float.floatToIntBits(this.scale) != Float.floatToIntBits(0)) {
            out.writeFloat(24, this.scale);
        }

        if(this.iconUrl != null && !this.iconUrl.equals("")) {
            // Field 1001 with wire type 2 gives tag 1001 × 8 + 2 = 8010, the value matched in
            // readFrom.
            out.writeString(1001, this.iconUrl);
        }

        if(this.updatedAt != 0) {
            // Field 1002 with varint wire type gives tag 8016 on read.
            out.writeUInt64(1002, this.updatedAt);
        }

        // The superclass's data is written after every known field, and its size is the starting
        // value in computeSerializedSize.
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int i;
        // Must match writeTo branch for branch, including the defaults for displayMode, scale and
        // the empty strings.
        int size = super.computeSerializedSize();
        if(this.title != null && !this.title.equals("")) {
            size += CodedOutput.computeStringSize(1, this.title);
        }

        if(this.schedules != null && this.schedules.length > 0) {
            for(i = 0; i < this.schedules.length; ++i) {
                Suggestion schedule = this.schedules[i];
                if(schedule == null) {
                    continue;
                }

                size += CodedOutput.computeMessageSize(2, schedule);
            }
        }

        if(this.alerts != null && this.alerts.length > 0) {
            for(i = 0; i < this.alerts.length; ++i) {
                AlertEntry alert = this.alerts[i];
                if(alert == null) {
                    continue;
                }

                size += CodedOutput.computeMessageSize(3, alert);
            }
        }

        if(this.priority != 0) {
            size += CodedOutput.computeUInt32Size(5, this.priority);
        }

        if(this.expiresAt != 0) {
            size += CodedOutput.computeInt64Size(6, this.expiresAt);
        }

        if(this.subtitle != null && !this.subtitle.equals("")) {
            size += CodedOutput.computeStringSize(8, this.subtitle);
        }

        if(this.displayMode != 1) {
            size += CodedOutput.computeInt32Size(10, this.displayMode);
        }

        if(this.tags != null && this.tags.length > 0) {
            int count = 0;
            int dataSize = 0;
            // Example: tags {"a", null, "bc"} give count 2 and dataSize 2 + 3 = 5 (a length byte
            // plus the string bytes for each), so 7 bytes are added.
            for(int j = 0; j < this.tags.length; ++j) {
                String tag = this.tags[j];
                if(tag == null) {
                    continue;
                }

                ++count;
                dataSize += CodedOutput.computeStringSizeNoTag(tag);
            }

            // Each tag of field 11 takes one byte.
            size = size + dataSize + count * 1;
        }

        if(this.footnote != null && !this.footnote.equals("")) {
            size += CodedOutput.computeStringSize(12, this.footnote);
        }

        if(this.config != null) {
            size += CodedOutput.computeMessageSize(13, this.config);
        }

        if(this.timestamp != 0) {
            size += CodedOutput.computeUInt64Size(14, this.timestamp);
        }

        if(this.profile != null) {
            size += CodedOutput.computeMessageSize(15, this.profile);
        }

        if(this.primaryItems != null && this.primaryItems.length > 0) {
            for(i = 0; i < this.primaryItems.length; ++i) {
                Interest item = this.primaryItems[i];
                if(item == null) {
                    continue;
                }

                size += CodedOutput.computeMessageSize(16, item);
            }
        }

        if(this.content != null) {
            size += CodedOutput.computeMessageSize(17, this.content);
        }

        if(this.secondaryItems != null && this.secondaryItems.length > 0) {
            for(i = 0; i < this.secondaryItems.length; ++i) {
                Interest item = this.secondaryItems[i];
                if(item == null) {
                    continue;
                }

                size += CodedOutput.computeMessageSize(18, item);
            }
        }

        if(this.details != null) {
            size += CodedOutput.computeMessageSize(19, this.details);
        }

        if(this.actions != null && this.actions.length > 0) {
            for(i = 0; i < this.actions.length; ++i) {
                ActionEntry action = this.actions[i];
                if(action == null) {
                    continue;
                }

                // Lite messages are sized through CodedSizeUtil to match writeMessageLite in
                // writeTo.
                size += CodedSizeUtil.computeMessageSize(20, action);
            }
        }

        if(this.badges != null && this.badges.length > 0) {
            for(i = 0; i < this.badges.length; ++i) {
                BadgeEntry badge = this.badges[i];
                if(badge == null) {
                    continue;
                }

                size += CodedSizeUtil.computeMessageSize(21, badge);
            }
        }

        if(this.extra != null) {
            size += CodedSizeUtil.computeMessageSize(22, this.extra);
        }

        if(this.enabled) {
            size += CodedOutput.computeBoolSize(23, this.enabled);
        }

        // Uses the same bit comparison as writeTo, so -0.0f and NaN are counted here too.
        if(Float.floatToIntBits(this.scale) != Float.floatToIntBits(0)) {
            size += CodedOutput.computeFloatSize(24, this.scale);
        }

        if(this.iconUrl != null && !this.iconUrl.equals("")) {
            size += CodedOutput.computeStringSize(1001, this.iconUrl);
        }

        if(this.updatedAt != 0) {
            size += CodedOutput.computeUInt64Size(1002, this.updatedAt);
        }

        return size;
    }

    public WidgetState3 readFrom(CodedInput in) {
        while(true) {
            // Each case value is the field number times 8 plus the wire type: 2 for strings and
            // messages, 0 for varints, 5 for the 32-bit float (24 × 8 + 5 = 197).
            int tag = in.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // A later field 1 replaces an earlier title; every scalar and string field
                    // here keeps the last value read.
                    this.title = in.readString();
                    break;
                }
                case 18: {
                    // Grow the array; the last element is read without consuming the next tag.
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(in, 18);
                    // Example: with no schedules held and a run of 1, newSchedules has 1 slot; the
                    // loop body is skipped and the single entry is read after it.
                    int i = this.schedules == null ? 0 : this.schedules.length;
                    Suggestion[] newSchedules = new Suggestion[arrayLength + i];
                    if(i != 0) {
                        System.arraycopy(this.schedules, 0, newSchedules, 0, i);
                    }

                    for(; i < newSchedules.length - 1; ++i) {
                        newSchedules[i] = new Suggestion();
                        in.readMessage(newSchedules[i]);
                        in.readTag();
                    }

                    newSchedules[i] = new Suggestion();
                    in.readMessage(newSchedules[i]);
                    this.schedules = newSchedules;
                    break;
                }
                case 26: {
                    // alerts (field 3, tag 26) grow by the same append steps as schedules.
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(in, 26);
                    int i = this.alerts == null ? 0 : this.alerts.length;
                    AlertEntry[] newAlerts = new AlertEntry[arrayLength + i];
                    if(i != 0) {
                        System.arraycopy(this.alerts, 0, newAlerts, 0, i);
                    }

                    for(; i < newAlerts.length - 1; ++i) {
                        newAlerts[i] = new AlertEntry();
                        in.readMessage(newAlerts[i]);
                        in.readTag();
                    }

                    newAlerts[i] = new AlertEntry();
                    in.readMessage(newAlerts[i]);
                    this.alerts = newAlerts;
                    break;
                }
                case 40: {
                    // Field 5, tag 40, read as an unsigned 32-bit varint into a Java int.
                    this.priority = in.readUInt32();
                    break;
                }
                case 48: {
                    // Field 6, tag 48, a signed 64-bit varint.
                    this.expiresAt = in.readInt64();
                    break;
                }
                case 66: {
                    this.subtitle = in.readString();
                    break;
                }
                case 80: {
                    // The position before the value is saved so the value can be read again if
                    // checkDisplayMode rejects it.
                    int position = in.getPosition();
                    try {
                        this.displayMode = EnumUtil.checkDisplayMode(in.readInt32());
                        break;
                    }
                    catch(IllegalArgumentException e) {
                        // Unrecognized values are kept as unknown field data.
                        in.rewindToPosition(position);
                        // On this path displayMode is left unchanged, so it keeps 1 from clear or
                        // the last value that passed the check.
                        this.storeUnknownField(in, tag);
                        break;
                    }
                }
                case 90: {
                    // Entries are strings, so each is read with readString; a run of 3 after 2
                    // existing tags gives a 5-slot array.
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(in, 90);
                    int i = this.tags == null ? 0 : this.tags.length;
                    String[] newTags = new String[arrayLength + i];
                    if(i != 0) {
                        System.arraycopy(this.tags, 0, newTags, 0, i);
                    }

                    for(; i < newTags.length - 1; ++i) {
                        newTags[i] = in.readString();
                        in.readTag();
                    }

                    newTags[i] = in.readString();
                    this.tags = newTags;
                    break;
                }
                case 98: {
                    this.footnote = in.readString();
                    break;
                }
                case 106: {
                    // config, profile, content and details are each created on first sight and
                    // merged into on later occurrences of their field.
                    if(this.config == null) {
                        this.config = new ConfigInfo();
                    }

                    in.readMessage(this.config);
                    break;
                }
                case 112: {
                    // Tag 112 is 14 × 8 with varint wire type; timestamp is field 14 even though
                    // it is declared second.
                    this.timestamp = in.readUInt64();
                    break;
                }
                case 122: {
                    if(this.profile == null) {
                        this.profile = new ProfileInfo();
                    }

                    in.readMessage(this.profile);
                    break;
                }
                case 130: {
                    // Tag 130 is field 16; primaryItems and secondaryItems (tag 146, field 18)
                    // hold the same Interest type and are told apart only by field number.
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(in, 130);
                    int i = this.primaryItems == null ? 0 : this.primaryItems.length;
                    Interest[] newItems = new Interest[arrayLength + i];
                    if(i != 0) {
                        System.arraycopy(this.primaryItems, 0, newItems, 0, i);
                    }

                    for(; i < newItems.length - 1; ++i) {
                        newItems[i] = new Interest();
                        in.readMessage(newItems[i]);
                        in.readTag();
                    }

                    newItems[i] = new Interest();
                    in.readMessage(newItems[i]);
                    this.primaryItems = newItems;
                    break;
                }
                case 138: {
                    if(this.content == null) {
                        this.content = new Section();
                    }

                    in.readMessage(this.content);
                    break;
                }
                case 146: {
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(in, 146);
                    int i = this.secondaryItems == null ? 0 : this.secondaryItems.length;
                    Interest[] newItems = new Interest[arrayLength + i];
                    if(i != 0) {
                        System.arraycopy(this.secondaryItems, 0, newItems, 0, i);
                    }

                    for(; i < newItems.length - 1; ++i) {
                        newItems[i] = new Interest();
                        in.readMessage(newItems[i]);
                        in.readTag();
                    }

                    newItems[i] = new Interest();
                    in.readMessage(newItems[i]);
                    this.secondaryItems = newItems;
                    break;
                }
                case 154: {
                    if(this.details == null) {
                        this.details = new WidgetDetails();
                    }

                    in.readMessage(this.details);
                    break;
                }
                case 162: {
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(in, 162);
                    int i = this.actions == null ? 0 : this.actions.length;
                    ActionEntry[] newActions = new ActionEntry[arrayLength + i];
                    if(i != 0) {
                        System.arraycopy(this.actions, 0, newActions, 0, i);
                    }

                    for(; i < newActions.length - 1; ++i) {
                        // Each lite entry is a new object returned by ActionEntry's parser and
                        // cast from the generic result; nothing is merged into earlier entries.
                        newActions[i] = (ActionEntry) in.readMessageLite(ActionEntry.parser());
                        in.readTag();
                    }

                    newActions[i] = (ActionEntry) in.readMessageLite(ActionEntry.parser());
                    this.actions = newActions;
                    break;
                }
                case 170: {
                    int arrayLength = RepeatedFieldHelper.getRepeatedFieldArrayLength(in, 170);
                    int i = this.badges == null ? 0 : this.badges.length;
                    BadgeEntry[] newBadges = new BadgeEntry[arrayLength + i];
                    if(i != 0) {
                        System.arraycopy(this.badges, 0, newBadges, 0, i);
                    }

                    for(; i < newBadges.length - 1; ++i) {
                        newBadges[i] = (BadgeEntry) in.readMessageLite(BadgeEntry.parser());
                        in.readTag();
                    }

                    newBadges[i] = (BadgeEntry) in.readMessageLite(BadgeEntry.parser());
                    this.badges = newBadges;
                    break;
                }
                case 178: {
                    // A later field 22 replaces extra with a freshly parsed object instead of
                    // merging.
                    this.extra = (ExtraInfo) in.readMessageLite(ExtraInfo.parser());
                    break;
                }
                case 184: {
                    // Field 23, tag 184, a varint boolean.
                    this.enabled = in.readBool();
                    break;
                }
                case 197: {
                    // Tag 197 carries the fixed 32-bit wire type, so the float is read as four raw
                    // bytes rather than a varint.
                    this.scale = in.readFloat();
                    break;
                }
                case 8010: {
                    // Fields 1001 and 1002 have tags 8010 and 8016, the largest case values here.
                    this.iconUrl = in.readString();
                    break;
                }
                case 8016: {
                    this.updatedAt = in.readUInt64();
                    break;
                }
                default: {
                    // Tags with no case, including a rejected displayMode's, go to the superclass;
                    // a false return ends the parse with the fields read so far.
                    if(!super.storeUnknownField(in, tag)) {
                        return this;
                    }

                    break;
                }
            }
        }
    }

    /**
     * The constructor has already cleared the new object, so repeated lists start empty and parsed
     * runs are appended to nothing.
     */
    public static WidgetState3 parseFrom(byte[] data) {
        return MessageMerger.mergeFrom(new WidgetState3(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFrom(input);
    }
}
