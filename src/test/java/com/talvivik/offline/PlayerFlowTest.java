/*
 * Drives the player (IntentKeys) through loadMovie and then startPlayback inside Robolectric, and
 * moves the main looper's virtual clock with runFor so that ad countdowns, chunk switches and
 * position updates happen on demand. storeMovie and storeAd write chunk and ad files into a
 * temporary data folder. They also register each file's length with ShadowMediaPlayer, so the
 * shadow player has a duration to play. The tests share static state: the DataUtil paths set in
 * setUp, MediaController.lastposition and IntentKeys.contentStarted are read and set directly by
 * the tests.
 */
package com.talvivik.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.talvivik.offline.api.movie.Advertise;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.ui.custom.PlayerDialogTheme;
import com.talvivik.offline.ui.screens.PlayerOverlay;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.RvXml;
import com.talvivik.offline.utils.Util;
import com.talvivik.offline.widget.media.widget.MediaController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * StartPlayer's flow on a downloaded movie: the ad placed at the start plays with its countdown and
 * skip button, then the movie from its chunks (from the last watched position), a mid-roll ad at
 * its marker; Back asks, Close closes and the position and count are kept; a ringing phone pauses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerFlowTest {
    /**
     * JUnit gives each test a new empty root, and setUp points every DataUtil path into it, so
     * stored movies and ads from one test are not seen by the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private IntentKeys player;

    @Before
    public void setUp() throws Exception {
        // What the app's start sets: the application context and the notifiers' context.
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        Util.NotificationContext = RuntimeEnvironment.getApplication();
        // With IS_SDCARD off and internaldatapath equal to datapath, both storage roots resolve to
        // the same temporary folder.
        DataUtil.IS_SDCARD = false;
        DataUtil.datapath = folder.getRoot().getAbsolutePath();
        DataUtil.internaldatapath = DataUtil.datapath;
        // DCRFLDR must exist before playback, because storeMovie registers each chunk's decoded
        // copy by its path under this folder.
        new File(DataUtil.datapath, DataUtil.DCRFLDR).mkdirs();
        // setup() takes the activity through create, start and resume, so it can host the player's
        // dialog and lend its inflater.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Where the player opens the movie's details (MoveItActivityOreo's fragment container).
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragmentContainer);
        activity.setContentView(container);
        // The player is built only after the paths and the container are in place; each test gets
        // a new one.
        player = new IntentKeys(new PlayerDialogTheme(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen),
                activity.getLayoutInflater(), activity);
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        // Overwrites any existing file, and writes the text's bytes in the platform's default
        // charset.
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes());
        out.close();
    }

    /**
     * A downloaded movie: its chunks stored as the downloader leaves them (encoded name and bytes
     * under datapath/mediaId), each decoded copy registered with the chunk's length.
     */
    static Result storeMovie(String mediaId, int chunkCount, int chunkSeconds) throws Exception {
        RvXml codec = new RvXml();
        new File(DataUtil.datapath, mediaId).mkdirs();
        for (int i = 0; i < chunkCount; i++) {
            // The chunk's plain name is mediaId_index.mp4; for example, two chunks of m1 give
            // m1_0.mp4 and m1_1.mp4.
            String plain = mediaId + "_" + i + ".mp4";
            File raw = File.createTempFile("raw", ".mp4");
            raw.deleteOnExit();
            write(raw, "chunk " + i);
            // The plain name is encoded with the codec's own key and IV, and any '=' characters
            // are removed; the result is the stored file's name.
            String encoded = codec.cinString(codec.getKey(), codec.getIv(), plain).replaceAll("=", "").trim();
            // The short text of the temporary file is encoded into datapath/mediaId/<encoded
            // name>, the form in which the player looks for the chunk.
            codec.cinFile(raw, new File(new File(DataUtil.datapath, mediaId), encoded));
            // Each decoded copy's duration is chunkSeconds × 1000 ms; for example, 30 s gives
            // 30000.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(new File(DataUtil.datapath, DataUtil.DCRFLDR), plain).getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(chunkSeconds * 1000, 0));
        }
        Result movie = new Result();
        movie.setMediaId(mediaId);
        movie.setMediaTitle("Movie " + mediaId);
        // Durations are strings in seconds; the total is chunkCount × chunkSeconds, so 2 chunks of
        // 30 s give "60".
        movie.setMediaDuration(String.valueOf(chunkCount * chunkSeconds));
        movie.setMediaChunkCount(String.valueOf(chunkCount));
        movie.setMediaChunkDuration(String.valueOf(chunkSeconds));
        // The list starts empty and mutable, so callers can add ads with storeAd.
        movie.setAdvertise(new ArrayList<Advertise>());
        return movie;
    }

    /** A 5 s ad stored under datapath/ads, placed at startTime, skippable after 2 s. */
    static Advertise storeAd(String name, int startTime) throws Exception {
        File adFile = new File(new File(DataUtil.datapath, "ads"), name);
        write(adFile, "ad");
        // The registered 5000 ms matches the AdsDuration of "5" seconds set below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(adFile.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Advertise ad = new Advertise();
        ad.setAdsId(name);
        ad.setAdsType("video");
        ad.setAdsData("http://127.0.0.1/ads/" + name);
        ad.setAdsDuration("5");
        // The start time is in seconds into the movie; 0 places the ad before the content.
        ad.setMediaAdsStartTime(String.valueOf(startTime));
        ad.setMediaAdsSkipFlag("true");
        ad.setMediaAdsSkipTime("2");
        return ad;
    }

    /** The bundle a screen posts with StartPlayer: the one-movie list as JSON. */
    static Bundle bundleOf(Result movie) {
        ArrayList<Result> movies = new ArrayList<>();
        movies.add(movie);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.MOVIES_JSON, MovieJson.createJsonString(movies));
        return bundle;
    }

    private Bundle movieBundle() throws Exception {
        // Movie m1 has two 30-second chunks and one ad at the start.
        Result movie = storeMovie("m1", 2, 30);
        movie.getAdvertise().add(storeAd("ad1.mp4", 0));
        return bundleOf(movie);
    }

    private void runFor(long millis) {
        // Runs every task posted to the paused main looper that falls due within millis of virtual
        // time; other threads get no extra time.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void adThenMovieThenBackAndClose() throws Exception {
        // A non-zero position is set first, so the assertion after loadMovie shows that loading
        // resets it to 0.
        MediaController.lastposition = 123;
        player.loadMovie(movieBundle());
        assertEquals("m1", player.mediaKey);
        assertEquals(0, MediaController.lastposition);
        assertEquals(1, player.ads.size());
        assertNotNull(player.ads.get(0).getPath());
        assertEquals("0", player.ads.get(0).getSerial());

        player.startPlayback();
        runFor(1000);
        assertTrue(player.dialog.isShowing());
        assertEquals(View.VISIBLE, player.adOverlay.getVisibility());
        assertEquals(View.VISIBLE, player.adProgress.getVisibility());
        // Only one ad exists, and it is already playing, so none remain.
        assertEquals(0, player.adManager.remainingAds);
        assertTrue(player.videoView.isPlaying());
        assertFalse(IntentKeys.contentStarted);
        // 3.5 s have passed in total (1000 + 2500), more than the skip time of 2 s.
        runFor(2500);
        assertEquals(View.VISIBLE, player.skipButton.getVisibility());

        // The countdown runs out: the movie plays from its first chunk.
        runFor(3000);
        // 6.5 s have passed, more than the 5000 ms ad, so the content is now playing.
        assertTrue(IntentKeys.contentStarted);
        assertEquals(View.GONE, player.adOverlay.getVisibility());
        assertEquals(View.GONE, player.adProgress.getVisibility());
        assertTrue(player.videoView.isPlaying());
        runFor(10000);
        // After 10 s more of content the position, in seconds, is expected to be at least 8; the
        // margin allows for when the content started within the earlier step.
        assertTrue("position " + MediaController.lastposition, MediaController.lastposition >= 8);

        // Back during the movie asks, and pauses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A dialog handles Back only on a tracked key-up that follows a key-down, so both events
        // are sent.
        player.dialog.dispatchKeyEvent(back);
        player.dialog.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        runFor(100);
        assertTrue(PlayerOverlay.getInstance(activity).isShowing());
        assertFalse(player.videoView.isPlaying());
        // The position and count are captured before Close, to compare against what Close stores.
        int position = MediaController.lastposition;
        String watched = UserService.retrievePerticularCount(player.movie.getMediaTitle() + "_watchCnt");

        PlayerOverlay.getInstance(activity).findViewById(R.id.player_overlay_close).performClick();
        runFor(1000);
        assertFalse(player.dialog.isShowing());
        assertEquals(position, player.movie.getWatchedstatus());
        // Expected count: a null count becomes "1"; otherwise the count goes up by one, so "4"
        // becomes "5".
        assertEquals(String.valueOf(watched == null ? 1 : Integer.parseInt(watched) + 1),
                UserService.retrievePerticularCount(player.movie.getMediaTitle() + "_watchCnt"));
    }

    @Test
    public void skipResumesAtTheLastWatchedPositionAndAMidRollPlaysAtItsMarker() throws Exception {
        // Watched up to 160 s (chunk 1 of 100 s chunks); an ad at the start and one at 250 s.
        Result movie = storeMovie("m2", 3, 100);
        // 160 s with 100-second chunks is 60 s into chunk 1 (160 / 100 = 1).
        movie.setWatchedstatus(160);
        movie.getAdvertise().add(storeAd("pre.mp4", 0));
        movie.getAdvertise().add(storeAd("mid.mp4", 250));
        player.loadMovie(bundleOf(movie));
        player.startPlayback();
        // 2.5 s is past the skip time of 2 s.
        runFor(2500);
        assertEquals(View.VISIBLE, player.skipButton.getVisibility());

        player.skipButton.performClick();
        runFor(1500);
        assertTrue(IntentKeys.contentStarted);
        assertEquals(View.GONE, player.adOverlay.getVisibility());
        // After the skip and 1.5 s more, the position must lie in the 10-second window starting at
        // the saved 160.
        assertTrue("position " + MediaController.lastposition, MediaController.lastposition >= 160 && MediaController.lastposition < 170);

        // 250 s lies within the marker's reach of 160 s: the mid-roll ad plays.
        runFor(3000);
        assertEquals(View.VISIBLE, player.adOverlay.getVisibility());
        // Neither of the two ads remains once the mid-roll is playing.
        assertEquals(0, player.adManager.remainingAds);
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void aRingingPhonePausesTheMovie() throws Exception {
        // The movie has no ads, so content begins directly.
        player.loadMovie(bundleOf(storeMovie("m3", 2, 30)));
        player.startPlayback();
        runFor(1500);
        assertTrue(player.videoView.isPlaying());
        // The shadow calls the registered call-state listeners synchronously, which is why the
        // pause is checked with no idling.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertFalse(player.videoView.isPlaying());
    }

    @Test
    public void aSeekRefusedWithinTwoSecondsOfTheLastLeavesTheClockRunning() throws Exception {
        player.loadMovie(bundleOf(storeMovie("m4", 2, 30)));
        player.startPlayback();
        runFor(1500);
        SeekBar bar = (SeekBar) player.mediaController.findViewById(R.id.mediacontroller_seekbar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        // Each start/stop pair is one seek gesture that leaves the progress unchanged; the second
        // comes only 1.5 s after the first.
        seek.onStartTrackingTouch(bar);
        seek.onStopTrackingTouch(bar);
        runFor(1500);
        seek.onStartTrackingTouch(bar);
        seek.onStopTrackingTouch(bar);
        int refusedAt = bar.getProgress();
        runFor(5000);
        // The progress must keep rising after the refused seek, so the controller's updates keep
        // running.
        assertTrue("progress " + bar.getProgress(), bar.getProgress() > refusedAt);
    }

    @Test
    public void aMovieWithoutItsChunksClosesThePlayer() throws Exception {
        // No files or media info are stored for this movie, so none of its chunks can be found.
        Result movie = new Result();
        movie.setMediaId("gone");
        movie.setMediaTitle("Gone");
        movie.setMediaDuration("60");
        movie.setMediaChunkCount("2");
        movie.setMediaChunkDuration("30");
        ArrayList<Result> movies = new ArrayList<>();
        movies.add(movie);
        Bundle bundle = new Bundle();
        // This test stores the list under MOVIE_LIST, while the other tests use MOVIES_JSON.
        bundle.putString(IntentKeys.MOVIE_LIST, MovieJson.createJsonString(movies));
        player.loadMovie(bundle);
        player.startPlayback();
        runFor(2000);
        // Within 2 s of virtual time the player has closed its dialog by itself.
        assertFalse(player.dialog.isShowing());
    }
}
