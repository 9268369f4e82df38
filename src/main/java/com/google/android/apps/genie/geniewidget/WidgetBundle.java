/*
 * Holds a message of three repeated sub-message lists, an optional config message and a
 * more-results flag, and converts it to and from a tagged binary wire form. writeTo and
 * computeSerializedSize walk the fields in the same order under the same skip rules, so the
 * computed size matches the bytes written. readFrom dispatches on each tag and appends repeated
 * entries to whatever arrays are already present, so parsing into a non-empty instance merges
 * rather than replaces. parseFrom starts from a freshly cleared instance, and mergeFrom lets the
 * shared merger drive readFrom.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetBundle extends AbstractMessage
{
    public SectionStatus cards[];
    public WidgetEntry entries[];
    public SourceStatus sections[];
    public WidgetConfig config;
    public boolean hasMore;

    public WidgetBundle()
    {
        clear();
    }

    /**
     * Restores every field to its default: empty arrays rather than null, no config and hasMore
     * false. The constructor relies on this, and it returns this so calls can be chained.
     */
    public WidgetBundle clear()
    {
        cards = SectionStatus.emptyArray();
        entries = WidgetEntry.emptyArray();
        sections = SourceStatus.emptyArray();
        config = null;
        hasMore = false;
        unknownFieldData = null;
        // -1 marks that no serialized size is held, so a size computed before the reset is not
        // reused.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output)
        throws IOException
    {
        // Null elements inside the arrays are skipped rather than written, and each non-null entry
        // becomes its own field-1 record; fields 2 and 3 below follow the same pattern.
        if(cards != null && cards.length > 0)
        {
            for(int i = 0; i < cards.length; i++)
            {
                SectionStatus sectionstatus = cards[i];
                if(sectionstatus != null)
                    output.writeMessage(1, sectionstatus);
            }

        }
        if(entries != null && entries.length > 0)
        {
            for(int j = 0; j < entries.length; j++)
            {
                WidgetEntry widgetentry = entries[j];
                if(widgetentry != null)
                    output.writeMessage(2, widgetentry);
            }

        }
        if(sections != null && sections.length > 0)
        {
            for(int k = 0; k < sections.length; k++)
            {
                SourceStatus sourcestatus = sections[k];
                if(sourcestatus != null)
                    output.writeMessage(3, sourcestatus);
            }

        }
        if(config != null)
            output.writeMessage(4, config);
        // hasMore is written only when true, since false is the default a reader gets anyway.
        if(hasMore)
            output.writeBool(5, hasMore);
        // Output held by the base class is written after all known fields.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
        int i;
        int j;
        int k;
        int l;
        // The running total starts from the base class size, and each block below adds only what
        // writeTo would emit under the same conditions; changing one method without the other
        // makes the size disagree with the bytes.
        i = super.computeSerializedSize();
        j = i;
        if(cards != null && cards.length > 0)
        {
            k = 0;
            for(; k < cards.length; k++)
            {
                SectionStatus sectionstatus = cards[k];
                if(sectionstatus != null)
                    j += CodedOutput.computeMessageSize(1, sectionstatus);
            }

        }
        l = j;
        if(entries != null && entries.length > 0)
        {
            int i1 = 0;
            for(; i1 < entries.length; i1++)
            {
                WidgetEntry widgetentry = entries[i1];
                if(widgetentry != null)
                    l += CodedOutput.computeMessageSize(2, widgetentry);
            }

        }
        int j1 = l;
        if(sections != null && sections.length > 0)
        {
            int k1 = 0;
            for(; k1 < sections.length; k1++)
            {
                SourceStatus sourcestatus = sections[k1];
                if(sourcestatus != null)
                    j1 += CodedOutput.computeMessageSize(3, sourcestatus);
            }

        }
        int l1 = j1;
        if(config != null)
            l1 += CodedOutput.computeMessageSize(4, config);
        int i2 = l1;
        if(hasMore)
            i2 += CodedOutput.computeBoolSize(5, hasMore);
        return i2;
    }

    public WidgetBundle readFrom(CodedInput input)
    {
        do
        {
            // Each tag packs the field number and wire type as field << 3 | type, so 10, 18 and 26
            // are fields 1 to 3 as length-delimited entries, 34 is field 4 and 40 is field 5 as a
            // varint; 0 means the input is exhausted.
            int i = input.readTag();
            switch(i)
            {
            case 0:
                return this;

            case 10:
                // j counts the consecutive field-1 entries starting here; the loop below reads the
                // repeated tag between entries but not after the last, because the outer loop
                // reads the next tag itself.
                int j = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 10);
                int k;
                if(cards == null)
                    k = 0;
                else
                    k = cards.length;
                // Existing cards are kept and new ones appended: with 2 already held and j = 3,
                // the new array has 5 slots, slots 0 and 1 are copied and slots 2 to 4 are parsed.
                SectionStatus mergedCards[] = new SectionStatus[j + k];
                if(k != 0)
                    System.arraycopy(cards, 0, mergedCards, 0, k);
                for(; k < mergedCards.length - 1; k++)
                {
                    mergedCards[k] = new SectionStatus();
                    input.readMessage(mergedCards[k]);
                    input.readTag();
                }

                mergedCards[k] = new SectionStatus();
                input.readMessage(mergedCards[k]);
                cards = mergedCards;
                break;

            case 18:
                int l = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 18);
                int i1;
                if(entries == null)
                    i1 = 0;
                else
                    i1 = entries.length;
                WidgetEntry mergedEntries[] = new WidgetEntry[l + i1];
                if(i1 != 0)
                    System.arraycopy(entries, 0, mergedEntries, 0, i1);
                for(; i1 < mergedEntries.length - 1; i1++)
                {
                    mergedEntries[i1] = new WidgetEntry();
                    input.readMessage(mergedEntries[i1]);
                    input.readTag();
                }

                mergedEntries[i1] = new WidgetEntry();
                input.readMessage(mergedEntries[i1]);
                entries = mergedEntries;
                break;

            case 26:
                int j1 = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 26);
                int k1;
                if(sections == null)
                    k1 = 0;
                else
                    k1 = sections.length;
                SourceStatus mergedSections[] = new SourceStatus[j1 + k1];
                if(k1 != 0)
                    System.arraycopy(sections, 0, mergedSections, 0, k1);
                for(; k1 < mergedSections.length - 1; k1++)
                {
                    mergedSections[k1] = new SourceStatus();
                    input.readMessage(mergedSections[k1]);
                    input.readTag();
                }

                mergedSections[k1] = new SourceStatus();
                input.readMessage(mergedSections[k1]);
                sections = mergedSections;
                break;

            case 34:
                // A repeated occurrence of field 4 merges into the existing config object instead
                // of replacing it.
                if(config == null)
                    config = new WidgetConfig();
                input.readMessage(config);
                break;

            case 40:
                hasMore = input.readBool();
                break;

            default:
                // Unrecognised tags are handed to the base class; if it declines to keep one,
                // parsing stops and returns what has been read so far.
                if(super.storeUnknownField(input, i))
                    break;
                return this;
            }
        } while(true);
    }

    /**
     * Builds a new cleared bundle and fills it from the byte array through the shared merger,
     * casting the result back to this type.
     */
    public static WidgetBundle parseFrom(byte[] b)
    {
        return (WidgetBundle)MessageMerger.mergeFrom(new WidgetBundle(), b);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput codedinput)
    {
        return readFrom(codedinput);
    }
}
