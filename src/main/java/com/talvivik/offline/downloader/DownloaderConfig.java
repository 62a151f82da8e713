package com.talvivik.offline.downloader;

import com.talvivik.offline.downloader.httpclient.DefaultHttpClient;
import com.talvivik.offline.downloader.httpclient.HttpClient;

/**
 * Holds downloader settings: read and connect timeouts, a user-agent string, the HttpClient to
 * use, and a database flag. Instances come from newBuilder(): the Builder starts from default
 * values and copies them into a new config on build(). Changes made to the Builder afterward don't
 * reach a config that is already built. The config's own setters can still change each value
 * later.
 */
public class DownloaderConfig {

    private int readTimeout;
    private int connectTimeout;
    private String userAgent;
    private HttpClient httpClient;
    private boolean databaseEnabled;

    /**
     * Package-private, so code outside this package must go through newBuilder() and
     * Builder.build().
     */
    DownloaderConfig(Builder builder) {
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.userAgent = builder.userAgent;
        this.httpClient = builder.httpClient;
        this.databaseEnabled = builder.databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isDatabaseEnabled() {
        return databaseEnabled;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setDatabaseEnabled(boolean databaseEnabled) {
        this.databaseEnabled = databaseEnabled;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Defaults are 20000 for both timeouts, the user agent "Downloader", a DefaultHttpClient and
     * the database off. Each setter returns this so calls can chain. For example,
     * newBuilder().setReadTimeout(30000).build() gives a read timeout of 30000 and keeps the
     * connect timeout at 20000.
     */
    public static class Builder {

        int readTimeout = 20000;
        int connectTimeout = 20000;
        String userAgent = "Downloader";
        /**
         * Each Builder creates its own DefaultHttpClient. Every config built from the same Builder
         * shares that one instance unless setHttpClient replaces it.
         */
        HttpClient httpClient = new DefaultHttpClient();
        boolean databaseEnabled = false;

        /**
         * Can be called more than once; each call makes a new config from the Builder's current
         * values.
         */
        public DownloaderConfig build() {
            return new DownloaderConfig(this);
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public Builder setHttpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

    }
}
