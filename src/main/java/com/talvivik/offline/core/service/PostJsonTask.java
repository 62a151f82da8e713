/*
 * Sends a JSON string as a POST to a peer endpoint and reports the reply, as queued by
 * HttpSimpleService.post with a url that already carries the peer host and port. A null payload
 * stops the task before any connection is opened. Otherwise the body is written as UTF-8 with an
 * explicit Content-Length and the status is read. A 200 body is passed to OnSuccess from the pool
 * thread.
 */
package com.talvivik.offline.core.service;

import com.talvivik.offline.utils.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

class PostJsonTask implements Runnable {

    final String data;
    final String urlString;
    final HttpSimpleService.HttpResponse httpResponse;
    final HttpSimpleService service;

    PostJsonTask(HttpSimpleService service, String data, String url, HttpSimpleService.HttpResponse response) {
        this.service = service;
        this.data = data;
        this.urlString = url;
        this.httpResponse = response;
    }

    @Override
    public void run() {
        String server_response = "";
        HttpURLConnection connection = null;
        try {
            // With null data no connection is opened, so connection stays null and the finally
            // block has nothing to disconnect.
            if (data == null) {
                if (httpResponse != null) {
                    httpResponse.OnFail();
                }
            } else {
                Log.i("TAG", "url " + urlString);
                // Content-Length uses the byte count: "aé" is 2 characters but 3 bytes.
                byte[] postData = (data.getBytes(Charset.forName("UTF-8")));
                int postDataLength = postData.length;
                URL url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                // Redirects are not followed, so a peer answering with a 3xx code produces OnFail.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                connection.setUseCaches(false);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.write(postData);
                //Get Response
                int responseCode = connection.getResponseCode();
                // Only status 200 reads the body; the reply text is returned as is, without
                // parsing.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    server_response = service.readStream(is);
                    Log.i("server_response", server_response);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpResponse != null) {
                if (server_response.length() == 0) {
                    httpResponse.OnFail();
                } else {
                    httpResponse.OnSuccess(server_response);
                }
            }
            // disconnect is wrapped so that an exception thrown while closing is only logged and
            // does not escape run on the pool thread.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    Log.d("http", e.getMessage());
                }
            }
        }
    }

}
