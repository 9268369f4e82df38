/*
 * Holds at most one nested WidgetState2 message under field 1 and converts it to and from the
 * protobuf wire format. reset clears it. writeTo and computeSerializedSize emit or count the field
 * only when it is present. readFrom fills it tag by tag until it reads tag 0, or until a tag the
 * base class will not store.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class CardHolder extends AbstractMessage {
    public WidgetState2 card;

    public CardHolder() {
        reset();
    }

    public CardHolder reset() {
        this.card = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // A null card is simply left off the wire, so a reader sees no field 1 and keeps its own
        // card null.
        if (this.card != null) {
            output.writeMessage(1, this.card);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.card != null) {
            return size + CodedOutput.computeMessageSize(1, this.card);
        }
        return size;
    }

    public CardHolder readFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 shifted left by 3 plus wire type 2, the length-delimited form
                // used for nested messages; an existing card is reused rather than replaced.
                case 10:
                    if (this.card == null) {
                        this.card = new WidgetState2();
                    }
                    input.readMessage(this.card);
                    break;
                default:
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static CardHolder parseFrom(byte[] input) {
        return (CardHolder) MessageMerger.mergeFrom(new CardHolder(), input);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return readFrom(input);
    }
}
