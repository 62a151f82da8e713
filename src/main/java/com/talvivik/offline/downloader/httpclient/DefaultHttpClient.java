/*
 * Backs HttpClient with one HttpURLConnection per instance: connect opens it, the getters read its
 * response, and close disconnects it. clone() returns a fresh, unconnected instance for each
 * download.
 */
package com.talvivik.offline.downloader.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HttpClient over HttpURLConnection.
 */
public class DefaultHttpClient implements HttpClient {

    private HttpURLConnection connection;

    public DefaultHttpClient() {
    }

    @Override
    public HttpClient clone() {
        return new DefaultHttpClient();
    }

    @Override
    public void connect(String url, long rangeStart, int connectTimeout, int readTimeout, String userAgent) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // HttpURLConnection follows redirects only within the same protocol.
        connection.setInstanceFollowRedirects(true);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        // An offset of 0 sends no Range header, so a fresh download gets the whole body.
        if (rangeStart > 0) {
            connection.setRequestProperty("Range", "bytes=" + rangeStart + "-");
        }
        connection.connect();
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public long getContentLength() {
        // -1 when the response has no Content-Length, such as a chunked body.
        return connection.getContentLengthLong();
    }

    @Override
    public String getResponseHeader(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public void close() {
        // Null when connect() was never called, or threw before openConnection returned.
        if (connection != null) {
            connection.disconnect();
        }
    }
}
