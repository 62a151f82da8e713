/*
 * Looks up movies related to a given media id and category in the local MovieDatabase and
 * broadcasts them as a GetRecomFilterlist event on the Provider bus. Each intent's work is passed
 * from onHandleIntent to a single-thread executor, so the lookups run one at a time in the order
 * they arrive. The service registers itself with the bus for each intent and unregisters in
 * onDestroy. On Android O and later, onCreate puts the service in the foreground with an ongoing
 * notification in a channel it creates.
 */
package com.talvivik.offline.ui.MovieAssets.model;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.download.event.GetRecomFilterlist;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetRecomFilterLibService extends IntentService {

    /**
     * One worker thread keeps the lookups sequential; shutdown in onDestroy refuses new tasks but
     * lets queued ones finish.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Written by the worker task, which overwrites both ids for each intent before it uses them.
     */
    String mediaId = "", mediaCategoryId = "";

    public GetRecomFilterLibService()
    {
        super("GetRecomFilterLibService");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String CHANNEL_ID = "com.talvivik.offline";
            String CHANNEL_NAME = "My GetRecomFilterLibService Service";
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_NONE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            assert manager != null;
            manager.createNotificationChannel(chan);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setOngoing(true)
                    .setContentTitle("App is running in background")
                    .setPriority(NotificationManager.IMPORTANCE_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            startForeground(4, notification);
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        Provider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Provider.getInstance().register(this);
        Log.e("GetRecomFilterLibService ", "called");
        // onHandleIntent returns as soon as the task is queued, so the IntentService can stop and
        // run onDestroy while the query is still running on the executor.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                mediaId = ((String) intent.getStringExtra("MediaId"));
                mediaCategoryId = ((String) intent.getStringExtra("MediaCategoryId"));
                Log.e("GetRecomFilterLibService ", "getMediaId " + mediaId + " getMediaCategoryId " + mediaCategoryId);
                ArrayList<Result> mDownloadingMovies = MovieDatabase.getInstance(getApplicationContext()).getRelatedMovies(mediaId, mediaCategoryId);
                GetRecomFilterlist getRecomFilterlist = new GetRecomFilterlist();
                getRecomFilterlist.setMovie(mDownloadingMovies);
                // The event is posted only when getMovie is non-null; an empty list is still
                // posted.
                if (getRecomFilterlist.getMovie() != null) {
                    Provider.getInstance().post(getRecomFilterlist);
                }
            }
        });
    }
}
