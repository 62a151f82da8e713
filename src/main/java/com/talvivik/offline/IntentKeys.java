package com.talvivik.offline;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.talvivik.offline.api.movie.Advertise;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.model.ChangeOrientation;
import com.talvivik.offline.storage.AdvertiseManager;
import com.talvivik.offline.storage.AdvertiseRecord;
import com.talvivik.offline.ui.custom.PlayerDialogTheme;
import com.talvivik.offline.ui.screens.PlayerBadge;
import com.talvivik.offline.ui.screens.PlayerOverlay;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.widget.media.AndroidMediaController;
import com.talvivik.offline.widget.media.IjkVideoView;
import com.talvivik.offline.widget.media.widget.MediaController;

import java.io.File;
import java.util.ArrayList;

/**
 * The player of a downloaded movie, in a full-screen dialog: the movie's ads (each with its
 * countdown and, where the ad allows, a skip button), then the movie from its chunks, from the
 * last watched position. The helpers of this package (runnables and listeners) read and write its
 * fields. The bundle keys are one key: every screen puts the movie list (MovieJson) under it.
 */
public class IntentKeys implements MediaController.StartAdvertisementListener {
    public static final String MOVIE_JSON = "movie_json";
    public static final String MOVIES_JSON = MOVIE_JSON;
    public static final String MOVIE_LIST = MOVIE_JSON;
    public static final String MOVIE_LIST_KEY = MOVIE_JSON;
    /**
     * True once the movie (not an ad) plays; Back then asks before leaving.
     */
    public static boolean contentStarted = false;

    Context context;
    Context overlayHost;
    Activity activity;
    LayoutInflater inflater;
    Handler handler = new Handler();
    PlayerDialogTheme dialog;
    IjkVideoView videoView;
    AndroidMediaController mediaController;
    Result movie;
    String mediaKey;
    Bundle initialArgs;
    /**
     * The chunk count and the chunk length in seconds (ChunkCache's third and fourth arguments).
     */
    int sourceFolder;
    int sourceKey;
    View adOverlay;
    View skipButton;
    ProgressBar adProgress;
    CountDownTimer countDownTimer;
    AdManager adManager = new AdManager();
    ArrayList<Advertise> ads = new ArrayList<>();
    AdvertiseRecord adRecord;
    String adRecordId;
    int elapsedSeconds;
    long startPosition;
    long savedPosition;
    boolean resumeFromLastWatched;
    boolean openDetailsOnDismiss;
    String closeAction = "";
    int watchCount;
    int shareCount;
    /**
     * The screen brightness and its mode before the player; 0 and -1 mean not saved.
     */
    float previousBrightness = 0.0f;
    int previousBrightnessMode = -1;
    OnCleanupListener cleanupListener;
    private PhoneStateListener phoneStateListener;
    private boolean started;
    private final OnCleanupListener closeListener = this::cleanup;

    /**
     * Told when the player has closed. The dismiss calls it as onClose.
     */
    public interface OnCleanupListener {
        void onCleanup();

        default void onClose() {
            onCleanup();
        }
    }

    /**
     * The ads of the movie still to play.
     */
    static final class AdManager {
        int remainingAds;

        void stop() {
            remainingAds = 0;
        }
    }

    protected IntentKeys(PlayerDialogTheme dialog, LayoutInflater inflater, Activity activity) {
        this.dialog = dialog;
        this.inflater = inflater;
        this.activity = activity;
        this.context = activity;
        this.overlayHost = activity;
    }

    /**
     * Reads the movie from the bundle (the first of the list) and prepares its state: chunk count
     * and length, duration, where to start, and its ads whose files are on this phone (path and
     * serial set here; the serial is the ad's index, the controller's marker id).
     */
    void loadMovie(Bundle bundle) {
        initialArgs = bundle;
        movie = null;
        String json = bundle == null ? null : bundle.getString(MOVIE_JSON);
        ArrayList<Result> movies = json == null ? null : MovieJson.getObjectArray(json);
        if (movies == null || movies.isEmpty()) {
            Log.e("aplayer", "no movie to play");
            return;
        }
        movie = movies.get(0);
        mediaKey = movie.getMediaId();
        sourceFolder = parseNumber(movie.getMediaChunkCount());
        sourceKey = parseNumber(movie.getMediaChunkDuration());
        IjkVideoView.durationtext = String.valueOf(parseNumber(movie.getMediaDuration()));
        MediaController.lastposition = 0;
        contentStarted = false;
        closeAction = "";
        openDetailsOnDismiss = false;
        startPosition = 0;
        savedPosition = 0;
        resumeFromLastWatched = movie.getWatchedstatus() > 0;

        ads = new ArrayList<>();
        if (movie.getAdvertise() != null) {
            File adsFolder = new File(DataUtil.datapath, "ads");
            for (Advertise ad : movie.getAdvertise()) {
                // Ads are stored under the last segment of their URL (DownloadController). An ad
                // needs its file, a start time and a duration to be placed and counted down.
                if (ad == null || ad.getAdsData() == null || !isNumber(ad.getMediaAdsStartTime()) || !isNumber(ad.getAdsDuration())) {
                    continue;
                }
                String[] parts = ad.getAdsData().split("/");
                File file = new File(adsFolder, parts[parts.length - 1]);
                if (!file.exists()) {
                    continue;
                }
                ad.setPath(file.getAbsolutePath());
                ad.setSerial(String.valueOf(ads.size()));
                ads.add(ad);
            }
        }
        adManager.remainingAds = ads.size();
    }

    /**
     * Shows the player and plays: the ad placed at the start first, then the movie. Called again
     * on the same player to replay or reload.
     */
    void startPlayback() {
        if (movie == null) {
            return;
        }
        PlayerFragment.getInstance().player = this;
        releaseViews();

        View root = inflater.inflate(R.layout.player_dialog, null);
        videoView = (IjkVideoView) root.findViewById(R.id.player_video);
        adOverlay = root.findViewById(R.id.player_ad_overlay);
        adProgress = (ProgressBar) root.findViewById(R.id.player_ad_progress);
        skipButton = root.findViewById(R.id.player_skip_button);
        dialog.setContentView(root);
        skipButton.setOnClickListener(new ReplayClickListener(this));
        dialog.setOnShowListener(new PlayerShowListener(this));
        dialog.setOnKeyListener(new PlayerKeyListener(this));
        dialog.setOnDismissListener(new PlayerDismissListener(this, activity));

        if (!started) {
            started = true;
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                phoneStateListener = new PlayerPhoneStateListener(this);
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            ContentResolver resolver = context.getContentResolver();
            try {
                previousBrightnessMode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
                previousBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            handler.post(new BrightnessPermissionRunnable(this, activity));
            // The cleanup abandons the focus.
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            ChangeOrientation orientation = new ChangeOrientation();
            orientation.screenOrientation = "landscape";
            Provider.getInstance().post(orientation);
        }

        mediaController = new AndroidMediaController(context);
        mediaController.setMediaDuration(IjkVideoView.durationtext);
        mediaController.setAdvertisement(ads);
        mediaController.shareenable(View.VISIBLE);
        videoView.setMediaController(mediaController);
        videoView.setEventListener(new PlayerTapListener(this));
        videoView.setTitle(movie.getMediaTitle());
        mediaController.setStartAdvertisementListener(this);
        try {
            mediaController.processdata();
        } catch (Exception e) {
            // An ad without a skip flag or skip time gets no marker.
            e.printStackTrace();
        }
        PlayerOverlay.getInstance(context).setCallbacks(new PlayerClosedListener(this), new PlayerResumeListener(this), new PlayerRestartListener(this));

        dialog.prepare();
        Advertise preroll = null;
        for (int i = 0; i < ads.size(); i++) {
            if (Integer.parseInt(ads.get(i).getMediaAdsStartTime()) < 151) {
                preroll = ads.get(i);
                // The controller would offer it again once the movie plays.
                if (i < mediaController.getAdvrtProgresses().size()) {
                    mediaController.getAdvrtProgresses().get(i).setPlayed(true);
                }
                break;
            }
        }
        if (preroll != null) {
            handler.post(new AdvertisementRunnable(this, preroll));
        } else {
            startMovie();
        }
    }

    private void releaseViews() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release(true);
        }
    }

    /**
     * The controller reached an ad's marker: the ad plays, and the movie goes on afterwards.
     */
    @Override
    public void onMediaControllerAd(String serial) {
        savedPosition = MediaController.lastposition;
        int index = parseNumber(serial);
        if (index >= 0 && index < ads.size()) {
            handler.post(new AdvertisementRunnable(this, ads.get(index)));
        }
    }

    /**
     * The ad's countdown on the progress bar; the ad starts playing 100 ms later.
     */
    void startAdCountdown(int seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        elapsedSeconds = 0;
        adProgress.setMax(seconds);
        adProgress.setProgress(0);
        adProgress.setVisibility(View.VISIBLE);
        countDownTimer = new ProgressCountDownTimer(this, seconds * 1000L, 1000L, seconds).start();
        handler.postDelayed(new StartPlaybackRunnable(this), 100);
    }

    /**
     * Ends the ad (its countdown ran out or it was skipped) and plays the movie.
     */
    void startMovie() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        adProgress.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        if (adRecord != null) {
            adRecord.setWatchStatus(String.valueOf(elapsedSeconds));
            AdvertiseManager.getInstance(context).saveAdvertise(adRecord, adRecordId, "DONE");
            adRecord = null;
            adRecordId = null;
        }
        handler.post(new ReloadSourceRunnable(this));
        handler.postDelayed(new ResumePlayRunnable(this), 500);
    }

    void updateResumeState(boolean resume) {
        resumeFromLastWatched = resume;
    }

    /**
     * Logs that the movie was watched (closed is true when the player closes).
     */
    void sendWatchVideoEventAnalytics(boolean closed) {
        videoView.logAnalyticsPercentage(movie.getMediaId(), movie.getMediaTitle(), movie.getMediaDuration(),
                closed ? "watch" : "play", videoView.starttimepercentage, videoView.getCurrentPositionPercentage());
    }

    /**
     * Closes the player dialog; its dismiss saves the state.
     */
    void close() {
        handler.post(new HidePlayerDialogRunnable(this));
    }

    OnCleanupListener getCloseListener() {
        return closeListener;
    }

    /**
     * After the dismiss: the player's own ends (pending steps, call listener, badge, orientation),
     * then the listener the screen set.
     */
    void cleanup() {
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = null;
        }
        PlayerBadge.getInstance(overlayHost).hide();
        if (started) {
            started = false;
            Provider.getInstance().post(new ChangeOrientation());
        }
        if (cleanupListener != null) {
            cleanupListener.onCleanup();
        }
    }

    private static boolean isNumber(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int parseNumber(String value) {
        return isNumber(value) ? Integer.parseInt(value) : 0;
    }
}
