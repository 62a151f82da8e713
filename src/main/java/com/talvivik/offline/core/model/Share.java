/*
 * Tracks one file transfer with a peer. The full constructor resolves the file path, stores the
 * peer details and starts a Timer that polls DownloadProgress for this IP address and filename.
 * Each tick that sees a changed value copies the byte count and reports progress through the
 * ProgressListener. A value of 100 or -2 finishes the transfer: it is logged through LogUploader,
 * its DownloadProgress entry is removed and the timer is cancelled. The finishing steps run only
 * once a ProgressListener is set, and CompleteListener is called only after success.
 */
package com.talvivik.offline.core.model;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.core.server.DownloadProgress;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.log.service.LogUploader;
import com.talvivik.offline.utils.Log;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class Share extends ShareAbstract {


    private String filename;
    private String clientName;
    private String clientId;
    private String port;
    private String text="";
    private boolean complete=false;
    private boolean send=false;
    private boolean startCall=false;
    private boolean error=false;
    private String filePath;
    private String ipAddr;
    private long fileSize;
    private RemoveListener removeListener;
    private int clientImage=0;
    private boolean cancel=false;
    /**
     * The last value copied from DownloadProgress: 100 after success, -2 after failure. Ticks act
     * only when this differs from the polled value.
     */
    long progress;
    /**
     * Set when polling is scheduled; the elapsed time for the transfer log is measured from here.
     */
    long startTime;
    long totalBytesTransferred;
    boolean progressStarted=false;
    /**
     * Created only by the full constructor and cancelled by the tick that finishes the transfer.
     */
    Timer t2;

    /**
     * Creates no timer and starts no polling; the fields keep their defaults until set.
     */
    public Share() {

    }

    /**
     * Turns a null clientName into an empty string. Starts polling last, so every constructor
     * argument is stored before the first tick, 100 ms later.
     */
    public Share(String filename, String filePath, String clientName, String clientId, int clientImage, String ipAddr,
            String port, boolean send, long fileSize, CompleteListener listener) {
        this.filename = filename;
        this.clientId = clientId;
        t2 = new Timer();
        Log.i("TAG", "TAGGED b" + filePath);
        try {
            // Any exception from these lookups, including an index error if getPath returns a
            // short array, falls back to the caller's path in the catch.
            File root = UserService.getRoot(UserService.getPath(filePath)[1]);
            this.filePath = root.getAbsolutePath();
            Log.i("TAG", "TAGGED " + root.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            this.filePath = filePath;
        }
        this.ipAddr = ipAddr;
        this.port = port;
        this.send = send;
        this.listener = listener;
        this.fileSize = fileSize;
        if (clientName == null) {
            this.clientName = "";
        } else {
            this.clientName = clientName;
        }
        this.clientImage = clientImage;
        startDownloadTimer();
    }

    /**
     * Called only when a transfer finishes with progress 100.
     */
    private CompleteListener listener;

    /**
     * Set once through setProgressListener; the polling task reports only through this listener.
     */
    ProgressListener progressListener;

    /**
     * Timer runs the task on its own background thread, first after 100 ms and then every 62 ms,
     * so every listener call comes from that thread.
     */
    private void startDownloadTimer() {
        try {
            startTime = System.currentTimeMillis();
            // Polls the transfer progress, reports it and stops once the transfer has ended
            t2.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e("TAGprogress", getIpAddr() + getFilename());
                    DownloadProgress downloadProgress = DownloadProgress.get(getIpAddr(), getFilename());
                    // A missing DownloadProgress entry or an unchanged value makes the tick do
                    // nothing.
                    if (downloadProgress != null && getProgress() != downloadProgress.getProgress()) {
                        // The byte count is copied even before a listener is set, but progress,
                        // text and the finish steps wait for one.
                        setTotalBytesTransferred(downloadProgress.getTotalBytesTransferred());
                        Log.e("TAGprogress", "progress " + progress);
                        if (progressListener != null) {
                            Log.e("TAGprogress", "progressListener " + progress);
                            long elapsed;
                            LogUploader logUploader;
                            long speed;
                            boolean success;
                            // -2 ends the transfer as failed. Speed here is bytes per ms for the
                            // part done: 200,000,000 / 100 * 40 / 10,000 = 8,000.
                            if (downloadProgress.getProgress() == -2) {
                                elapsed = System.currentTimeMillis() - startTime;
                                logUploader = LogUploader.getInstance(TalvivikApplication.context);
                                speed = getFileSize() / 100L * getProgress() / elapsed;
                                success = false;
                                setError(true);
                                setProgress(-2);
                            } else {
                                // Any value but 100 is reported as progress, and polling goes on.
                                if (downloadProgress.getProgress() != 100) {
                                    progressStarted = true;
                                    setProgress(downloadProgress.getProgress());
                                    // While in progress, the text shows only the total size in
                                    // whole MB; for example, 5,242,880 bytes gives "5 MB sent".
                                    setText(String.valueOf(getFileSize() / 1048576L) + " MB sent");
                                    progressListener.onProgress(getIpAddr(), getFilename(), progress,
                                            totalBytesTransferred);
                                    // Returning here skips the logging, cleanup and cancel steps
                                    // below, so polling continues.
                                    return;
                                }
                                setProgress(downloadProgress.getProgress());
                                // On success, both sizes are shown in whole MB; for example,
                                // 10,485,760 transferred of 10,485,760 bytes gives "10 / 10 MB".
                                setText(String.valueOf(totalBytesTransferred / 1048576L) + " / "
                                        + String.valueOf(getFileSize() / 1048576L) + " MB");
                                elapsed = System.currentTimeMillis() - startTime;
                                logUploader = LogUploader.getInstance(TalvivikApplication.context);
                                // Average speed in bytes per ms over the whole file; for example,
                                // 50,000,000 bytes in 5,000 ms gives 10,000.
                                speed = getFileSize() / elapsed;
                                success = true;
                                setComplete(true);
                            }
                            // Both outcomes reach here: the transfer is logged, the
                            // DownloadProgress entry is dropped so later ticks find nothing, and a
                            // final report is sent.
                            logUploader.logTransfer(getClientId(), getFilename(), getFileSize(), elapsed, speed,
                                    success, getIpAddr());
                            DownloadProgress.remove(getIpAddr(), getFilename());
                            progressListener.onProgress(getIpAddr(), getFilename(), progress,
                                    totalBytesTransferred);
                            // Cancelling from inside a running task lets this run finish and stops
                            // any further runs.
                            t2.cancel();
                            t2.purge();
                            // A failed transfer notifies only the ProgressListener, with progress
                            // -2.
                            if (success && listener != null) {
                                listener.onComplete(Share.this);
                            }
                        }
                    }
                }
            }, 100L, 62L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this instance, the same as getObject.
     */
    public Share get(){
        return this;
    }


    public String getClientId() {
        return clientId;
    }

    public int getClientImage() {
        return clientImage;
    }

    public String getClientName() {
        return clientName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilename() {
        return filename;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    /**
     * Returns this instance, the same as get.
     */
    public Share getObject(){
        return this;
    }

    public String getPort() {
        return port;
    }

    public long getProgress() {
        return progress;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public RemoveListener getRemoveListener() {
        return removeListener;
    }

    public String getText() {
        return text;
    }

    public long getTotalBytesTransferred() {
        return totalBytesTransferred;
    }


    @Override
    public String getUserName() {
        return null;
    }


    public boolean isCancelled() {
        return cancel;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isError() {
        return error;
    }

    public boolean isSend() {
        return send;
    }

    public boolean isStartCall() {
        return startCall;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientImage(int clientImage) {
        this.clientImage = clientImage;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * Private: only the polling task marks a transfer complete.
     */
    private void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * Set from outside, this changes the value that the next tick compares with DownloadProgress.
     */
    public void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * Keeps the first non-null listener; later calls cannot replace it.
     */
    public void setProgressListener(ProgressListener progressListener) {
        if (this.progressListener == null) {
            this.progressListener = progressListener;
        }
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTotalBytesTransferred(long totalBytesTransferred) {
        this.totalBytesTransferred = totalBytesTransferred;
    }

    /**
     * Receives the finished Share on the timer thread, after the timer has been cancelled.
     */
    public interface CompleteListener {
        void onComplete(Share share);
    }

    /**
     * progress is the polled value or -2 after failure; totalBytesTransferred is the last byte
     * count read.
     */
    public interface ProgressListener {
        void onProgress(String ipAddr, String filename, long progress, long totalBytesTransferred);
    }

    public interface RemoveListener {
        void onRemove(Share share);
    }
}
