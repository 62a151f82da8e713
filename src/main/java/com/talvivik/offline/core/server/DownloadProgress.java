/*
 * Keeps per-transfer progress records in a static concurrent map keyed by ip + filename.
 * saveOrUpdate creates a record on first sight and updates it in place afterwards. get,
 * checkInterrupt and isExists look records up by the same key. All static accessors except remove
 * are synchronized on the class. setData is synchronized on the record, so progress and byte count
 * change together.
 */
package com.talvivik.offline.core.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadProgress {

    public static int CANCEL  = -2;

    private int progress;
    public String filename;
    public String ip;
    public boolean interrupt;
    private long totalBytesTransferred;
    /**
     * A new record always starts with interrupt false; only setInterrupt changes it.
     */
    public DownloadProgress(String ip, String filename, int progress,long totalBytesTransferred) {
        this.ip = ip;
        this.filename = filename;
        this.progress = progress;
        this.totalBytesTransferred = totalBytesTransferred;
        this.interrupt = false;
    }

    public String getFilename() {
        return filename;
    }

    public String getIp() {
        return ip;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getTotalBytesTransferred() {
        return totalBytesTransferred;
    }

    public synchronized void setTotalBytesTransferred(long totalBytesTransferred) {
        this.totalBytesTransferred = totalBytesTransferred;
    }

    public boolean isInterrupt() {
        return interrupt;
    }

    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }

    /**
     * Updates both values under the record's lock, so a synchronized reader of this record sees a
     * matching pair.
     */
    public synchronized void setData(int progress,long totalBytesTransferred){
        this.progress = progress;
        this.totalBytesTransferred = totalBytesTransferred;
    }

    private static Map<String, DownloadProgress> downloadProgressList = new ConcurrentHashMap<>();

    public static synchronized DownloadProgress get(String ip,String filename) {
        return downloadProgressList.get(ip + filename);
    }

    /**
     * Returns false when no record exists, so an unknown transfer never counts as interrupted.
     */
    public static synchronized boolean checkInterrupt(String ip,String filename) {
        if(downloadProgressList.get(ip + filename) == null) return false;
        return downloadProgressList.get(ip + filename).isInterrupt();
    }

    /**
     * Returns true only when no record exists for the pair.
     */
    public static synchronized boolean isExists(String ip,String filename) {
        return !downloadProgressList.containsKey(ip + filename);
    }

    /**
     * The containsKey-then-put sequence runs under the class lock, so two threads cannot both
     * create a record for the same key.
     */
    public static synchronized void saveOrUpdate(String ip,String filename,int progress,long totalBytesTransferred) {
        System.out.println("Download saveOrUpdate: " + ip + " - " + filename + " - " + progress);
        if (!downloadProgressList.containsKey(ip + filename)) {
            downloadProgressList.put(ip + filename, new DownloadProgress(ip, filename, progress,totalBytesTransferred));
        } else {
            downloadProgressList.get(ip + filename).setData(progress,totalBytesTransferred);
        }
    }

    /**
     * Only logs the pair; the map entry stays in place.
     */
    public static void remove(String ip,String filename){
        System.out.println("Download remove: " + ip + filename);
    }
}
