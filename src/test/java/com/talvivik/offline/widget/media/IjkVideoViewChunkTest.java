package com.talvivik.offline.widget.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.talvivik.offline.player.ChunkCache;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.RvXml;
import com.talvivik.offline.widget.media.widget.MediaController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The movie from its chunks: the view starts inside the chunk that holds the start position, the
 * controller's loop moves on to the next chunk near the end, and after the last chunk (or with the
 * first chunk missing) the player is left through BACK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IjkVideoViewChunkTest {
    private static final int CHUNK_SECONDS = 30;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Integer> events = new ArrayList<>();
    private IjkVideoView view;

    @Before
    public void setUp() throws Exception {
        DataUtil.IS_SDCARD = false;
        DataUtil.datapath = folder.getRoot().getAbsolutePath();
        DataUtil.internaldatapath = DataUtil.datapath;
        new File(DataUtil.datapath, DataUtil.DCRFLDR).mkdirs();
        MediaController.lastposition = 0;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new IjkVideoView(activity);
        activity.setContentView(view);
        view.setMediaController(new AndroidMediaController(activity));
        view.setEventListener(new MediaController.PlayerEventListener() {
            @Override
            public void onTap(int control) {
                events.add(control);
            }
        });
    }

    /** Stores chunk i of the movie as the downloader does (encoded name and bytes) and registers its decoded copy. */
    private void storeChunks(String mediaId, int count) throws Exception {
        RvXml codec = new RvXml();
        File movieFolder = new File(DataUtil.datapath, mediaId);
        movieFolder.mkdirs();
        for (int i = 0; i < count; i++) {
            String plain = mediaId + "_" + i + ".mp4";
            File raw = folder.newFile("raw" + mediaId + i);
            FileOutputStream out = new FileOutputStream(raw);
            out.write(("chunk " + i).getBytes());
            out.close();
            String encoded = codec.cinString(codec.getKey(), codec.getIv(), plain).replaceAll("=", "").trim();
            codec.cinFile(raw, new File(movieFolder, encoded));
            String decoded = new File(new File(DataUtil.datapath, DataUtil.DCRFLDR), plain).getAbsolutePath();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(decoded), new ShadowMediaPlayer.MediaInfo(CHUNK_SECONDS * 1000, 0));
        }
    }

    private void runFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void startsInsideTheChunkOfTheStartPositionAndPlaysOnToTheEnd() throws Exception {
        storeChunks("m1", 3);
        // Start at 40 s: chunk 1 (30-60 s), 10 s into it.
        ChunkCache cache = new ChunkCache("m1", 40, 3, CHUNK_SECONDS);
        view.setConcatenateSourceMode(cache);
        view.play();
        runFor(1);
        assertEquals(1, cache.bufferCount);
        assertTrue(view.isPlaying());
        assertTrue("position in chunk " + view.getCurrentPosition(), view.getCurrentPosition() >= 10000 && view.getCurrentPosition() < 12000);

        // Near the end of chunk 1 the controller asks for chunk 2; the view plays it from its start.
        runFor(22);
        assertEquals(2, cache.bufferCount);
        assertTrue(view.isPlaying());
        runFor(5);
        assertTrue("movie position " + MediaController.lastposition, MediaController.lastposition >= 60 && MediaController.lastposition < 70);

        // After the last chunk the player is left through BACK.
        runFor(30);
        assertTrue("events " + events, events.contains(MediaController.BACK));
    }

    @Test
    public void aMovieWithoutItsChunksLeavesThroughBack() {
        ChunkCache cache = new ChunkCache("missing", 0, 3, CHUNK_SECONDS);
        view.setConcatenateSourceMode(cache);
        view.play();
        runFor(1);
        assertEquals("events " + events, 1, events.size());
        assertEquals(MediaController.BACK, (int) events.get(0));
    }
}
