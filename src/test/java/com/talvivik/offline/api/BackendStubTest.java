package com.talvivik.offline.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvivik.offline.api.movie.MovieResponse;
import com.talvivik.offline.json.MovieResponseJson;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The backend stand-in (stubs/backend/BackendStub.java), run as a subprocess on a free loopback
 * port: a media page parses into the app's MovieResponse, paging ends with an empty Result, and a
 * POST is kept where a run can read it.
 */
public class BackendStubTest {
    private static BackendStubProcess stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = BackendStubProcess.start();
    }

    @AfterClass
    public static void stopStub() {
        if (stub != null) {
            stub.stop();
        }
    }

    @Test
    public void readsAMediaPage() throws Exception {
        String body = stub.get("/medialist/anyhash/0/0/10");
        ArrayList<MovieResponse> responses = MovieResponseJson.getObjectArray("[" + body + "]");
        MovieResponse page = responses.get(0);
        assertEquals(3, page.getResult().size());
        assertEquals("m1", page.getResult().get(0).getMediaId());
        assertEquals("'m1','m2','m3'", page.getActive_Media_Ids());
        assertEquals(stub.base() + "/media/m1", page.getResult().get(0).getMediaUrl());
        assertEquals("2", page.getResult().get(0).getMediaChunkCount());

        MovieResponse end = MovieResponseJson.getObjectArray("[" + stub.get("/medialist/anyhash/0/10/10") + "]").get(0);
        assertEquals(0, end.getResult().size());
    }

    @Test
    public void keepsWhatIsPosted() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(stub.base() + "/analytics").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write("operation=addAnalyticsLog&params=[{}]&key=k&Submit=Submit".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        File[] kept = stub.postsDir().listFiles();
        assertEquals(1, kept.length);
        assertTrue(new String(Files.readAllBytes(kept[0].toPath()), StandardCharsets.UTF_8).contains("operation=addAnalyticsLog"));
    }
}
