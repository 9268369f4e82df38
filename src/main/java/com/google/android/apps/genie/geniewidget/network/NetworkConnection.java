/*
 * Defines the contract for the app's network layer: two feed requests that take a GenieRequest and
 * two cache age bounds, a URL fetch returning raw bytes, and click logging with no callback.
 * Results arrive through NetworkCallback as progress, success or failure. NetworkConnectionFactory
 * picks MASFConnection or AlwaysFailConnection.
 */
package com.google.android.apps.genie.geniewidget.network;

/**
 * hardMaxAge is not documented below. In MASFConnection it bounds the cache fallback used after a
 * network failure, while softMaxAge bounds the check made before going to the network. No callback
 * thread is promised: MASFConnection posts most callbacks to a Handler, while AlwaysFailConnection
 * calls them from a Timer thread or synchronously.
 */
public interface NetworkConnection {
    /**
     * Issue a client feed request to the network.
     *
     * @param req the request object to send
     * @param softMaxAge the soft max cache age.  If the cache has an entry
     *                   younger than this than it should be
     *                   returned.  If not, it can be returned as a
     *                   fallback if the network fails.
     * @param cont the request callback
     */
    public void getClientFeed(
            GenieRequest req, 
            long softMaxAge, 
            long hardMaxAge,
            NetworkCallback<GenieRequest, GeniePayload> cont);

    /**
     * Issue a raw feed request to the network.
     *
     * @param req the request object to send
     * @param softMaxAge the soft max cache age.  If the cache has an entry
     *                   younger than this than it should be
     *                   returned.  If not, it can be returned as a
     *                   fallback if the network fails.
     * @param cont the request callback
     */
    public void getRawFeed(
            GenieRequest req, 
            long softMaxAge, 
            long hardMaxAge,
            NetworkCallback<GenieRequest, GeniePayload> cont);

    /**
     * Issue a non-Genie request URL to the network.
     *
     * @param url the url to fetch from
     * @param softMaxAge the max age of a cache entry that may be returned
     * @param useCache if <code>true</code> then the cache is consulted before
     *                   the network and filled with the response
     * @param cont the request callback
     */
    public void getUrl(String url, long softMaxAge, boolean useCache,
               NetworkCallback<String, byte[]> cont);
    /**
     * Issue a log request to the network.
     *
     * @param req the log event to send
     */
    public void logClick(GenieLogRequest req);
}
