/*
 * Downloads the app config from HttpSimpleService.configUrl and hands the body to an HttpResponse
 * callback on a pool thread, as queued by HttpSimpleService.getAppUpdateDetail. configUrl is a
 * mutable static that is read when run starts. Changing it after the task is queued, but before it
 * runs, therefore still changes this request.
 */
package com.talvivik.offline.core.service;

import com.talvivik.offline.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class AppUpdateDetailTask implements Runnable {

    final HttpSimpleService.HttpResponse httpResponse;
    final HttpSimpleService service;

    AppUpdateDetailTask(HttpSimpleService service, HttpSimpleService.HttpResponse response) {
        this.service = service;
        this.httpResponse = response;
    }

    @Override
    public void run() {
        String server_response = "";
        HttpURLConnection connection = null;
        try {
            Log.d("AppUpdateurl " + HttpSimpleService.configUrl, "");
            // If configUrl is not a valid URL, new URL throws MalformedURLException. The exception
            // is caught, the response stays empty, and the callback receives OnFail.
            URL url = new URL(HttpSimpleService.configUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Two-second connect and read limits keep an unreachable config host from holding a
            // pool thread for long.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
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
                // Only a 200 reply with a non-empty body reaches OnSuccess; every other outcome,
                // including an exception, becomes OnFail.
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
