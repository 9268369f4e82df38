/*
 * Holds a nested StringPair profile, a set of int32 counters, a level enum and an enabled flag,
 * and converts them to and from the tagged binary form. Fields are written in field-number order,
 * which differs from declaration order: skips and replays are fields 12 and 13, after level and
 * enabled. writeTo and computeSerializedSize both skip zero counters, a false flag and a null
 * profile. readFields maps each varint tag back to its counter, checks level with
 * Suggestion.validateDiversityCategory and keeps a rejected level value as an unknown field.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class UsageStats extends AbstractMessage {
    public StringPair profile;
    public int visits;
    public int shares;
    public int likes;
    public int comments;
    public int skips;
    public int replays;
    public int duration;
    public int impressions;
    public int clicks;
    public int errors;
    public int level;
    public boolean enabled;

    public UsageStats() {
        this.clear();
    }

    /**
     * Every counter and level reset to 0 and enabled to false, which are exactly the values
     * writeTo leaves out.
     */
    public UsageStats clear() {
        this.profile = null;
        this.visits = 0;
        this.shares = 0;
        this.likes = 0;
        this.comments = 0;
        this.skips = 0;
        this.replays = 0;
        this.duration = 0;
        this.impressions = 0;
        this.clicks = 0;
        this.errors = 0;
        this.level = 0;
        this.enabled = false;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // profile is written first, as a length-prefixed nested message under field 1.
        if(this.profile != null) {
            output.writeMessage(1, this.profile);
        }

        // A zero counter is never written, so 0 and absent read back the same.
        if(this.visits != 0) {
            output.writeInt32(2, this.visits);
        }

        if(this.shares != 0) {
            output.writeInt32(3, this.shares);
        }

        if(this.likes != 0) {
            output.writeInt32(4, this.likes);
        }

        if(this.comments != 0) {
            output.writeInt32(5, this.comments);
        }

        // duration is field 6 even though it is declared after skips and replays; the tag in
        // readFields must match this number.
        if(this.duration != 0) {
            output.writeInt32(6, this.duration);
        }

        if(this.impressions != 0) {
            output.writeInt32(7, this.impressions);
        }

        if(this.clicks != 0) {
            output.writeInt32(8, this.clicks);
        }

        if(this.errors != 0) {
            output.writeInt32(9, this.errors);
        }

        if(this.level != 0) {
            output.writeInt32(10, this.level);
        }

        // enabled is written only when true, so false is never encoded.
        if(this.enabled) {
            output.writeBool(11, this.enabled);
        }

        // skips and replays come last on write because their field numbers, 12 and 13, are the
        // highest.
        if(this.skips != 0) {
            output.writeInt32(12, this.skips);
        }

        if(this.replays != 0) {
            output.writeInt32(13, this.replays);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The size checks each field under the same conditions writeTo uses, so the total matches
        // the bytes written.
        int size = super.computeSerializedSize();
        if(this.profile != null) {
            size += CodedOutput.computeMessageSize(1, this.profile);
        }

        if(this.visits != 0) {
            size += CodedOutput.computeInt32Size(2, this.visits);
        }

        if(this.shares != 0) {
            size += CodedOutput.computeInt32Size(3, this.shares);
        }

        if(this.likes != 0) {
            size += CodedOutput.computeInt32Size(4, this.likes);
        }

        if(this.comments != 0) {
            size += CodedOutput.computeInt32Size(5, this.comments);
        }

        if(this.duration != 0) {
            size += CodedOutput.computeInt32Size(6, this.duration);
        }

        if(this.impressions != 0) {
            size += CodedOutput.computeInt32Size(7, this.impressions);
        }

        if(this.clicks != 0) {
            size += CodedOutput.computeInt32Size(8, this.clicks);
        }

        if(this.errors != 0) {
            size += CodedOutput.computeInt32Size(9, this.errors);
        }

        if(this.level != 0) {
            size += CodedOutput.computeInt32Size(10, this.level);
        }

        if(this.enabled) {
            size += CodedOutput.computeBoolSize(11, this.enabled);
        }

        if(this.skips != 0) {
            size += CodedOutput.computeInt32Size(12, this.skips);
        }

        if(this.replays != 0) {
            size += CodedOutput.computeInt32Size(13, this.replays);
        }

        return size;
    }

    public UsageStats readFields(CodedInput input) {
        while(true) {
            // Tag 10 is field 1 with wire type 2; the counter tags are the field number times 8
            // with wire type 0, for example 96 = 12 × 8 for skips and 104 = 13 × 8 for replays.
            int tag = input.readTag();
            switch(tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    // An existing profile is reused, so repeated field-1 entries merge into one
                    // StringPair.
                    if(this.profile == null) {
                        this.profile = new StringPair();
                    }

                    input.readMessage(this.profile);
                    break;
                }
                case 16: {
                    this.visits = input.readInt32();
                    break;
                }
                case 24: {
                    this.shares = input.readInt32();
                    break;
                }
                case 32: {
                    this.likes = input.readInt32();
                    break;
                }
                case 40: {
                    this.comments = input.readInt32();
                    break;
                }
                case 48: {
                    this.duration = input.readInt32();
                    break;
                }
                case 56: {
                    this.impressions = input.readInt32();
                    break;
                }
                case 64: {
                    this.clicks = input.readInt32();
                    break;
                }
                case 72: {
                    this.errors = input.readInt32();
                    break;
                }
                case 80: {
                    // The position is saved before the level value is read, so it can be read
                    // again if the check rejects it.
                    int p = input.getPosition();
                    try {
                        // level changes only when Suggestion.validateDiversityCategory accepts the
                        // value; otherwise it keeps its earlier value.
                        this.level = Suggestion.validateDiversityCategory(input.readInt32());
                    }
                    catch(IllegalArgumentException e) {
                        // Unrecognized enum value: rewind and keep it as an unknown field.
                        input.rewindToPosition(p);
                        this.storeUnknownField(input, tag);
                    }
                    break;
                }
                case 88: {
                    this.enabled = input.readBool();
                    break;
                }
                case 96: {
                    this.skips = input.readInt32();
                    break;
                }
                case 104: {
                    this.replays = input.readInt32();
                    break;
                }
                default: {
                    // Any other tag goes to the parent; a false result ends parsing with the stats
                    // read so far.
                    if(!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    /**
     * Creates a new UsageStats and fills it from the bytes through MessageMerger.mergeFrom.
     */
    public static UsageStats parseFrom(byte[] data) {
        return (UsageStats)MessageMerger.mergeFrom(new UsageStats(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFields(input);
    }
}
