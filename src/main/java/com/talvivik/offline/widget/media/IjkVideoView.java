package com.talvivik.offline.widget.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.talvivik.offline.player.ChunkCache;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.widget.media.universal.MediaPlayerControl;
import com.talvivik.offline.widget.media.widget.MediaController;

/**
 * The player's video view. It plays through android.media.MediaPlayer, one source at a time: a
 * single file or URI (UniversalPlayer), an ad, or a movie chunk by chunk from a ChunkCache, where
 * MediaController's loop asks for the next chunk near the end of the current one.
 * Events go to the controller's PlayerEventListener: FINISH (7) on completion, BACK (4) on an error
 * and when a movie's first chunk is missing, as the controller leaves after the last chunk.
 */
public class IjkVideoView extends FrameLayout implements MediaPlayerControl, MediaController.NextChunkListener,
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "IjkVideoView";
    /**
     * The movie's length in whole seconds as text; MediaController parses it when its controls are
     * made, so it must be numeric.
     */
    public static String durationtext = "0";
    /**
     * Where the content started, in percent of the movie, for the stop analytics.
     */
    public int starttimepercentage;
    /**
     * Set when a source played to its end.
     */
    public boolean finish;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int seekWhenPrepared;
    private MediaController mediaController;
    private MediaController.PlayerEventListener eventListener;
    private PlayerStopEventListener stopEventListener;
    private ChunkCache chunkCache;

    public interface PlayerStopEventListener {
        void onStopPlayer(int position);
    }

    public IjkVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    private void initVideoView(Context context) {
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setPlayerStopEventListener(PlayerStopEventListener listener) {
        this.stopEventListener = listener;
    }

    /**
     * Attaches the controls: the controller drives this view, and its views are made on the first
     * attach (UniversalPlayer resets the flag to attach again).
     */
    public void setMediaController(MediaController controller) {
        if (mediaController != null && mediaController != controller) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            if (!controller.isAnchorviewattached()) {
                controller.setAnchorView(this);
            }
            if (eventListener != null) {
                controller.setEventListener(eventListener);
            }
        }
    }

    public void setEventListener(MediaController.PlayerEventListener listener) {
        this.eventListener = listener;
        if (mediaController != null) {
            mediaController.setEventListener(listener);
        }
    }

    public void setTitle(String title) {
        if (mediaController != null) {
            mediaController.setFileName(title);
        }
    }

    /**
     * The share button's visibility in the controls (0 = VISIBLE); GONE without controls.
     */
    public int SharePlayerVisibility() {
        if (mediaController == null) {
            return View.GONE;
        }
        return mediaController.getSharePlayerVisibility();
    }

    public void setSingleSourceMode() {
        chunkCache = null;
        if (mediaController != null) {
            mediaController.setSingleSourceMode();
        }
    }

    public void setAdvertisementSourceMode() {
        chunkCache = null;
        if (mediaController != null) {
            mediaController.setAdvertisementSourceMode();
        }
    }

    /**
     * Plays the movie chunk by chunk from the cache's start position (cache.startPosition seconds).
     * A missing first chunk leaves the player through BACK, as the controller does after the last
     * chunk.
     */
    public void setConcatenateSourceMode(ChunkCache cache) {
        chunkCache = cache;
        if (mediaController != null) {
            mediaController.setConcatenateSourceMode(cache);
            mediaController.setNextChunkListener(this);
        }
        String path = cache.nextChunkPath();
        if (path == null) {
            Log.e(TAG, "no chunk to play for " + cache.getFolder());
            postEvent(MediaController.BACK);
            return;
        }
        // The constructor leaves the cache on the chunk that holds the start position; the rest is
        // the offset inside that chunk.
        int offset = cache.startPosition - cache.currentChunk * cache.chunkLength;
        if (offset < 0 || (cache.chunkLength > 0 && offset >= cache.chunkLength)) {
            offset = 0;
        }
        starttimepercentage = percentOfMovie(cache.startPosition);
        openChunk(path, offset);
    }

    /**
     * The controller's next chunk: resumeAt is -1 or 0 for the chunk's start, otherwise the
     * position in the movie in seconds (after a seek).
     */
    @Override
    public void onNextChunk(String path, long resumeAt) {
        if (chunkCache == null || path == null) {
            return;
        }
        int offset = 0;
        if (resumeAt > 0 && chunkCache.chunkLength > 0) {
            offset = (int) (resumeAt % chunkCache.chunkLength);
        }
        openChunk(path, offset);
        start();
    }

    @Override
    public void onPause() {
        pause();
    }

    private void openChunk(String path, int offsetSeconds) {
        // bufferCount is the chunk that plays; the controller adds the chunks before it to the
        // position.
        chunkCache.bufferCount = chunkCache.currentChunk;
        chunkCache.deleteStaleChunks();
        setVideoPath(path);
        if (offsetSeconds > 0) {
            seekTo(offsetSeconds * 1000L);
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        this.seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        releasePlayer();
        finish = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                mediaPlayer.setDataSource(uri.getPath());
            } else {
                mediaPlayer.setDataSource(getContext(), uri);
            }
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A file that cannot be opened is reported like a playback error.
            Log.e(TAG, "Unable to open " + uri + ": " + e);
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && prepared;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (seekWhenPrepared > 0) {
            mp.seekTo(seekWhenPrepared);
            seekWhenPrepared = 0;
        }
        if (startWhenPrepared) {
            startWhenPrepared = false;
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish = true;
        postEvent(MediaController.FINISH);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "Error: " + what + "," + extra);
        releasePlayer();
        startWhenPrepared = false;
        postEvent(MediaController.BACK);
        return true;
    }

    private void postEvent(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onTap(code);
                }
            }
        });
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
        } else {
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        startWhenPrepared = false;
    }

    public void play() {
        start();
    }

    public void resume() {
        start();
    }

    /**
     * Shows the controls when hidden, hides them when shown.
     */
    public void togglePlayer() {
        if (mediaController == null) {
            return;
        }
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            int position = getCurrentPosition();
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            releasePlayer();
            startWhenPrepared = false;
            if (stopEventListener != null) {
                stopEventListener.onStopPlayer(position / 1000);
            }
        }
    }

    /**
     * Frees the player; with clearTargetState the view is done: no pending start or seek, the
     * controls are hidden and the controller's chunk loop stops.
     */
    public void release(boolean clearTargetState) {
        releasePlayer();
        if (clearTargetState) {
            startWhenPrepared = false;
            seekWhenPrepared = 0;
            if (mediaController != null) {
                mediaController.setSingleSourceMode();
                mediaController.hide();
            }
        }
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo((int) pos);
        } else {
            seekWhenPrepared = (int) pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    /**
     * The position in the movie in percent: MediaController.lastposition of durationtext, or the
     * player's own position and duration for a single source.
     */
    public int getCurrentPositionPercentage() {
        if (chunkCache != null) {
            return percentOfMovie(MediaController.lastposition);
        }
        int duration = getDuration();
        if (duration > 0) {
            return (int) (getCurrentPosition() * 100L / duration);
        }
        return 0;
    }

    private int percentOfMovie(int seconds) {
        int total = 0;
        try {
            total = Integer.parseInt(durationtext);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (total <= 0) {
            return 0;
        }
        return (int) Math.min(100L, seconds * 100L / total);
    }

    /**
     * Logs a playback analytics row: the movie, the action and the part watched, in percent.
     */
    public void logAnalyticsPercentage(String mediaId, String title, String duration, String action, int startPercentage, int endPercentage) {
        ALogger.impression(mediaId, title, duration, "player", action + "_" + startPercentage + "_" + endPercentage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mediaController == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && !mediaController.isShowing()) {
            mediaController.show();
        }
        // Swipes (brightness, volume) and double taps (seek) are the controller's gestures.
        return mediaController.onTouchEvent(ev);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
