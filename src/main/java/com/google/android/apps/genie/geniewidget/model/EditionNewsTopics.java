/*
 * Holds an ordered, duplicate-free collection of news topics together with the locale the
 * collection belongs to.
 */
package com.google.android.apps.genie.geniewidget.model;

import java.util.LinkedHashSet;
import java.util.Locale;

public class EditionNewsTopics {
    /**
     * Ordered set of news topics. Uses LinkedHashSet because it keeps elements
     * ordered while still constraining them to be unique.
     */
    private LinkedHashSet<NewsTopic> topics = new LinkedHashSet<NewsTopic>();
    
    /**
     * Locale for which this edition is appropriate.
     */
    private Locale editionLocale = null;
    
    /**
     * A topic whose key is already present is not added, because NewsTopic equality uses only the
     * key. The first name stored for that key is kept.
     */
    public void addTopic(String topicKey, String topicName) {
        this.topics.add(new NewsTopic(topicKey, topicName));
    }
    
    public void clearTopics(){
        // Assigns a new set instead of clearing the old one, so a set returned earlier by
        // getAllTopics keeps its old contents.
        this.topics = new LinkedHashSet<NewsTopic>();
    }
    
    /**
     * Returns the live set, not a copy, so changes made by the caller change this edition.
     */
    public LinkedHashSet<NewsTopic> getAllTopics() {
        return this.topics;
    }

    public boolean isPopulated() {
        return !this.topics.isEmpty();
    }

    public void setEditionLocale(Locale editionLocale) {
        this.editionLocale = editionLocale;
    }

    public Locale getEditionLocale() {
        return editionLocale;
    }
    
}
