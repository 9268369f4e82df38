/*
 * Stands in for the HTTP request of the request-multiplexing client: a working replacement written
 * for this project. It is a direct HTTP GET of the URL.
 */
package com.google.android.news.masf.protocol;

public class HttpRequest extends Request {
    private final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    @Override
    String getUrl(String muxUrl) {
        return url;
    }

    @Override
    public String toString() {
        return "HttpRequest " + url;
    }
}
