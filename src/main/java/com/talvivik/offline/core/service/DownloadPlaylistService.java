/*
 * Fetches the playlist catalogue and, when few movies are stored, the movies of each playlist,
 * saving them to MovieDatabase and notifying through Provider events. onHandleIntent registers
 * with Provider and starts AsyncPlaylistRunner, which calls downloadplaylist off the main thread.
 * A successful playlist response fills playlistIds, saves the raw JSON, starts AsyncTaskRunner
 * over every index and posts PlayListDataUpdateEvent; a failed one switches ApiClient to offline
 * mode. AsyncTaskRunner reads playlistIds, so those ids must be filled before
 * downloadplaylistitems is called, and it posts UpdateHome when its loop ends. On Android O and
 * later the service also runs in the foreground with a silent notification.
 */
package com.talvivik.offline.core.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.talvivik.offline.api.ApiClient;
import com.talvivik.offline.api.movie.MovieResponse;
import com.talvivik.offline.api.movie.PlayListResponse;
import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.download.event.PlayListDataUpdateEvent;
import com.talvivik.offline.download.event.UpdateHome;
import com.talvivik.offline.json.MovieResponseJson;
import com.talvivik.offline.json.PlayListJson;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadPlaylistService extends IntentService {
    public static final String NOTIFICATION = "com.talvivik.offline.core.service.playlistreceiver";
    public static final String RESULT = "result";
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Holds one id per playlist from the last successful playlist response, in response order;
     * AsyncTaskRunner indexes into it by position.
     */
    String playlistIds[];


    public DownloadPlaylistService(String name) {
        super(name);
    }

    public DownloadPlaylistService() {
        super("DownloadPlaylistService");
    }

    final void downloadplaylist() {
        HttpSimpleService httpSimpleService = new HttpSimpleService();
        httpSimpleService.getSyncAPI('p', "", new HttpSimpleService.HttpResponse() {
            @Override
            public void OnSuccess(String data) {
                Log.e("playlist+++", "Server" + data);
                if (data != null) {
                    // Bracketing turns a single JSON object into a one-element array for the
                    // parser; only element 0 is read below.
                    ArrayList<PlayListResponse> playListResponses = PlayListJson.getObjectArray("[" + data + "]");
                    if (playListResponses != null) {
                        // Nothing is stored, downloaded or posted unless element 0 has a non-empty
                        // media playlist.
                        if (playListResponses.size() > 0 && playListResponses.get(0).getMediaPlayList() != null && playListResponses.get(0).getMediaPlayList().size() > 0) {
                            playlistIds = new String[playListResponses.get(0).getMediaPlayList().size()];
                            for (int i = 0; i < playListResponses.get(0).getMediaPlayList().size(); i++) {
                                playlistIds[i] = playListResponses.get(0).getMediaPlayList().get(i).getPlayListId();
                            }
                            // The raw server string is stored, not the bracketed text or the
                            // parsed list.
                            Util.savePlayListToJson(data);
                            // Loops from 0 up to, but not including, the playlist count. With 5
                            // playlists, indices 0 to 4 are requested. Each index selects a
                            // playlist id from playlistIds.
                            downloadplaylistitems(0, playListResponses.get(0).getMediaPlayList().size());
                            // Posted right after the item task is started, so subscribers may
                            // receive this event before any playlist movies are saved.
                            try {
                                Provider.getInstance().post(new PlayListDataUpdateEvent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }

            // On failure, the shared offlineMode flag is set before ApiClient's fallback
            // "playlist" request is made.
            public void OnFail() {
                Log.e("TAG", "Server Fail");
                ApiClient.offlineMode = true;
                ApiClient.getInstance().requestData("playlist");
            }


        });
    }

    Handler handler;

    /**
     * Posts UpdateHome and then removes any pending posts of itself from handler; it depends on
     * handler, which is only assigned in onHandleIntent.
     */
    private Runnable refresh = new Runnable() {
        public void run() {
            Provider.getInstance().post(new UpdateHome());
            handler.removeCallbacks(this);
        }
    };

    /**
     * The synchronized lock covers only creating and starting the task, not the downloads, which
     * run later in AsyncTaskRunner.
     */
    final synchronized void downloadplaylistitems(int totalmedia, int total) {
        AsyncTaskRunner runner = new AsyncTaskRunner(this);
        runner.execute(new Integer[]{totalmedia, total});
    }

    /**
     * Broadcasts result under the NOTIFICATION action with the RESULT extra key, so a receiver
     * must filter on that action string.
     */
    private void publishResults(String result) {
        Intent intent = new Intent(NOTIFICATION);
        intent.putExtra(RESULT, result);
        sendBroadcast(intent);
    }


    /**
     * Takes a half-open index range [params[0], params[1]) over playlistIds and, if few movies
     * exist, requests each playlist's movies.
     */
    static class AsyncTaskRunner extends AsyncTask<Integer, Integer, Integer> {
        final DownloadPlaylistService service;

        AsyncTaskRunner(DownloadPlaylistService service) {
            this.service = service;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Log.e("playlistbyid Loading ", "AsyncTaskRunner");
            // Downloads only while Util.TotalMoviesCount is below 10: with 9 movies each playlist
            // is fetched, while with 10 the loop is skipped and the task just returns 0.
            if (Util.TotalMoviesCount < 10) {
                for (int i = params[0]; i < params[1]; i++) {
                    // Each playlist id is requested separately, with a fresh callback object for
                    // each iteration.
                    new HttpSimpleService().getSyncAPI('i', "" + service.playlistIds[i], new HttpSimpleService.HttpResponse() {

                        @Override
                        public void OnSuccess(String response) {
                            Log.e("playlistbyid ", "Server" + response);
                            if (response != null) {
                                ArrayList<MovieResponse> movieResponseList = MovieResponseJson.getObjectArray("[" + response + "]");
                                if (movieResponseList != null) {
                                    if (movieResponseList.size() > 0) {
                                        MovieResponse movies = movieResponseList.get(0);
                                        // Only a non-null, non-empty result list is saved, so an
                                        // empty playlist leaves the database untouched.
                                        if (movies.getResult() != null && movies.getResult().size() > 0) {
                                            MovieDatabase.getInstance(TalvivikApplication.appContext).saveMovies(movies.getResult());
                                            Log.e("saving movies ", "in database");
                                        }
                                    }
                                    if (params[0] >= movieResponseList.size()) {
                                    }
                                }
                                if (params[0] >= params[1]) {
                                }
                            } else {
                                if (params[0] >= params[1]) {
                                }
                            }
                        }

                        @Override
                        public void OnFail() {
                            if (params[0] >= params[1]) {
                            }
                        }
                    });
                }
            }

            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... text) {

        }


        /**
         * Runs on the main thread after doInBackground returns and posts UpdateHome whether or not
         * any movies were fetched or saved.
         */
        @Override
        protected void onPostExecute(Integer result) {
            Provider.getInstance().post(new UpdateHome());

        }
    }


    /**
     * Moves downloadplaylist off the calling thread, then posts UpdateHome on the main thread once
     * that call returns.
     */
    static class AsyncPlaylistRunner extends AsyncTask<String, String, String> {
        final DownloadPlaylistService service;

        AsyncPlaylistRunner(DownloadPlaylistService service) {
            this.service = service;
        }

        @Override
        protected String doInBackground(String... params) {
            Log.e("Pagination Loading ", "AsyncPlaylistRunner");
            service.downloadplaylist();
            return "";
        }

        @Override
        protected void onPostExecute(String string) {
            Provider.getInstance().post(new UpdateHome());
        }
    }




    @Override
    public void onCreate() {
        super.onCreate();

        // NotificationChannel needs API 26, so earlier versions skip the foreground setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startPlaylistForeground();
        }
    }


    private void startPlaylistForeground() {
        String NOTIFICATION_CHANNEL_ID = "com.talvivik.offline";
        String channelName = "My DownloadPlaylist Service";
        // A channel with IMPORTANCE_NONE does not show its notifications, and private lock-screen
        // visibility hides their details on a secure lock screen.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setContentTitle("App is running in background")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // Id 1 identifies this ongoing notification; startForeground does not accept an id of 0.
        startForeground(1, notification);
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Created on the IntentService worker thread, so it is bound to that thread's looper.
        handler = new Handler();
        Provider.getInstance().register(this);
        AsyncPlaylistRunner playlistRunner = new AsyncPlaylistRunner(this);
        // execute only queues the task, so onHandleIntent returns before the playlist download
        // finishes.
        playlistRunner.execute();

    }

    @Override
    public void onDestroy() {
        // Balances the register call made in onHandleIntent.
        Provider.getInstance().unregister(this);
        super.onDestroy();
    }


}
