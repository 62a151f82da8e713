package com.talvivik.offline;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.squareup.otto.Subscribe;
import com.talvivik.offline.model.PPause;
import com.talvivik.offline.model.PResume;
import com.talvivik.offline.ui.custom.PlayerDialogTheme;
import com.talvivik.offline.utils.Provider;

/**
 * The player as MoveItActivityOreo starts it (StartPlayer): load the bundle, then start. It also
 * follows the activity: the movie pauses when the activity pauses and goes on when it resumes.
 */
public class VideoPlayer extends IntentKeys {
    /**
     * An intent extra with a movie list (MovieJson) to share from this phone.
     */
    public static final String EXTRA_MOVIE_JSON = "extra_movie_json";
    private boolean pausedByActivity;

    public VideoPlayer(PlayerDialogTheme dialog, LayoutInflater inflater, MoveItActivityOreo activity) {
        super(dialog, inflater, activity);
    }

    public void setOnCleanupListener(OnCleanupListener listener) {
        this.cleanupListener = listener;
    }

    public void load(Bundle bundle) {
        loadMovie(bundle);
    }

    public void start() {
        Provider.getInstance().register(this);
        startPlayback();
    }

    @Override
    void cleanup() {
        Provider.getInstance().unregister(this);
        super.cleanup();
    }

    @Subscribe
    public void pausePlayer(PPause event) {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            pausedByActivity = true;
        }
    }

    @Subscribe
    public void resumePlayer(PResume event) {
        if (pausedByActivity) {
            pausedByActivity = false;
            handler.post(new RestartPlaybackRunnable(this));
        }
    }
}
