/*
 * Refreshes the local movie database from a remote source when an intent arrives. If
 * Util.checkWifiPeer() is true, the work is handed to ApiClient as a "movielist" request.
 * Otherwise the service registers on the Provider bus and starts a PaginationContent load built
 * from the first Util.appUpdates entry; that load's completion callback refreshes ApiClient,
 * stores the movie count, posts PlayListDataUpdateEvent and unregisters. In both branches the
 * movie count is recomputed and saved under "MoviesCount" before onHandleIntent returns.
 * downloadData is a separate GET helper that parses a JSON body and saves its movies straight to
 * MovieDatabase.
 */
package com.talvivik.offline.core.service;

import android.app.IntentService;
import android.content.Intent;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.ApiClient;
import com.talvivik.offline.api.movie.MovieResponse;
import com.talvivik.offline.download.event.PlayListDataUpdateEvent;
import com.talvivik.offline.json.MovieResponseJson;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadContentService extends IntentService {
    private static final String TAG = "DownloadContentService";
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    private PaginationContent paginationContent;

    public DownloadContentService() {
        super(DownloadContentService.class.getName());
    }

    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Reads the stream line by line and appends each line with no separator, so line breaks in the
     * body are dropped; an IOException while reading propagates before the stream is closed.
     */
    private String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        if (inputStream != null)
            inputStream.close();
        return result;
    }

    /**
     * Sends a JSON GET to requestedUrl and, on HTTP 200, stores the parsed movies in
     * MovieDatabase; any other status throws DownloadException. The returned string is always
     * empty, so callers get the data only through the database.
     */
    private String downloadData(String requestedUrl) throws DownloadException, IOException {
        URL url = new URL(requestedUrl);
        final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestProperty("Content-Type", "application/json");
        urlConnection.setRequestProperty("Accept", "application/json");
        urlConnection.setRequestMethod("GET");

        // getResponseCode performs the request, so the headers and method above must be set before
        // this call.
        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            final InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            final String response = convertInputStreamToString(in);
            if (response != null) {
                Log.e("servicel","Length: "+ "response "+  response.length());
                // The body is wrapped in brackets so it is handed over as a JSON array; a body
                // holding one object yields a one-element list, and only element 0's results are
                // saved.
                ArrayList<MovieResponse> movieResponseList = MovieResponseJson.getObjectArray("[" + response + "]");
                if (movieResponseList.size() > 0) {
                    MovieDatabase.getInstance(TalvivikApplication.appContext).saveMovies(movieResponseList.get(0).getResult());
                }
            }
        } else {
            throw new DownloadException(this, "Failed to fetch data!!");
        }
        return "";
    }




    @Override
    protected void onHandleIntent(Intent intent) {

        if (Util.checkWifiPeer()) {
            ApiClient.getInstance().requestData("movielist");
        } else {
            Provider.getInstance().register(this);
            intent.getParcelableExtra("receiver");
            // Stays "0" unless the stored "MoviesCount" exceeds 10: with a stored count of 10 it
            // is "0", while with 11 it becomes the timestamp of the newest date in the database.
            String lastUpdateTime = "0";

            if (UserService.retrieveInt("MoviesCount") > 10) {
                lastUpdateTime = "" + Util.getTimeStampLong(MovieDatabase.getInstance(TalvivikApplication.appContext).getMaxDate());
            }
            Log.e("DownloadContentService" + "maxdate", lastUpdateTime);

            paginationContent = new PaginationContent();

            // Without at least one app update entry there is no base URL, so nothing is loaded and
            // the listener, including its unregister step, is never set up.
            if (Util.appUpdates != null && Util.appUpdates.size() > 0) {
                paginationContent.url(Util.appUpdates.get(0).getMedialist() + "/", lastUpdateTime + "/");
                paginationContent.setListener(new PaginationContent.PaginationContentListener() {
                    @Override
                    public void onLoad(int numberOfMovies) {

                    }

                    // Recounts here because the count saved at the end of onHandleIntent can
                    // predate pages that arrive later. The post is wrapped so that a failing
                    // subscriber does not stop the unregister that follows.
                    @Override
                    public void onAllItemsLoad() {
                        ApiClient.getInstance().refresh();
                        Util.TotalMoviesCount = MovieDatabase.getInstance(getApplicationContext()).countAllMovies();
                        android.util.Log.e("TotalMoviesCount ", "" + Util.TotalMoviesCount);
                        UserService.saveInt("MoviesCount", Util.TotalMoviesCount);
                        try {
                            Provider.getInstance().post(new PlayListDataUpdateEvent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Provider.getInstance().unregister(DownloadContentService.this);

                    }

                    @Override
                    public void onError() {

                    }
                });


                // Paging starts at page 0 with 10 items per page.
                paginationContent.page(0);
                paginationContent.items(10);
                paginationContent.loadAsync();
            }


        }

        // Runs on both branches, so "MoviesCount" reflects the database as it stands when
        // onHandleIntent finishes; the checkWifiPeer branch has no other recount in this class.
        Util.TotalMoviesCount = MovieDatabase.getInstance(getApplicationContext()).countAllMovies();
        android.util.Log.e("TotalMoviesCount ", "" + Util.TotalMoviesCount);
        UserService.saveInt("MoviesCount", Util.TotalMoviesCount);
    }


    /**
     * Carries the service that raised it, along with the message and an optional cause.
     */
    public static class DownloadException extends Exception {
        final DownloadContentService service;

        public DownloadException(DownloadContentService service, String message) {
            super(message);
            this.service = service;
        }

        public DownloadException(DownloadContentService service, String ce, Throwable err) {
            super(ce, err);
            this.service = service;
        }
    }


}
