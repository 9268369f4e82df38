/*
 * Carries one news story as strings and a timestamp, all fixed by the constructor, with the type
 * always NEWS. Only the thumbnail Uri can change afterwards. MiniWidgetController.fetchNewsImage
 * keys its image cache by getGuid and sets that Uri to a content Uri once an image is cached, or
 * to null when the downloaded image was empty.
 */
package com.google.android.apps.genie.geniewidget.items;

import android.net.Uri;

/**
 * A single news item in the feed.  The news item can be an original story published
 * by a content publisher, in which case getCategoryTitle() will return null, or
 * one of a group of similar stories from different sources sharing a common theme.
 * 
 */
public class NewsItem extends DashboardItem {

    private final String category;
    private final String source;
    private final String title;
    private final String linkUrl;
    private final String thumbnailUrl;
    private final long timestamp;
    private final String guid;
    private final String topicId;
    private final String snippet;
    
    /**
     * Kept apart from thumbnailUrl, which is the network address; null until setThumbnailUri runs,
     * meaning no cached image has been attached yet.
     */
    private Uri thumbnailUri;

    /**
     * Creates a news item.
     */
    public NewsItem(String topicId, String category, String title, String linkUrl,
            String thumbnailUrl, String source, long timestamp, String guid, String snippet) {
        super(ItemType.NEWS);
        this.topicId = topicId;
        this.category = category;
        this.title = title;
        this.linkUrl = linkUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.source = source;
        this.timestamp = timestamp;
        this.guid = guid;
        this.snippet = snippet;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getCategoryTitle() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }    

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }    

    public long getTimestamp() {
        return timestamp;
    }

    public String getGuid() {
        return guid;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getSource() {
        return source;
    }
    
    @Override
    public String toString() {
        // The string form is only the topic id, so it is null when the item was built with a null
        // topicId.
        return getTopicId();
    }
}
