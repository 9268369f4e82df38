/*
 * Fetches Genie feeds, sends click logs and downloads URLs over the MASF request multiplexer, with
 * two process-wide PersistentCaches in front. A feed request is encoded to protocol buffers and
 * looked up in the genie cache under a soft age limit. On a miss it goes to the network, and if
 * that fails, the cache is tried again under a hard age limit. Results reach the caller through a
 * Handler made in the constructor, while parsing reports progress as bytes are read. URL fetches
 * use the icon cache keyed by the url.
 */
package com.google.android.apps.genie.geniewidget.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.apps.genie.geniewidget.GConfig;
import com.google.android.apps.genie.geniewidget.GenieProtoCodec;
import com.google.android.apps.genie.geniewidget.items.DashboardItem;
import com.google.android.apps.genie.geniewidget.utils.Clock;
import com.google.android.apps.genie.geniewidget.utils.PersistentCache;
import com.google.android.apps.genie.proto.GenieServiceMessageTypes;
import com.google.android.news.common.Config;
import com.google.android.news.common.android.AndroidConfig;
import com.google.android.news.masf.MobileServiceMux;
import com.google.android.news.masf.protocol.HttpRequest;
import com.google.android.news.masf.protocol.HttpResponse;
import com.google.android.news.masf.protocol.PlainRequest;
import com.google.android.news.masf.protocol.Request;
import com.google.android.news.masf.protocol.Response;
import com.google.common.io.protocol.ProtoBuf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * An implementation of the {@link NetworkConnection} that uses the MASF stack.
 */
public class MASFConnection implements NetworkConnection {

    private final MobileServiceMux masfService;

    /**
     * Bound to the thread that runs the constructor; everything routed through successInUiThread
     * or failureInUiThread runs there.
     */
    private final Handler postToUI;

    private final GenieProtoCodec protoCodec;

    private static final String GENIE_URI_RAW = GConfig.MASF_SERVICE + "/r";

    private static final String GENIE_URI_FEED = GConfig.MASF_SERVICE + "/f";

    private static final String GENIE_LOG_URI = GConfig.MASF_SERVICE + "/l";

    /**
     * Both caches are static, so all instances share them; the constructor creates each once under
     * the class lock, with the clock of whichever instance gets there first.
     */
    private static PersistentCache genieCache = null;

    private static PersistentCache iconCache = null;
    
    private Clock clock = new Clock.SystemClock();

    public MASFConnection(Context context) {
        Config.setConfig(new AndroidConfig(context));
        postToUI = new Handler();
        // Each construction runs MobileServiceMux.initialize again with the same arguments before
        // taking the singleton and turning its logging off.
        MobileServiceMux.initialize(
                GConfig.MASF_URL, "newswidget", "0.0.0",
                "android", "web", 30000);
        masfService = MobileServiceMux.getSingleton();
        masfService.setLoggingEnabled(false);
        protoCodec = new GenieProtoCodec();

        synchronized (MASFConnection.class) {
            if (genieCache == null) {
                genieCache = new PersistentCache(
                        3, "genie_masfcache", context, clock);
            }
            if (iconCache == null) {
                iconCache = new PersistentCache(
                        20, "genie_iconcache", context, clock);
            }
        }
    }

    /** Empties the feed cache, if one has been created. */
    public static synchronized void invalidateCache(Context context) {
        if (genieCache != null) {
            genieCache.invalidate();
        }
    }

    @Override
    public void getClientFeed(final GenieRequest req,
                              long softMaxAgeMs,
                              final long hardMaxAgeMs,
                              final NetworkCallback<GenieRequest, GeniePayload> callback) {
        makeRequest(req, softMaxAgeMs, hardMaxAgeMs, callback, GENIE_URI_FEED);
    }

    @Override
    public void getRawFeed(final GenieRequest req,
                           long softMaxAgeMs,
                           final long hardMaxAgeMs,
                           final NetworkCallback<GenieRequest, GeniePayload> callback) {
        makeRequest(req, softMaxAgeMs, hardMaxAgeMs, callback, GENIE_URI_RAW);
    }

    /**
     * Try the cache.
     * @return a GeniePayload object if successful, null otherwise.
     */
    private GeniePayload tryGenieCache(final GenieRequest req,
                                       final byte[] requestBytes,
                                       long maxAgeMs,
                                       final NetworkCallback<GenieRequest, GeniePayload> callback) {
        // Only entries within maxAgeMs come back; cached bytes are parsed with the same progress
        // reporting as network data.
        final PersistentCache.Entry entry = genieCache.get(requestBytes, maxAgeMs);
        if (entry != null) {
            try {
                ByteArrayInputStream bais =
                        new ByteArrayInputStream(entry.data);
                ProtoBuf gResponse = parseGenieResponse(bais, entry.data.length, callback);
                List<DashboardItem> items = protoCodec.parseGenieResponse(req, gResponse);
                // Cache hits are flagged true and carry the entry's stored timestamp, not the
                // current time.
                return new GeniePayload(items, true, entry.timeStamp);
            } catch (IOException ex) {
                Log.w("Genie", "IOException accessing cache.", ex);
                // A parse failure counts as a miss, so the caller moves on to the network or to
                // failure.
                return null;
            }
        } else {
            return null;
        }
    }

    private void makeRequest(final GenieRequest req,
                             long softMaxAgeMs,
                             final long hardMaxAgeMs,
                             final NetworkCallback<GenieRequest, GeniePayload> callback,
                             String uri) {
        // Cache key.
        final GenieRequest cacheReq = new GenieRequest(req);
        // The cache key comes from a copy with the location cleared, so requests differing only in
        // location share one entry, while the network request still sends the full request.
        cacheReq.setLocation(null);
        final byte[] requestBytes;              // Request object for MASF/server.
        final byte[] requestCacheBytes;         // Request object for cache.
        final PlainRequest masfReq = new PlainRequest(uri);

        // Generate the protocol buffers before the asynchronous network access.
        callback.progress(0);
        // If either proto cannot be built, the method logs and returns, and the callback hears
        // nothing after progress(0).
        try {
            requestBytes = protoCodec.createGenieRequestProto(req).toByteArray();
            requestCacheBytes = protoCodec.createGenieRequestProto(cacheReq).toByteArray();
            masfReq.setPayload(requestBytes);
        } catch (IOException ex) {
            Log.w("Genie", "Couldn't build request.", ex);
            return;
        }

        // First, try to hit the cache with softMaxAgeMs.  If that's successful, return the results.
        final GeniePayload payload = tryGenieCache(req, requestCacheBytes, softMaxAgeMs, callback);
        // Lookup order is cache under softMaxAgeMs, then network, then cache under hardMaxAgeMs.
        // Example with soft 10 minutes and hard 1 day: a 2-hour-old entry is skipped at first but
        // still served if the network call fails.
        if (payload != null) {
            successInUiThread(req, payload, callback);
        } else {
            // If the cache didn't have it, try a network request.  If that fails, try hitting
            // the cache with hardMaxAgeMs before giving up.
            final NetworkCallback<GenieRequest, GeniePayload> continuation =
                    new NetworkCallback<GenieRequest, GeniePayload>() {
                @Override
                public void failure(final Exception ex) {
                    // Runs on the MASF side when the network attempt fails; the wider hardMaxAgeMs
                    // window accepts older entries, and only when that also misses does the
                    // original exception reach the caller.
                    GeniePayload maybe = tryGenieCache(req, requestCacheBytes, hardMaxAgeMs,
                            callback);
                    if (maybe != null) {
                        successInUiThread(req, maybe, callback);
                    } else {
                        failureInUiThread(ex, callback);
                    }
                }

                @Override
                public void success(final GenieRequest req, final GeniePayload data) {
                    successInUiThread(req, data, callback);
                }

                @Override
                public void progress(final int progress) {
                    // Progress is forwarded directly on the reporting thread, not posted through
                    // the UI handler.
                    callback.progress(progress);
                }
            };
        
            makeNetworkRequest(req, continuation, masfReq, requestCacheBytes);
        }
    }

    private void makeNetworkRequest(
            final GenieRequest req,
            final NetworkCallback<GenieRequest, GeniePayload> continuation,
            final PlainRequest masfReq,
            final byte[] requestCacheBytes) {
        // Continue in masf thread.
        masfReq.setListener(new Request.Listener() {
            @Override
            public void requestCompleted(Request mreq, Response resp) {
                // Only HTTP 200 is parsed; any other status becomes an IOException carrying the
                // code.
                if (resp.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        ProtoBuf gResponse =
                                parseGenieResponse(resp.getInputStream(),
                                        resp.getStreamLength(),
                                        continuation);
                        List<DashboardItem> data = protoCodec.parseGenieResponse(req, gResponse);
                        // Network payloads are flagged false and stamped with the clock's current
                        // time. Success only posts to the UI thread, and the cache then stores the
                        // re-serialized response, the same form tryGenieCache parses.
                        GeniePayload payload = new GeniePayload(
                                data, false, clock.currentTimeMillis());
                        // Produce an output.
                        continuation.success(req, payload);
                        // Cache the raw response.
                        genieCache.put(requestCacheBytes, gResponse.toByteArray());
                    } catch (IOException ex) {
                        // A 200 response that cannot be read or parsed takes the same fallback
                        // path as a failed request.
                        continuation.failure(ex);
                    }
                } else {
                    continuation.failure(new IOException("Masf error: " + resp.getStatusCode()));
                }
            }

            @Override
            public void requestFailed(Request masfReq, Exception ex) {
                continuation.failure(ex);
            }
        });
        masfService.submitRequest(masfReq, true);
    }

    protected <T, S> void failureInUiThread(final Exception ex,
                                            final NetworkCallback<T, S> callback) {
        // Posting means the callback runs on the handler's thread after this method returns, never
        // inline.
        postToUI.post(new Runnable() {
            @Override
            public void run() {
                callback.failure(ex);
            }
        });
    }

    protected void successInUiThread(
            final GenieRequest req,
            final GeniePayload data,
            final NetworkCallback<GenieRequest, GeniePayload> callback) {
        postToUI.post(new Runnable() {
            @Override
            public void run() {
                callback.success(req, data);
            }
        });
    }

    private ProtoBuf parseGenieResponse(
            final InputStream response, final int responseLen,
            final NetworkCallback<GenieRequest, GeniePayload> callback) throws IOException {
        // Wraps the response to report parsing progress roughly every percent.
        InputStream observingStream = new InputStream() {
            int bytesSoFar = 0;
            int tmpBytes = 0;
            // The threshold is responseLen / 100 rounded: 2000 bytes gives 20, so reads 20, 40 and
            // so on report 1, 2 and up percent; below 50 bytes it rounds to 0 and every read
            // reports.
            int onePercentThreshold = (int) Math.round((double) responseLen / (double) 100);
            
            @Override
            public int read() throws IOException {
                // The counters advance before delegating, so the call that hits end of stream is
                // counted too.
                bytesSoFar++;
                tmpBytes++;
                // A zero or negative length turns off progress reports instead of being divided
                // by.
                if (responseLen > 0) {
                    if (tmpBytes >= onePercentThreshold) {
                        tmpBytes = 0;
                        double fract = (double) bytesSoFar / (double) responseLen;
                        callback.progress((int) Math.round(100 * fract));
                    }
                }
                
                return response.read();
            }
        };        
        ProtoBuf gResponse = new ProtoBuf(GenieServiceMessageTypes.GENIE_RESPONSE);
        // Only the single-byte read is overridden, so InputStream's bulk reads fall back to it and
        // every byte the parser consumes passes through the counters.
        gResponse.parse(observingStream);
        return gResponse;
    }

    @Override
    public void logClick(GenieLogRequest req) {
        ProtoBuf logProto = protoCodec.encodeLogRequest(req);
        // A null encoded proto means nothing is sent; the log request has no listener, so its
        // outcome is never reported.
        if (logProto != null) {
            try {
                PlainRequest masfReq = new PlainRequest(GENIE_LOG_URI);
                masfReq.setPayload(logProto.toByteArray());
                MobileServiceMux.getSingleton().submitRequest(masfReq);
            } catch (IOException e) {
                Log.w("Genie", "IOException when encoding click entry: " + e);
            }
        }
    }

    @Override
    public void getUrl(
            final String url,
            long maxAge,
            final boolean useCache,
            final NetworkCallback<String, byte[]> callback) {
        // A null url is reported through the UI handler like other failures.
        if (url == null) {
            failureInUiThread(new IOException("Null url"), callback);
            return;
        }
        if (useCache) {
            // The url's bytes are the icon-cache key; with useCache false the cache is neither
            // read nor written.
            PersistentCache.Entry cacheResponse = iconCache.get(url.getBytes(), maxAge);
            if (cacheResponse != null) {
                // A cache hit calls success directly on the calling thread, not through the UI
                // handler.
                callback.success(url, cacheResponse.data);
                return;
            }
        }
        final Request masfReq = new HttpRequest(url);
        ((HttpRequest) masfReq).setListener(new Request.Listener() {
            @Override
            public void requestCompleted(Request mreq, Response resp) {
                if (resp.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = null;
                    try {
                        in = new HttpResponse(resp).getDataInputStream();
                        ByteArrayOutputStream bout = new ByteArrayOutputStream();
                        // The body is copied in 4096-byte chunks into memory before anything is
                        // reported.
                        byte[] buf = new byte[4096];
                        int read;
                        while ((read = in.read(buf)) != -1) {
                            bout.write(buf, 0, read);
                        }
                        byte[] data = bout.toByteArray();
                        // Success runs on the listener's thread, and the bytes are cached only
                        // after it returns.
                        callback.success(url, data);
                        if (useCache) {
                            iconCache.put(url.getBytes(), data);
                        }
                    } catch (IOException e) {
                        failureInUiThread(e, callback);
                    } finally {
                        if (in != null) {
                            // The stream is closed whether reading succeeded or not, and a failure
                            // to close is ignored.
                            try { in.close(); } catch (IOException e) { }
                        }
                    }
                } else {
                    failureInUiThread(
                            new IOException("Masf error: " + resp.getStatusCode()), callback);
                }
            }

            @Override
            public void requestFailed(Request masfReq, Exception ex) {
                failureInUiThread(ex, callback);
            }
        });
        MobileServiceMux.getSingleton().submitRequest(masfReq);
    }
}
