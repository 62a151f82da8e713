/*
 * Runs each background job service through Robolectric by calling its onStartJob(null) directly,
 * then checks the effect. Analytics rows must be posted and marked sent, or kept unsent when the
 * post fails. The backup zip must be uploaded and removed, the last GPS fix must land in
 * Util.myLocation, a reminder notification must be posted, and movie status must be rebuilt from
 * chunk folders on disk. One BackendStubProcess serves the whole class and saves each POST it
 * receives as a file, which waitForPost scans. The jobs finish on other threads, so most checks
 * poll in 50 ms steps up to 100 times (about 5 s).
 */
package com.talvivik.offline.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.talvivik.offline.MovieReminder;
import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.BackendStubProcess;
import com.talvivik.offline.backup.BackgroundServiceBackupUpload;
import com.talvivik.offline.location.JobLocationService;
import com.talvivik.offline.log.service.LogUploader;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.model.AppUpdate;
import com.talvivik.offline.storage.CsvLogStore;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Util;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPendingIntent;

/** The background jobs, each run the way the job scheduler runs it: onStartJob of its service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundJobsTest {
    /**
     * Static because it is started once for the class in startStub and stopped in stopStub.
     */
    private static BackendStubProcess stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = BackendStubProcess.start();
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    @Before
    @After
    public void resetSingletons() throws Exception {
        // Clears the static instance field of each listed class by reflection, so getInstance
        // builds a fresh object bound to this test's application; a name without such a field
        // throws and fails the test.
        for (String name : new String[]{"storage.CsvLogStore", "storage.CsvDatabase", "storage.TopicStore",
                "storage.MovieDatabase", "backup.BackupManager", "api.AnalyticsHelper", "log.service.LogUploader"}) {
            Field field = Class.forName("com.talvivik.offline." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Robolectric gives each test a new application, so the static contexts are re-pointed
        // here.
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        TalvivikApplication.context = TalvivikApplication.appContext;
        // An empty list means no analytics URL is configured until a test calls pointAnalyticsAt.
        Util.appUpdates = new ArrayList<>();
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The jobs under test are expected to find their upload URL in the AppUpdate entries kept in
     * Util.appUpdates.
     */
    private void pointAnalyticsAt(String url) {
        AppUpdate config = new AppUpdate();
        config.setAnalytics(url);
        Util.appUpdates.add(config);
    }

    /**
     * Reads unsent rows from CsvLogStore with arguments 0 and 50; the tests treat null as nothing
     * left unsent.
     */
    private String unsent() {
        return CsvLogStore.getInstance(context()).getUnsentTopics(0, 50);
    }

    /**
     * Returns the first saved request whose text contains needle, or null after 100 rounds of 50
     * ms. ISO-8859-1 maps every byte to one char, so binary bodies such as a zip still decode and
     * their ASCII parts can be searched.
     */
    private String waitForPost(String needle) throws Exception {
        for (int i = 0; i < 100; i++) {
            File[] posts = stub.postsDir().listFiles();
            // listFiles gives null while the directory is missing or cannot be read.
            if (posts != null) {
                for (File post : posts) {
                    String text = new String(Files.readAllBytes(post.toPath()), StandardCharsets.ISO_8859_1);
                    if (text.contains(needle)) return text;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void analyticsJobPostsUnsentRowsAndMarksThemSent() throws Exception {
        pointAnalyticsAt(stub.base() + "/analytics");
        ALogger.impression("m1", "First movie", "90", "home", "click");
        // The upload finishes asynchronously, so the test waits for the recorded post rather than
        // checking right after onStartJob.
        Robolectric.setupService(BackgroundJobServiceAnalyticsUpload.class).onStartJob(null);
        String post = waitForPost("addAnalyticsLog");
        assertNotNull(post);
        assertTrue(post.contains("First movie"));
        // After a successful post, the row must no longer count as unsent.
        assertNull(unsent());
    }

    @Test
    public void failedAnalyticsPostLeavesRowsUnsent() throws Exception {
        // Port 1 on loopback normally has no listener, so the post fails to connect.
        pointAnalyticsAt("http://127.0.0.1:1/analytics");
        ALogger.impression("m2", "Second movie", "90", "home", "click");
        Robolectric.setupService(BackgroundJobServiceAnalyticsUpload.class).onStartJob(null);
        String rows = null;
        // Polls until unsent rows can be read; the asserts below then require the failed job to
        // have left this row among them.
        for (int i = 0; i < 100 && rows == null; i++) {
            Thread.sleep(50);
            rows = unsent();
        }
        assertNotNull(rows);
        assertTrue(rows.contains("Second movie"));
    }

    @Test
    public void backupJobUploadsZipOfCollectedRows() throws Exception {
        pointAnalyticsAt(stub.base() + "/analytics");
        LogUploader.getInstance(context()).logTransfer("client", "m1_0.mp4", 2048, 100, 20, true, "127.0.0.1");
        // The job is expected to pack collected rows into this file and delete it once the server
        // has the upload.
        File zip = new File(context().getFilesDir(), "backup/backup.zip");
        Robolectric.setupService(BackgroundServiceBackupUpload.class).onStartJob(null);
        // a row logged while the upload is in flight
        LogUploader.getInstance(context()).logTransfer("client", "m2_0.mp4", 2048, 100, 20, true, "127.0.0.1");
        String post = waitForPost("uploadziplogs");
        assertNotNull(post);
        assertTrue(post.contains("backup.zip"));
        for (int i = 0; i < 100 && zip.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue("backup cleared once the server took it", !zip.exists());
        String left = new String(Files.readAllBytes(new File(context().getFilesDir(), "backup/logs.json").toPath()), StandardCharsets.UTF_8);
        // Only the row logged after the job started may remain in logs.json; the m1 row must have
        // gone into the uploaded zip.
        assertTrue(left, left.contains("m2_0.mp4") && !left.contains("m1_0.mp4"));
    }

    @Test
    public void transferLeavesLogRow() {
        LogUploader.getInstance(context()).logTransfer("client", "m1_0.mp4", 2048, 100, 20, true, "127.0.0.1");
        // The expected row begins with the type, then the role, file name and size in the order
        // given to logTransfer.
        assertTrue(unsent().contains("transfer,client,m1_0.mp4,2048"));
    }

    @Test
    public void locationJobFillsLastKnownLocation() {
        // Grants fine location so the job can read the GPS provider's last known fix set below.
        Shadows.shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.5);
        location.setLongitude(77.25);
        location.setTime(1000);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Cleared first, so the assertion proves the job set it.
        Util.myLocation = null;
        Robolectric.setupService(JobLocationService.class).onStartJob(null);
        assertEquals(12.5, Util.myLocation.getLatitude(), 0.0001);
    }

    @Test
    public void reminderJobNotifiesAndOpensReminderList() {
        Robolectric.setupService(BackgroundJobServiceAlert.class).onStartJob(null);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up by the service's own id constant; null means none was posted.
        Notification notification = Shadows.shadowOf(manager).getNotification(BackgroundJobServiceAlert.NOTIFICATION_ID);
        assertNotNull(notification);
        ShadowPendingIntent pending = Shadows.shadowOf(notification.contentIntent);
        Intent intent = pending.getSavedIntent();
        // The notification's content intent must open MovieReminder.
        assertEquals(MovieReminder.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void rebuildJobSetsStatusFromChunkFilesOnDisk() throws Exception {
        MovieDatabase db = MovieDatabase.getInstance(context());
        // Replaces the {base} placeholder so every URL in the movie data points at loopback port
        // 1, where nothing listens.
        String json = new String(Files.readAllBytes(new File("stubs/backend/data/movies.json").toPath()), StandardCharsets.UTF_8)
                .replace("{base}", "http://127.0.0.1:1");
        db.saveMovies(MovieJson.getObjectArray(json));
        // saveMovies completes on another thread, so the test waits until all three rows exist.
        for (int i = 0; i < 100 && db.countAllMovies() < 3; i++) {
            Thread.sleep(50);
        }
        File root = Files.createTempDirectory("movies").toFile();
        // Both data paths point at the temp root, so the rebuild scans only the folders created
        // below.
        DataUtil.datapath = root.getAbsolutePath();
        DataUtil.internaldatapath = root.getAbsolutePath();
        // m1 has both of its two chunks, m2 one of them, m3 none
        new File(root, "m1").mkdirs();
        new File(root, "m2").mkdirs();
        Files.write(new File(root, "m1/a").toPath(), new byte[]{1});
        Files.write(new File(root, "m1/b").toPath(), new byte[]{1});
        Files.write(new File(root, "m2/a").toPath(), new byte[]{1});
        // m3 is given status 40 first, so the assertion can show that the rebuild reset it to
        // NONE.
        db.updateStatusForMovie("m3", 40);
        Robolectric.setupService(JobRebuilderService.class).onStartJob(null);
        for (int i = 0; i < 100 && db.getMovieById("m1").getStatus() != Result.READY_TO_PLAY; i++) {
            Thread.sleep(50);
        }
        assertEquals(Result.READY_TO_PLAY, db.getMovieById("m1").getStatus());
        // m2, with one of its two chunks on disk, is expected at 50, between m3's NONE and m1's
        // READY_TO_PLAY.
        assertEquals(50, db.getMovieById("m2").getStatus());
        assertEquals(Result.NONE, db.getMovieById("m3").getStatus());
    }
}
