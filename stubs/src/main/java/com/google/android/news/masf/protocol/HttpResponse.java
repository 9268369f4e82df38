/*
 * Stands in for the HTTP response of the request-multiplexing client: a working replacement
 * written for this project. The response to an HttpRequest is the fetched page itself, so the
 * data stream is the response body.
 */
package com.google.android.news.masf.protocol;

import java.io.IOException;
import java.io.InputStream;

public class HttpResponse {
    private final Response response;

    public HttpResponse(Response response) {
        this.response = response;
    }

    public InputStream getDataInputStream() throws IOException {
        return response.getInputStream();
    }
}
