/*
 * Holds an LRU map from byte-array keys to timestamped byte-array values and mirrors it to an
 * app-private file through the Context. Entry wraps each array so the map compares contents rather
 * than array identity. Every put and invalidate rewrites the whole file, and the constructor loads
 * it back when a file name is given. With a null file name the cache lives only in memory. get
 * filters out values older than a caller-supplied age.
 */
package com.google.android.apps.genie.geniewidget.utils;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A persistent (optional) cache that maps {@code byte[]} to {@code byte[]}
 * 
 */
public class PersistentCache {
  /** Max size of the cache (# entries). */
  private int maxSize;

  /** Filename for persistent storage. */
  private String fileName;

  /** Android context for loading and saving. */
  private Context context;

  /** Clock abstraction (testability). */
  private Clock clock;

  /** LRU ordered cache entries. */
  private LinkedHashMap<Entry, Entry> cache;

  /**
   * A wrapper class that allows {@code byte[]} to be used as keys and values in
   * a map.
   */
  public static class Entry {
    /** Byte array data to be cached. */
    public final byte[] data;

    /** Timestamp of when this was cached (used to detect stale data). */
    public final long timeStamp;

    /**
     * Keys are built with timestamp 0; only values carry real timestamps.
     */
    public Entry(byte[] b) {
      this(b, 0);
    }

    public Entry(byte[] b, long timeStamp) {
      this.data = b;
      this.timeStamp = timeStamp;
    }

    /**
     * Equality and hash use only the array contents, never timeStamp, so a lookup key with any
     * timestamp finds the stored key.
     */
    @Override
    public boolean equals(Object o) {
      if (o instanceof Entry) {
        Entry that = (Entry) o;
        return Arrays.equals(this.data, that.data);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return Arrays.hashCode(data);
    }
  }

  /**
   * Creates a persistent cache.
   * 
   * @param maxSize Max size of the cache (# entries).
   * @param fileName Filename for persistent storage.
   * @param context Android context for use for loading and saving data.
   * @param clock Clock abstraction (used for testability).
   */
  public PersistentCache(final int maxSize, String fileName, Context context, Clock clock) {
    this.maxSize = maxSize;
    this.fileName = fileName;
    this.context = context;
    this.clock = clock;
    this.cache =
        new LinkedHashMap<Entry, Entry>(maxSize, 1, true) {
          @Override
          protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > PersistentCache.this.maxSize;
          }
        };
    if (fileName != null) {
      load();
    }
  }

  /**
   * Loads the cache from the filesystem
   */
  public synchronized void load() {
    DataInputStream dis = null;
    try {
      long start = System.currentTimeMillis();
      // Record layout, repeated: int key length, key bytes, int value length, value bytes, long
      // timestamp.
      dis = new DataInputStream(context.openFileInput(fileName));
      int count = 0;
      try {
        // The loop has no exit test of its own. At end of file readInt or readLong throws
        // EOFException, which ends loading normally, and a negative length also stops it while
        // keeping the records already read.
        while (true) {
          int len = dis.readInt();
          if (len < 0) {
            break;
          }
          byte[] req = new byte[len];
          dis.read(req);
          len = dis.readInt();
          if (len < 0) {
            break;
          }
          byte[] resp = new byte[len];
          dis.read(resp);
          long timeStamp = dis.readLong();
          // Records are put in file order, so the first record read ends up least recently used.
          cache.put(new Entry(req), new Entry(resp, timeStamp));
          count++;
        }
      } catch (EOFException e) {
        // ok, done
      } catch (IOException e) {
        Log.w("Genie", "IOException reading cache: " + e);
      }
    } catch (FileNotFoundException e) {
      Log.w("Genie", "Cache file not found: " + e);
    } finally {
      if (dis != null) {
        try {
          dis.close();
        } catch (IOException ignore) {
        }
      }
    }
  }

  /**
   * Saves the cache to the filesystem
   */
  public synchronized void save() {
    if (fileName == null) {
      return;
    }

    // The entries are written from the first, least recently used one up to the last.
    DataOutputStream dos = null;
    try {
      // A private file without append, so each save replaces the file's previous contents.
      dos = new DataOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
      for (Map.Entry<Entry, Entry> entry : cache.entrySet()) {
        byte[] req = entry.getKey().data;
        byte[] resp = entry.getValue().data;
        long timeStamp = entry.getValue().timeStamp;
        dos.writeInt(req.length);
        dos.write(req);
        dos.writeInt(resp.length);
        dos.write(resp);
        dos.writeLong(timeStamp);
      }
    } catch (FileNotFoundException e) {
      Log.w("Genie", "Cache file not found: " + e);
    } catch (IOException e) {
      Log.w("Genie", "IOException writing cache: " + e);
    } finally {
      if (dos != null) {
        try {
          dos.close();
        } catch (IOException ignore) {
        }
      }
    }
  }

  /**
   * Clears all of the cache entries.
   */
  public synchronized void invalidate() {
    cache.clear();
    save();
  }

  /**
   * Gets a value from the cache.
   * 
   * @param key Key registered in the cache.
   * @param maxAge Maximum age of the entry, in ms (negative = any timestamp).
   * @return Value from the cache if it was set and its age hasn't expired.
   *         Otherwise, null.
   */
  public synchronized Entry get(byte[] key, long maxAge) {
    long now = clock.currentTimeMillis();
    Entry e = cache.get(new Entry(key, maxAge));
    // A negative maxAge skips the age test. Example: stored at 1000, now 5000, maxAge 3000 gives
    // age 4000 > 3000, so the result is null; with maxAge -1 the entry is returned.
    if ((e == null) || ((maxAge >= 0) && ((now - e.timeStamp) > maxAge))) {
      return null;
    }
    return e;
  }

  /**
   * Puts a key into the cache.
   * 
   * @param key Key to use for value lookup in the cache.
   * @param val Value to store in the cache.
   * @param timeStamp The timestamp to associate with the value.
   */
  public synchronized void put(byte[] key, byte[] val, long timeStamp) {
    // Re-putting an existing key swaps in the new value and makes it most recently used; then the
    // whole cache is written to disk.
    cache.put(new Entry(key), new Entry(val, timeStamp));
    save();
  }

  public synchronized void put(byte[] key, byte[] val) {
    put(key, val, clock.currentTimeMillis());
  }
}
