/*
 * Holds the live status of one movie in a share: its state constant, a 0 to 100 progress and a
 * byte count. ProgressLayout writes these from its pull or timer thread and reads them through
 * isRunning to decide whether work goes on.
 */
package com.talvivik.offline.groupprogress;

/**
 * Progress of one movie inside a ProgressLayout (one row of the share panel).
 */
public class ChildProgressBar {

    /**
     * While true the peer server answers /images with 404.
     */
    public static boolean altTransfer = false;

    /**
     * Only RUNNING counts as running; EXISTS marks a movie the receiver already had and is created
     * at progress 100.
     */
    public static final int RUNNING = 0;
    public static final int COMPLETE = 1;
    public static final int CANCELLED = 2;
    public static final int FAILED = 3;
    public static final int EXISTS = 4;

    private String movieId;
    private String title;
    /**
     * Volatile because the pull or timer thread writes these while cancel, retry and isActive may
     * read or change them on other threads.
     */
    private volatile int progress;
    private volatile long byteSize;
    private volatile int state = RUNNING;

    public ChildProgressBar(String movieId, String title) {
        this.movieId = movieId;
        this.title = title;
    }

    public String getMovieId() {
        return movieId;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getByteSize() {
        return byteSize;
    }

    public void setByteSize(long byteSize) {
        this.byteSize = byteSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isRunning() {
        return state == RUNNING;
    }
}
