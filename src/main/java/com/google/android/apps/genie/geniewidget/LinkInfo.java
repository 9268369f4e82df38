/*
 * Holds a link with a title, url, summary and priority and converts it to and from the same tagged
 * binary form the other messages here use. clear() resets the strings to empty and the priority to
 * 0, and writeTo and computeSerializedSize leave out any field still at that default, so both must
 * keep the same tests. readFields matches tags 10, 18 and 26 (fields 1 to 3, length-delimited) and
 * 32 (field 4, varint), and passes any other tag to the parent's unknown-field store.
 */
package com.google.android.apps.genie.geniewidget;

import java.io.IOException;

public final class LinkInfo extends AbstractMessage {
    private static volatile LinkInfo[] emptyCache;
    public String summary;
    public String title;
    public String url;
    public int priority;

    public LinkInfo() {
        this.clear();
    }

    /**
     * Gives callers one shared zero-length array; the lock is taken only while the cache is still
     * null.
     */
    public static LinkInfo[] emptyArray() {
        if(LinkInfo.emptyCache == null) {
            synchronized(GlobalLocks.LAZY_INIT_LOCK) {
                if(LinkInfo.emptyCache == null) {
                    LinkInfo.emptyCache = new LinkInfo[0];
                }
            }
        }

        return LinkInfo.emptyCache;
    }

    public LinkInfo clear() {
        this.title = "";
        this.url = "";
        this.summary = "";
        this.priority = 0;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        // A string field is written only when it is non-null and non-empty, so null and "" both
        // read back as "".
        if(this.title != null && !this.title.equals("")) {
            output.writeString(1, this.title);
        }

        if(this.url != null && !this.url.equals("")) {
            output.writeString(2, this.url);
        }

        if(this.summary != null && !this.summary.equals("")) {
            output.writeString(3, this.summary);
        }

        // A priority of 0 is never written, so the reader cannot tell 0 from a priority that was
        // never set.
        if(this.priority != 0) {
            output.writeInt32(4, this.priority);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(this.title != null && !this.title.equals("")) {
            size += CodedOutput.computeStringSize(1, this.title);
        }

        if(this.url != null && !this.url.equals("")) {
            size += CodedOutput.computeStringSize(2, this.url);
        }

        if(this.summary != null && !this.summary.equals("")) {
            size += CodedOutput.computeStringSize(3, this.summary);
        }

        if(this.priority != 0) {
            size += CodedOutput.computeInt32Size(4, this.priority);
        }

        return size;
    }

    public LinkInfo readFields(CodedInput input) {
        while(true) {
            int tag = input.readTag();
            // A tag of 0 ends input and returns the message; a repeated tag simply overwrites the
            // earlier value of its field.
            switch(tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    this.title = input.readString();
                    break;
                }
                case 18: {
                    this.url = input.readString();
                    break;
                }
                case 26: {
                    this.summary = input.readString();
                    break;
                }
                case 32: {
                    this.priority = input.readInt32();
                    break;
                }
                default: {
                    // If the parent refuses to store the unknown tag, parsing stops here and
                    // returns what has been read.
                    if(!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    /**
     * Creates a new LinkInfo and fills it from the bytes through MessageMerger.mergeFrom.
     */
    public static LinkInfo parseFrom(byte[] data) {
        return (LinkInfo)MessageMerger.mergeFrom(new LinkInfo(), data);
    }

    @Override
    public MessageMerger mergeFrom(CodedInput input) {
        return this.readFields(input);
    }
}
