/*
 * Keeps a bounded, least-recently-used set of names for files stored through a FileSystemProvider,
 * and persists that set as a comma-separated index.txt in the same store. put writes the file and
 * records its name. commit saves the index, then deletes every stored file whose name has dropped
 * out of the set, so evicted files stay on disk until commit runs. The constructor reloads the set
 * from index.txt.
 */
package com.google.android.apps.genie.geniewidget.utils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileCache {
  private Logger log = Logger.LogFactory.getLogger();
  private final FileSystemProvider fileSystem;
  private LinkedHashMap<String, Boolean> index;

  public FileCache(FileSystemProvider fileSystem, final int maxSize) {
    this.fileSystem = fileSystem;

    // Load or create our index
    index = new LinkedHashMap<String, Boolean>(maxSize, 1, true) {
      @Override
      protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
        return size() > maxSize;
      }
    };
    loadIndex();
  }

  private void loadIndex() {
    if (fileSystem.exists("index.txt")) {
      try {
        byte[] data = fileSystem.read("index.txt");
        String[] entries = (new String(data)).split(",");
        for (String entry : entries) {
          // Names are re-put in file order, which is the eldest-first order saveIndex wrote, so
          // recency survives a reload.
          index.put(entry, true);
        }
      } catch (IOException e) {
        log.w("Genie", "Couldn't read filecache index.", e);
      }
    }
  }

  private void saveIndex() {
    StringBuilder out = new StringBuilder();
    boolean first = true;
    for (String key : index.keySet()) {
      if (first) {
        first = false;
      } else {
        out.append(",");
      }
      out.append(key);
    }
    try {
      // An empty set is never written, so an existing index.txt keeps its old contents when the
      // set is empty.
      if (out.length() > 0) {
        String s = out.toString();
        fileSystem.write("index.txt", s.getBytes());
      }
    } catch (IOException e) {
      log.w("Genie", "Couldn't write filecache index.", e);
    }
  }

  public synchronized void commit() {
    saveIndex();

    // Do a cleanup and remove any files that aren't in our index.
    File[] files = fileSystem.listFiles();
    if (files == null) {
      log.d("Genie", "commit() doing nothing because of null returned from listFiles() for "
          + fileSystem.getRoot());
      return;
    }
    int deleteCount = 0;
    int keptCount = 0;
    for (File file : files) {
      // index.txt is never a key but must survive the sweep, so it is skipped by name.
      if (!file.getName().equals("index.txt")) {
        if (!index.containsKey(file.getName())) {
          deleteCount++;
          fileSystem.delete(file.getName());
        } else {
          keptCount++;
        }
      }
    }
    log.d("Genie", "Commited FileCache, deleted " + deleteCount + " obselete files and kept "
        + keptCount + " files.");
  }

  public synchronized boolean has(String name) {
    return index.containsKey(name);
  }

  public synchronized void put(String name, byte[] data) {
    // The entry is added to the in-memory index only; the index file is
    // written on the next commit.
    try {
      fileSystem.write(name, data);
      index.put(name, true);
    } catch (IOException e) {
      log.w("Genie", "Couldn't write entry: " + name, e);
    }
  }

  public synchronized File getFile(String name) {
    if (!has(name)) {
      return null;
    }
    return fileSystem.getFile(name);
  }

  @Override
  public String toString() {
    return "Cache: " + index.size() + " items in index, and " + fileSystem.listFiles().length
        + " files on disk.";
  }
}
