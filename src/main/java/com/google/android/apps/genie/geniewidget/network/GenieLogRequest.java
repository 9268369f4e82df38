/*
 * One click-log event: the server's event id of the feed that showed the item, the item's index
 * and the click type. GenieProtoCodec encodes it for the log service.
 */
package com.google.android.apps.genie.geniewidget.network;

public class GenieLogRequest {
    /** No search took place. */
    public static final int SEARCH_ACTION_NONE = 0;

    private final byte[] eventId;
    private final int idx;
    private final int clickType;

    public GenieLogRequest(byte[] eventId, int idx, int clickType) {
        this.eventId = eventId;
        this.idx = idx;
        this.clickType = clickType;
    }

    public byte[] getEventId() {
        return eventId;
    }

    public int getIdx() {
        return idx;
    }

    public int getClickType() {
        return clickType;
    }

    public int getSearchAction() {
        return SEARCH_ACTION_NONE;
    }
}
