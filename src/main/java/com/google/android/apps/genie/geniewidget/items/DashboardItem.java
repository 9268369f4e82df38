/*
 * Holds what every feed item shares. The ItemType is fixed by the subclass constructor and never
 * changes. The log identifiers stay unset until setLogInfo is called.
 */
package com.google.android.apps.genie.geniewidget.items;

/**
 * A base class for items that can be displayed by the GenieWidget. Subclass this
 * to add additional types of items.
 *
 */
public abstract class DashboardItem {

    private final ItemType type;
    /**
     * Stays null, and index stays 0, until setLogInfo runs; the array reference is stored as
     * given.
     */
    private byte[] eventId;
    private int index;

    public DashboardItem(ItemType type) {
        this.type = type;
    }

    public ItemType getType() {
        return type;
    }

    /**
     * Sets identifiers that can be sent with server log requests for user
     * interaction.
     *
     * @param eventId Event ID returned by the server along with the item
     * @param index Index of the item within the feed response
     */
    public void setLogInfo(byte[] eventId, int index) {
        this.eventId = eventId;
        this.index = index;
    }

    public byte[] getEventId() {
        return eventId;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Types of items supported in the Genie feed.
     *
     */
    public enum ItemType {
        NEWS, WEATHER_FORECAST
    }
}
