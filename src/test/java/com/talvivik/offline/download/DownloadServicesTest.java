/*
 * Runs the same check against DownloadService and then JobDownloadService. Two pending downloads
 * are enqueued in Robolectric's DownloadManager, and their ids are saved as JSON under DWN in the
 * preferences file named by Manifest.permission_group.STORAGE. The service is created before the
 * test registers on the Otto bus from Provider. The test then posts Retrieve, DownloadStatusGet
 * and Remove, and checks the DownloadStatusSet events, the saved JSON and which download ids
 * remain. The finally block unregisters and destroys the service, so the second run starts without
 * the first one's subscriber or service.
 */
package com.talvivik.offline.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.squareup.otto.Subscribe;
import com.talvivik.offline.download.event.DownloadStatusGet;
import com.talvivik.offline.download.event.DownloadStatusSet;
import com.talvivik.offline.download.event.Remove;
import com.talvivik.offline.download.event.Retrieve;
import com.talvivik.offline.utils.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved download list of both download services: Retrieve keeps every saved item, a status
 * request asks about each item's own download, and Remove drops only the named movie, from the
 * list, the saved list and the system's downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {

    /**
     * Filled by status() from bus events and cleared before each service's run.
     */
    private final List<DownloadStatusSet> statuses = new ArrayList<>();

    /**
     * Otto finds this handler through the annotation once the test object is registered.
     */
    @Subscribe
    public void status(DownloadStatusSet status) {
        statuses.add(status);
    }

    @Test
    public void bothServicesKeepStatusAndRemoveEachSavedDownloadByItsOwnId() {
        checkService(DownloadService.class);
        checkService(JobDownloadService.class);
    }

    private static DownloadManager.Request pending(String movieId) {
        // The movie id in the URL ties each request to its saved entry, and the following line
        // marks the shadow request pending so queries return it as queued.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://127.0.0.1:9/" + movieId + ".mp4"));
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_PENDING);
        return request;
    }

    private void checkService(Class<? extends Service> type) {
        Context app = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long first = manager.enqueue(pending("m1"));
        long second = manager.enqueue(pending("m2"));
        // Each entry maps a DownloadManager id to a movie id under type; commit() writes before it
        // returns, so the list is in place before the service is created.
        app.getSharedPreferences(Manifest.permission_group.STORAGE, Context.MODE_PRIVATE).edit().putString("DWN",
                "[{\"id\":" + first + ",\"type\":\"m1\"},{\"id\":" + second + ",\"type\":\"m2\"}]").commit();
        ServiceController<? extends Service> controller = Robolectric.buildService(type).create();
        Provider.getInstance().register(this);
        statuses.clear();
        try {
            Provider.getInstance().post(new Retrieve("all"));
            Provider.getInstance().post(new DownloadStatusGet("all"));
            // One status event per saved item gives two.
            assertEquals(type.getSimpleName(), 2, statuses.size());

            Provider.getInstance().post(new Remove("m1"));
            String saved = app.getSharedPreferences(Manifest.permission_group.STORAGE, Context.MODE_PRIVATE).getString("DWN", "");
            assertFalse(saved, saved.contains("m1"));
            assertTrue(saved, saved.contains("m2"));
            // Removing m1 must delete its id from the system downloads, giving a count of 0, while
            // m2's id keeps its single row.
            Cursor left = manager.query(new DownloadManager.Query().setFilterById(first));
            assertEquals(0, left.getCount());
            left.close();
            left = manager.query(new DownloadManager.Query().setFilterById(second));
            assertEquals(1, left.getCount());
            left.close();
        } finally {
            Provider.getInstance().unregister(this);
            controller.destroy();
        }
    }
}
