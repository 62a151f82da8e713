/*
 * Runs the peer WebServer on a free loopback port and drives it with plain HTTP GETs. setUp points
 * the static DataUtil paths at a fresh temporary folder, so chunk files a test writes there are
 * the ones the server serves. tearDown stops the server so the next test can start its own. The
 * get helper leaves the status and content type in fields that each assertion reads right after
 * the call.
 */
package com.talvivik.offline.http.nanohttpd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talvivik.offline.core.server.DownloadProgress;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

/**
 * The peer server over loopback on a free port (UserService.httpPort): /ip, /isconnected, a chunk
 * served byte for byte with its upload progress in DownloadProgress, and 404 for a short /chunk
 * URI and an unknown path; a browser gets the page at / and the APK at /apk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebServerLoopbackTest {

    private WebServer server;
    private int port;
    private File root;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed at once so the server can
        // bind that number through UserService.httpPort.
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        UserService.httpPort = port;
        // A new temporary folder per test keeps files written by one test from being seen by
        // another.
        root = Files.createTempDirectory("peer-ws").toFile();
        DataUtil.rootPath = root.getAbsolutePath();
        DataUtil.datapath = new File(root, "data").getAbsolutePath();
        DataUtil.internaldatapath = new File(root, "internal").getAbsolutePath();
        DataUtil.usbdatapath = new File(root, "usb").getAbsolutePath();
        server = new WebServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Overwritten by every get call, so they hold only the last request's status and type.
     */
    private int code;
    private String contentType;

    private byte[] get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        code = connection.getResponseCode();
        contentType = connection.getContentType();
        // HttpURLConnection throws from getInputStream on a status of 400 or more, so the error
        // stream is read instead; that stream can be null, hence the check below.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
        }
        connection.disconnect();
        return out.toByteArray();
    }

    @Test
    public void ipAndIsConnected() throws Exception {
        assertEquals("127.0.0.1", new String(get("/ip"), "UTF-8"));
        assertEquals(200, code);
        assertEquals("[connected]", new String(get("/isconnected"), "UTF-8"));
    }

    @Test
    public void chunkIsServedByteForByteWithUploadProgress() throws Exception {
        // 300000 bytes of i*31 cut to a byte, so a dropped or shifted buffer would change the
        // content compared below.
        byte[] data = new byte[300000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31);
        }
        File dir = new File(DataUtil.datapath, "m1");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "chunkA"));
        out.write(data);
        out.close();

        assertArrayEquals(data, get("/chunk/m1/chunkA"));
        assertEquals(200, code);
        // Progress is looked up by the client's address and the chunk file name; after a full read
        // it must show 100 and all 300000 bytes.
        DownloadProgress progress = DownloadProgress.get("127.0.0.1", "chunkA");
        assertEquals(100, progress.getProgress());
        assertEquals(data.length, progress.getTotalBytesTransferred());
    }

    @Test
    public void missingOrShortChunkAndUnknownPathGive404() throws Exception {
        get("/chunk/m1/none");
        assertEquals(404, code);
        get("/chunk/m1");
        assertEquals(404, code);
        get("/nothing");
        assertEquals(404, code);
    }

    @Test
    public void browserGetsThePageAndTheApk() throws Exception {
        // The page and the APK path are static fields set before the requests, and the responses
        // must match them exactly.
        Util.indexhtml = "<html><body>Get the app</body></html>";
        byte[] apk = new byte[50000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 17);
        }
        File apkFile = new File(root, "base.apk");
        FileOutputStream out = new FileOutputStream(apkFile);
        out.write(apk);
        out.close();
        Util.apkPath = apkFile.getAbsolutePath();

        assertEquals(Util.indexhtml, new String(get("/"), "UTF-8"));
        assertEquals(200, code);
        assertArrayEquals(apk, get("/apk"));
        assertEquals("application/vnd.android.package-archive", contentType);
    }
}
