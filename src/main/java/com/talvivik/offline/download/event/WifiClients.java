package com.talvivik.offline.download.event;

import com.talvivik.offline.core.model.ClientScanResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Event carrying a map of ClientScanResult values keyed by String. The map constructor stores the
 * given map with an empty movie id, while the movie-id constructor leaves the map null. setClients
 * accepts only a ConcurrentHashMap, but the constructor takes any Map.
 */
public class WifiClients  extends DownloadEvent{
    public Map<String, ClientScanResult> getClients() {
        return clients;
    }

    public void setClients(ConcurrentHashMap<String, ClientScanResult> clients) {
        this.clients = clients;
    }

    private Map<String, ClientScanResult> clients = null;

    public WifiClients(String movieId) {
        super(movieId);
    }

    public WifiClients(Map<String, ClientScanResult> clients) {
        super("");

        this.clients = clients;
    }
}
