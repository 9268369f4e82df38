/*
 * Holds, in final fields, one feed result: the parsed dashboard items, whether they came from the
 * local cache instead of the network, and when they were produced.
 */
package com.google.android.apps.genie.geniewidget.network;

import com.google.android.apps.genie.geniewidget.items.DashboardItem;

import java.util.List;

public class GeniePayload {

	public GeniePayload(List<DashboardItem> payload, boolean isCached, long timeStamp) {
		super();
		this.payload = payload;
		this.isCached = isCached;
		this.timeStamp = timeStamp;
	}

    private final List<DashboardItem> payload;
    private final boolean isCached;
    /**
     * This is in milliseconds: the cache entry's stored time for cached results, or the clock
     * reading at receipt for network results.
     */
    private final long timeStamp;

    public List<DashboardItem> getPayload() {
        return payload;
    }

    public boolean isCached() {
        return isCached;
    }

    public long getTimeStampMillis() {
        return timeStamp;
    }

    @Override
    public String toString() {
        // Prints only the item count, not the items themselves.
        return "GeniePayload: "
                + "isCached: " + isCached 
                + " payload: " + (payload != null ? payload.size() : "[null]");
    }

}
