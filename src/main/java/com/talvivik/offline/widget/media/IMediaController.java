package com.talvivik.offline.widget.media;

import android.view.View;

import com.talvivik.offline.widget.media.universal.MediaPlayerControl;

/**
 * Controls shown on top of a media player, kept in sync with the
 * {@link MediaPlayerControl} they are attached to.
 */
public interface IMediaController {

    void setAnchorView(View view);
    void hide();
    void show (int timeout);
    void showOnce(View view);
    void show();
    boolean isShowing();
    /**
     * Both values are in whole seconds, not milliseconds.
     */
    void showGestureTexts(int currentPositionInSeconds, int durationInSeconds);
    /**
     * The player whose state these controls reflect.
     */
    void setMediaPlayer(MediaPlayerControl player);
    void showFastFView(int fastFwdCount, boolean isShowForwrd);
    void showControls();
    void setEnabled(boolean enabled);
}
