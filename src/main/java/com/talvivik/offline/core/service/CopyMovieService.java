/*
 * Starts copying selected movies from attached storage when the service is handled. The selection
 * comes from the comma-separated "hd_movies" config. When the list is not empty, a job on the
 * service's worker thread starts AsyncCopyRunner. Its background step calls
 * DataUtil.setExternalDataStorage(true), and its completion clears the list and stops the service.
 * A long toast on creation warns the user not to unplug the drive.
 */
package com.talvivik.offline.core.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CopyMovieService extends IntentService {

    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private Runnable rebuilderStarter;
    private Handler handler;
    private int cnt = 1;
    List<String> movies = new ArrayList<>();

    public CopyMovieService() {
        super("CopyMovieService");
    }

    /**
     * Calls DataUtil.getSize first to refresh the free-space figures it reads. It returns true
     * only when an SD card is present and its free count exceeds Util.defaultChunkSize.
     */
    public boolean checkSize() {
        DataUtil.getSize();
        Log.e("USBCOPY  ", " USBCOPY " + DataUtil.IS_SDCARD);
        Log.e("USBCOPY  ", " sdCardFreeCount " + Util.sdCardFreeCount + " " + Util.sdCardFreeSize);
        Log.e("USBCOPY  ", " internalFreeCount " + Util.internalFreeCount + " " + Util.internalFreeSize);
        if (DataUtil.IS_SDCARD && Util.sdCardFreeCount > Util.defaultChunkSize) {
            Log.e("USBCOPY ", "Storing SD or INTERNAL " + DataUtil.datapath);
            return true;
        } else {

            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Toast.makeText(getApplicationContext(), "Do not disconnect the hard drive till all selected videos are saved to your mobile", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        executorService.shutdown();
        super.onDestroy();

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        handler = new Handler();
        if (UserService.retrieveConfig("hd_movies") != null) {
            // Entries are not trimmed, so "a, b" gives "a" and " b". An empty config gives one
            // empty entry, so the size is 1 and the copy still starts.
            movies = new ArrayList<>(Arrays.asList(UserService.retrieveConfig("hd_movies").split(",")));
        } else {
            movies = new ArrayList<>();
        }

        if (movies.size() > 0) {
            Log.e("USBCOPY ", "movie size " + movies.size() + " " + movies.get(0).trim());
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    Log.e("USBCOPY ", "inside executorService");
                    // onPostExecute runs on the main thread after doInBackground returns.
                    new AsyncCopyRunner().execute();

                }
            });
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Unchanged pass-through; IntentService queues each start intent for onHandleIntent.
        return super.onStartCommand(intent, flags, startId);


    }

    private class AsyncCopyRunner extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... f_url) {
            Log.e("USBCOPY ", " AsyncCopyRunner");
            DataUtil.setExternalDataStorage(true);
            return "";
        }


        @Override
        protected void onPostExecute(String file_url) {

            Log.e("USBCOPY ", " AsyncCopyRunner finished");
            movies.clear();
            // Stopping the service triggers onDestroy, which shuts the executor down.
            CopyMovieService.this.stopSelf();
        }
    }
}
