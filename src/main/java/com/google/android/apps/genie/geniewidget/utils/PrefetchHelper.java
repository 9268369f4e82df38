/*
 * Downloads articles by URL into per-guid directories under a fixed cache folder on external
 * storage, and records each outcome in a serialized NewsEntry file named precache.idx inside that
 * directory. ensureCacheDirectory sets cacheRoot and fs, which the other methods rely on; the
 * constructor, prefetch and purge call it and store its result in ready. getCacheLocation reads an
 * index back to find a successful download, and cleanup removes directories of guids missing from
 * a given item list.
 */
package com.google.android.apps.genie.geniewidget.utils;

import android.content.Context;
import android.os.Environment;

import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.services.ContentRetriever;
import com.google.android.apps.genie.geniewidget.services.DefaultContentRetrieverFactory;
import com.google.android.apps.genie.geniewidget.services.NewsEntry;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * This class implements a prefetching cache for local storage of clipped
 * articles to allow viewing them while disconnected (e.g. on a plane).
 * 
 * To operate, the cache must be in 'ready' state.
 * 
 * Each cached article is written to its own directory on external storage
 * together with an index file for quick availability later.
 */
public class PrefetchHelper {
  /**
   * Skips hidden files such as .nomedia.
   */
  private static FilenameFilter NO_MEDIA_FILTER = new FilenameFilter() {
    public boolean accept(File dir, String filename) {
      // Names starting with a dot, such as the .nomedia marker, are excluded so cleanup never
      // treats them as article directories.
      return !filename.startsWith(".");
    }
  };

  /** ContentRetriever for actually fetching the content. */
  private ContentRetriever fetcher;

  /** Where to cache offline content. */
  private File cacheRoot;

  /** DefaultFileSystemProvider for managing filesystem. */
  private DefaultFileSystemProvider fs;

  /** Set if the cache is ready to access/fetch items. */
  private boolean ready;

  /** Set if the user has canceled (therefore should interrupt the fetch). */
  private boolean cancelled;

  /** Where the cache *should* be on the device. */
  private File rootDirectory;

  public PrefetchHelper(Context context, File rootDirectory) {
    cancelled = false;
    ready = false;
    DefaultContentRetrieverFactory crf = new DefaultContentRetrieverFactory();
    this.rootDirectory = rootDirectory;
    fetcher = crf.getContentRetriever();
    ready = ensureCacheDirectory();
  }

  public PrefetchHelper(Context context) {
    this(context, Environment.getExternalStorageDirectory());
  }

  public boolean isReady() {
    return ready;
  }

  public boolean prefetch(String url, String guid, boolean requestImages) throws IOException {
    // cacheRoot and fs are rebuilt and ready refreshed on each call; prefetch goes on whatever the
    // result.
    ready = ensureCacheDirectory();

    final String existingLocation = getCacheLocation(guid);
    if (existingLocation != null) {
      // We already have it!
      return false;
    }

    // Create the directory
    File f = getEntryDirectory(guid);
    // Null means the guid resolves outside the cache root, for example a guid beginning with ../.
    if (f == null) {
      return false;
    }
    f.mkdir();

    // Each entry directory gets its own .nomedia marker; if it cannot be created, the new
    // directory is removed and nothing is fetched.
    File nomedia = new File(f, ".nomedia");
    try {
      nomedia.createNewFile();
    } catch (IOException e) {
      deleteDirectory(f);
      return false;
    }

    NewsEntry entry = new NewsEntry(guid);
    ContentRetriever.RetrievalResult result;
    result = fetcher.retrieve(url, f.getAbsolutePath(), requestImages);

    // cancelled is reset only by constructing a new helper, so after cancel every prefetch returns
    // false here, leaving the directory without precache.idx.
    if (cancelled) {
      return false;
    }

    if (result == ContentRetriever.RetrievalResult.SUCCEESSFUL) {
      entry.setStatus(NewsEntry.NewsEntryStatus.READY);
      entry.setCacheFile(fetcher.getCacheName());
      fs.write(new File(f, "precache.idx"), entry.serialize());
      return true;
    } else {
      // A FAILED index makes getCacheLocation return null, so a later prefetch of the same guid
      // fetches again into the existing directory.
      entry.setStatus(NewsEntry.NewsEntryStatus.FAILED);
      fs.write(new File(f, "precache.idx"), entry.serialize());
      return false;
    }
  }

  public void cancel() {
    // Mark as cancelled
    cancelled = true;
  }

  /**
   * Purge the entire prefetch cache!
   */
  public void purge() {
    deleteDirectory(cacheRoot);
    ready = ensureCacheDirectory();
  }

  /**
   * Deletes cached articles whose guid is not in the given snapshot.
   * 
   * @param snapshot Currently active news items.
   * @return Number of cache directories removed.
   */
  public int cleanup(ArrayList<NewsItem> snapshot) {
    // An empty snapshot leaves no active guids, so every cached article directory is deleted.
    HashSet<String> activeGuids = new HashSet<String>(snapshot.size());
    for (NewsItem n : snapshot) {
      activeGuids.add(n.getGuid());
    }

    // Get all of the files in the current state.
    File[] cacheFiles = null;
    if (cacheRoot == null) {
      cacheFiles = null;
    } else {
      cacheFiles = cacheRoot.listFiles(NO_MEDIA_FILTER);
    }

    // Do a cleanup and remove any directories that aren't in our snapshot of
    // active guids.
    int purged = 0;
    if (cacheFiles == null) {
      return 0;
    }
    for (File f : cacheFiles) {
      if (activeGuids.contains(f.getName())) {
        // Still active -> keep
      } else {
        deleteDirectory(f);
        purged++;
      }
    }
    return purged;
  }

  /**
   * Children are deleted before the directory itself because File.delete fails on a non-empty
   * directory; only the result for path itself is returned.
   */
  private boolean deleteDirectory(File path) {
    if (path.exists()) {
      File[] files = path.listFiles();
      if (files != null) {
        for (int i = 0; i < files.length; i++) {
          if (files[i].isDirectory()) {
            deleteDirectory(files[i]);
          } else {
            files[i].delete();
          }
        }
      }
    }
    return (path.delete());
  }

  public String getCacheLocation(String guid) {
    String c = null;
    File f = getEntryDirectory(guid);
    if (f == null || !f.exists()) {
      return null;
    } else {
      // Preflight check -- it should have an index file.
      File index = new File(f.getAbsoluteFile(), "precache.idx");
      if (!index.exists()) {
        return null;
      }

      // We have a cache directory to operate in. Let's try to load its contents!
      NewsEntry entry = null;
      try {
        entry = NewsEntry.deserialize(fs.read(new File(f, "precache.idx")));
      } catch (IOException e) {
        return null;
      }
      if ((entry == null) || (entry.getStatus() != NewsEntry.NewsEntryStatus.READY)
          || (entry.getLocalCache() == null)) {
        return null;
      }
      c = entry.getLocalCache();
    }
    return c;
  }

  /**
   * Resolves the directory for the given guid, or null if it would not lie
   * within the cache root.
   */
  private File getEntryDirectory(String guid) {
    File dir = new File(cacheRoot, guid);
    try {
      // The trailing separator makes a sibling such as /a/cache2 fail the prefix test against root
      // /a/cache.
      String base = cacheRoot.getCanonicalPath() + File.separator;
      if (dir.getCanonicalPath().startsWith(base)) {
        return dir;
      }
    } catch (IOException e) {
      // fall through
    }
    return null;
  }

  private boolean ensureCacheDirectory() {
    // Check if cache directory already exists. If not, create it.
    cacheRoot = new File(rootDirectory, "Android/data/com.google.android"
        + ".apps.genie.geniewidget.news-content-cache");
    fs = new DefaultFileSystemProvider(cacheRoot);
    if (cacheRoot.exists()) {
      return true;
    }
    boolean made = cacheRoot.mkdirs();
    if (made) {
      File f = new File(cacheRoot, ".nomedia");
      try {
        f.createNewFile();
      } catch (IOException e) {
        // If the marker cannot be created, the newly made folder is removed and the cache reports
        // not ready.
        deleteDirectory(cacheRoot);
        made = false;
      }
    }
    return made;
  }
}
