/*
 * Pairs an optional nested state message with a string token and converts the pair to and from the
 * tagged binary form; the size computation follows the same conditions as writeTo so the two stay
 * consistent.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class WidgetUpdate extends AbstractMessage
{
    public WidgetState2 widget;
    public String token;

    public WidgetUpdate()
    {
        clear();
    }

    public WidgetUpdate clear()
    {
        widget = null;
        token = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output)
        throws IOException
    {
        if(widget != null)
            output.writeMessage(1, widget);
        // An empty or null token is left out, so a reader sees the default empty string either
        // way.
        if(token != null && !token.equals(""))
            output.writeString(2, token);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
        int i;
        int j;
        i = super.computeSerializedSize();
        j = i;
        if(widget != null) j += CodedOutput.computeMessageSize(1, widget);
        int k = j;
        if(token != null && !token.equals("")) k += CodedOutput.computeStringSize(2, token);
        return k;
    }

    public WidgetUpdate readFrom(CodedInput input)
    {
        do
        {
            int i = input.readTag();
            switch(i)
            {
            case 0:
                return this;

            case 10:
                // Field 1 arriving more than once merges into the same nested state object, so
                // later occurrences overwrite or append to earlier values instead of discarding
                // them.
                if(widget == null)
                    widget = new WidgetState2();
                input.readMessage(widget);
                break;

            case 18:
                token = input.readString();
                break;

            default:
                if(super.storeUnknownField(input, i))
                    break;
                return this;
            }
        } while(true);
    }

    public static WidgetUpdate parseFrom(byte[] b)
    {
        return (WidgetUpdate)MessageMerger.mergeFrom(new WidgetUpdate(), b);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput codedinput)
    {
        return readFrom(codedinput);
    }
}
