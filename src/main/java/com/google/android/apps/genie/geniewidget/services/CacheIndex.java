/*
 * Keeps a map from news guid to NewsEntry and writes it to a private app file after every change,
 * so download state survives restarts. The constructor loads the file, falling back to an empty
 * map when it is missing or unreadable. All reads and writes of the map lock on its entries table,
 * so download threads and the cleanup task can share one index.
 */
package com.google.android.apps.genie.geniewidget.services;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Implement persistent hashtable for caching index.
 */
public class CacheIndex {

  private Context context;
  private String indexFileName;
  private NewsMapping mapping;

  public CacheIndex(Context context, String indexFile) {
    this.context = context;
    this.indexFileName = indexFile;
    load();
  }

  public NewsEntry createNewsEntry(String guid, String cacheName) {
    NewsEntry newEntry = new NewsEntry(guid, cacheName);
    synchronized (mapping.entries) {
      if (mapping.entries.get(guid) != null) {
        mapping.entries.remove(guid);
      }
      mapping.entries.put(guid, newEntry);
      // If the index cannot be written, the new entry is taken out again and null is returned, so
      // callers get no entry that exists only in memory.
      if (!save()) {
        mapping.entries.remove(guid);
        newEntry = null;
      }
      return newEntry;
    }
  }

  /**
   * The entry's fields are changed outside the lock; only the save is locked. A null cacheFile
   * keeps the localCache already set.
   */
  public void setNewsEntryCompleted(NewsEntry newEntry, long validTime, String cacheFile) {
    newEntry.status = NewsEntry.NewsEntryStatus.READY;
    newEntry.validTime = validTime;
    if (cacheFile != null) {
      newEntry.localCache = cacheFile;
    }
    synchronized (mapping.entries) {
      save();
    }
  }

  public void setNewsEntryFailed(NewsEntry newEntry) {
    newEntry.status = NewsEntry.NewsEntryStatus.GONE;
    synchronized (mapping.entries) {
      save();
    }
  }

  public void removeCacheEntries(Iterable<NewsEntry> entries) {
    synchronized (mapping.entries) {
      for (NewsEntry entry : entries) {
        mapping.entries.remove(entry.getGuid());
      }
      save();
    }
  }

  public NewsEntry[] getEntriesSnapshot() {
    NewsEntry[] entries;
    synchronized (mapping.entries) {
      entries = new NewsEntry[mapping.entries.values().size()];
      // Returns a copy as an array, so callers can iterate while other threads change the map.
      return mapping.entries.values().toArray(entries);
    }
  }

  public NewsEntry findNewsEntry(String guid) {
    synchronized (mapping.entries) {
      return mapping.entries.get(guid);
    }
  }

  private boolean save() {
    boolean result = true;
    FileOutputStream fos = null;
    try {
      // A private file that is overwritten, so every save writes the whole map again.
      fos = context.openFileOutput(indexFileName, Context.MODE_PRIVATE);
      ObjectOutputStream out = new ObjectOutputStream(fos);
      out.writeObject(mapping);
      out.close();
    } catch (IOException e) {
      Log.d("Genie", null, e);
      result = false;
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          Log.d("Genie", null, e);
        }
      }
    }
    return result;
  }

  /**
   * On any read failure, mapping is set to a new empty NewsMapping, so mapping is never null after
   * construction.
   */
  private boolean load() {
    FileInputStream fis = null;
    try {
      fis = context.openFileInput(indexFileName);
      ObjectInputStream is = new ObjectInputStream(fis);
      mapping = (NewsMapping) is.readObject();
      return true;
    } catch (IOException e) {
      Log.d("Genie", "Couldn't read index file: " + e.getMessage());
      mapping = new NewsMapping();
    } catch (ClassNotFoundException e) {
      Log.d("Genie", null, e);
      mapping = new NewsMapping();
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          Log.d("Genie", null, e);
        }
      }
    }
    return false;
  }

  /**
   * Deletes the file and empties the entries in memory under the same lock as all other updates.
   */
  public void reset() {
    synchronized (mapping.entries) {
      context.deleteFile(indexFileName);
      mapping.entries.clear();
    }
  }
}
