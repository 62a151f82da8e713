/*
 * Keeps a map of system download ids to saved items, loaded from and written back to one JSON
 * string in app-private shared preferences, and answers Otto bus events about those downloads.
 * onCreate joins the shared bus from Provider and fetches the system DownloadManager, and every
 * handler relies on both. A Retrieve event refills the map. A Remove event cancels matching
 * downloads and rewrites the saved list. A DownloadStatusGet event queries each saved id and posts
 * one DownloadStatusSet per download, and a Destroy event or the system's own onDestroy leaves the
 * bus.
 */
package com.talvivik.offline.download;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.download.event.Destroy;
import com.talvivik.offline.download.event.DownloadStatusGet;
import com.talvivik.offline.download.event.DownloadStatusSet;
import com.talvivik.offline.download.event.Queue;
import com.talvivik.offline.download.event.Remove;
import com.talvivik.offline.download.event.Retrieve;
import com.talvivik.offline.download.event.Stop;
import com.talvivik.offline.json.DownloadItemJson;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadService extends Service {
    /**
     * Keyed by system download id. A concurrent map lets remove() delete entries while it walks
     * keySet() without a ConcurrentModificationException.
     */
    private Map<Long, DownloadItem> downloads = new ConcurrentHashMap();
    private DownloadManager downloadManager;
    private SharedPreferences preferences;
    /**
     * Preferences key under which the whole download list is stored as one JSON array string.
     */
    private String prefsKey = "DWN";
    /**
     * True while this instance is on the bus. onDestroy checks it, so a Destroy event followed by
     * the system's own onDestroy unregisters only once.
     */
    private boolean registered;
    private static final String TAG = "DownloadService";

    @Override
    public IBinder onBind(Intent i) {

        // Returning null means the service cannot be bound; its work runs through the bus handlers
        // below.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "create service");


        // Registering here means the @Subscribe handlers receive events from creation onward.
        Provider.getInstance().register(this);
        registered = true;

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        initPreferences();

    }

    private void initPreferences() {

        if (preferences == null) {
            // Opens the private preferences file, named by the permission_group.STORAGE constant,
            // on first use. The handlers call this again so that preferences is set before they
            // read it.
            preferences = getSharedPreferences(Manifest.permission_group.STORAGE, Context.MODE_PRIVATE);
        }
    }

    @Subscribe
    public void queue(Queue queue) {
    }

    @Subscribe
    public void retrieve(Retrieve ev) {

        initPreferences();

        // A missing key yields an empty JSON array, so a first run loads no items.
        String saved = preferences.getString(prefsKey, "[]");

        ArrayList<DownloadItem> items = DownloadItemJson.getObjectArray(saved);


        // Clearing first makes the map match the saved list exactly. If two saved items share an
        // id, the later one wins.
        downloads.clear();
        for (DownloadItem d : items) {

            downloads.put(d.getId(), d);

        }
    }

    @Subscribe
    public void remove(Remove ev) {

        // Matching ignores case on the item's type: an event type "abc" removes an item whose type
        // is "ABC". Each match is cancelled in DownloadManager and dropped from the map.
        for (long k : downloads.keySet()) {
            DownloadItem d = downloads.get(k);

            if (ev.getType().equalsIgnoreCase(d.getType())) {
                downloadManager.remove(k);
                downloads.remove(k);
            }
        }

        initPreferences();

        // The remaining items are serialised and stored under prefsKey in place of the old list,
        // so the next Retrieve sees the removal.
        Set<Long> keys = downloads.keySet();
        ArrayList<DownloadItem> list = new ArrayList<>();
        for (Long k : keys) {
            list.add(downloads.get(k));
        }

        String json = DownloadItemJson.createJsonString(list);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(prefsKey, json);
        editor.commit();

        Util.showHideToast(getResources().getString(R.string.toast_remove), Toast.LENGTH_LONG, ev.getType());

    }

    @Subscribe
    public void stop(Stop ev) {

        Util.showHideToast(getResources().getString(R.string.toast_stop), Toast.LENGTH_SHORT, ev.getType());

    }

    @Subscribe
    public void downloadStatus(DownloadStatusGet ev) {
        try {

            Set<Long> keys = downloads.keySet();
            ArrayList<DownloadItem> list = new ArrayList<>();

            for (Long k : keys) {
                DownloadManager.Query query = new DownloadManager.Query();
                DownloadItem d = downloads.get(k);

                query.setFilterById(k);
                Cursor cursor = downloadManager.query(query);

                cursor.moveToFirst();


                // The successful, paused, pending and failed branches post -1 for both size and
                // progress. A status outside these five posts nothing.
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) ==
                        DownloadManager.STATUS_SUCCESSFUL) {

                    Provider.getInstance().post(new DownloadStatusSet(null, null, -1L, -1L, DownloadManager.STATUS_SUCCESSFUL));
                } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) ==
                        DownloadManager.STATUS_PAUSED) {

                    Provider.getInstance().post(new DownloadStatusSet(null, null, -1L, -1L, DownloadManager.STATUS_PAUSED));
                } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) ==
                        DownloadManager.STATUS_PENDING) {

                    Provider.getInstance().post(new DownloadStatusSet(null, null, -1L, -1L, DownloadManager.STATUS_PENDING));
                } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) ==
                        DownloadManager.STATUS_RUNNING) {


                    // Example: 250 of 1000 bytes gives percent 250*100/1000 = 25 and remaining
                    // 750. Multiplying before dividing keeps the integer percent from rounding
                    // down to 0.
                    long bytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int percent = (int) (bytes * 100 / total);

                    long remaining = total - bytes;
                    // The event's bytecount holds the remaining bytes and its progress holds the
                    // percent.
                    Provider.getInstance().post(new DownloadStatusSet(null, null, remaining, percent, DownloadManager.STATUS_RUNNING));
                } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) ==
                        DownloadManager.STATUS_FAILED) {

                    Provider.getInstance().post(new DownloadStatusSet(null, null, -1L, -1L, DownloadManager.STATUS_FAILED));
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Any exception ends the loop, so downloads after the failing one get no status event
            // in this round.
            e.printStackTrace();
        }
    }

    /**
     * Calling onDestroy() directly only logs, leaves the bus and runs superclass cleanup. It does
     * not stop the service.
     */
    @Subscribe
    public void killService(Destroy ev) {
        onDestroy();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "DownloadService onDestroy called");
        if (registered) {
            Provider.getInstance().unregister(this);
            registered = false;
        }
        super.onDestroy();
    }

}
