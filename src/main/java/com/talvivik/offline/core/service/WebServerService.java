package com.talvivik.offline.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talvivik.offline.http.nanohttpd.WebServer;
import com.talvivik.offline.utils.Log;

import java.io.IOException;

/**
 * Keeps the peer HTTP server (WebServer on UserService.httpPort) running. Started by
 * WifiBroadcastReceiver on com.talvivik.offline.START_SERVICE (the main screen starts its own
 * WebServer during setup); the server is created once, later starts only return.
 */
public class WebServerService extends Service {

    private static WebServer webServer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (WebServerService.class) {
            if (webServer == null) {
                try {
                    WebServer server = new WebServer();
                    server.start();
                    webServer = server;
                    Log.e("WebServerService", "started on port " + UserService.httpPort);
                } catch (IOException e) {
                    Log.e("WebServerService", "start failed " + e.toString());
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        synchronized (WebServerService.class) {
            if (webServer != null) {
                webServer.stop();
                webServer = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
