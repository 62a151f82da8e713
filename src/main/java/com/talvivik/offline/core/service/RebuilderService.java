/*
 * Recomputes stored per-movie status values in a started Android service. Each onStartCommand
 * queues a runnable on a single-thread executor, which launches an AsyncRebuildRunner; the
 * runner's background step runs RebuildStatus, and its completion step stops the service.
 * RebuildStatus compares folder media counts, expected chunk counts and the current status map,
 * all keyed by media id, and writes the adjusted map back to MovieDatabase in a single call.
 */
package com.talvivik.offline.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.DPojoHelper;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RebuilderService extends Service {

    private Handler handler;
    private int cnt = 1;
    private Runnable rebuilderStarter;
    /**
     * Created in the constructor and kept for the service's lifetime; each start command adds one
     * launch to its queue.
     */
    private ExecutorService executorService;
    public RebuilderService() {
        executorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it runs only through start
        // commands.
        return null;
    }

    /**
     * Stops early, writing nothing, when any source map is null, and an exception anywhere skips
     * the final write. Only ids already in the status map are touched.
     */
    public void RebuildStatus() {
        try {
            HashMap<String, Integer> folderMediaMap = Util.rebuilderFolderMediamap();
            if (folderMediaMap == null) return;
            Log.e("rebuildStatus 1", " foldermediamap size " + folderMediaMap.size());
            HashMap<String, Integer> mediaCountMap = new HashMap<>();
            // An empty folder map skips the database query, leaving no chunk counts, so every id
            // is marked missing below.
            if (folderMediaMap.size() > 0) {
                mediaCountMap = MovieDatabase.getInstance(TalvivikApplication.appContext).getMediaChunkCounts(Util.convertToString(folderMediaMap.keySet().toArray()));
            }
            if (mediaCountMap == null) return;
            Log.e("rebuildStatus 2", " mediacountmap size " + mediaCountMap.size());
            HashMap<String, Integer> mediamastercount = MovieDatabase.getInstance(TalvivikApplication.appContext).getMovieStatusMap();
            if (mediamastercount == null) return;
            Log.e("rebuildStatus 3", " mediamastercount size " + mediamastercount.size());
            // Values are replaced only for keys already present, so updating inside this loop does
            // not change the map's structure.
            for (String key : mediamastercount.keySet()) {
                if (mediaCountMap.containsKey(key) && folderMediaMap.containsKey(key)) {
                    Log.e("rebuildStatus 4", " mediamastercount size " + key + " F " + folderMediaMap.get(key) + " M " + mediaCountMap.get(key));
                    if (!folderMediaMap.get(key).equals(mediaCountMap.get(key))) {
                        // counts differ: store the folder count as a percentage of the expected count
                        int mapStatus = folderMediaMap.get(key) * 100;
                        Log.e("rebuildStatus 5 ", " " + mapStatus + " " + mediaCountMap.get(key));
                        int mediaCount = mediaCountMap.get(key);
                        Log.e("rebuildStatus 6 ", " " + mediaCount);
                        float number = Math.round(mapStatus / mediaCount);
                        Log.e("rebuildStatus 7 ", " " + number);
                        mediamastercount.put(key, (int) number);
                        // Ids with differing counts are also handed to DPojoHelper with a value of
                        // -1.
                        ArrayList<DPojo> list = new ArrayList<>();
                        list.add(new DPojo(key, -1));
                        DPojoHelper.getInstance().add(list, true);
                    } else
                        mediamastercount.put(key, -2);
                } else {
                    // A value of -3 survives a missing entry; any other value becomes -1.
                    if (!mediamastercount.get(key).equals(-3))
                        mediamastercount.put(key, -1);
                }
            }
            MovieDatabase.getInstance(TalvivikApplication.appContext).updateStatusMap(mediamastercount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start schedules a fresh rebuild, so repeated starts queue repeated runs on the
        // executor thread.
        handler = new Handler();
        executorService.execute(new Runnable() {
            public void run() {
                Log.e("rebuildStatus ", "inside executorService");
                new AsyncRebuildRunner(RebuilderService.this).execute();
            }
        });
        // Uses the superclass's return value, so restart behaviour follows Service's default for
        // this app.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Holds an explicit service reference so the background step can call RebuildStatus and the
     * completion step can stop the service.
     */
    static class AsyncRebuildRunner extends AsyncTask<String, String, String> {
        final RebuilderService service;
        AsyncRebuildRunner(RebuilderService service){
            this.service = service;
        }

        @Override
        protected String doInBackground(String... strings) {
            Log.e("rebuildStatus ", " rebuildStatus updating AsyncRebuildRunner");
            Log.e("rebuildStatus ", " rebuildStatus time start");
            service.RebuildStatus();
            return "";
        }

        @Override
        protected void onPostExecute(String aVoid) {
            Log.e("rebuildStatus ", " AsyncRebuildRunner finished");
            // Called only after doInBackground returns, so the service stops after the status
            // write attempt; stopSelf without an id stops it even if later starts are queued.
            service.stopSelf();
        }
        /**
         * Writes READY_TO_PLAY for a fixed list of ids directly, without comparing any counts.
         */
        private void mockRebuildStatus() {
            ArrayList<String> mockids = new ArrayList<>();
            mockids.add("9645");
            mockids.add("9218");
            mockids.add("8719");
            mockids.add("8284");
            mockids.add("7973");
            mockids.add("6895");
            mockids.add("6709");
            mockids.add("6325");
            mockids.add("6186");
            mockids.add("5770");
            mockids.add("5630");
            mockids.add("5381");
            mockids.add("5356");
            mockids.add("5311");
            mockids.add("5256");
            Log.e("rebuildStatus ", " rebuildstatus time start");
            MovieDatabase.getInstance(service.getBaseContext()).updateStatusForMovies(mockids, Result.READY_TO_PLAY);
            Log.e("rebuildStatus ", " rebuildstatus time end");
        }
    }
}
