package com.talvivik.offline.groupprogress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.MediaPoster;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.model.Shrvid;
import com.talvivik.offline.core.service.TransferDataSendService;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.ReciverTransferResponse;
import com.talvivik.offline.http.nanohttpd.WebServer;
import com.talvivik.offline.json.ShrvidJson;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.ShareGroupProgressPanel;
import com.talvivik.offline.ui.share.group.ShareGroup;
import com.talvivik.offline.ui.share.group.ShareGroupItem;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.RvXml;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The receiving side over loopback, with one server standing for both phones: the sender's chunks
 * lie in the USB folder (which the server serves but the receiver does not count as its own), the
 * receiver saves them in its data folder. The sender's /exists of two movies (TransferDataSendService
 * to the receiver's server) makes the receiver pull their
 * chunks, which arrive byte for byte, ask for their posters, and mark both -2, while the sender's
 * side of the share follows the served chunks; a second /exists answers ALREADY EXISTS, and a
 * movie already there is left out of a share with a new one. A movie
 * larger than the free space gets NOT_ENOUGH_SPACE and nothing is pulled. Cancelling a movie on
 * either side (/cancelshare) stops it on the other; the receiver's retry (/retry) runs it again on
 * both, and both end complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeerReceiveLoopbackTest {

    private WebServer server;
    private int port;
    private final byte[][] chunks = new byte[4][];
    private final List<String> served = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        UserService.httpPort = port;
        UserService.peerHttpPort = port;
        UserService.serverIP = "127.0.0.1";
        File root = Files.createTempDirectory("peer-rx").toFile();
        DataUtil.rootPath = root.getAbsolutePath();
        DataUtil.datapath = new File(root, "data").getAbsolutePath();
        DataUtil.internaldatapath = new File(root, "internal").getAbsolutePath();
        DataUtil.usbdatapath = new File(root, "usb").getAbsolutePath();
        DataUtil.portraitImagePath = new File(root, "p").getAbsolutePath();
        DataUtil.landscapeImagePath = new File(root, "l").getAbsolutePath();
        RvXml fileNamer = new RvXml();
        for (int m = 0; m < 2; m++) {
            File usbDir = new File(DataUtil.usbdatapath, "m" + (m + 1));
            usbDir.mkdirs();
            for (int i = 0; i < 2; i++) {
                byte[] chunk = chunks[m * 2 + i] = new byte[200000 + i];
                for (int j = 0; j < chunk.length; j++) {
                    chunk[j] = (byte) (j * 7 + i + m);
                }
                FileOutputStream out = new FileOutputStream(new File(usbDir, ProgressLayout.chunkName(fileNamer, "m" + (m + 1), i)));
                out.write(chunk);
                out.close();
            }
        }
        server = new WebServer() {
            @Override
            public Response serve(IHTTPSession session) {
                served.add(session.getUri());
                return super.serve(session);
            }
        };
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String post(String api, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + api).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    private String existsBody(String id, String size) {
        return existsBody(size, new String[]{id});
    }

    private String existsBody(String size, String... ids) {
        Shrvid shrvid = new Shrvid();
        shrvid.setIp("127.0.0.1");
        shrvid.setUserip("");
        shrvid.setSenderid("A");
        shrvid.setReceiverid("B");
        shrvid.setMovieids(new ConcurrentHashMap<String, Integer>());
        shrvid.setMovieList(new ConcurrentHashMap<String, Result>());
        for (String id : ids) {
            shrvid.getMovieids().put(id, 0);
            shrvid.getMovieList().put(id, movie(id, size));
        }
        ArrayList<Shrvid> list = new ArrayList<Shrvid>();
        list.add(shrvid);
        return ShrvidJson.createJsonString(list);
    }

    private static Result movie(String id, String size) {
        MediaPoster poster = new MediaPoster();
        poster.setMediaImagePath("/posters/" + id + ".jpg");
        poster.setMediaImageType("portrait");
        Result movie = new Result();
        movie.setMediaPoster(new ArrayList<MediaPoster>(Collections.singletonList(poster)));
        movie.setMediaId(id);
        movie.setMediaTitle("Movie " + id);
        movie.setMediaChunkCount("2");
        movie.setMediaChunkDuration("600");
        movie.setMediaSize(size);
        movie.setMediaUpdatedDate("2024-01-01");
        return movie;
    }

    @Test
    public void existsPullsTheChunksThenAnswersAlreadyExists() throws Exception {
        // free space is measured on the app's external files folders
        for (File dir : ContextCompat.getExternalFilesDirs(RuntimeEnvironment.getApplication(), null)) {
            if (dir != null) {
                dir.mkdirs();
            }
        }
        // the sender's store holds the two movies (in one process it is the receiver's store too,
        // so they are not at -2 yet); its dialer posts /exists and gets the receiver's reply
        MovieDatabase db = MovieDatabase.getInstance(TalvivikApplication.appContext);
        db.saveMovies(Arrays.asList(movie("m1", "400002"), movie("m2", "400002")));
        while (db.getMovieById("m1") == null || db.getMovieById("m2") == null) {
            Thread.sleep(50);
        }
        ShareGroup group = new ShareGroup();
        group.setIp("127.0.0.1");
        group.getItems().add(new ShareGroupItem("m1"));
        group.getItems().add(new ShareGroupItem("m2"));
        final ShareGroupProgressPanel panel = ShareGroupProgressPanel.getInstance();
        final ShareGroupProgressPanel.TransferListener listener = panel.transferListener;
        final ArrayBlockingQueue<String> replies = new ArrayBlockingQueue<String>(1);
        panel.transferListener = new ShareGroupProgressPanel.TransferListener() {
            @Override
            public void onTransferResponse(ReciverTransferResponse response) {
                replies.add(response.getResponse());
            }
        };
        String reply;
        try {
            new TransferDataSendService().addGroup(new ArrayList<ShareGroup>(Collections.singletonList(group)));
            reply = replies.poll(10, TimeUnit.SECONDS);
        } finally {
            panel.transferListener = listener;
        }
        assertTrue(reply, reply.startsWith("[") && reply.contains("m1") && reply.contains("m2"));
        // the sender's side of the share, made from the reply as its panel makes it
        ProgressLayout sending = ProgressLayout.createLayout(ShrvidJson.getObjectArray(reply), true);

        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (status(db, "m1") != -2 || status(db, "m2") != -2 || sending.getProgress() < 99)) {
            Thread.sleep(100);
        }
        assertEquals(-2, status(db, "m1"));
        assertEquals(-2, status(db, "m2"));
        assertEquals(99, sending.getProgress());
        sending.complete("m1");
        sending.complete("m2");
        RvXml fileNamer = new RvXml();
        for (int m = 0; m < 2; m++) {
            for (int i = 0; i < 2; i++) {
                File received = new File(new File(DataUtil.datapath, "m" + (m + 1)), ProgressLayout.chunkName(fileNamer, "m" + (m + 1), i));
                assertArrayEquals(chunks[m * 2 + i], Files.readAllBytes(received.toPath()));
            }
        }
        assertTrue(served.toString(), served.contains("/images/p/m1.jpg") && served.contains("/images/p/m2.jpg"));

        assertEquals("ALREADY EXISTS", post("exists", existsBody("m1", "400002")));
        // a movie the receiver has is left out of a share with a new one
        reply = post("exists", existsBody("1", "m1", "m3"));
        assertEquals(Collections.singleton("m3"), ShrvidJson.getObjectArray(reply).get(0).getMovieids().keySet());
    }

    private static int status(MovieDatabase db, String id) {
        Result movie = db.getMovieById(id);
        return movie == null ? 0 : movie.getStatus();
    }

    @Test
    public void tooLittleSpaceAnswersNotEnoughSpaceAndPullsNothing() throws Exception {
        assertEquals("NOT_ENOUGH_SPACE", post("exists", existsBody("m9", "900000000000000000")));
        Thread.sleep(500);
        assertTrue(!new File(DataUtil.datapath, "m9").exists());
    }

    @Test
    public void retryAfterACancelLeavesBothSidesAgreeing() throws Exception {
        // A's movie r1 (its chunks in A's USB folder), in the store as /exists leaves it on B
        File usbDir = new File(DataUtil.usbdatapath, "r1");
        usbDir.mkdirs();
        for (int i = 0; i < 2; i++) {
            Files.write(new File(usbDir, ProgressLayout.chunkName(new RvXml(), "r1", i)).toPath(), chunks[i]);
        }
        MovieDatabase db = MovieDatabase.getInstance(TalvivikApplication.appContext);
        db.saveMovies(Collections.singletonList(movie("r1", "400002")));
        long end = System.currentTimeMillis() + 10000;
        while (db.getMovieById("r1") == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        ShareGroupProgressPanel panel = ShareGroupProgressPanel.getInstance();
        panel.reset();
        // A's share of r1 is on A's panel; B's pull waits behind a pull that waits 5 s, and B cancels
        ProgressLayout sending = ProgressLayout.createLayout(ShrvidJson.getObjectArray(existsBody("r1", "400002")), true);
        panel.addLayout(sending);
        ProgressLayout.createLayout(ShrvidJson.getObjectArray(existsBody("w2", "1")), false);
        ProgressLayout receiving = ProgressLayout.createLayout(ShrvidJson.getObjectArray(existsBody("r1", "400002")), false);
        receiving.cancel("r1", true);
        assertEquals(ChildProgressBar.CANCELLED, awaitStopped(sending.getChild("r1")).getState());

        // B retries: A shows the movie running again, and both end complete
        receiving.retry("r1");
        end = System.currentTimeMillis() + 10000;
        while (!sending.getChild("r1").isRunning() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // A's server hands RetryTransfer to the main looper
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ChildProgressBar.RUNNING, sending.getChild("r1").getState());
        assertEquals(ChildProgressBar.COMPLETE, awaitStopped(receiving.getChild("r1")).getState());
        assertEquals(ChildProgressBar.COMPLETE, awaitStopped(sending.getChild("r1")).getState());
    }

    private static ChildProgressBar awaitStopped(ChildProgressBar child) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (child.isRunning() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return child;
    }

    @Test
    public void cancellingOnEitherSideStopsTheMovieOnBoth() throws Exception {
        // both movies are in the store, as /exists leaves them on the receiver
        MovieDatabase db = MovieDatabase.getInstance(TalvivikApplication.appContext);
        for (String id : new String[]{"c1", "c2"}) {
            db.saveMovies(Collections.singletonList(movie(id, "1")));
        }
        long end = System.currentTimeMillis() + 10000;
        while ((db.getMovieById("c1") == null || db.getMovieById("c2") == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // pulls run one at a time: a pull of a movie not in the store waits 5 s for it, so the
        // receiver's pulls queued behind it are still running when the cancels come
        ProgressLayout.createLayout(ShrvidJson.getObjectArray(existsBody("w1", "1")), false);
        ShareGroupProgressPanel panel = ShareGroupProgressPanel.getInstance();
        // A cancels c1: B's pull of c1 stops
        ProgressLayout receiving = ProgressLayout.createLayout(ShrvidJson.getObjectArray(existsBody("c1", "1")), false);
        panel.addLayout(receiving);
        ProgressLayout sending = ProgressLayout.createLayout(ShrvidJson.getObjectArray(existsBody("c1", "1")), true);
        sending.cancel("c1", true);
        assertEquals(ChildProgressBar.CANCELLED, sending.getChild("c1").getState());
        assertEquals(ChildProgressBar.CANCELLED, awaitStopped(receiving.getChild("c1")).getState());

        // B cancels c2: A's share of c2 stops
        sending = ProgressLayout.createLayout(ShrvidJson.getObjectArray(existsBody("c2", "1")), true);
        panel.addLayout(sending);
        receiving = ProgressLayout.createLayout(ShrvidJson.getObjectArray(existsBody("c2", "1")), false);
        receiving.cancel("c2", true);
        assertEquals(ChildProgressBar.CANCELLED, receiving.getChild("c2").getState());
        assertEquals(ChildProgressBar.CANCELLED, awaitStopped(sending.getChild("c2")).getState());
    }
}
