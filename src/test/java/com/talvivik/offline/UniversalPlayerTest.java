/*
 * Robolectric tests that launch UniversalPlayer with an ACTION_VIEW intent for a local video file
 * and watch the activity's VideoView. Each test points TalvivikApplication.appContext at the
 * Robolectric application first. It then advances the paused main looper by three seconds, so that
 * queued prepare, playback and error callbacks run before the assertions. The first test registers
 * the file with ShadowMediaPlayer so the shadow player can prepare it. The second names a file
 * that is never created.
 */
package com.talvivik.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A video file opened from another app plays in UniversalPlayer (landscape); one that cannot be opened ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class UniversalPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playsTheFileOfTheViewIntent() throws Exception {
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        File video = folder.newFile("clip.mp4");
        // Registers the temp file's path with ShadowMediaPlayer as a 20000 ms medium with no
        // preparation delay, so the shadow player behind the VideoView can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(20000, 0));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4");
        ActivityController<UniversalPlayer> controller = Robolectric.buildActivity(UniversalPlayer.class, intent).setup();
        // Advances the main looper clock by 3 s, so the shadow player's position moves forward
        // while it plays.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        UniversalPlayer player = controller.get();
        assertTrue(player.videoView.isPlaying());
        // After 3 simulated seconds, at least 2000 ms must have been played; the 1 s margin leaves
        // room for the time before playback starts.
        assertTrue(player.videoView.getCurrentPosition() >= 2000);
        // Pausing the activity through its lifecycle must stop the VideoView, not just the test
        // clock.
        controller.pause();
        assertTrue(!player.videoView.isPlaying());
        controller.stop().destroy();
    }

    @Test
    public void aFileThatCannotBeOpenedEndsThePlayer() throws Exception {
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        // The URI names gone.mp4 inside the temp folder, which is never created, so opening it
        // fails.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(folder.getRoot(), "gone.mp4")), "video/mp4");
        UniversalPlayer player = Robolectric.buildActivity(UniversalPlayer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(player.isFinishing());
        // Besides finishing, the player must have launched SplashScreen, read from the shadow's
        // record of started activities.
        assertEquals(SplashScreen.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}
