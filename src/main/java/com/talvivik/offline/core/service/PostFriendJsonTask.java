/*
 * Posts a JSON string as the body of a POST to a fixed friend endpoint and passes the reply to the
 * callback queued by HttpSimpleService.postFriendJson. The connection is set up by hand: output
 * enabled, no caching, no redirects, a JSON content type and an explicit byte length. The body is
 * then written, and getResponseCode triggers the send and reads the status. Only a 200 reply with
 * a non-empty body counts as OnSuccess.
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

class PostFriendJsonTask implements Runnable {

    final String data;
    final HttpSimpleService.HttpResponse httpResponse;
    final HttpSimpleService service;

    PostFriendJsonTask(HttpSimpleService service, String data, HttpSimpleService.HttpResponse response) {
        this.service = service;
        this.data = data;
        this.httpResponse = response;
    }

    @Override
    public void run() {
        String server_response = "";
        HttpURLConnection connection = null;
        try {
            Log.i("TAG", "url " + "http://abcd/");
            // The Content-Length header must match these UTF-8 bytes, not the string length; one
            // "é" counts as two bytes.
            byte[] postData = (data.getBytes(Charset.forName("UTF-8")));
            int postDataLength = postData.length;
            URL url = new URL("http://abcd/");
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            // With redirects off, a 3xx reply from the endpoint is not followed and is reported as
            // OnFail.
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
            // A 201 or any other non-200 code still ends in OnFail, because the body is never
            // read.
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
