package com.talvivik.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talvivik.offline.api.movie.Advertise;
import com.talvivik.offline.api.movie.Result;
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
 * skip button, then the movie from its chunks; Back asks, Close closes and the position is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerFlowTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private IntentKeys player;

    @Before
    public void setUp() throws Exception {
        // What the app's start sets: the application context and the notifiers' context.
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        Util.NotificationContext = RuntimeEnvironment.getApplication();
        DataUtil.IS_SDCARD = false;
        DataUtil.datapath = folder.getRoot().getAbsolutePath();
        DataUtil.internaldatapath = DataUtil.datapath;
        new File(DataUtil.datapath, DataUtil.DCRFLDR).mkdirs();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Where the player opens the movie's details (MoveItActivityOreo's fragment container).
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragmentContainer);
        activity.setContentView(container);
        player = new IntentKeys(new PlayerDialogTheme(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen),
                activity.getLayoutInflater(), activity);
    }

    private void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes());
        out.close();
    }

    private Bundle movieBundle() throws Exception {
        RvXml codec = new RvXml();
        new File(DataUtil.datapath, "m1").mkdirs();
        for (int i = 0; i < 2; i++) {
            String plain = "m1_" + i + ".mp4";
            File raw = folder.newFile("raw" + i);
            write(raw, "chunk " + i);
            String encoded = codec.cinString(codec.aegtykjdirtsrtuy(), codec.uywekfbhbblsjhdr(), plain).replaceAll("=", "").trim();
            codec.cinFile(raw, new File(new File(DataUtil.datapath, "m1"), encoded));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(new File(DataUtil.datapath, DataUtil.DCRFLDR), plain).getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        File adFile = new File(new File(DataUtil.datapath, "ads"), "ad1.mp4");
        write(adFile, "ad");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(adFile.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        Advertise ad = new Advertise();
        ad.setAdsId("7");
        ad.setAdsType("video");
        ad.setAdsData("http://127.0.0.1/ads/ad1.mp4");
        ad.setAdsDuration("5");
        ad.setMediaAdsStartTime("0");
        ad.setMediaAdsSkipFlag("true");
        ad.setMediaAdsSkipTime("2");
        ArrayList<Advertise> ads = new ArrayList<>();
        ads.add(ad);
        Result movie = new Result();
        movie.setMediaId("m1");
        movie.setMediaTitle("First Movie");
        movie.setMediaDuration("60");
        movie.setMediaChunkCount("2");
        movie.setMediaChunkDuration("30");
        movie.setAdvertise(ads);
        ArrayList<Result> movies = new ArrayList<>();
        movies.add(movie);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.MOVIES_JSON, MovieJson.createJsonString(movies));
        return bundle;
    }

    private void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void adThenMovieThenBackAndClose() throws Exception {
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
        assertEquals(0, player.adManager.remainingAds);
        assertTrue(player.videoView.isPlaying());
        assertFalse(IntentKeys.contentStarted);
        runFor(2500);
        assertEquals(View.VISIBLE, player.skipButton.getVisibility());

        // The countdown runs out: the movie plays from its first chunk.
        runFor(3000);
        assertTrue(IntentKeys.contentStarted);
        assertEquals(View.GONE, player.adOverlay.getVisibility());
        assertEquals(View.GONE, player.adProgress.getVisibility());
        assertTrue(player.videoView.isPlaying());
        runFor(10000);
        assertTrue("position " + MediaController.lastposition, MediaController.lastposition >= 8);

        // Back during the movie asks, and pauses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        player.dialog.dispatchKeyEvent(back);
        player.dialog.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        runFor(100);
        assertTrue(PlayerOverlay.getInstance(activity).isShowing());
        assertFalse(player.videoView.isPlaying());
        int position = MediaController.lastposition;

        PlayerOverlay.getInstance(activity).findViewById(R.id.player_overlay_close).performClick();
        runFor(1000);
        assertFalse(player.dialog.isShowing());
        assertEquals(position, player.movie.getWatchedstatus());
    }

    @Test
    public void aMovieWithoutItsChunksClosesThePlayer() throws Exception {
        Result movie = new Result();
        movie.setMediaId("gone");
        movie.setMediaTitle("Gone");
        movie.setMediaDuration("60");
        movie.setMediaChunkCount("2");
        movie.setMediaChunkDuration("30");
        ArrayList<Result> movies = new ArrayList<>();
        movies.add(movie);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.MOVIE_LIST, MovieJson.createJsonString(movies));
        player.loadMovie(bundle);
        player.startPlayback();
        runFor(2000);
        assertFalse(player.dialog.isShowing());
    }
}
