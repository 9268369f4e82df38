/*
 * Stands in for the request-multiplexing client that the app's network connection uses: a working
 * replacement written for this project. Requests are sent over HTTP on a small pool of worker
 * threads, and each request's listener is called on the worker thread that sent it.
 */
package com.google.android.news.masf;

import android.util.Log;

import com.google.android.news.masf.protocol.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MobileServiceMux {
    private static MobileServiceMux singleton;

    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "MobileServiceMux");
        thread.setDaemon(true);
        return thread;
    });

    private volatile String url;

    private volatile int timeoutMs;

    private volatile boolean loggingEnabled = true;

    /**
     * Sets the URL that plain requests are posted to and the timeout of every request; later calls
     * only update these settings. The application name, version, platform and distribution are
     * not sent.
     */
    public static synchronized void initialize(String url, String app, String version,
            String platform, String distribution, int timeoutMs) {
        if (singleton == null) {
            singleton = new MobileServiceMux();
        }
        singleton.url = url;
        singleton.timeoutMs = timeoutMs;
    }

    public static synchronized MobileServiceMux getSingleton() {
        return singleton;
    }

    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public void submitRequest(Request request) {
        submitRequest(request, false);
    }

    /** Every request is sent at once, so {@code immediate} changes nothing. */
    public void submitRequest(final Request request, boolean immediate) {
        if (loggingEnabled) {
            Log.d("MobileServiceMux", "Submitting " + request);
        }
        executor.execute(() -> request.send(url, timeoutMs));
    }
}
