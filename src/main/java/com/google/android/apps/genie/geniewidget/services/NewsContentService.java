/*
 * Downloads news pages into time-named folders under the app cache dir and records each one in a
 * CacheIndex. startDownloadTask runs one DownloadTask at a time, which downloads the items one
 * after another through DownloadThreads, skipping those already cached. A Timer runs CleanupTask
 * periodically, removing expired, failed or stalled entries from the index and deleting cache
 * files no live entry refers to. getLocalCache gives the cached file for a guid only while its
 * entry is READY, not expired and the file exists.
 */
package com.google.android.apps.genie.geniewidget.services;

import android.content.Context;
import android.util.Log;

import com.google.android.apps.genie.geniewidget.items.NewsItem;
import com.google.android.apps.genie.geniewidget.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Helper class for handling cached contents.
 */
public class NewsContentService {

  public static interface TaskObserver {
    void onTaskDone();
  }

  /**
   * Fetches the items strictly one at a time: each DownloadThread is started and joined before the
   * next is created.
   */
  class DownloadTask extends Thread {
    private DownloadThread downloadThread;
    
    private TaskObserver observer;
    private List<NewsItem> newsItems;
    private boolean requestImages;

    /**
     * Set by stopTask from another thread; checked before and after each download, so a stop takes
     * effect at the next item boundary.
     */
    private volatile boolean shouldStop;

    private DownloadTask(List<NewsItem> newsItems, boolean requestImages) {
      this.newsItems = newsItems;
      this.requestImages = requestImages;
    }

    public void stopTask() {
      shouldStop = true;
      if (downloadThread != null) {
        downloadThread.stopRetriver();
      }
    }

    public void run() {
      Log.v("Genie", "DownloadTask is started");

      for (NewsItem item : newsItems) {
        // Items whose cache is still valid are skipped, so running a task again downloads only
        // what is missing or expired.
        if (getLocalCache(item.getGuid()) == null) {
          Log.v("Genie", "Download " + item.getLinkUrl());
          downloadThread = new DownloadThread(item.getGuid(), item.getLinkUrl(),
              requestImages, null, retrieverFactory.getContentRetriever());
          if (shouldStop) {
            break;
          }
          downloadThread.start();
          try {
            downloadThread.join();
          } catch (InterruptedException e) {
            Log.d("Genie", null, e);
            // An interrupted join moves on to the next item without checking shouldStop.
            continue;
          }
          if (shouldStop) {
            break;
          }
        }
      }
      if (observer != null) {
        observer.onTaskDone();
      }
      // Clearing the field lets startDownloadTask start a new task once this one ends.
      downloadTask = null;
    }
  }

  private class DownloadThread extends Thread {
    private static final int RETRY_INTERVAL_MS = 2000;

    private ResourceLoadingObserver observer;
    private String url;
    private String guid;
    private boolean requestImages;
    private ContentRetriever retriever;

    public DownloadThread(String guid, String url, boolean requestImages,
        ResourceLoadingObserver observer, ContentRetriever retriever) {
      this.url = url;
      this.guid = guid;
      this.requestImages = requestImages;
      this.observer = observer;
      this.retriever = retriever;
    }

    public void stopRetriver() {
      retriever.stop();
    }

    public void run() {
      // Retries while the folder name is already taken: the path is time-based to the second, so a
      // folder that already exists means another download started in the same second.
      while (true) {
        String cacheName = generateCachePath();
        File dir = new File(cacheName);
        if (!dir.exists() && dir.mkdirs()) {
          // The entry is added before downloading, so the cleanup task can find it and drop it if
          // it stalls.
          NewsEntry entry = cacheIndex.createNewsEntry(guid, cacheName);
          Log.v("Genie", "Start downloading url=" + url + " guid=" + guid + " cacheName="
              + cacheName);
          ContentRetriever.RetrievalResult result =
              retriever.retrieve(url, cacheName, requestImages);
          if (ContentRetriever.RetrievalResult.SUCCEESSFUL == result) {
            if (observer != null) {
              observer.onProgress(ResourceLoadingObserver.LoadStatus.LOAD_SUCCESSFUL, "");
            }
            // The retriever's cache name becomes localCache when not null; otherwise localCache
            // keeps whatever value the entry already had.
            cacheIndex.setNewsEntryCompleted(entry, retriever.getValidTime(),
                retriever.getCacheName());
            Log.v("Genie", "Download succeeds url=" + url + " guid=" + guid + " cacheName="
                + cacheName);
          } else {
            if (observer != null) {
              observer.onProgress(ResourceLoadingObserver.LoadStatus.LOAD_FAILED, "");
            }
            Log.v("Genie", "Download fails url=" + url + " guid=" + guid + " cacheName="
                + cacheName);
          }
          // After one attempt the thread ends, success or not; only a name clash leads to a retry.
          return;
        }

        if (!dir.exists()) {
          // The folder could not be created and its name is not taken, so retrying cannot help.
          Log.v("Genie", "Cannot create cache folder " + cacheName);
          if (observer != null) {
            observer.onProgress(ResourceLoadingObserver.LoadStatus.LOAD_FAILED, "");
          }
          return;
        }

        // The cache directory name is time based; wait before trying a new one
        try {
          Thread.sleep(RETRY_INTERVAL_MS);
        } catch (InterruptedException e) {
          Log.d("Genie", null, e);
          if (observer != null) {
            observer.onProgress(ResourceLoadingObserver.LoadStatus.LOAD_FAILED, "");
          }
          return;
        }
      }
    }
  }

  private class CleanupTask extends TimerTask {

    /**
     * 10 minutes, i.e. 600,000 ms.
     */
    private static final long MAX_DOWNLOAD_TIME_MS = 10 * 60 * 1000;

    private TaskObserver observer;

    public CleanupTask(TaskObserver observer) {
      this.observer = observer;
    }

    public void run() {
      Log.v("Genie", "Cleanup task is started");

      long timestamp = System.currentTimeMillis();

      String path;
      List<NewsEntry> unvalidEntries = new ArrayList<NewsEntry>();
      HashSet<String> cacheDirs = new HashSet<String>();
      
      for (NewsEntry entry : cacheIndex.getEntriesSnapshot()) {
        NewsEntry.NewsEntryStatus status = entry.getStatus();
        // An entry is dropped when it failed, has been downloading for more than 10 minutes, or is
        // READY but expired or its file is gone.
        if ((status == NewsEntry.NewsEntryStatus.GONE)
            || (status == NewsEntry.NewsEntryStatus.DOWNLOADING && entry
                .getCreateTime() < timestamp - MAX_DOWNLOAD_TIME_MS)
            || (status == NewsEntry.NewsEntryStatus.READY && ((entry.getValidTime() < System
                .currentTimeMillis()) || !(new File(entry.getLocalCache()).exists())))) {
          unvalidEntries.add(entry);
        } else {
          path = entry.getLocalCache();
          // Keeps the parent folder of each live cache file, e.g. ".../cache/046090507/page"
          // becomes ".../cache/046090507", so that folder is spared below.
          cacheDirs.add(path.substring(0, path.lastIndexOf(File.separator)));
        }
      }

      cacheIndex.removeCacheEntries(unvalidEntries);

      File rootDir = context.getCacheDir();
      // Anything in the cache dir not claimed by a live entry and last modified before this run
      // began is deleted.
      for (File f : rootDir.listFiles()) {
        path = f.getAbsolutePath();
        // Strips a trailing separator so the path matches the form stored in cacheDirs.
        if (path.endsWith(File.separator)) {
          path = path.substring(0, path.length() - File.separator.length());
        }
        if (!cacheDirs.contains(path) && f.lastModified() < timestamp) {
          Log.v("Genie", "Remove " + path);
          FileUtil.remove(path);
        }
      }

      if (observer != null) {
        observer.onTaskDone();
      }
    }
  }

  // Task is running once a day
  private static final long CLEANUP_TASK_STARTUP_RUNNING_PERIOD_MS = 24 * 60 * 60 * 1000;
  private static final long CLEANUP_TASK_STARTUP_DELAY_MS = 1 * 1000;
  static final String CACHE_INDEX_FILE = "cache.idx";

  private Timer cleanupTaskScheduler;

  private Context context;

  private CacheIndex cacheIndex;
  private volatile DownloadTask downloadTask;
  private ContentRetrieverFactory retrieverFactory;
  private boolean cleanupTaskScheduled;

  public NewsContentService(Context context) {
    cleanupTaskScheduler = new Timer();
    this.context = context;
    cacheIndex = new CacheIndex(context, CACHE_INDEX_FILE);
  }

  /**
   * Returns null when there is no entry, it is not READY, its valid time has passed, or its path
   * is not a regular file.
   */
  public String getLocalCache(String guid) {
    NewsEntry entry = cacheIndex.findNewsEntry(guid);
    if (entry == null || entry.status != NewsEntry.NewsEntryStatus.READY
        || System.currentTimeMillis() > entry.getValidTime()) {
      return null;
    } else {
      String localCache = entry.getLocalCache();
      File dir = new File(localCache);
      if (!dir.isFile()) {
        localCache = null;
      }
      return localCache;
    }
  }

  /**
   * Start a DownloadTask to download all news in newsItems if needed.
   * 
   * @param newsItems a list of news items which has valid links
   * @param factory factory providing the content retriever for each download
   * @param requestImages whether images should be retrieved too
   * @param startCleanupTask whether the daily cleanup task should be scheduled
   * @return true if a new task was started, false if one is already running
   */
  public synchronized boolean startDownloadTask(List<NewsItem> newsItems,
      ContentRetrieverFactory factory, boolean requestImages, boolean startCleanupTask) {
    // Stored in a shared field; DownloadTask reads it for each item, so a later call changes the
    // retriever used by a task already running.
    retrieverFactory = factory;
    if (startCleanupTask) {
      // Starts cleanup at once and then once a day, replacing any schedule already set.
      scheduleCleanupTask(0, CLEANUP_TASK_STARTUP_RUNNING_PERIOD_MS, null);
    }

    // Only one download task runs at a time; while one runs, the call returns false and its items
    // are ignored.
    if (downloadTask == null) {
      downloadTask = new DownloadTask(newsItems, requestImages);
      downloadTask.start();
      return true;
    }
    return false;
  }

  public void removeAllCache() {
    removeAllCache(null);
  }

  /**
   * Remove all the news cache entries and cache files.
   * 
   * @param observer which will be called when the task is done
   */
  void removeAllCache(TaskObserver observer) {
    if (downloadTask != null) {
      downloadTask.stopTask();
    }

    // Clears the index first, so the cleanup run that follows finds no live entries and deletes
    // every old cache folder.
    cacheIndex.reset();
    // Runs cleanup after 1 ms with the given observer, then once a day.
    scheduleCleanupTask(1, CLEANUP_TASK_STARTUP_RUNNING_PERIOD_MS, observer);
  }

  public void scheduleCleanupTask(long delay, long period, TaskObserver observer) {
    synchronized (this) {
      if (cleanupTaskScheduled) {
        // A cancelled Timer cannot take new tasks, so a new Timer replaces it.
        cleanupTaskScheduler.cancel();
        cleanupTaskScheduler.purge();
        cleanupTaskScheduler = new Timer();
      }
      cleanupTaskScheduler.scheduleAtFixedRate(new CleanupTask(observer), delay, period);
      cleanupTaskScheduled = true;
    }
  }

  private String generateCachePath() {
    // Day-of-year, hour, minute and second, e.g. 15 Feb at 09:05:07 gives "046090507"; the same
    // name repeats a year later.
    String tmpString = new SimpleDateFormat("DDDHHmmss").format(new Date());

    String rootPath = context.getCacheDir().getAbsolutePath();
    StringBuffer ts = new StringBuffer(rootPath);
    if (!rootPath.endsWith(File.separator)) {
      ts.append(File.separator);
    }
    ts.append(tmpString);
    // The path ends with a separator, so the files the retriever writes go inside this folder.
    ts.append(File.separator);
    return ts.toString();
  }

  DownloadTask getDownLoadTask() {
    return downloadTask;
  }

  CacheIndex getCacheIndex() {
    return cacheIndex;
  }
}
