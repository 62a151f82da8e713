package com.talvivik.offline.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Entry point of the chunk downloader. Jobs run on a small pool of background threads; every
 * listener is called on the main thread. A job is known by its id from start() until it completes,
 * fails with any error other than a lost connection, or is cancelled; after a lost connection it
 * stays PAUSED until resume(id).
 */
public final class Downloader {

    private static final int THREADS = 3;
    private static Context context;
    private static DownloaderConfig config;
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static Handler mainHandler;
    private static final ExecutorService executor = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Downloader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Downloader() {
    }

    public static void initialize(Context context, DownloaderConfig config) {
        Downloader.context = context;
        Downloader.config = config;
    }

    /**
     * fileName is the name on disk in dirPath; idName names the job
     * (id = Utils.getUniqueId(idName, idName, idName)); mediaId is handed back in
     * onDownloadComplete.
     */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName, String idName, int chunkCount, String mediaId) {
        return new DownloadRequestBuilder(url, dirPath, fileName, idName, chunkCount, mediaId);
    }

    /**
     * UNKNOWN for an id that is not known or already finished. A queued job is reported as
     * RUNNING, so that a caller does not start it a second time.
     */
    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request == null) {
            return Status.UNKNOWN;
        }
        Status status = request.getStatus();
        if (status == Status.QUEUED) {
            return Status.RUNNING;
        }
        return status;
    }

    /**
     * Starts a PAUSED job again; it asks the server for the bytes its temp file lacks.
     */
    public static synchronized void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && request.getStatus() == Status.PAUSED) {
            request.setStatus(Status.QUEUED);
            executor.execute(request);
        }
    }

    public static synchronized void cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    public static synchronized void cancelAll() {
        for (Integer downloadId : requests.keySet()) {
            cancel(downloadId);
        }
    }

    static synchronized int enqueue(DownloadRequest request) {
        int downloadId = request.getDownloadId();
        DownloadRequest running = requests.get(downloadId);
        if (running != null && (running.getStatus() == Status.QUEUED || running.getStatus() == Status.RUNNING)) {
            return downloadId;
        }
        request.setStatus(Status.QUEUED);
        requests.put(downloadId, request);
        executor.execute(request);
        return downloadId;
    }

    static void finish(DownloadRequest request) {
        requests.remove(request.getDownloadId(), request);
    }

    static DownloaderConfig getConfig() {
        if (config == null) {
            config = DownloaderConfig.newBuilder().build();
        }
        return config;
    }

    static void post(Runnable runnable) {
        synchronized (Downloader.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
