/*
 * Fetches one URL into a file. The file name is the given base name plus an extension taken from
 * the content type or the URL, so that the converter can tell pages and stylesheets apart.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Downloads single resources.
 */
public interface ResourceDownloader {
  /**
   * What a download produced.
   */
  public static class ResourceInfo {
    /** The URL the content came from, after redirects. */
    public String url;
    /** The downloaded file. */
    public String path;
    /** The character encoding of the content, or null if unknown. */
    public String encoding;
  }

  /**
   * @param url the URL to fetch
   * @param referer URL of the page that refers to it, or null
   * @param outputDir the directory to write to
   * @param baseName the file name without extension
   */
  ResourceInfo download(String url, String referer, String outputDir, String baseName)
      throws IOException, URISyntaxException;
}
