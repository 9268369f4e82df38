/*
 * Stands in for a request of the request-multiplexing client: a working replacement written for
 * this project. MobileServiceMux calls send on its worker thread; the listener, if any, hears the
 * response (whatever its HTTP status) or the exception that stopped the exchange.
 */
package com.google.android.news.masf.protocol;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class Request {
    public interface Listener {
        void requestCompleted(Request request, Response response);

        void requestFailed(Request request, Exception exception);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Sends this request; muxUrl is the URL that MobileServiceMux was initialized with. */
    public void send(String muxUrl, int timeoutMs) {
        Response response;
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(getUrl(muxUrl)).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            writeTo(connection);
            response = new Response(connection);
        } catch (IOException e) {
            if (listener != null) {
                listener.requestFailed(this, e);
            }
            return;
        }
        if (listener != null) {
            listener.requestCompleted(this, response);
        }
    }

    abstract String getUrl(String muxUrl);

    /** Sets the method, headers and body; without an override the request is a GET. */
    void writeTo(HttpURLConnection connection) throws IOException {
    }
}
