/*
 * Sends form-encoded HTTP POST requests on a background thread and reports the response text or
 * failure back through a Handler. The public post starts one thread per call, which runs the
 * private blocking post and then queues success or error on postToUI. The private post opens the
 * connection, adds an optional auth header, writes the params as name=value pairs joined by '&',
 * and reads the whole response into one string.
 */
package com.google.android.apps.genie.geniewidget.network;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

/**
 * A helper class to handle posts to URLs asynchronously.
 */
public class URLHelper {

  /**
   * A callback that handles success or failure.
   */
  public static interface Callback {
    /**
     * Runs on the thread that owns postToUI, with the full response body.
     */
    public void success(String result);
    public void error(Exception e);
  }

  /**
   * One name=value pair of the POST body.
   */
  public static class Param {
    public final String name;
    public final String value;

    public Param(String name, String value) {
      this.name = name;
      this.value = value;
    }
  }

  private static final String AUTH_HEADER_KEY = "Authorization";
  private static final String AUTH_HEADER_VALUE = "GoogleLogin auth=";

  /**
   * A Handler to put callbacks on the main thread.
   */
  private Handler postToUI = new Handler();

  /**
   * Performs an HTTP POST in another thread returning a callback which notifies
   * the original thread in which it was called.
   * 
   * @param url A url to post to
   * @param auth A value for an Auth Header, null to omit
   * @param callback A callback to call
   * @param params A list of params to put together and send as the body of the
   * POST.
   */
  public void post(final String url, final String auth, final Callback callback,
      final List<Param> params) {
    // A new thread per call, with no pooling or limit on how many run at once.
    new Thread() {
      @Override
      public void run() {
        try {
          final String response = post(url, auth, params);
          postToUI.post(new Runnable() {
            @Override
            public void run() {
              callback.success(response);
            }
          });
        } catch (final IOException e) {
          postToUI.post(new Runnable() {
            @Override
            public void run() {
              callback.error(e);
            }
          });
        }
      }
    }.start();
  }

  /**
   * {@link URLHelper#post(String, String, Callback, List)} in the current thread.
   * 
   * @param url A url to post to
   * @param auth A value for an Auth Header, null to omit
   * @param params A list of params to put together and send as the body of the
   * POST.
   */
  private String post(String url, String auth, List<Param> params) throws IOException {
    URLConnection conn = new URL(url).openConnection();
    conn.setDoOutput(true);

    if (auth != null) {
      // The header value is the fixed prefix with the token appended directly, with no separator
      // added.
      conn.addRequestProperty(AUTH_HEADER_KEY, AUTH_HEADER_VALUE + auth);
    }

    OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
    // Writes the separator before every param except the first, so params (a,1),(b,2) give the
    // body "a=1&b=2"; an empty list sends an empty body.
    boolean not_first = false;
    for (Param p : params) {
      if (not_first) {
        out.write("&");
      } else {
        not_first = true;
      }
      addParam(out, p.name, p.value);
    }
    out.close();

    InputStream is = conn.getInputStream();
    InputStreamReader in = new InputStreamReader(is);
    BufferedReader reader = new BufferedReader(in);
    StringBuffer buffer = new StringBuffer();
    String line;
    // readLine drops line terminators, so a multi-line response is joined without newlines.
    while ((line = reader.readLine()) != null) {
      buffer.append(line);
    }
    return buffer.toString();
  }

  private void addParam(OutputStreamWriter out, String name, String value) throws IOException {
    out.write(name);
    out.write("=");
    // Only the value is URL-encoded as UTF-8; the name is written as given.
    out.write(URLEncoder.encode(value, "utf-8"));
  }
}
