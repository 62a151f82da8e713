/*
 * Loads the movies of several playlists from the local database off the main thread and hands each
 * group back as an event. Each intent carries parallel extras: lists of media ids, their headings,
 * and a load number. The queued task posts one GetDbPlaylist per non-null id list, in list order,
 * and tags each with that load number so the receiving view can drop groups from an older load.
 * After all groups are posted, it posts a DeviceIdentifier event and, if mobile data or Wi-Fi is
 * up, asks ApiClient to sync.
 */
package com.talvivik.offline.playList;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talvivik.offline.events.EventBus2;
import com.talvivik.offline.events.ListenerRegistry;
import com.talvivik.offline.api.ApiClient;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.download.event.GetDbPlaylist;
import com.talvivik.offline.log.service.DeviceIdentifier;
import com.talvivik.offline.log.service.NetworkChangeReceiver;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/***
 *** get database playlist items in the background
 ***/

public class GetDatabasePlaylistService extends IntentService {

    /**
     * Runs the database work as a single queued task; with one thread, tasks from back-to-back
     * intents run one after another and never overlap.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private Handler uiHandler;


    public GetDatabasePlaylistService() {
        super("GetDatabasePlaylistService");
    }

    @Override
    public void onDestroy() {
        // shutdown refuses new submissions but still lets an already queued task finish, so a load
        // begun in onHandleIntent keeps running after the service itself is torn down.
        executor.shutdown();
        Provider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        uiHandler=new Handler();
        Provider.getInstance().register(this);
        Log.e("GetDatabasePlaylistService ", "called");
        // onHandleIntent returns as soon as the task is queued, so the work runs on the executor
        // thread rather than on the service's own worker thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {

                ArrayList<Result> dbPlaylistMovies = new ArrayList<>();
                ArrayList<String> mediaIdList = new ArrayList<>();

                Bundle bundle = intent.getExtras();
                Log.e("GetPlaylist ", ".. " + intent.getSerializableExtra("playlistdata"));
                Log.e("GetPlaylist ", ".. " + intent.getStringArrayListExtra("headingList"));

                // Group i of the id lists is labelled by heading i, so the heading list must be at
                // least as long as the id list.
                final ArrayList<ArrayList<String>> getDatabasePlaylistData = (ArrayList<ArrayList<String>>) intent.getSerializableExtra("playlistdata");
                final ArrayList<String> headingStringValues = intent.getStringArrayListExtra("headingList");

                Log.e("databasePlayList ", "called" + getDatabasePlaylistData.size());
                // With an empty id list nothing is posted and no sync is started.
                if (getDatabasePlaylistData.size() > 0) {

                    for (int i = 0; i < getDatabasePlaylistData.size(); i++) {

                        if (getDatabasePlaylistData.get(i) != null) {

                            try {
                                // Spaces the groups one second apart; an interrupt only ends the
                                // wait early, and the group is still loaded and posted.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Log.e("Playlist", "Refreshing Adapter errro " + e.getMessage());
                            }
                            dbPlaylistMovies = MovieDatabase.getInstance(getApplicationContext()).getMoviesByIds(getDatabasePlaylistData.get(i).toArray(new String[getDatabasePlaylistData.get(i).size()]));

                            GetDbPlaylist getDbPlaylist = new GetDbPlaylist();
                            getDbPlaylist.setHeading(headingStringValues.get(i));
                            getDbPlaylist.setMovie(dbPlaylistMovies);
                            // The load number from the intent, 0 if absent, lets a listener tell
                            // this run from a later one.
                            getDbPlaylist.setLoad(intent.getIntExtra("load", 0));
                            ListenerRegistry.getInstance().post(getDbPlaylist);

                        }
                    }

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Log.e("Playlist", "Refreshing Adapter errro " + e.getMessage());
                        }
                        EventBus2.getInstance().post(new DeviceIdentifier());
                        Log.e("checkNetworkConnect", " checkMobileDataConnect " + NetworkChangeReceiver.isMobileDataConnected(getApplicationContext()));
                        Log.e("checkNetworkConnect", " checkWifiConnect " + NetworkChangeReceiver.isWifiConnected(getApplicationContext()));
                        if (NetworkChangeReceiver.isMobileDataConnected(getApplicationContext()) ||
                                NetworkChangeReceiver.isWifiConnected(getApplicationContext())) {
                            ApiClient.getInstance().sync();
                        }
                }

            }
        });


    }

}
