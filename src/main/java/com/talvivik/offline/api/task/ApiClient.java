/*
 * Runs the GET requests of a TaskRequest list in order on a single worker thread and reports each
 * outcome to a TaskManager.
 */
package com.talvivik.offline.api.task;

import task.TaskRequest;

import com.talvivik.offline.utils.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Runs a list of GET requests on a background thread, one after the other. Each answer body is set
 * on its request, which then goes to the manager: success for a 200 with a body, failure otherwise.
 */
public class ApiClient {

    public ApiClient() {
    }

    /**
     * Returns at once. The manager's success and failure calls come on the new thread, not the
     * caller's, so handlers that need the main thread must post there themselves.
     */
    public void execute(final ArrayList<TaskRequest> requests, final TaskManager manager) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests run one at a time in list order, so a slow request holds up the rest:
                // each can wait up to 60 s to connect and 60 s per blocked read.
                for (TaskRequest request : requests) {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(60000);
                        connection.setReadTimeout(60000);
                        // Any status other than 200 counts as failure, including other 2xx codes,
                        // and in that case no response is set on the request.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            StringBuilder body = new StringBuilder();
                            String line;
                            // readLine drops the line breaks, so a body of several lines is joined
                            // without separators.
                            while ((line = reader.readLine()) != null) {
                                body.append(line);
                            }
                            reader.close();
                            request.setResponse(body.toString());
                            // A 200 with an empty body still gets its empty response set on the
                            // request, but it is reported as a failure.
                            if (body.length() > 0) {
                                manager.success(request);
                            } else {
                                manager.failure(request);
                            }
                        } else {
                            manager.failure(request);
                        }
                    } catch (Exception e) {
                        // Any exception, such as a malformed URL or a timeout, is logged and
                        // reported as a failure, and the loop then moves on to the next request.
                        Log.e("ApiClient", "request failed " + request.getUrl());
                        manager.failure(request);
                    } finally {
                        // Runs on every path, so the connection is released even when reading
                        // threw.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }
        }).start();
    }
}
