/*
 * Holds a message whose only field is a repeated list of sub-messages, and converts it to and from
 * the tagged binary form with the same pattern as the other messages here: writeTo and
 * computeSerializedSize apply identical skip rules, and readFrom appends parsed entries to the
 * current array.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetList extends AbstractMessage
{
    public Interest entries[];

    public WidgetList()
    {
        clear();
    }

    public WidgetList clear()
    {
        entries = Interest.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output)
        throws IOException
    {
        // Null array slots are skipped, so the number of records written can be smaller than
        // entries.length.
        if(entries != null && entries.length > 0)
        {
            for(int i = 0; i < entries.length; i++)
            {
                Interest interest = entries[i];
                if(interest != null)
                    output.writeMessage(1, interest);
            }

        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
        int i;
        int j;
        // Mirrors writeTo: only non-null entries are counted, each sized together with its field-1
        // tag.
        i = super.computeSerializedSize();
        j = i;
        if(entries != null && entries.length > 0)
        {
            int k = 0;
            for(; k < entries.length; k++)
            {
                Interest interest = entries[k];
                if(interest != null)
                    j += CodedOutput.computeMessageSize(1, interest);
            }

        }
        int l = j;
        return l;
    }

    public WidgetList readFrom(CodedInput input)
    {
        do
        {
            int i = input.readTag();
            switch(i)
            {
            case 0:
                return this;

            case 10:
                // Tag 10 is field 1, length-delimited; j is the number of consecutive entries with
                // that tag, and the repeated tag between them is consumed inside the loop, but not
                // after the last one.
                int j = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 10);
                int k;
                if(entries == null)
                    k = 0;
                else
                    k = entries.length;
                // Previously held entries stay at the front: 1 existing plus j = 2 gives 3 slots,
                // with slots 1 and 2 parsed fresh.
                Interest mergedEntries[] = new Interest[j + k];
                if(k != 0)
                    System.arraycopy(entries, 0, mergedEntries, 0, k);
                for(; k < mergedEntries.length - 1; k++)
                {
                    mergedEntries[k] = new Interest();
                    input.readMessage(mergedEntries[k]);
                    input.readTag();
                }

                mergedEntries[k] = new Interest();
                input.readMessage(mergedEntries[k]);
                entries = mergedEntries;
                break;

            default:
                // An unknown tag the base class declines ends parsing early, returning the partly
                // filled list.
                if(super.storeUnknownField(input, i))
                    break;
                return this;
            }
        } while(true);
    }

    public static WidgetList parseFrom(byte[] b)
    {
        return (WidgetList)MessageMerger.mergeFrom(new WidgetList(), b);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput codedinput)
    {
        return readFrom(codedinput);
    }
}
