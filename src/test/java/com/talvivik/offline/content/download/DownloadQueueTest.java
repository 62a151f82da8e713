/*
 * Exercises the download queue end to end under Robolectric. setUp clears the static singletons,
 * points the app at a temp data folder, shrinks the chunk size to 64 KiB, starts an in-process
 * HttpServer for /media/ and saves movies m1 and m2 with status 0. Tests queue movies by adding
 * DPojo entries to DPojoHelper, then poll MovieDatabase status while idling the paused main
 * looper. The download callbacks post to that looper and would never run without the idling. The
 * server logs each path and Range header, can wait before answering and can cut one named chunk
 * off halfway, so tests can assert on order, resumption and the absence of traffic. Chunk files on
 * disk carry names computed by chunkName.
 */
package com.talvivik.offline.content.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talvivik.offline.R;
import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.BackendStubProcess;
import com.talvivik.offline.api.movie.MediaPoster;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.service.BackgroundJobService;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.downloader.Downloader;
import com.talvivik.offline.downloader.DownloaderConfig;
import com.talvivik.offline.downloader.Status;
import com.talvivik.offline.downloader.utils.Utils;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.MovieAssets.MoreLikeShareAdapter;
import com.talvivik.offline.ui.fragments.DownloadListFragment;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.RvXml;
import com.talvivik.offline.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The download queue against a local chunk server on 127.0.0.1, on Wi-Fi: two queued movies
 * download chunk by chunk, each ends at status -2 with every chunk on disk and the second starts
 * after the first; a chunk the server cuts off is not counted as done and is finished later with a
 * Range request; removing the head deletes its chunks and the next movie downloads; dragging a
 * movie to the top saves the new order and downloads it first. A movie from the backend stand-in is
 * stored in the chunk cipher and decodes to the stand-in's plain file; the percent shows in the
 * queue row and in the notification; a chunk broken by Wi-Fi loss in the background is finished
 * when the download job runs on Wi-Fi; no data permission or no free space stops it with the reason
 * shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadQueueTest {

    /**
     * Each served chunk is exactly this long: 64 KiB = 65536 bytes, so three chunks make the
     * 196608 bytes that movie() declares.
     */
    private static final int CHUNK_SIZE = 64 * 1024;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * In-process HTTP server on a free loopback port; stopped in tearDown.
     */
    private HttpServer server;
    private String base;
    /**
     * Temp folder used as both data paths; each movie's chunks land in a subfolder named after its
     * id.
     */
    private File data;
    /** "path range" of each request, in order. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The chunk name that the server cuts off after half its bytes, or null. */
    private volatile String cutOff;
    /** Milliseconds the server waits before each answer. */
    private volatile long delay;
    /**
     * Holds the static Util.defaultChunkSize found at setUp, so tearDown can restore it for other
     * test classes.
     */
    private long chunkSize;
    /** The activity that queueScreen builds. */
    private ActivityController<Activity> screen;

    @Before
    public void setUp() throws Exception {
        // Nulls the static instance fields of these singletons, so each test builds fresh ones
        // bound to this test's application and data folder rather than objects left over from an
        // earlier test.
        for (Class<?> c : new Class<?>[]{MovieDatabase.class, KeyStoreManager.class, DownloadController.class, DownloadProgressNotifier.class}) {
            reset(c, "instance");
        }
        reset(DPojoHelper.class, "helper");
        reset(DownloadListFragment.class, "instance");
        Util.showToast = false;
        Util.stopListener = false;
        Application app = RuntimeEnvironment.getApplication();
        TalvivikApplication.appContext = app;
        Util.NotificationContext = app;
        Util.applicationcontext = app;
        UserService.serverIP = "127.0.0.1";
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts every test on a connected Wi-Fi network; the no-permission case later switches to
        // mobile data on purpose.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        data = folder.newFolder("data");
        DataUtil.datapath = data.getAbsolutePath();
        DataUtil.internaldatapath = data.getAbsolutePath();
        DataUtil.IS_SDCARD = false;
        chunkSize = Util.defaultChunkSize;
        Util.defaultChunkSize = CHUNK_SIZE;
        // Short 5 s connect and read timeouts keep a stalled request from holding up a test for
        // long.
        Downloader.initialize(app, DownloaderConfig.newBuilder().setConnectTimeout(5000).setReadTimeout(5000).build());

        // Port 0 asks the OS for a free port; the second argument 0 leaves the connection backlog
        // at the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/media";

        MovieDatabase db = MovieDatabase.getInstance(app);
        ArrayList<Result> movies = new ArrayList<>();
        movies.add(movie("m1"));
        movies.add(movie("m2"));
        db.saveMovies(movies);
        // Polls up to 100 times every 50 ms, about 5 s, until m2 can be read back, because the
        // statuses below need the saved rows.
        for (int i = 0; i < 100 && db.getMovieById("m2") == null; i++) {
            Thread.sleep(50);
        }
        // Status 0 is the starting value that the tests later compare against, such as in the last
        // assertion of the no-permission test.
        db.updateStatusForMovie("m1", 0);
        db.updateStatusForMovie("m2", 0);
    }

    @After
    public void tearDown() {
        // Cancels downloads still running so they do not keep talking to the stopped server or
        // carry into the next test.
        Downloader.cancelAll();
        server.stop(0);
        Util.defaultChunkSize = chunkSize;
    }

    @Test
    public void queuedMoviesDownloadChunkByChunkOneAfterTheOther() throws Exception {
        ArrayList<DPojo> queue = new ArrayList<>();
        queue.add(new DPojo("m1", 0));
        queue.add(new DPojo("m2", 1));
        DPojoHelper.getInstance().add(queue, true);

        waitForStatus("m1", -2);
        waitForStatus("m2", -2);

        for (String id : new String[]{"m1", "m2"}) {
            // Each movie has three chunks and all three must be counted as done.
            assertEquals(3, DownloadController.ChunkDownloadListener.countChunks(id, 3));
            File[] files = new File(data, id).listFiles();
            assertEquals(3, files.length);
            for (File file : files) {
                // A .temp suffix marks a chunk still being written, as the cut-off test shows, so
                // none may remain here.
                assertFalse(file.getName().endsWith(".temp"));
                assertEquals(CHUNK_SIZE, file.length());
            }
        }
        // Each chunk once, the first movie's before the second's, and nothing past the last chunk.
        assertEquals(6, requests.size());
        for (int i = 0; i < 6; i++) {
            // The first three requests must belong to m1 and the next three to m2, proving the
            // second movie starts only after the first.
            assertTrue(requests.get(i), requests.get(i).startsWith("/media/" + (i < 3 ? "m1" : "m2") + "/"));
        }
        // Finished movies leave the queue, so nothing remains in DPojoHelper.
        assertEquals(0, DPojoHelper.getInstance().getAll().size());
    }

    @Test
    public void aCutOffChunkIsNotDoneAndIsResumedWithRange() throws Exception {
        // The server will send only the first half of m1's chunk 1, that is 32768 of 65536 bytes,
        // and then close the connection.
        cutOff = chunkName("m1", 1);
        ArrayList<DPojo> queue = new ArrayList<>();
        queue.add(new DPojo("m1", 0));
        DPojoHelper.getInstance().add(queue, true);

        // Id under which Downloader tracks m1's chunk 1, built from the chunk's plain name.
        int id = Utils.getUniqueId("m1_1.mp4", "m1_1.mp4", "m1_1.mp4");
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 s for the broken chunk to end in PAUSED, idling the main looper each
        // round so status callbacks run.
        while (Downloader.getStatus(id) != Status.PAUSED) {
            assertTrue("chunk 1 not paused", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The half chunk must stay under its .temp name, not the final name that marks a finished
        // chunk.
        assertFalse(new File(new File(data, "m1"), chunkName("m1", 1)).exists());
        assertTrue(new File(new File(data, "m1"), chunkName("m1", 1) + ".temp").exists());
        // Only chunk 0 is done; chunk 1 broke and chunk 2 has not been counted.
        assertEquals(1, DownloadController.ChunkDownloadListener.countChunks("m1", 3));
        int status = MovieDatabase.getInstance(null).getMovieById("m1").getStatus();
        // The movie status must lie between 0 and 99, not at the finished value -2.
        assertTrue("status " + status, status >= 0 && status < 100);

        // Back on line: the queue restarts the movie, which resumes the paused chunk.
        cutOff = null;
        DownloadController.getInstance().beginDownload("m1");
        waitForStatus("m1", -2);
        assertEquals(3, DownloadController.ChunkDownloadListener.countChunks("m1", 3));
        boolean ranged = false;
        for (String request : requests) {
            // The resumed request must carry "bytes=32768-", i.e. CHUNK_SIZE / 2, the exact count
            // of bytes the server sent before cutting off.
            ranged |= request.endsWith(chunkName("m1", 1) + " bytes=" + (CHUNK_SIZE / 2) + "-");
        }
        assertTrue(requests.toString(), ranged);
    }

    @Test
    public void removingTheHeadDeletesItsChunksAndTheNextMovieDownloads() throws Exception {
        // A 300 ms wait per answer keeps m1 still downloading when it is removed.
        delay = 300;
        ArrayList<DPojo> queue = new ArrayList<>();
        queue.add(new DPojo("m1", 0));
        queue.add(new DPojo("m2", 1));
        DPojoHelper.getInstance().add(queue, true);
        long end = System.currentTimeMillis() + 20000;
        // Waits until m1 has at least one finished chunk, so the removal hits a movie with data on
        // disk.
        while (DownloadController.ChunkDownloadListener.countChunks("m1", 3) < 1) {
            assertTrue("no chunk of m1", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // What the row's close button does (DownloadListAdapter.removeItem).
        MovieDatabase.getInstance(null).updateStatusForMovie("m1", -1);
        ArrayList<DPojo> removed = new ArrayList<>();
        removed.add(new DPojo("m1", -1));
        // Removal goes through DPojoHelper with the same -1 status just stored in the database.
        DPojoHelper.getInstance().remove(removed);

        waitForStatus("m2", -2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, MovieDatabase.getInstance(null).getMovieById("m1").getStatus());
        assertEquals(0, DownloadController.ChunkDownloadListener.countChunks("m1", 3));
        File m1 = new File(data, "m1");
        // The m1 folder may be deleted or left empty; either way no chunk of m1 remains.
        assertTrue(!m1.exists() || m1.list().length == 0);
        assertEquals(3, DownloadController.ChunkDownloadListener.countChunks("m2", 3));
        assertEquals(0, DPojoHelper.getInstance().getAll().size());
    }

    @Test
    public void draggingTheSecondMovieToTheTopDownloadsItFirst() throws Exception {
        // Slows each answer by 300 ms so the reorder happens while m1 is still on its first chunk.
        delay = 300;
        ArrayList<DPojo> queue = new ArrayList<>();
        queue.add(new DPojo("m1", 0));
        queue.add(new DPojo("m2", 1));
        DPojoHelper.getInstance().add(queue, true);
        long end = System.currentTimeMillis() + 20000;
        // Waits for the first request, which shows m1 has started before the drag.
        while (requests.isEmpty()) {
            assertTrue("m1 did not start", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        com.talvivik.offline.ui.DownloadList.DownloadListAdapter adapter =
                new com.talvivik.offline.ui.DownloadList.DownloadListAdapter(RuntimeEnvironment.getApplication(), null);
        ArrayList<Result> rows = new ArrayList<>();
        rows.add(MovieDatabase.getInstance(null).getMovieById("m1"));
        rows.add(MovieDatabase.getInstance(null).getMovieById("m2"));
        adapter.updateResults(rows);
        // Moves the row at position 1 (m2) to position 0, as a drag to the top would.
        adapter.moveItem(1, 0);

        assertEquals("m2", DPojoHelper.getInstance().getAll().get(0).getId());
        waitForStatus("m2", -2);
        // When m2 completes, m1 must not have completed yet, so m2 went first.
        assertTrue(MovieDatabase.getInstance(null).getMovieById("m1").getStatus() != -2);
        waitForStatus("m1", -2);
        assertEquals(3, DownloadController.ChunkDownloadListener.countChunks("m1", 3));
        assertEquals(3, DownloadController.ChunkDownloadListener.countChunks("m2", 3));
    }

    @Test
    public void aMovieFromTheBackendStandInIsStoredPlayable() throws Exception {
        BackendStubProcess backend = BackendStubProcess.start();
        try {
            Result movie = movie("m3");
            // The backend's m3 has two chunks rather than the three that movie() sets.
            movie.setMediaChunkCount("2");
            // Chunks are fetched from the backend program, not the in-process server, so the
            // stored bytes come from its shipped data.
            movie.setMediaUrl(backend.base() + "/media/m3");
            ArrayList<Result> movies = new ArrayList<>();
            movies.add(movie);
            MovieDatabase db = MovieDatabase.getInstance(null);
            db.saveMovies(movies);
            // Same 5 s wait as in setUp for the saved row to become readable.
            for (int i = 0; i < 100 && db.getMovieById("m3") == null; i++) {
                Thread.sleep(50);
            }
            db.updateStatusForMovie("m3", 0);
            ArrayList<DPojo> queue = new ArrayList<>();
            queue.add(new DPojo("m3", 0));
            DPojoHelper.getInstance().add(queue, true);

            waitForStatus("m3", -2);
            // Two chunk files, one per chunk, are all the m3 folder may hold.
            assertEquals(2, new File(data, "m3").list().length);
            // What player/ChunkCache does before playing a chunk.
            for (int i = 0; i < 2; i++) {
                File played = folder.newFile();
                // Decodes stored chunk i into a fresh temp file with RvXml.stnFile.
                new RvXml().stnFile(new File(new File(data, "m3"), chunkName("m3", i)), played);
                // The decoded bytes must equal the backend's plain source file m3_<i>.mp4, read
                // relative to the working directory.
                assertArrayEquals(Files.readAllBytes(new File("stubs/backend/data/media/m3/m3_" + i + ".mp4").toPath()),
                        Files.readAllBytes(played.toPath()));
            }
        } finally {
            backend.stop();
        }
    }

    @Test
    public void thePercentShowsInTheQueueRowAndInTheNotification() throws Exception {
        // A 300 ms wait per chunk keeps the download in progress long enough to see an
        // intermediate percent.
        delay = 300;
        // Builds the queue screen with the home card row, whose listener feeds the notifier.
        View root = queueScreen(true);
        ArrayList<DPojo> queue = new ArrayList<>();
        queue.add(new DPojo("m1", 0));
        DPojoHelper.getInstance().add(queue, true);

        // Matches 1% to 99% only, such as "33%", so "0%" before the start and "100%" at the end do
        // not count.
        Pattern percent = Pattern.compile("[1-9][0-9]?%");
        boolean row = false;
        boolean notification = false;
        long end = System.currentTimeMillis() + 20000;
        while (!row || !notification) {
            assertTrue("row " + row + ", notification " + notification, System.currentTimeMillis() < end);
            // Re-lays out the screen each round so the RecyclerView binds its rows with the latest
            // percent.
            show(root);
            RecyclerView rows = (RecyclerView) root.findViewById(R.id.download_list_recycler);
            if (rows.getChildCount() > 0) {
                TextView text = (TextView) rows.getChildAt(0).findViewById(R.id.percentTxt);
                // The row counts only when percentTxt is visible and shows a percent in range.
                row |= text.getVisibility() == View.VISIBLE && percent.matcher(text.getText()).matches();
            }
            for (Notification shown : shadowOf(notificationManager()).getAllNotifications()) {
                // String.valueOf turns a missing text into "null", which the pattern rejects.
                notification |= percent.matcher(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT))).matches();
            }
            Thread.sleep(20);
        }
        waitForStatus("m1", -2);
    }

    @Test
    public void aChunkBrokenByWifiLossInTheBackgroundIsResumedByTheJobOnWifi() throws Exception {
        // m1 is queued from the home card row, then the app goes to the background; the row's
        // listener still passes the progress to the notifier, which shows it and arms its 12 s
        // watchdog.
        queueScreen(true);
        cutOff = chunkName("m1", 1);
        ArrayList<DPojo> queue = new ArrayList<>();
        queue.add(new DPojo("m1", 0));
        DPojoHelper.getInstance().add(queue, true);
        // Tears the activity down to put the app in the background while the download keeps
        // running.
        screen.pause().stop().destroy();
        long end = System.currentTimeMillis() + 20000;
        // Waits until chunk 1 has been requested and a notification is showing; the same 20 s
        // deadline also covers the next loop.
        while (!requests.toString().contains(cutOff) || shadowOf(notificationManager()).getAllNotifications().isEmpty()) {
            assertTrue("chunk 1 did not start with the notification shown", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Wi-Fi goes while chunk 1 downloads, mobile data stays: the chunk breaks. The watchdog
        // stops the notification and schedules the download job.
        network(ConnectivityManager.TYPE_MOBILE, true);
        int chunk = Utils.getUniqueId("m1_1.mp4", "m1_1.mp4", "m1_1.mp4");
        // Waits, without idling the looper, for the broken chunk to be paused.
        while (Downloader.getStatus(chunk) != Status.PAUSED) {
            assertTrue("chunk 1 did not break", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // Advances the main looper by 13 s, just past the notifier's 12 s watchdog, so it stops
        // the notification and schedules the job.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
        // The job is looked up by id 1 and must target BackgroundJobService.
        JobInfo job = jobScheduler().getPendingJob(1);
        assertEquals(BackgroundJobService.class.getName(), job.getService().getClassName());
        // Only chunk 0 finished before the break.
        assertEquals(1, DownloadController.ChunkDownloadListener.countChunks("m1", 3));

        // Wi-Fi is back: the job resumes the queue and cancels itself.
        cutOff = null;
        network(ConnectivityManager.TYPE_WIFI, true);
        // Runs the job service's onStartJob directly with a null JobParameters, as the scheduler
        // would on Wi-Fi.
        Robolectric.setupService(BackgroundJobService.class).onStartJob(null);
        waitForStatus("m1", -2);
        assertEquals(3, DownloadController.ChunkDownloadListener.countChunks("m1", 3));
        // Once the movie is done, the job with id 1 must no longer be pending.
        assertEquals(null, jobScheduler().getPendingJob(1));
    }

    @Test
    public void noSpaceOrNoDataPermissionStopsTheMovieWithTheReasonShown() throws Exception {
        // On Wi-Fi with less room than one chunk: a toast tells why.
        Util.defaultChunkSize = Long.MAX_VALUE;
        ArrayList<DPojo> queue = new ArrayList<>();
        queue.add(new DPojo("m1", 0));
        DPojoHelper.getInstance().add(queue, true);
        long end = System.currentTimeMillis() + 20000;
        // Polls until a toast appears, idling the looper so the toast posted from the download
        // path is shown.
        while (ShadowToast.getTextOfLatestToast() == null) {
            assertTrue("no toast", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Not enough storage space to download. Free up some space and try again.", ShadowToast.getTextOfLatestToast());

        // In the app, on mobile data without data permission: the queue row shows the alert icon,
        // which tells the user to connect to Wi-Fi or allow mobile data.
        Util.defaultChunkSize = CHUNK_SIZE;
        // Marks the notifier as in the foreground, matching the app being on screen for this half.
        DownloadProgressNotifier.getInstance(RuntimeEnvironment.getApplication()).foreground = true;
        network(ConnectivityManager.TYPE_MOBILE, true);
        // Builds the queue screen without the card row.
        View root = queueScreen(false);
        DPojoHelper.getInstance().add(new ArrayList<DPojo>(), true);
        RecyclerView rows = (RecyclerView) root.findViewById(R.id.download_list_recycler);
        // Gives background work half a second before the rows are laid out and read.
        Thread.sleep(500);
        show(root);
        View alert = rows.getChildAt(0).findViewById(R.id.alertImg);
        assertEquals(View.VISIBLE, alert.getVisibility());
        alert.performClick();
        // Clicking the alert icon stores its message in Util.message, which is read instead of a
        // dialog.
        assertEquals("Please connect to a WiFi network or Enable mobile data", Util.message);

        // Neither half of the test may have sent a single request to the server.
        assertTrue(requests.toString(), requests.isEmpty());
        assertEquals(0, DownloadController.ChunkDownloadListener.countChunks("m1", 3));
        // m1 keeps status 0, the value setUp gave it, so it was never counted as started.
        assertEquals(0, MovieDatabase.getInstance(null).getMovieById("m1").getStatus());
    }

    /**
     * The queue screen (DownloadListFragment) in an activity; with a home card row
     * (MoreLikeShareAdapter) of m1 under it when asked.
     */
    private View queueScreen(boolean card) throws Exception {
        // Builds a bare activity and stores its controller in screen, so a test can later pause
        // and destroy it.
        screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(activity);
        // A generated id lets the fragment transaction find the container.
        container.setId(View.generateViewId());
        // Height 0 with weight 1 gives the fragment container, and the card list when present,
        // equal shares of the screen.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (card) {
            RecyclerView cards = new RecyclerView(activity);
            cards.setLayoutManager(new LinearLayoutManager(activity));
            MoreLikeShareAdapter adapter = new MoreLikeShareAdapter(activity);
            cards.setAdapter(adapter);
            ArrayList<Result> movies = new ArrayList<>();
            movies.add(MovieDatabase.getInstance(null).getMovieById("m1"));
            adapter.setMovies(movies);
            root.addView(cards, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        activity.setContentView(root);
        // commitNow attaches the fragment at once, so its views exist before show() lays them out.
        activity.getFragmentManager().beginTransaction().add(container.getId(), DownloadListFragment.getInstance()).commitNow();
        show(root);
        return root;
    }

    /**
     * Idles the main looper, measures and lays out the tree at exactly 1080×1920, then idles
     * again. This makes RecyclerViews create and bind their child rows and runs any work posted
     * during layout.
     */
    private static void show(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Replaces the active network with one of the given type; connected=false would mark it
     * DISCONNECTED, though the tests always pass true.
     */
    private static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static JobScheduler jobScheduler() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * Builds a movie whose fields fit the test server: three 10 s chunks for 30 s, and a size of
     * 196608 bytes, i.e. 3 × 65536, shown as "192 KB".
     */
    private Result movie(String id) {
        Result result = new Result();
        result.setMediaId(id);
        result.setMediaTitle("Movie " + id);
        result.setMediaChunkCount("3");
        result.setMediaChunkDuration("10");
        result.setMediaDuration("30");
        result.setSizestr("192 KB");
        result.setMediaSize("196608");
        // Chunk requests go to base/<id>, so the server sees /media/<id>/... paths.
        result.setMediaUrl(base + "/" + id);
        result.setMediaPoster(new ArrayList<MediaPoster>());
        return result;
    }

    /**
     * Derives the on-disk and request name of chunk i by passing the plain name "<id>_<i>.mp4"
     * through RvXml.cinString with its key and IV. It then strips every '=' and trims whitespace.
     */
    private static String chunkName(String id, int i) {
        RvXml namer = new RvXml();
        return namer.cinString(namer.getKey(), namer.getIv(), id + "_" + i + ".mp4").replaceAll("==", "").replaceAll("=", "").trim();
    }

    /**
     * Answers every chunk request with CHUNK_SIZE bytes, after logging it and waiting delay ms; an
     * interrupted wait returns without answering.
     */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Log entry is the path, plus a space and the Range header when one is sent, e.g.
        // "/media/m1/<chunk> bytes=32768-".
        requests.add(path + (range == null ? "" : " " + range));
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            return;
        }
        // The body depends only on the index and the path length, so every request for the same
        // chunk gets the same bytes. For example, byte 1 of a 20-character path is 31 + 20 = 51,
        // which lets a resumed second half join the first half correctly.
        byte[] body = new byte[CHUNK_SIZE];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31 + path.length());
        }
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            // For "bytes=32768-" the text between index 6 and the '-' is "32768"; only an
            // open-ended range is understood.
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            // A ranged request gets 206 with a Content-Length of the remaining bytes, e.g. 65536 -
            // 32768 = 32768.
            exchange.sendResponseHeaders(206, body.length - from);
        } else {
            exchange.sendResponseHeaders(200, body.length);
        }
        OutputStream out = exchange.getResponseBody();
        // For the cut-off chunk the headers already promise the full length, but only the first
        // half of the body is written before closing, so the client sees a short read.
        if (cutOff != null && path.endsWith("/" + cutOff)) {
            out.write(body, 0, body.length / 2);
            out.flush();
            exchange.close();
            return;
        }
        out.write(body, from, body.length - from);
        out.close();
    }

    /**
     * Polls the movie's stored status every 20 ms for up to 20 s, idling the main looper each
     * round so download callbacks can update it; it fails with the id and target status if the
     * deadline passes.
     */
    private static void waitForStatus(String id, int status) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (MovieDatabase.getInstance(null).getMovieById(id).getStatus() != status) {
            assertTrue(id + " did not reach " + status, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Sets a possibly private static field to null through reflection; the null receiver in
     * field.set means only static fields can be reset this way.
     */
    private static void reset(Class<?> c, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
