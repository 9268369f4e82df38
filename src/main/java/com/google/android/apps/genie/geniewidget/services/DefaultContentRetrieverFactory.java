/*
 * Creates retrievers that record a source URL in a file and download its content into a given
 * directory through a RecursiveDownloader. Each call returns a new retriever with its own
 * downloader, result and cache name, so the outcome of one retrieval is read back from that same
 * instance through getCacheName after retrieve returns.
 */
package com.google.android.apps.genie.geniewidget.services;

import com.google.android.apps.genie.geniewidget.persistance.ApacheResourceDownloader;
import com.google.android.apps.genie.geniewidget.persistance.DefaultResourceConverter;
import com.google.android.apps.genie.geniewidget.persistance.RecursiveDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Default content retriever with the recursive downloader.
 */
public class DefaultContentRetrieverFactory implements ContentRetrieverFactory {

  /**
   * How long retrieved content stays valid: one day.
   */
  private static final long VALID_TIME_MS = 24 * 60 * 60 * 1000;

  /**
   * Return the ContentRetriever.
   */
  @Override
  public ContentRetriever getContentRetriever() {
    return new DefaultContentRetriever();
  }

  private class DefaultContentRetriever implements ContentRetriever {
    
    private RecursiveDownloader downloader;
    
    private String cacheName;
    private RetrievalResult result;
    private long validTime;

    
    public DefaultContentRetriever() {
      downloader = new RecursiveDownloader(
          new ApacheResourceDownloader(), new DefaultResourceConverter());
    }
    

    @Override
    public RetrievalResult retrieve(String url, String outputDir, boolean dlImage) {
      // Both fields are reset first, so a failed call never leaves the cache name of an earlier
      // retrieval. The result stays ABORTED only if an unchecked exception escapes the try block.
      cacheName = null;
      result = RetrievalResult.ABORTED;
      try {
        // Record the source url next to the downloaded content.
        FileOutputStream os = new FileOutputStream(new File(outputDir, "url.txt"));
        // The URL file is written before the download starts, so it exists even when the download
        // fails.
        try {
          os.write(url.getBytes("utf-8"));
        } finally {
          os.close();
        }
        
        // The download's return value becomes the cache name, and the dlImage flag selects between
        // 100 and 0 for the fourth argument.
        cacheName = downloader.download(url, outputDir, "index", dlImage ? 100 : 0, true, false);
        validTime = System.currentTimeMillis() + VALID_TIME_MS;
        result = RetrievalResult.SUCCEESSFUL;
      } catch (IOException e) {
        // On either checked failure the cache name stays null.
        result = RetrievalResult.FAILED;
      } catch (URISyntaxException e) {
        result = RetrievalResult.FAILED;
      }
          
      return result;
    }


    @Override
    public String getCacheName() {
      return cacheName;
    }

    @Override
    public void stop() {
      downloader.stop();
    }

    @Override
    public long getValidTime() {
      return validTime;
    }
  }
}
