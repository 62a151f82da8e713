package com.talvivik.offline.groupprogress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.content.ContextCompat;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.model.Shrvid;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.http.nanohttpd.WebServer;
import com.talvivik.offline.json.ShrvidJson;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.ShareGroupProgressPanel;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.RvXml;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import java.util.concurrent.ConcurrentHashMap;

/**
 * The receiving side over loopback, with one server standing for both phones: the sender's chunks
 * lie in the USB folder (which the server serves but the receiver does not count as its own), the
 * receiver saves them in its data folder. POST /exists makes the receiver pull both chunks, which
 * arrive byte for byte, and mark the movie -2; a second /exists answers ALREADY EXISTS. A movie
 * larger than the free space gets NOT_ENOUGH_SPACE and nothing is pulled. Cancelling a movie on
 * either side (/cancelshare) stops it on the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeerReceiveLoopbackTest {

    private WebServer server;
    private int port;
    private final byte[][] chunks = new byte[2][];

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
        File usbDir = new File(DataUtil.usbdatapath, "m1");
        usbDir.mkdirs();
        for (int i = 0; i < 2; i++) {
            chunks[i] = new byte[200000 + i];
            for (int j = 0; j < chunks[i].length; j++) {
                chunks[i][j] = (byte) (j * 7 + i);
            }
            FileOutputStream out = new FileOutputStream(new File(usbDir, ProgressLayout.chunkName(fileNamer, "m1", i)));
            out.write(chunks[i]);
            out.close();
        }
        server = new WebServer();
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

    private String existsBody() {
        return existsBody("m1", "400002");
    }

    private String existsBody(String id, String size) {
        Result movie = new Result();
        movie.setMediaId(id);
        movie.setMediaTitle("Movie One");
        movie.setMediaChunkCount("2");
        movie.setMediaChunkDuration("600");
        movie.setMediaSize(size);
        movie.setMediaUpdatedDate("2024-01-01");
        Shrvid shrvid = new Shrvid();
        shrvid.setIp("127.0.0.1");
        shrvid.setUserip("");
        shrvid.setSenderid("A");
        shrvid.setReceiverid("B");
        shrvid.setMovieids(new ConcurrentHashMap<String, Integer>());
        shrvid.setMovieList(new ConcurrentHashMap<String, Result>());
        shrvid.getMovieids().put(id, 0);
        shrvid.getMovieList().put(id, movie);
        ArrayList<Shrvid> list = new ArrayList<Shrvid>();
        list.add(shrvid);
        return ShrvidJson.createJsonString(list);
    }

    @Test
    public void existsPullsTheChunksThenAnswersAlreadyExists() throws Exception {
        // free space is measured on the app's external files folders
        for (File dir : ContextCompat.getExternalFilesDirs(RuntimeEnvironment.getApplication(), null)) {
            if (dir != null) {
                dir.mkdirs();
            }
        }
        String reply = post("exists", existsBody());
        assertTrue(reply, reply.startsWith("[") && reply.contains("m1"));

        MovieDatabase db = MovieDatabase.getInstance(TalvivikApplication.appContext);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (db.getMovieById("m1") == null || db.getMovieById("m1").getStatus() != -2)) {
            Thread.sleep(100);
        }
        assertEquals(-2, db.getMovieById("m1").getStatus());
        RvXml fileNamer = new RvXml();
        for (int i = 0; i < 2; i++) {
            File received = new File(new File(DataUtil.datapath, "m1"), ProgressLayout.chunkName(fileNamer, "m1", i));
            assertArrayEquals(chunks[i], Files.readAllBytes(received.toPath()));
        }

        assertEquals("ALREADY EXISTS", post("exists", existsBody()));
    }

    @Test
    public void tooLittleSpaceAnswersNotEnoughSpaceAndPullsNothing() throws Exception {
        assertEquals("NOT_ENOUGH_SPACE", post("exists", existsBody("m9", "900000000000000000")));
        Thread.sleep(500);
        assertTrue(!new File(DataUtil.datapath, "m9").exists());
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
            db.saveMovies(ShrvidJson.getObjectArray(existsBody(id, "1")).get(0).getMovieList().values().stream()
                    .collect(java.util.stream.Collectors.<Result>toList()));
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
