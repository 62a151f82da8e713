/*
 * Tests the chunk Downloader against a com.sun HttpServer bound to loopback. The server serves
 * three paths: c0 returns a full chunk, and c1 is cut off at half on its first full request and
 * then resumed with Range. slow sends a quarter and blocks on a latch, and every other path gets
 * 500. Recorder turns each listener callback into latches and counters and asserts it ran on the
 * main thread. For that reason waitFor keeps idling the Robolectric main looper while it waits.
 * The server logs each request's Range header in order, so tests can count requests and check the
 * resume offset.
 */
package com.talvivik.offline.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talvivik.offline.downloader.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chunk downloader against a local HTTP server on 127.0.0.1: two chunks of one movie, the
 * second cut off mid-body by the server and resumed with a Range request; a server error; a cancel.
 * A plain Application, so that the test does not need the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloaderTest {

    /**
     * Chunk 1 is CHUNK_SIZE + 777 = 205577 bytes, so its cut at half lands at byte 102788, and the
     * resume must ask for bytes=102788-.
     */
    private static final int CHUNK_SIZE = 200 * 1024;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String baseUrl;
    private byte[] chunk0;
    private byte[] chunk1;
    /** The Range header of each request, in order ("" when none). */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /** How many requests for chunk 1 still get cut off after half the body. */
    private final AtomicInteger cutOffs = new AtomicInteger(1);
    /**
     * Holds the /slow handler after its first quarter until the cancel test or tearDown opens it.
     */
    private final CountDownLatch releaseSlow = new CountDownLatch(1);

    @Before
    public void setUp() throws IOException {
        chunk0 = bytes(CHUNK_SIZE, 3);
        chunk1 = bytes(CHUNK_SIZE + 777, 7);
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Every path under /media/ goes to serve().
        server.createContext("/media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/media";
        // Re-initialized for each test with 5 s connect and read timeouts, shorter than waitFor's
        // 15 s limit.
        Downloader.initialize(RuntimeEnvironment.getApplication(), DownloaderConfig.newBuilder()
                .setConnectTimeout(5000).setReadTimeout(5000).build());
    }

    @After
    public void tearDown() {
        // Opened before stopping, so a handler still blocked on /slow finishes rather than waiting
        // up to 10 s.
        releaseSlow.countDown();
        server.stop(0);
    }

    @Test
    public void downloadsTwoChunksAndResumesTheCutOffOneWithRange() throws Exception {
        File dir = folder.newFolder("m1");
        Recorder first = new Recorder();
        int id0 = Downloader.download(baseUrl + "/c0", dir.getAbsolutePath(), "c0", "m1_0.mp4", 2, "m1")
                .build()
                .setOnProgressListener(first)
                .setOnStartOrResumeListener(first)
                .start(first);
        // The returned id is expected to equal Utils.getUniqueId with the file name in all three
        // places.
        assertEquals(Utils.getUniqueId("m1_0.mp4", "m1_0.mp4", "m1_0.mp4"), id0);
        waitFor(first.done);
        assertEquals("m1", first.completedId);
        assertEquals(new File(dir, "c0").getAbsolutePath(), first.completedPath);
        assertArrayEquals(chunk0, Files.readAllBytes(new File(dir, "c0").toPath()));
        // After completion only the final name exists and the .temp file is gone.
        assertFalse(new File(dir, "c0.temp").exists());
        assertEquals(1, first.starts.get());
        // The last progress report has current and total both equal to the chunk length.
        assertEquals(CHUNK_SIZE, first.lastProgress.currentBytes);
        assertEquals(CHUNK_SIZE, first.lastProgress.totalBytes);
        // Once finished, the download has no tracked status, so getStatus gives UNKNOWN.
        assertEquals(Status.UNKNOWN, Downloader.getStatus(id0));

        // The server closes the connection after half of chunk 1.
        Recorder second = new Recorder();
        int id1 = Downloader.download(baseUrl + "/c1", dir.getAbsolutePath(), "c1", "m1_1.mp4", 2, "m1")
                .build()
                .setOnPauseListener(second)
                .setOnProgressListener(second)
                .setOnStartOrResumeListener(second)
                .start(second);
        // The dropped connection reaches onError as a connection error and also pauses the
        // download, so the partial .temp file is kept.
        waitFor(second.failed);
        assertTrue(second.error.isConnectionError());
        assertEquals(1, second.pauses.get());
        assertEquals(Status.PAUSED, Downloader.getStatus(id1));
        File c1 = new File(dir, "c1");
        File c1Temp = new File(dir, "c1.temp");
        assertFalse("a cut-off chunk must not count as done", c1.exists());
        // Half of 205577 is 102788, exactly the bytes written before the server closed the
        // exchange.
        assertEquals(chunk1.length / 2, c1Temp.length());

        // A fresh latch, so the final check can show that no error came after the resume.
        second.failed = new CountDownLatch(1);
        // The resume is expected to send a Range starting at the .temp length, which serve answers
        // with 206 and the remaining bytes.
        Downloader.resume(id1);
        waitFor(second.done);
        assertArrayEquals(chunk1, Files.readAllBytes(c1.toPath()));
        assertFalse(c1Temp.exists());
        // Two starts: the first attempt and the resume.
        assertEquals(2, second.starts.get());
        assertEquals(chunk1.length, second.lastProgress.totalBytes);
        assertEquals(chunk1.length, second.lastProgress.currentBytes);
        assertEquals(Status.UNKNOWN, Downloader.getStatus(id1));
        // A count still at 1 means onError was not called after the resume.
        assertEquals("no error after the resume", 1, second.failed.getCount());

        // Three requests: c0, the cut-off c1 and the ranged resume, of which only the last carries
        // a Range header.
        assertEquals(3, ranges.size());
        assertEquals("", ranges.get(0));
        assertEquals("", ranges.get(1));
        assertEquals("bytes=" + (chunk1.length / 2) + "-", ranges.get(2));
    }

    @Test
    public void serverErrorLeavesNoChunk() throws Exception {
        File dir = folder.newFolder("m2");
        Recorder recorder = new Recorder();
        // /missing matches no branch in serve, so it gets a 500.
        int id = Downloader.download(baseUrl + "/missing", dir.getAbsolutePath(), "c0", "m2_0.mp4", 1, "m2")
                .build()
                .start(recorder);
        waitFor(recorder.failed);
        assertTrue(recorder.error.isServerError());
        assertFalse(new File(dir, "c0").exists());
        assertEquals(Status.UNKNOWN, Downloader.getStatus(id));
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesThePartialFile() throws Exception {
        File dir = folder.newFolder("m3");
        Recorder recorder = new Recorder();
        int id = Downloader.download(baseUrl + "/slow", dir.getAbsolutePath(), "c0", "m3_0.mp4", 1, "m3")
                .build()
                .setOnCancelListener(recorder)
                .setOnProgressListener(recorder)
                .start(recorder);
        // A second start of the same chunk while it runs is dropped.
        Downloader.download(baseUrl + "/slow", dir.getAbsolutePath(), "c0", "m3_0.mp4", 1, "m3").build().start(recorder);
        // Progress arrives with the first quarter while the handler is blocked on the latch.
        waitFor(recorder.progressed);
        assertEquals(Status.RUNNING, Downloader.getStatus(id));
        Downloader.cancel(id);
        // Releasing after the cancel lets the handler try to finish; if the write fails, its catch
        // closes the exchange.
        releaseSlow.countDown();
        waitFor(recorder.cancelled);
        assertEquals(Status.UNKNOWN, Downloader.getStatus(id));
        // The sleep and looper idle let any late callback or file deletion land before the absence
        // checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(dir, "c0").exists());
        assertFalse(new File(dir, "c0.temp").exists());
        // The done and failed latches are both still at 1, so the cancel produced neither a
        // completion nor an error.
        assertEquals(1, recorder.done.getCount());
        assertEquals(1, recorder.failed.getCount());
        // A single request shows that the duplicate start never reached the server.
        assertEquals(1, ranges.size());
    }

    private void serve(HttpExchange exchange) throws IOException {
        // Records the Range header first, so even the 500 and /slow requests are counted, then
        // picks the body by path suffix.
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(range == null ? "" : range);
        byte[] body;
        if (path.endsWith("/c0")) {
            body = chunk0;
        } else if (path.endsWith("/c1")) {
            body = chunk1;
        } else if (path.endsWith("/slow")) {
            // Declares the full chunk length but sends only a quarter, then waits up to 10 s on
            // releaseSlow before sending the rest.
            exchange.sendResponseHeaders(200, chunk0.length);
            OutputStream out = exchange.getResponseBody();
            out.write(chunk0, 0, chunk0.length / 4);
            out.flush();
            try {
                releaseSlow.await(10, TimeUnit.SECONDS);
                out.write(chunk0, chunk0.length / 4, chunk0.length - chunk0.length / 4);
                out.close();
            } catch (Exception e) {
                exchange.close();
            }
            return;
        } else {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            // Takes the offset between bytes= and -; for example bytes=102788- gives 102788,
            // answered as 206 with bytes 102788 to 205576 of 205577.
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            exchange.sendResponseHeaders(206, body.length - from);
        } else {
            exchange.sendResponseHeaders(200, body.length);
        }
        OutputStream out = exchange.getResponseBody();
        // Only a full-body request for chunk 1 is cut off; getAndDecrement lets only the first
        // such request take the cut, and later ones get the whole body.
        if (body == chunk1 && from == 0 && cutOffs.getAndDecrement() > 0) {
            out.write(body, 0, body.length / 2);
            out.flush();
            // Closing with bytes missing drops the connection.
            exchange.close();
            return;
        }
        // Sends the whole body, or the rest of it from the Range offset.
        out.write(body, from, body.length - from);
        out.close();
    }

    /** Runs the main looper until the latch opens (listeners are called on the main thread). */
    private static void waitFor(CountDownLatch latch) throws InterruptedException {
        // The assert fails the test once 15 s pass with the latch still closed.
        long end = System.currentTimeMillis() + 15000;
        while (latch.getCount() > 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Callbacks are queued on the main looper, which Robolectric runs only when it is
            // idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static byte[] bytes(int size, int seed) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Adding i / 251 shifts the i * seed pattern every 251 bytes, so misplaced bytes are
            // unlikely to match; with seed 3, i = 251 gives 753 + 1 = 754, stored as 242.
            bytes[i] = (byte) (i * seed + i / 251);
        }
        return bytes;
    }

    private static final class Recorder implements OnDownloadListener, OnProgressListener, OnPauseListener,
            OnCancelListener, OnStartOrResumeListener {
        /**
         * done and failed are not final, so a test can swap in a fresh latch, as the resume check
         * does with failed.
         */
        CountDownLatch done = new CountDownLatch(1);
        CountDownLatch failed = new CountDownLatch(1);
        final CountDownLatch cancelled = new CountDownLatch(1);
        final CountDownLatch progressed = new CountDownLatch(1);
        final AtomicInteger starts = new AtomicInteger();
        final AtomicInteger pauses = new AtomicInteger();
        /**
         * volatile, so the test thread sees the last value a callback wrote.
         */
        volatile Progress lastProgress;
        volatile Error error;
        volatile String completedId;
        volatile String completedPath;

        @Override
        public void onDownloadComplete(String id, String path) {
            assertMain();
            completedId = id;
            completedPath = path;
            done.countDown();
        }

        @Override
        public void onError(Error error) {
            assertMain();
            this.error = error;
            failed.countDown();
        }

        @Override
        public void onProgress(Progress progress) {
            assertMain();
            assertNotNull(progress);
            lastProgress = progress;
            progressed.countDown();
        }

        @Override
        public void onPause() {
            pauses.incrementAndGet();
        }

        @Override
        public void onCancel() {
            assertMain();
            cancelled.countDown();
        }

        @Override
        public void onStartOrResume() {
            starts.incrementAndGet();
        }

        /**
         * Fails the test from inside any callback that did not run on the main looper's thread.
         */
        private static void assertMain() {
            assertTrue(Looper.getMainLooper().getThread() == Thread.currentThread());
        }
    }
}
