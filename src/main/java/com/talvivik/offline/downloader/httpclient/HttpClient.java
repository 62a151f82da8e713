package com.talvivik.offline.downloader.httpclient;

import java.io.IOException;
import java.io.InputStream;

/**
 * The connection a download reads from. The config holds one instance; each download works on its
 * own clone().
 */
public interface HttpClient extends Cloneable {

    HttpClient clone();

    /**
     * Opens a GET of url; a rangeStart above 0 asks for the bytes from there on
     * ("Range: bytes=rangeStart-").
     */
    void connect(String url, long rangeStart, int connectTimeout, int readTimeout, String userAgent) throws IOException;

    int getResponseCode() throws IOException;

    InputStream getInputStream() throws IOException;

    /**
     * Length of the body, -1 when unknown.
     */
    long getContentLength();

    String getResponseHeader(String name);

    void close();
}
