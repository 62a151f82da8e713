/*
 * Starts the APK server on a free loopback port and checks one GET against a known 70000-byte file
 * placed where DataUtil.apkpath points. The request must come back as 200 with the Android package
 * content type and exactly the file's bytes. The server is static, so tearDown stops it after each
 * test.
 */
package com.talvivik.offline.core.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talvivik.offline.utils.DataUtil;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

/**
 * The MINA APK server over loopback: any GET gets the shared APK, byte for byte.
 */
public class TalvivikHttpServerTest {

    @After
    public void tearDown() {
        // Runs even when an assertion failed, so the server does not keep running into later
        // tests.
        TalvivikHttpServer.stop();
    }

    @Test
    public void getReturnsTheApk() throws Exception {
        File dir = Files.createTempDirectory("peer-apk").toFile();
        DataUtil.apkpath = dir.getAbsolutePath();
        byte[] apk = new byte[70000];
        for (int i = 0; i < apk.length; i++) {
            // Multiplying by 13 and truncating to a byte gives a varied pattern, so a shifted or
            // short body fails the byte comparison; for example, i = 20 gives 260, stored as 4.
            apk[i] = (byte) (i * 13);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, "cinestaanoffline.apk"));
        out.write(apk);
        out.close();
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves
        // that port for the server to bind.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();

        TalvivikHttpServer.start(port);
        // The path is arbitrary, because the test expects the same file for any path.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/anything").openConnection();
        connection.setReadTimeout(10000);
        assertEquals(200, connection.getResponseCode());
        assertEquals("application/vnd.android.package-archive", connection.getContentType());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        in.close();
        assertArrayEquals(apk, body.toByteArray());
    }
}
