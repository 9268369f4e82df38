/*
 * Stands in for a response of the request-multiplexing client: a working replacement written for
 * this project. It holds the HTTP status code and the whole body, read when the response arrives.
 */
package com.google.android.news.masf.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class Response {
    private final int statusCode;

    private final byte[] body;

    Response(HttpURLConnection connection) throws IOException {
        statusCode = connection.getResponseCode();
        InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            in.close();
        }
        body = out.toByteArray();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getInputStream() throws IOException {
        return new ByteArrayInputStream(body);
    }

    public int getStreamLength() {
        return body.length;
    }
}
