/*
 * Fetches a resource over HTTP, following redirects, into outputDir/baseName plus an extension.
 * The extension comes from the content type when it is a known one, otherwise from the URL path,
 * so pages get .html and stylesheets .css. The reported URL is the one after redirects, and the
 * encoding is the charset parameter of the content type, or null.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;

/**
 * A {@link ResourceDownloader} working over HTTP.
 */
public class ApacheResourceDownloader implements ResourceDownloader {
  /**
   * Set as both the connect and the read timeout on every hop of the redirect loop, so a chain of
   * redirects can take several times this long in total.
   */
  private static final int TIMEOUT_MS = 30000;
  /**
   * Checked as redirects++ < MAX_REDIRECTS, so five redirects are followed. A sixth 3xx with a
   * Location header fails that test and, being no 2xx, ends in the IOException.
   */
  private static final int MAX_REDIRECTS = 5;

  /**
   * Keyed by lower-case media type without parameters, because the content type is split at ';',
   * trimmed and lower-cased before the lookup.
   */
  private static final HashMap<String, String> EXTENSIONS = new HashMap<String, String>();
  static {
    EXTENSIONS.put("text/html", "html");
    EXTENSIONS.put("application/xhtml+xml", "xhtml");
    EXTENSIONS.put("text/css", "css");
    EXTENSIONS.put("image/gif", "gif");
    EXTENSIONS.put("image/jpeg", "jpg");
    EXTENSIONS.put("image/png", "png");
  }

  @Override
  public ResourceInfo download(String url, String referer, String outputDir, String baseName)
      throws IOException, URISyntaxException {
    URL location = new URI(url).toURL();
    HttpURLConnection connection;
    int redirects = 0;
    while (true) {
      connection = (HttpURLConnection) location.openConnection();
      // The loop follows redirects itself. It counts them, resolves each Location against the
      // current URL and sends the Referer again on every hop, so location ends as the final URL.
      connection.setInstanceFollowRedirects(false);
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);
      if (referer != null) {
        connection.setRequestProperty("Referer", referer);
      }
      int status = connection.getResponseCode();
      String redirect = connection.getHeaderField("Location");
      if (status / 100 == 3 && redirect != null && redirects++ < MAX_REDIRECTS) {
        connection.disconnect();
        // Resolves relative targets: from path /a/b, a Location of c gives /a/c and /d gives /d.
        location = new URL(location, redirect);
      } else if (status / 100 != 2) {
        connection.disconnect();
        // Also reached by a 3xx response that has no Location header.
        throw new IOException("HTTP " + status + " for " + location);
      } else {
        break;
      }
    }

    ResourceInfo info = new ResourceInfo();
    info.url = location.toString();
    String extension = null;
    String contentType = connection.getContentType();
    if (contentType != null) {
      // For text/html; charset="UTF-8", params[0] maps to html and the loop sets encoding to UTF-8
      // without the quotes; if charset appears twice, the last one wins.
      String[] params = contentType.split(";");
      extension = EXTENSIONS.get(params[0].trim().toLowerCase());
      for (int i = 1; i < params.length; i++) {
        String param = params[i].trim();
        if (param.toLowerCase().startsWith("charset=")) {
          info.encoding = param.substring(8).replace("\"", "").trim();
        }
      }
    }
    // An unknown or missing content type falls back to the URL path; if that gives no extension
    // either, the file is named just baseName.
    if (extension == null) {
      extension = PathUtils.getExtension(location.getPath());
    }
    File file = new File(outputDir, extension == null ? baseName : baseName + "." + extension);
    info.path = file.getAbsolutePath();

    InputStream input = connection.getInputStream();
    OutputStream output = null;
    try {
      output = new FileOutputStream(file);
      byte[] buffer = new byte[8192];
      int count;
      while ((count = input.read(buffer)) != -1) {
        output.write(buffer, 0, count);
      }
    } finally {
      if (output != null) {
        output.close();
      }
      input.close();
      connection.disconnect();
    }
    return info;
  }
}
