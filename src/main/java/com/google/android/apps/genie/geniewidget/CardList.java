/*
 * Converts a list message to and from the protobuf wire format: a repeated WidgetCard field 1,
 * then optional header, footer, banner, a boolean and a FlagPair under fields 2 to 6. Fields at
 * their default are left off the wire, and computeSerializedSize follows writeTo condition for
 * condition so the size matches the bytes emitted. readFrom appends each run of cards to those
 * already held and reads into existing sub-messages, so parsing twice into one instance
 * accumulates.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class CardList extends AbstractMessage {
    public FlagPair actions;
    public Banner banner;
    public WidgetCard[] cards;
    public boolean expanded;
    public WidgetBundle footer;
    public ContentItem header;

    public CardList() {
        reset();
    }

    public CardList reset() {
        // Starting from an empty array rather than null lets readFrom append at once, though it
        // still checks for null in case the field was set from outside.
        this.cards = WidgetCard.emptyArray();
        this.header = null;
        this.footer = null;
        this.banner = null;
        this.actions = null;
        this.expanded = false;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // Null slots are skipped, so an array of three cards with one null writes two cards and
        // reads back as an array of length two.
        if (this.cards != null && this.cards.length > 0) {
            for (int i = 0; i < this.cards.length; i++) {
                WidgetCard entry = this.cards[i];
                if (entry != null) {
                    output.writeMessage(1, entry);
                }
            }
        }
        if (this.header != null) {
            output.writeMessage(2, this.header);
        }
        if (this.footer != null) {
            output.writeMessage(3, this.footer);
        }
        if (this.banner != null) {
            output.writeMessage(4, this.banner);
        }
        // False is the default and is not written; only a true value costs bytes.
        if (this.expanded) {
            output.writeBool(5, this.expanded);
        }
        if (this.actions != null) {
            output.writeMessage(6, this.actions);
        }
        // The base class writes last, so whatever it keeps follows every known field.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.cards != null && this.cards.length > 0) {
            for (int i = 0; i < this.cards.length; i++) {
                WidgetCard entry = this.cards[i];
                if (entry != null) {
                    size += CodedOutput.computeMessageSize(1, entry);
                }
            }
        }
        if (this.header != null) {
            size += CodedOutput.computeMessageSize(2, this.header);
        }
        if (this.footer != null) {
            size += CodedOutput.computeMessageSize(3, this.footer);
        }
        if (this.banner != null) {
            size += CodedOutput.computeMessageSize(4, this.banner);
        }
        if (this.expanded) {
            size += CodedOutput.computeBoolSize(5, this.expanded);
        }
        if (this.actions != null) {
            return size + CodedOutput.computeMessageSize(6, this.actions);
        }
        return size;
    }

    public CardList readFrom(CodedInput input) {
        WidgetCard[] newEntries;
        int i;
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    int length;
                    // Tag 10 marks one card; i is used as the number of cards in this run, and the
                    // array grows by that many on top of the cards already held.
                    i = RepeatedFieldHelper.getRepeatedFieldArrayLength(input, 10);
                    if (this.cards == null) {
                        length = 0;
                    } else {
                        length = this.cards.length;
                    }
                    newEntries = new WidgetCard[(i + length)];
                    if (length != 0) {
                        System.arraycopy(this.cards, 0, newEntries, 0, length);
                    }
                    // Each card except the last is followed by a readTag that consumes the next
                    // card's tag, and the last is read without one so the outer loop reads the tag
                    // that follows. With 2 cards held and i = 3, the new array has 5 slots: slots
                    // 2 and 3 are read in this loop and slot 4 after it.
                    while (length < newEntries.length - 1) {
                        newEntries[length] = new WidgetCard();
                        input.readMessage(newEntries[length]);
                        input.readTag();
                        length++;
                    }
                    newEntries[length] = new WidgetCard();
                    input.readMessage(newEntries[length]);
                    this.cards = newEntries;
                    break;
                case 18:
                    if (this.header == null) {
                        this.header = new ContentItem();
                    }
                    input.readMessage(this.header);
                    break;
                case 26:
                    if (this.footer == null) {
                        this.footer = new WidgetBundle();
                    }
                    input.readMessage(this.footer);
                    break;
                case 34:
                    if (this.banner == null) {
                        this.banner = new Banner();
                    }
                    input.readMessage(this.banner);
                    break;
                // Tag 40 is field 5 as a varint; if it appears more than once, the later value
                // wins.
                case 40:
                    this.expanded = input.readBool();
                    break;
                case 50:
                    if (this.actions == null) {
                        this.actions = new FlagPair();
                    }
                    input.readMessage(this.actions);
                    break;
                // An unhandled tag goes to the base class, and if it is not stored, parsing stops
                // and keeps the fields read so far.
                default:
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static CardList parseFrom(byte[] input) {
        return (CardList) MessageMerger.mergeFrom(new CardList(), input);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return readFrom(input);
    }
}
