/*
 * A single chunk job. start() hands it to Downloader's queue, and a pool thread calls run().
 * status is shared between that thread, callers of cancel(), and the main-thread runnables that
 * read it; each state change is made under synchronized(this). run() resumes from the temp file's
 * length, streams into that file and renames it. It ends in one of four ways: complete, paused
 * after a lost connection, failed, or cancelled. Every listener call goes to the main thread
 * through Downloader.post.
 */
package com.talvivik.offline.downloader;

import com.talvivik.offline.downloader.httpclient.HttpClient;
import com.talvivik.offline.downloader.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One chunk download: url is fetched into dirPath/fileName. The bytes go to fileName + ".temp",
 * which is renamed to fileName only when the whole body has arrived, so an existing fileName is
 * always a whole chunk. A download that starts while a temp file exists asks for the rest with a
 * Range request. The job id is Utils.getUniqueId(idName, idName, idName).
 */
public class DownloadRequest implements Runnable {

    static final String TEMP_SUFFIX = ".temp";
    /**
     * Each read moves at most 8 KiB.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Limits progress posts to one per 100 ms while streaming, plus one final post after the last
     * byte.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final String idName;
    private final int chunkCount;
    private final String mediaId;
    private final int downloadId;
    /**
     * volatile because the read loop and the posted runnables read it without taking the lock.
     */
    private volatile Status status = Status.UNKNOWN;
    /**
     * Listeners should be set before start(); each use copies the field into a local before
     * posting.
     */
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
        this.idName = builder.idName;
        this.chunkCount = builder.chunkCount;
        this.mediaId = builder.mediaId;
        // All three arguments are idName, so url and dirPath do not affect the id. Two requests
        // with the same idName but different urls share an id, and enqueue drops the second while
        // the first is queued or running.
        this.downloadId = Utils.getUniqueId(idName, idName, idName);
    }

    /**
     * Each setter returns this, so setters can be chained before start().
     */
    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener onStartOrResumeListener) {
        this.onStartOrResumeListener = onStartOrResumeListener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener onPauseListener) {
        this.onPauseListener = onPauseListener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /**
     * Queues the download and returns its id. While a job with the same id is queued or running,
     * this request is dropped and that job goes on.
     */
    public int start(OnDownloadListener onDownloadListener) {
        // Stored before enqueue, so a pool thread that picks the job up at once already sees it.
        this.onDownloadListener = onDownloadListener;
        return Downloader.enqueue(this);
    }

    int getDownloadId() {
        return downloadId;
    }

    Status getStatus() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    /**
     * For example, fileName "part3" gives dirPath/part3.temp.
     */
    File getTempFile() {
        return new File(dirPath, fileName + TEMP_SUFFIX);
    }

    /**
     * Stops the download, deletes its temp file and calls onCancel. A chunk already renamed to its
     * final name stays.
     */
    void cancel() {
        // The lock makes the check and the switch to CANCELLED atomic against the transitions made
        // in run() and fail().
        synchronized (this) {
            // A finished or already cancelled job is left alone, so onCancel fires at most once.
            if (status == Status.COMPLETED || status == Status.CANCELLED) {
                return;
            }
            status = Status.CANCELLED;
        }
        // A running loop sees CANCELLED at its next buffer and stops; both exit paths of run()
        // delete the temp file again.
        getTempFile().delete();
        final OnCancelListener listener = onCancelListener;
        if (listener != null) {
            Downloader.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            // A job cancelled while still queued never connects.
            if (status == Status.CANCELLED) {
                return;
            }
            status = Status.RUNNING;
        }
        final OnStartOrResumeListener startListener = onStartOrResumeListener;
        if (startListener != null) {
            Downloader.post(new Runnable() {
                @Override
                public void run() {
                    startListener.onStartOrResume();
                }
            });
        }
        DownloaderConfig config = Downloader.getConfig();
        // Each job gets its own client, because an instance holds one connection.
        HttpClient httpClient = config.getHttpClient().clone();
        File tempFile = getTempFile();
        File file = new File(dirPath, fileName);
        try {
            new File(dirPath).mkdirs();
            // The resume offset. For example, a 40000-byte temp file makes the client ask for
            // bytes=40000-.
            long downloaded = tempFile.exists() ? tempFile.length() : 0;
            httpClient.connect(url, downloaded, config.getConnectTimeout(), config.getReadTimeout(), config.getUserAgent());
            int code = httpClient.getResponseCode();
            // 200 is a whole body and 206 a partial one; any other code fails without pausing, so
            // a later start is needed.
            if (code != 200 && code != 206) {
                if (code == 416) {
                    // The temp file does not fit the server's file: start again next time.
                    tempFile.delete();
                }
                Error error = new Error();
                error.setServerError(true);
                error.setMessage("HTTP " + code + " for " + url);
                // Not a pause, so Downloader forgets the job.
                fail(error, false);
                return;
            }
            // Resetting downloaded also makes the output stream below overwrite the temp file
            // instead of appending.
            if (code == 200) {
                // The server sent the whole body, not the asked-for range.
                downloaded = 0;
            }
            long length = httpClient.getContentLength();
            // For example, 40000 bytes already on disk and a 206 of 60000 bytes give total 100000.
            // An unknown length gives -1.
            long total = length < 0 ? -1 : downloaded + length;
            InputStream in = httpClient.getInputStream();
            // Appends only when resuming; otherwise it starts the temp file from empty.
            FileOutputStream out = new FileOutputStream(tempFile, downloaded > 0);
            long lastProgress = 0;
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked before each write, so at most the buffer in hand is lost after a
                    // cancel.
                    if (status == Status.CANCELLED) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    downloaded += read;
                    long now = System.currentTimeMillis();
                    if (now - lastProgress >= PROGRESS_INTERVAL_MS) {
                        lastProgress = now;
                        postProgress(downloaded, total);
                    }
                }
                // Forces the bytes to storage before the rename, so a file under the final name is
                // fully written.
                out.getFD().sync();
            } finally {
                out.close();
                in.close();
            }
            // Under the lock, cancel() cannot slip in between the checks below and the switch to
            // COMPLETED.
            synchronized (this) {
                if (status == Status.CANCELLED) {
                    tempFile.delete();
                    return;
                }
                // A short body, such as 90000 of 100000 bytes, becomes an IOException. It is
                // caught below as a lost connection, so the job pauses and keeps its temp file.
                // With total -1 any end of stream is accepted.
                if (total >= 0 && downloaded < total) {
                    throw new IOException("Connection closed after " + downloaded + " of " + total + " bytes");
                }
                // This final post ignores the 100 ms limit, so listeners see the last count.
                postProgress(downloaded, total);
                // The old file is removed first because File.renameTo may fail when the target
                // exists.
                if (file.exists()) {
                    file.delete();
                }
                // The temp file is left in place, so a later start resumes from it.
                if (!tempFile.renameTo(file)) {
                    Error error = new Error();
                    error.setInternalError(true);
                    error.setMessage("Cannot rename " + tempFile + " to " + file);
                    fail(error, false);
                    return;
                }
                status = Status.COMPLETED;
            }
            // Downloader removes the id only while it still maps to this object, so a newer
            // request with the same id is kept.
            Downloader.finish(this);
            final OnDownloadListener listener = onDownloadListener;
            final String path = file.getAbsolutePath();
            if (listener != null) {
                Downloader.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadComplete(mediaId, path);
                    }
                });
            }
        } catch (IOException e) {
            // An IOException after cancel() is treated as the cancel, with no error reported.
            if (status == Status.CANCELLED) {
                tempFile.delete();
                return;
            }
            // Lost connection: the job stays PAUSED with its temp file until resume().
            Error error = new Error();
            error.setConnectionError(true);
            error.setMessage(e.toString());
            fail(error, true);
        } catch (Exception e) {
            Error error = new Error();
            error.setInternalError(true);
            error.setMessage(e.toString());
            fail(error, false);
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            httpClient.close();
        }
    }

    private void postProgress(long currentBytes, long totalBytes) {
        final OnProgressListener listener = onProgressListener;
        if (listener != null) {
            // The byte counts are captured now, on the worker thread; the main thread only
            // delivers them.
            final Progress progress = new Progress(currentBytes, totalBytes);
            Downloader.post(new Runnable() {
                @Override
                public void run() {
                    // Nothing more is told of a download cancelled meanwhile.
                    if (status != Status.CANCELLED) {
                        listener.onProgress(progress);
                    }
                }
            });
        }
    }

    /**
     * Ends the run with an error: a paused job stays known to Downloader for resume(), any other
     * is forgotten.
     */
    private void fail(final Error error, boolean pause) {
        synchronized (this) {
            // A cancel has already won, so nothing is posted after onCancel.
            if (status == Status.CANCELLED) {
                return;
            }
            // UNKNOWN matches what Downloader.getStatus reports for a forgotten id.
            status = pause ? Status.PAUSED : Status.UNKNOWN;
        }
        // A paused job stays in Downloader's map, which is how resume(id) finds it.
        if (!pause) {
            Downloader.finish(this);
        }
        final OnPauseListener pauseListener = onPauseListener;
        final OnDownloadListener listener = onDownloadListener;
        // onPause runs before onError, in one main-thread runnable.
        Downloader.post(new Runnable() {
            @Override
            public void run() {
                if (pause && pauseListener != null) {
                    pauseListener.onPause();
                }
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    @Override
    public String toString() {
        // For example, idName "c2", chunkCount 5 and url u give "DownloadRequest{c2 of 5 u}". A
        // chunkCount of 0 or less omits the "of" part.
        return "DownloadRequest{" + idName + " " + (chunkCount > 0 ? "of " + chunkCount + " " : "") + url + "}";
    }
}
