/*
 * Round-trip tests for RvXml. A chunk file name encoded with cinString and stripped of '=' decodes
 * back with stnString, and a file of random bytes coded with cinFile comes back byte for byte from
 * stnFile.
 */
package com.talvivik.offline.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RvXmlTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void chunkNameRoundTripsWithoutPadding() {
        RvXml rvXml = new RvXml();
        String name = "movie42_3.mp4";
        // Callers strip '=' and trim, as DownloadController and ChunkCache do.
        String encoded = rvXml.cinString(rvXml.getKey(), rvXml.getIv(), name)
                .replaceAll("==", "").replaceAll("=", "").trim();
        // The encoded name must differ from the plain one and contain no '/' or '+', so it can
        // serve as a file name and a URL path segment.
        assertNotEquals(name, encoded);
        assertFalse(encoded.contains("/"));
        assertFalse(encoded.contains("+"));
        // Removing "==" and then "=" gives the same text as removing only "=", so both stripping
        // forms agree.
        assertEquals(encoded, rvXml.cinString(rvXml.getKey(), rvXml.getIv(), name)
                .replaceAll("=", "").trim());
        assertEquals(name, rvXml.stnString(rvXml.getKey(), rvXml.getIv(), encoded));
    }

    @Test
    public void fileRoundTrips() throws Exception {
        RvXml rvXml = new RvXml();
        // A length of 204807 bytes, not a multiple of 16. The seeded Random gives the same bytes
        // on every run.
        byte[] data = new byte[200 * 1024 + 7];
        new Random(1).nextBytes(data);
        File plain = folder.newFile("plain.mp4");
        File stored = folder.newFile("stored");
        File decoded = folder.newFile("decoded.mp4");
        Files.write(plain.toPath(), data);
        rvXml.cinFile(plain, stored);
        assertFalse(java.util.Arrays.equals(data, Files.readAllBytes(stored.toPath())));
        rvXml.stnFile(stored, decoded);
        assertArrayEquals(data, Files.readAllBytes(decoded.toPath()));
    }
}
