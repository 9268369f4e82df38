/*
 * Callback that a download reports into with a LoadStatus and a message; DownloadThread sends
 * LOAD_SUCCESSFUL or LOAD_FAILED with an empty message.
 */
package com.google.android.apps.genie.geniewidget.services;

/**
 * Observer to track the cache processing status of {@link NewsEntry}.
 */
public interface ResourceLoadingObserver {
  /**
   * Indicate loading status of resources.
   */
  static enum LoadStatus {
    LOAD_FROM_CACHE,
    LOAD_FROM_NETWORK,
    LOAD_SUCCESSFUL,
    LOAD_FAILED,
    NETWORK_FAILED
  }

  /**
   * Update progress message of task.
   * 
   * @param status current loading status of resources
   * @param progress message of task
   */
  void onProgress(LoadStatus status, String progress);
}
