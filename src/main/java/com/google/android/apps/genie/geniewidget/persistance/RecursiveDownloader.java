/*
 * Saves a page and resources it refers to into an output directory, rewriting references to local
 * copies. download resets per-run state, fetches the page into a _temp subdirectory and passes it
 * to the converter with this object as resolver; convertResource decides per reference whether to
 * keep it remote or fetch and queue it. download then drains the queue first-in first-out, so
 * resources found inside resources are handled too.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The {@code RecursiveDownloader} class provides a way to download resources
 * (such as web documents and images), and also download further resources
 * needed by downloaded documents (for example images, styles, and scripts).
 */
public class RecursiveDownloader implements ResourceResolver {

  private static final String ASCII_ENCODING_NAME = "ISO-8859-1";

  private ResourceDownloader downloader;
  private ResourceConverter converter;
  /**
   * Resources still allowed this run; each fetch decrements it, and at zero references stay
   * remote.
   */
  int limit;
  boolean crossSite;
  boolean absolutePath;
  private LinkedList<DownloadItem> queue;
  /**
   * Maps an absolute URL, and the URL the downloader reports if different, to the local file name,
   * so each resource is fetched once per run.
   */
  private HashMap<String, String> downloaded;
  private int serial = 1;
  private File tempDir;
  boolean abort = false;

  public RecursiveDownloader(ResourceDownloader downloader,
      ResourceConverter converter) {
    this.downloader = downloader;
    this.converter = converter;
  }

  @Override
  public String convertResource(String pageUrl, String resourceUrl,
      String pageEncoding, boolean required) {
    String convertedUrl = resourceUrl;

    try {
      URL baseUrl = new URL(pageUrl);
      URL url = new URL(baseUrl, resourceUrl);

      if (!required) {
        convertedUrl = url.toString();
      } else if (limit <= 0) {
        convertedUrl = url.toString();
      } else if (!crossSite && resourceUrl.indexOf(':') > 0
          && (resourceUrl.indexOf('?') == -1 || resourceUrl.indexOf(':') < resourceUrl.indexOf('?'))
          && (!absolutePath || !baseUrl.getHost().equals(url.getHost())
              || !baseUrl.getProtocol().equals(url.getProtocol()))) {
        // 1. cross site is disabled
        // 2. resourceUrl is actually a full URL
        // 3. full URLs are only picked up if absolutePath and on the same site
        convertedUrl = url.toString();
      } else if (!absolutePath && resourceUrl.length() > 0
          && resourceUrl.charAt(0) == '/') {
        convertedUrl = url.toString();
      } else if (downloaded.containsKey(url.toString())) {
        convertedUrl = downloaded.get(url.toString());
      } else {
        // The returned name comes from info.path below, which may differ from this temporary name.
        String tempFilename = "res" + (serial++);
        ResourceDownloader.ResourceInfo info = null;
        try {
          info = downloader.download(url.toString(), pageUrl, tempDir.getAbsolutePath(), tempFilename);
        } catch (IOException e) {
          return url.toString();
        } catch (URISyntaxException e) {
          return url.toString();
        }

        if (info.encoding == null) {
          info.encoding = pageEncoding;
        }
        // Queued with its temporary path for later conversion; the page's encoding is used when
        // the downloader reports none.
        queue.add(new DownloadItem(info.url, info.path, info.encoding));

        convertedUrl = new File(info.path).getName();
        downloaded.put(url.toString(), convertedUrl);
        if (!info.url.equals(url.toString())) {
          downloaded.put(info.url, convertedUrl);
        }

        --limit;
      }
    } catch (MalformedURLException e) {
      // keep the original resource URL
    }

    return convertedUrl;
  }

  /**
   * /out/_temp/res3.png with outputDir /out becomes /out/res3.png.
   */
  private static String getFinalPath(String path, String outputDir) {
    File tempFile = new File(path);
    File finalFile = new File(outputDir, tempFile.getName());
    return finalFile.getAbsolutePath();
  }

  /**
   * Creates the queue and map that convertResource relies on, resets limit and serial, and returns
   * the path of the converted page.
   */
  public String download(String url, String outputDir, String filename,
      int resourceLimit, boolean absolutePath, boolean crossSite)
      throws IOException, URISyntaxException {
    serial = 1;
    limit = resourceLimit;
    this.crossSite = crossSite;
    this.absolutePath = absolutePath;
    queue = new LinkedList<DownloadItem>();
    downloaded = new HashMap<String, String>();

    // load the page
    tempDir = new File(outputDir, "_temp");
    tempDir.mkdir();
    ResourceDownloader.ResourceInfo info = downloader.download(url, null, tempDir.getAbsolutePath(), filename);
    if (info.encoding == null) {
      info.encoding = ASCII_ENCODING_NAME;
    }

    // add the page to the queue
    String path = getFinalPath(info.path, outputDir);
    converter.convert(info.url, info.path, path, info.encoding, this);

    // download and convert referenced resources
    while (queue.size() != 0 && !abort) {
      // take the item from the queue
      DownloadItem item = queue.poll();

      // convert the resource
      converter.convert(item.getUrl(), item.getPath(), getFinalPath(
          item.getPath(), outputDir), item.getEncoding(), this);
    }

    // delete the temp directory
    tempDir.delete();

    // return path of the page
    return path;
  }

  /**
   * Sets a flag the drain loop checks before each queued item.
   */
  public void stop() {
    abort = true;
  }

  private class DownloadItem {
    private String url;
    private String path;
    private String encoding;

    public DownloadItem(String url, String path, String encoding) {
      this.url = url;
      this.path = path;
      this.encoding = encoding;
    }

    public String getUrl() {
      return url;
    }

    public String getPath() {
      return path;
    }

    public String getEncoding() {
      return encoding;
    }
  }
}
