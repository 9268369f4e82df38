/*
 * Stands in for a plain request of the request-multiplexing client: a working replacement written
 * for this project. It is an HTTP POST of the payload to the multiplexer's URL, naming the service
 * in the X-Masf-Service header.
 */
package com.google.android.news.masf.protocol;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class PlainRequest extends Request {
    private final String serviceUri;

    private byte[] payload = new byte[0];

    public PlainRequest(String serviceUri) {
        this.serviceUri = serviceUri;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    String getUrl(String muxUrl) {
        return muxUrl;
    }

    @Override
    void writeTo(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("POST");
        connection.setRequestProperty("X-Masf-Service", serviceUri);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(payload.length);
        OutputStream out = connection.getOutputStream();
        out.write(payload);
        out.close();
    }

    @Override
    public String toString() {
        return "PlainRequest " + serviceUri + " (" + payload.length + " bytes)";
    }
}
