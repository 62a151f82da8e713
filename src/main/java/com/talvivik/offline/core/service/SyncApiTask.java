/*
 * Builds and runs one sync GET whose url depends on the mode character db. Base urls come from the
 * first Util.appUpdates entry, and each path is signed with Md5Util. The 'm' mode also pages: it
 * reads and updates skip, take, movieResultCount and inloop on the shared HttpSimpleService, so
 * successive 'm' calls walk the media list until a short page arrives. Unlike postanalytics, this
 * task does not reload Util.appUpdates; an empty list leaves api_url null and the call fails.
 */
package com.talvivik.offline.core.service;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.MovieResponse;
import com.talvivik.offline.json.MovieResponseJson;
import com.talvivik.offline.log.util.Md5Util;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

class SyncApiTask implements Runnable {

    final char db;
    final String playlistId;
    final HttpSimpleService.HttpResponse httpResponse;
    final HttpSimpleService service;

    SyncApiTask(HttpSimpleService service, char chr, String playList, HttpSimpleService.HttpResponse response) {
        this.service = service;
        this.db = chr;
        this.playlistId = playList;
        this.httpResponse = response;
    }

    @Override
    public void run() {
        String api_url = null;
        String skip_take_date = "";
        String server_response = "";
        // 'a' requests the agent list for playlistId. The hash covers Util.MD5Agent plus
        // playlistId, and the path ends with the hash followed by playlistId.
        if ((db == 'a')) {

            if (Util.appUpdates != null && Util.appUpdates.size() > 0) {
                api_url = Util.appUpdates.get(0).getAgentlist() + "/" + Md5Util.md5(Util.MD5Agent + playlistId) + "/" + playlistId;
            }
        } else if ((db == 'p')) {
            // 'p' resets skip to "0" and take to "30" on the shared service and uses a fixed start
            // date. A following 'm' call starts from these values unless they are changed in
            // between.
            service.skip = "0";
            service.take = "30";
            skip_take_date = "2017-05-09" + "/" + service.skip + "/" + service.take;
            if (Util.appUpdates != null && Util.appUpdates.size() > 0) {
                api_url = Util.appUpdates.get(0).getMediaplaylist() + "/" + Md5Util.md5(Util.MD5 + skip_take_date) + "/" + skip_take_date;
            }
        } else if ((db == 'm')) {
            // 'm' uses the current paging fields. Right after construction the segment is 0/0/0,
            // and it is hashed with Util.MD5 before being appended.
            skip_take_date = service.maxDate + "/" + service.skip + "/" + service.take;
            if (Util.appUpdates != null && Util.appUpdates.size() > 0) {
                api_url = Util.appUpdates.get(0).getMedialist() + "/" + Md5Util.md5(Util.MD5 + skip_take_date) + "/" + skip_take_date;
            }
        } else if ((db == 'i')) {
            // 'i' runs only while the newest date stored in MovieDatabase, converted to
            // milliseconds, is below a fixed cutoff. Otherwise api_url stays null and the call
            // fails.
            long max_date = Util.dateStringtoLong(MovieDatabase.getInstance(TalvivikApplication.appContext).getMaxDate());
            if (Util.appUpdates != null && Util.appUpdates.size() > 0 && max_date < 978310861000l) {
                api_url = Util.appUpdates.get(0).getMediaplaylistbyid() + "/" + Md5Util.md5(Util.MD5 + playlistId) + "/" + playlistId;
            }
        } else {
            // Any other character fails at once without using the network.
            if (httpResponse != null) {
                httpResponse.OnFail();
            }
            return;
        }

        if (api_url != null) {
            Log.e("TAGIP_C", api_url + " char " + db);
            try {
                URL url = new URL(api_url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    server_response = service.readStream(is);
                    Log.i("server_response", server_response);

                    if (db == 'm') {
                        // The reply is a single JSON object. Wrapping it in brackets lets
                        // MovieResponseJson.getObjectArray parse it as a one-element list.
                        String server_response1 = "[" + server_response + "]";
                        ArrayList<MovieResponse> movielist = MovieResponseJson.getObjectArray(server_response1);
                        if (movielist != null && movielist.size() > 0 && movielist.get(0).getResult() != null) {
                            // Fewer than 10 results marks the last page. Example: with
                            // movieResultCount at 0, a page of 10 sets movieResultCount to 10,
                            // skip to "10", take to "10" and inloop to true. A following page of 4
                            // then sets inloop to false and leaves skip at "10".
                            if (movielist.get(0).getResult().size() < 10) {
                                service.inloop = false;
                            } else {
                                service.movieResultCount += movielist.get(0).getResult().size();
                                service.skip = String.valueOf(service.movieResultCount);
                                service.take = "10";
                                service.inloop = true;
                            }
                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (httpResponse != null) {
                    // The callback fires after the paging fields are updated, so an OnSuccess
                    // handler already sees the new skip and inloop values.
                    if (server_response.length() == 0) {
                        httpResponse.OnFail();
                    } else {
                        httpResponse.OnSuccess(server_response);
                    }
                }
            }
        } else {
            // No base url, because Util.appUpdates is empty or the 'i' cutoff was not met, ends in
            // OnFail.
            if (httpResponse != null) {
                httpResponse.OnFail();
            }
        }
    }

}
