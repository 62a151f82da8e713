package com.talvivik.offline.widget.media.universal;

/**
 * The player side of MediaController. Positions and durations are in milliseconds; seekTo takes a
 * long (MediaController.seekPlayer passes one), so android's own MediaPlayerControl does not fit.
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    boolean canPause();
}
