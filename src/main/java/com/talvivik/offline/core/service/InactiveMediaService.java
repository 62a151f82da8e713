/*
 * Copies every movie in MovieDatabase into InactiveMediaStorage, TAKE at a time in date order. It
 * then saves, under today's date, a comma-joined list of the inactive movies dated before the
 * current time. onHandleIntent registers with Provider and starts AsyncMovielistRunner, whose
 * background step calls pushMovies, which starts AsyncTaskRunner to do the copy. Paging reads the
 * static SKIP and TAKE fields, not the arguments handed to pushMovies.
 */
package com.talvivik.offline.core.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.storage.InactiveMediaStorage;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InactiveMediaService extends IntentService {
    private Handler handler;
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Shared by all instances and advanced by the copy loop; nothing in this class resets it, so a
     * later run in the same process continues from the offset where the previous run stopped.
     */
    static int SKIP = 0;
    static int TAKE = 20;

    public InactiveMediaService(String name) {
        super(name);
    }

    public InactiveMediaService() {
        super("InactiveMovieService");
    }

    final synchronized void pushMovies(int skip, int take) {
        AsyncTaskRunner runner = new AsyncTaskRunner(this);
        runner.execute(skip, take);
    }


    static class AsyncMovielistRunner extends AsyncTask<String, String, String> {
        final InactiveMediaService service;

        AsyncMovielistRunner(InactiveMediaService service) {
            this.service = service;
        }

        @Override
        protected String doInBackground(String... params) {
            service.pushMovies(SKIP, TAKE);
            return "";
        }

        @Override
        protected void onPostExecute(String string) {

        }
    }


    static class AsyncTaskRunner extends AsyncTask<Integer, Integer, Integer> {
        final InactiveMediaService service;

        AsyncTaskRunner(InactiveMediaService service) {
            this.service = service;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            ArrayList<Result> results = new ArrayList<>();
            // Pages until a query returns null or an empty list. With 45 movies, offsets 0, 20 and
            // 40 return 20, 20 and 5 rows, offset 60 returns none, and SKIP is left at 60.
            while ((results = MovieDatabase.getInstance(TalvivikApplication.appContext).getMoviesOrderedByDate(String.valueOf(SKIP), String.valueOf(TAKE))) != null && results.size() > 0) {
                InactiveMediaStorage.getInstance(TalvivikApplication.appContext).saveMovies(results);
                SKIP += TAKE;
            }
            // currentDate includes the time of day and serves as the cutoff for the inactive
            // query, while testDate holds only the day and is passed as the first argument when
            // saving.
            SimpleDateFormat newTime= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat newdate= new SimpleDateFormat("yyyy-MM-dd");

            String currentDate = newTime.format(new Date().getTime());
            String testDate = newdate.format(new Date());
	        // Arrays.toString gives "[a, b]"; the brackets become spaces and every space is then
	        // removed, leaving "a,b". This also strips any spaces inside the items themselves.
	        Util.saveInactiveMediaList(testDate,Arrays.toString(InactiveMediaStorage.getInstance(TalvivikApplication.appContext).getInactiveMoviesBefore(currentDate).toArray()).replace('[',' ').replace(']',' ').replaceAll(" ", ""));

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        handler = new Handler();
        Provider.getInstance().register(this);
        AsyncMovielistRunner movieslistRunner = new AsyncMovielistRunner(this);
        movieslistRunner.execute();
    }

    @Override
    public void onDestroy() {
        // Balances the register call made in onHandleIntent.
        Provider.getInstance().unregister(this);
        super.onDestroy();
    }
}
