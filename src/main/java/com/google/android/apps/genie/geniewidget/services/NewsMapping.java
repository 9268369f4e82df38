/*
 * Serializable wrapper around the guid-to-NewsEntry table that CacheIndex writes to and reads from
 * its index file.
 */
package com.google.android.apps.genie.geniewidget.services;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Class for recording every cache entry in Hashtable.
 */
public class NewsMapping implements Serializable {
  private static final long serialVersionUID = -2754715323063566210L;

  Hashtable<String, NewsEntry> entries;

  public NewsMapping() {
    super();
    entries = new Hashtable<String, NewsEntry>();
  }
}
