/*
 * Represents a news topic whose identity is only its key. Two topics with the same key but
 * different display names are equal and hash alike, so sets treat them as one entry.
 */
package com.google.android.apps.genie.geniewidget.model;

public class NewsTopic {
    
    /**
     * Unique identifier.
     */
    public final String topicKey;
    
    /**
     * Display name.
     */
    public final String topicName;
    
    /**
     * Constructor with a null topicName.
     */
    public NewsTopic(String topicKey) {
        this.topicKey = topicKey;
        this.topicName = null;
    }
    
    public NewsTopic(String topicKey, String topicName) {
        this.topicKey = topicKey;
        this.topicName = topicName;
    }
            
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (! (o instanceof NewsTopic)) {
            return false;
        }
        NewsTopic otherObj = (NewsTopic) o;
        return otherObj.topicKey.equals(this.topicKey);
    }
    
    @Override
    public int hashCode() {
        // A topic built with a null key throws NullPointerException here and in equals.
        return this.topicKey.hashCode();
    }
    
    @Override
    public String toString() {
        // For example, key "h" and name "Headlines" give "{h, Headlines}". A null name prints as
        // "null".
        return "{" + topicKey + ", " + topicName + "}";
    }
}
