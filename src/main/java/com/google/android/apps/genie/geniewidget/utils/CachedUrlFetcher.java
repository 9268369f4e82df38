/*
 * Fetches URLs with an HTTP GET on a background thread and keeps the last few answers, so a
 * repeated request for the same URL is answered from memory.
 */
package com.google.android.apps.genie.geniewidget.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class CachedUrlFetcher {
    private final Map<String, byte[]> cache;

    public CachedUrlFetcher(final int cacheSize) {
        // Access order makes this an LRU cache: a get counts as use, and after each put the least
        // recently used entry is dropped once size exceeds cacheSize. With cacheSize 2, putting a
        // and b, getting a, then putting c drops b.
        cache = new LinkedHashMap<String, byte[]>(cacheSize + 1, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
                return size() > cacheSize;
            }
        };
    }

    /**
     * Every call starts a new thread, and the callback runs on it. Two calls for the same uncached
     * URL both fetch, and the later put replaces the earlier one.
     */
    public void fetchAsync(final String url, final Callback<byte[]> callback) {
        new Thread(new Runnable() {
            public void run() {
                byte[] data;
                // Locked because a LinkedHashMap in access order changes even on get, and every
                // fetch thread shares it.
                synchronized (cache) {
                    data = cache.get(url);
                }
                try {
                    if (data == null) {
                        data = fetch(url);
                        synchronized (cache) {
                            cache.put(url, data);
                        }
                    }
                } catch (IOException e) {
                    // Failures are not cached, so the next call for this URL fetches again.
                    callback.failure(e);
                    return;
                }
                callback.success(data);
            }
        }).start();
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Only 200 counts as success; any other code, including other 2xx codes, raises an
            // IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
