/*
 * Sends one analytics payload as a form-encoded POST to the analytics url from the app config, as
 * queued by HttpSimpleService.postanalytics. The JSON text is wrapped in brackets as the params
 * field. It is signed with a key that Md5Util computes over a fixed prefix plus the same text. A
 * 200 reply with a non-empty body goes to OnSuccess; anything else becomes OnFail.
 */
package com.talvivik.offline.core.service;

import com.talvivik.offline.log.util.Md5Util;
import com.talvivik.offline.utils.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

class PostAnalyticsTask implements Runnable {

    final String urlString;
    final String data;
    final HttpSimpleService.HttpResponse httpResponse;
    final HttpSimpleService service;

    PostAnalyticsTask(HttpSimpleService service, String url, String jsonstring, HttpSimpleService.HttpResponse response) {
        this.service = service;
        this.urlString = url;
        this.data = jsonstring;
        this.httpResponse = response;
    }

    @Override
    public void run() {
        String server_response = "";
        HttpURLConnection connection = null;
        try {
            Log.i("analytics", "url " + urlString);
            // For data {"x":1}, the body becomes
            // operation=addAnalyticsLog&params=[{"x":1}]&key=<hash>&Submit=Submit.
            String param = "operation=" + "addAnalyticsLog" + "&params=[" + data + "]";
            // The key hashes the raw data, not the bracketed params value, so any change to data
            // changes the key.
            String key = Md5Util.md5("YOUR_ANALYTICS_SALT" + data);
            param = param + "&key=" + key;
            param = param + "&Submit=Submit";
            // Content-Length is the UTF-8 byte count, not the character count; a payload
            // containing one "é" adds two bytes.
            byte[] postData = (param.getBytes(Charset.forName("UTF-8")));
            int postDataLength = postData.length;
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            // Redirects are not followed, so a 3xx reply is seen as a non-200 code and reported as
            // OnFail.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
            connection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(postData);
            //Get Response
            int responseCode = connection.getResponseCode();
            // getResponseCode has already sent the written body and read the status.
            // server_response is still empty at this point, so this log shows an empty value.
            Log.i("analytics", " before if server_response " + server_response);
            Log.i("responseCode_analytics before if ", String.valueOf(responseCode));
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                server_response = service.readStream(is);
                Log.i("analytics", "server_response " + server_response);
                Log.i("responseCode_analytics", String.valueOf(responseCode));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // MalformedURLException is a subclass of IOException, so a bad analytics url falls
            // into the same catch and ends in OnFail.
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
