/*
 * Carries a widget's display state as one flat message of scalars, strings, two nested messages
 * and two repeated int lists, and converts it to and from the tagged binary form. writeTo emits
 * each field only when it differs from the default that clear sets, and computeSerializedSize sums
 * exactly those same fields in the same order. readFrom accepts both one-value-per-tag and packed
 * encodings for the two int lists. It passes several int fields through validators and keeps
 * rejected values as unknown fields instead of discarding them. Repeated values read into a
 * non-empty instance are appended, so parsing merges.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetState2 extends AbstractMessage
{
    public long timestampMillis;
    public VerificationKeyInfo header;
    public int status;
    public int mode;
    public String title;
    public WidgetDetail detail;
    public String subtitle;
    public int layout;
    public int priority;
    public String label;
    public int[] iconIds;
    public boolean enabled;
    public String message;
    public String footer;
    public boolean pinned;
    public boolean hidden;
    public boolean loading;
    public int[] errorCodes;
    public boolean autoRefresh;
    public boolean offline;
    public boolean dismissed;
    public boolean sticky;
    public boolean expanded;
    public boolean locked;
    public String caption;
    public String summary;
    public String link;
    public boolean archived;
    public boolean starred;

    public WidgetState2()
    {
        clear();
    }

    public WidgetState2 clear()
    {
        timestampMillis = 0L;
        header = null;
        status = 0;
        mode = 0;
        title = "";
        detail = null;
        subtitle = "";
        layout = 0;
        priority = 0;
        label = "";
        // Both int lists start as the shared empty array, so readFrom sees a length of 0 and
        // copies nothing when the first values arrive.
        iconIds = RepeatedFieldHelper.EMPTY_ARRAY;
        // enabled is the only field whose default is true, which is why writeTo and the size code
        // emit it only when false.
        enabled = true;
        message = "";
        footer = "";
        pinned = false;
        hidden = false;
        loading = false;
        errorCodes = RepeatedFieldHelper.EMPTY_ARRAY;
        autoRefresh = false;
        offline = false;
        dismissed = false;
        sticky = false;
        expanded = false;
        locked = false;
        caption = "";
        summary = "";
        link = "";
        archived = false;
        starred = false;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output)
        throws IOException
    {
        // Fields are written in field-number order, not declaration order; label (5) and starred
        // (6) come before the icon list, for instance.
        if(timestampMillis != 0L)
            output.writeFixed64(1, timestampMillis);
        if(header != null)
            output.writeMessage(2, header);
        if(status != 0)
            output.writeInt32(3, status);
        if(mode != 0)
            output.writeInt32(4, mode);
        if(label != null && !label.equals(""))
            output.writeString(5, label);
        if(starred)
            output.writeBool(6, starred);
        // Icon ids are written unpacked, each with its own field-7 tag, even though readFrom also
        // accepts the packed form.
        if(iconIds != null && iconIds.length > 0)
        {
            for(int i = 0; i < iconIds.length; i++)
                output.writeInt32(7, iconIds[i]);

        }
        if(title != null && !title.equals(""))
            output.writeString(8, title);
        if(subtitle != null && !subtitle.equals(""))
            output.writeString(9, subtitle);
        if(layout != 0)
            output.writeInt32(10, layout);
        if(priority != 0)
            output.writeInt32(11, priority);
        if(pinned)
            output.writeBool(12, pinned);
        // Writes false explicitly, because leaving the field out would make a reader fall back to
        // the default of true.
        if(!enabled)
            output.writeBool(13, enabled);
        if(loading)
            output.writeBool(14, loading);
        if(dismissed)
            output.writeBool(15, dismissed);
        if(hidden)
            output.writeBool(16, hidden);
        if(offline)
            output.writeBool(17, offline);
        if(sticky)
            output.writeBool(18, sticky);
        // Error codes are likewise written one tag per value under field 19.
        if(errorCodes != null && errorCodes.length > 0)
        {
            for(int j = 0; j < errorCodes.length; j++)
                output.writeInt32(19, errorCodes[j]);

        }
        if(expanded)
            output.writeBool(20, expanded);
        if(message != null && !message.equals(""))
            output.writeString(21, message);
        if(detail != null)
            output.writeMessage(22, detail);
        if(locked)
            output.writeBool(23, locked);
        if(caption != null && !caption.equals(""))
            output.writeString(24, caption);
        if(summary != null && !summary.equals(""))
            output.writeString(25, summary);
        if(autoRefresh)
            output.writeBool(26, autoRefresh);
        if(footer != null && !footer.equals(""))
            output.writeString(27, footer);
        if(link != null && !link.equals(""))
            output.writeString(28, link);
        if(archived)
            output.writeBool(29, archived);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
        int i;
        int j;
        int k;
        int l;
        // Each step adds a field's size only under the exact condition writeTo uses; a change to
        // one condition has to be made in both places or the size will not match the output.
        i = super.computeSerializedSize();
        j = i;
        if(timestampMillis != 0L) j += CodedOutput.computeFixed64Size(1, timestampMillis);
        k = j;
        if(header != null) k += CodedOutput.computeMessageSize(2, header);
        l = k;
        if(status != 0) l += CodedOutput.computeInt32Size(3, status);
        int i1 = l;
        if(mode != 0) i1 += CodedOutput.computeInt32Size(4, mode);
        int j1 = i1;
        if(label != null && !label.equals("")) j1 += CodedOutput.computeStringSize(5, label);
        int k1 = j1;
        if(starred) k1 += CodedOutput.computeBoolSize(6, starred);
        int l1 = k1;
        if(iconIds != null && iconIds.length > 0)
        {
            int j2 = 0;
            int k2 = 0;
            for(; j2 < iconIds.length; j2++)
                k2 += CodedOutput.computeInt32SizeNoTag(iconIds[j2]);

            // Each unpacked icon id costs its varint value plus a one-byte tag, because field 7 as
            // a varint gives tag 56, below 128. Three ids with values 1, 2 and 300 add 1 + 1 + 2
            // value bytes plus 3 tag bytes, 7 in all.
            l1 = l1 + k2 + iconIds.length * 1;
        }
        int i2 = l1;
        if(title != null && !title.equals("")) i2 += CodedOutput.computeStringSize(8, title);
        int j2 = i2;
        if(subtitle != null && !subtitle.equals("")) j2 += CodedOutput.computeStringSize(9, subtitle);
        int k2 = j2;
        if(layout != 0) k2 += CodedOutput.computeInt32Size(10, layout);
        int l2 = k2;
        if(priority != 0) l2 += CodedOutput.computeInt32Size(11, priority);
        int i3 = l2;
        if(pinned) i3 += CodedOutput.computeBoolSize(12, pinned);
        int j3 = i3;
        if(!enabled) j3 += CodedOutput.computeBoolSize(13, enabled);
        int k3 = j3;
        if(loading) k3 += CodedOutput.computeBoolSize(14, loading);
        int l3 = k3;
        if(dismissed) l3 += CodedOutput.computeBoolSize(15, dismissed);
        int i4 = l3;
        if(hidden) i4 += CodedOutput.computeBoolSize(16, hidden);
        int j4 = i4;
        if(offline) j4 += CodedOutput.computeBoolSize(17, offline);
        int k4 = j4;
        if(sticky) k4 += CodedOutput.computeBoolSize(18, sticky);
        int l4 = k4;
        if(errorCodes != null && errorCodes.length > 0)
        {
            int i5 = 0;
            int j5 = 0;
            for(; i5 < errorCodes.length; i5++)
                j5 += CodedOutput.computeInt32SizeNoTag(errorCodes[i5]);

            // Field 19 as a varint gives tag 152, which needs two varint bytes because it is 128
            // or more, hence two bytes per error code.
            l4 = l4 + j5 + errorCodes.length * 2;
        }
        int k5 = l4;
        if(expanded) k5 += CodedOutput.computeBoolSize(20, expanded);
        int l5 = k5;
        if(message != null && !message.equals("")) l5 += CodedOutput.computeStringSize(21, message);
        int i6 = l5;
        if(detail != null) i6 += CodedOutput.computeMessageSize(22, detail);
        int j6 = i6;
        if(locked) j6 += CodedOutput.computeBoolSize(23, locked);
        int k6 = j6;
        if(caption != null && !caption.equals("")) k6 += CodedOutput.computeStringSize(24, caption);
        int l6 = k6;
        if(summary != null && !summary.equals("")) l6 += CodedOutput.computeStringSize(25, summary);
        int i7 = l6;
        if(autoRefresh) i7 += CodedOutput.computeBoolSize(26, autoRefresh);
        int j7 = i7;
        if(footer != null && !footer.equals("")) j7 += CodedOutput.computeStringSize(27, footer);
        int k7 = j7;
        if(link != null && !link.equals("")) k7 += CodedOutput.computeStringSize(28, link);
        int l7 = k7;
        if(archived) l7 += CodedOutput.computeBoolSize(29, archived);
        return l7;
    }

    public WidgetState2 readFrom(CodedInput input)
    {
        do
        {
            // Tags combine field number and wire type as field << 3 | type: 9 is field 1 as
            // fixed64, 24 is field 3 as a varint, and tags from 128 up belong to fields 16 and
            // higher.
            int i = input.readTag();
            switch(i)
            {
            case 0:
                return this;

            case 9:
                timestampMillis = input.readFixed64();
                break;

            case 18:
                if(header == null)
                    header = new VerificationKeyInfo();
                input.readMessage(header);
                break;

            case 24:
                // The position before the value is saved so that a value the validator rejects can
                // be re-read and kept as an unknown field; status then keeps its previous value.
                int i1 = input.getPosition();
                try
                {
                    status = EnumUtil.validateStatus(input.readInt32());
                }
                catch(IllegalArgumentException e)
                {
                    input.rewindToPosition(i1);
                    storeUnknownField(input, i);
                }
                break;

            case 32:
                int j1 = input.getPosition();
                try
                {
                    // Same save, validate and fall-back pattern as status, using the mode
                    // validator.
                    mode = EnumUtil.validateMode(input.readInt32());
                }
                catch(IllegalArgumentException e)
                {
                    input.rewindToPosition(j1);
                    storeUnknownField(input, i);
                }
                break;

            case 42:
                label = input.readString();
                break;

            case 48:
                starred = input.readBool();
                break;

            case 56:
                // Unpacked form: k1 consecutive field-7 values, appended after any already held;
                // the repeated tag is read between values but not after the last.
                int k1 = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 56);
                int l1;
                if(iconIds == null)
                    l1 = 0;
                else
                    l1 = iconIds.length;
                int mergedIconIds[] = new int[l1 + k1];
                if(l1 != 0)
                    System.arraycopy(iconIds, 0, mergedIconIds, 0, l1);
                for(; l1 < mergedIconIds.length - 1; l1++)
                {
                    mergedIconIds[l1] = input.readInt32();
                    input.readTag();
                }

                mergedIconIds[l1] = input.readInt32();
                iconIds = mergedIconIds;
                break;

            case 58:
                // packed encoding: count the values first, then rewind and read them
                int i2 = input.readRawVarint32();
                // pushLimit confines reads to the packed payload and returns the outer limit,
                // which popLimit restores at the end so later fields are read against the right
                // bound.
                int i3 = input.pushLimit(i2);
                int j3 = input.getPosition();
                int k3 = 0;
                for(; input.getBytesUntilLimit() > 0; k3++)
                    input.readInt32();

                // Rewinding to the start of the payload lets the second pass read the same values
                // into an array sized exactly: with 2 ids held and 3 packed values counted, the
                // array has 5 slots and slots 2 to 4 are filled.
                input.rewindToPosition(j3);
                int k2;
                if(iconIds == null)
                    k2 = 0;
                else
                    k2 = iconIds.length;
                int packedIconIds[] = new int[k3 + k2];
                if(k2 != 0)
                    System.arraycopy(iconIds, 0, packedIconIds, 0, k2);
                for(; k2 < packedIconIds.length; k2++)
                    packedIconIds[k2] = input.readInt32();

                iconIds = packedIconIds;
                input.popLimit(i3);
                break;

            case 66:
                title = input.readString();
                break;

            case 74:
                subtitle = input.readString();
                break;

            case 80:
                // Same validation fallback as status; here the successful path breaks out of the
                // try, and only a rejected value reaches the rewind and store steps after the
                // catch.
                int l2 = input.getPosition();
                try
                {
                    layout = EnumUtil.validateStatus(input.readInt32());
                    break;
                }
                catch(IllegalArgumentException e)
                {
                    input.rewindToPosition(l2);
                }
                storeUnknownField(input, i);
                break;

            case 88:
                int j4 = input.getPosition();
                try
                {
                    priority = EnumUtil.validateMode(input.readInt32());
                }
                catch(IllegalArgumentException e)
                {
                    input.rewindToPosition(j4);
                    storeUnknownField(input, i);
                }
                break;

            case 96:
                pinned = input.readBool();
                break;

            case 104:
                enabled = input.readBool();
                break;

            case 112:
                loading = input.readBool();
                break;

            case 120:
                dismissed = input.readBool();
                break;

            case 128: 
                hidden = input.readBool();
                break;

            case 136: 
                offline = input.readBool();
                break;

            case 144: 
                sticky = input.readBool();
                break;

            case 152: 
                // k4 codes are read, but only those the validator accepts land in parsedCodes; l4
                // counts them, so it can end below k4, and each rejected value is stored as an
                // unknown field under tag 152.
                int k4 = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 152);
                int parsedCodes[] = new int[k4];
                int l4 = 0;
                for(int i5 = 0; i5 < k4;)
                {
                    // The first value's tag was already consumed by the outer loop, so a tag is
                    // read only before the second and later values.
                    if(i5 != 0)
                        input.readTag();
                    int k5 = input.getPosition();
                    try
                    {
                        parsedCodes[l4] = ProfileInfo.validate(input.readInt32());
                        l4++;
                    }
                    catch(IllegalArgumentException e) { input.rewindToPosition(k5);
                        storeUnknownField(input, i); }

                    i5++;
                }

                // If every value was rejected, errorCodes is left untouched.
                if(l4 != 0)
                {
                    int l5;
                    if(errorCodes == null)
                        l5 = 0;
                    else
                        l5 = errorCodes.length;
                    // When nothing was held and every value passed, the parsed array is used as
                    // is; otherwise a right-sized array is built. For 1 existing code and 3 read
                    // with one rejected, l4 is 2 and the merged array has 3 slots.
                    if(l5 == 0 && l4 == parsedCodes.length)
                    {
                        errorCodes = parsedCodes;
                    } else
                    {
                        int mergedCodes[] = new int[l5 + l4];
                        if(l5 != 0)
                            System.arraycopy(errorCodes, 0, mergedCodes, 0, l5);
                        System.arraycopy(parsedCodes, 0, mergedCodes, l5, l4);
                        errorCodes = mergedCodes;
                    }
                }
                break;

            case 154: 
                // packed encoding: count the valid values first, then rewind and read them
                int j5 = input.readRawVarint32();
                int i6 = input.pushLimit(j5);
                int j6 = input.getPosition();
                int k6 = 0;
                // This pass over the packed payload only counts accepted values; rejected ones are
                // skipped here and dealt with in the second pass.
                for(; input.getBytesUntilLimit() > 0;)
                    try
                    {
                        ProfileInfo.validate(input.readInt32());
                        k6++;
                    }
                    catch(IllegalArgumentException e) { }

                // With no accepted values the counting pass has already consumed the payload, so
                // only the limit is popped.
                if(k6 != 0)
                {
                    input.rewindToPosition(j6);
                    int j7;
                    if(errorCodes == null)
                        j7 = 0;
                    else
                        j7 = errorCodes.length;
                    int packedCodes[] = new int[k6 + j7];
                    if(j7 != 0)
                        System.arraycopy(errorCodes, 0, packedCodes, 0, j7);
                    // The second pass stores accepted codes after the existing ones; a rejected
                    // value is rewound and kept as an unknown unpacked field-19 entry, tag 152, so
                    // it is not lost.
                    for(; input.getBytesUntilLimit() > 0;)
                    {
                        int k7 = input.getPosition();
                        try
                        {
                            packedCodes[j7] = ProfileInfo.validate(input.readInt32());
                            j7++;
                        }
                        catch(IllegalArgumentException e)
                        {
                            input.rewindToPosition(k7);
                            storeUnknownField(input, 152);
                        }
                    }

                    errorCodes = packedCodes;
                }
                input.popLimit(i6);
                break;

            case 160: 
                expanded = input.readBool();
                break;

            case 170: 
                message = input.readString();
                break;

            case 178: 
                // A repeated field 22 merges into the same detail object rather than replacing it.
                if(detail == null)
                    detail = new WidgetDetail();
                input.readMessage(detail);
                break;

            case 184: 
                locked = input.readBool();
                break;

            case 194: 
                caption = input.readString();
                break;

            case 202: 
                summary = input.readString();
                break;

            case 208: 
                autoRefresh = input.readBool();
                break;

            case 218: 
                footer = input.readString();
                break;

            case 226: 
                link = input.readString();
                break;

            case 232: 
                archived = input.readBool();
                break;

            default:
                // Unknown tags go to the base class; if it will not keep one, parsing ends and
                // returns the fields read so far.
                if(super.storeUnknownField(input, i))
                    break;
                return this;
            }
        } while(true);
    }

    /**
     * Builds a fresh, cleared state and fills it from bytes through the shared merger, so enabled
     * starts true and both lists start empty.
     */
    public static WidgetState2 parseFrom(byte[] b)
    {
        return (WidgetState2)MessageMerger.mergeFrom(new WidgetState2(), b);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput codedinput)
    {
        return readFrom(codedinput);
    }
}
