/*
 * Runs the dated media-list GET that HttpSimpleService.getLatestApiList builds against a peer, and
 * reports the body through the callback. The url arrives complete, so this class only performs the
 * request. It reads a 200 body through service.readStream and maps the outcome to OnSuccess or
 * OnFail on the pool thread.
 */
package com.talvivik.offline.core.service;

import com.talvivik.offline.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class LatestApiListTask implements Runnable {

    final String urlString;
    final HttpSimpleService.HttpResponse httpResponse;
    final HttpSimpleService service;

    LatestApiListTask(HttpSimpleService service, String urlString, HttpSimpleService.HttpResponse response) {
        this.service = service;
        this.urlString = urlString;
        this.httpResponse = response;
    }

    @Override
    public void run() {
        String server_response = "";
        HttpURLConnection connection = null;
        try {
            Log.d("TAGurl " + urlString, "");
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            // Sixty-second connect and read limits. A silent peer is reported as OnFail only after
            // they run out.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                server_response = service.readStream(is);
                Log.i("server_response", server_response);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpResponse != null) {
                // A 200 reply with an empty body is still a failure, because the empty string is
                // the failure marker.
                if (server_response.length() == 0) {
                    httpResponse.OnFail();
                } else {
                    httpResponse.OnSuccess(server_response);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
