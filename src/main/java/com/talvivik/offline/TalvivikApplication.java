package com.talvivik.offline;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import com.talvivik.offline.api.ApiClient;
import com.talvivik.offline.c.ContentCacheManager;
import com.talvivik.offline.content.download.AssetDataCopyService;
import com.talvivik.offline.core.service.InactiveMediaService;
import com.talvivik.offline.core.wifi.WifiAPConnectService;
import com.talvivik.offline.core.wifi.WifiBroadcastReceiver;
import com.talvivik.offline.core.wifi.WifiUtils;
import com.talvivik.offline.downloader.AdvertiseUpdater;
import com.talvivik.offline.downloader.Downloader;
import com.talvivik.offline.downloader.DownloaderConfig;
import com.talvivik.offline.log.service.LogUploader;
import com.talvivik.offline.log.service.NetworkChangeReceiver;
import com.talvivik.offline.storage.AdvertiseManager;
import com.talvivik.offline.storage.AgentStore;
import com.talvivik.offline.storage.InactiveIdCleaner;
import com.talvivik.offline.storage.InactiveMediaStorage;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.BitmapUtils;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;
import com.talvivik.offline.widget.media.Settings;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also tracks the activity most recently created through lifecycle callbacks, exposed in the
 * static currentActivity.
 */
public class TalvivikApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static Activity currentActivity = null;
    public static boolean reloadFlag = false;

    // -- context stored
    public static Context appContext;
    public static String packageName = "com.talvivik.offline";
    public static String nameTokenA = "cineusrYYYYzeVVV.crq";
    public static String nameTokenB = "cinerqxYYYYzeVVV.crq";
    public static String nameTokenC = "cineaqxYYYYzeVVV.crq";
    public static String nameTokenD = "cinejqxYYYYzeVVV.crq";
    public static String nameTokenE = "cinecnlYYYYzeVVV.crq";
    // The handshake file names UserService reads.
    public static String userInfoFileName = nameTokenA;
    public static String requestFileName = nameTokenB;
    public static String acceptFileName = nameTokenC;
    public static String rejectFileName = nameTokenD;
    public static String cancelFileName = nameTokenE;
    // Same as appContext.
    public static Context context;
    public static String placeholder = "";

    private static boolean lowMemory;

    @Override
    public void onCreate() {
        super.onCreate();

        Settings.getInstanceOnce(getApplicationContext());
        Util.init(getApplicationContext());

        // Kept static so receivers and helpers without their own context can use it.
        appContext = getApplicationContext();
        context = appContext;

        Util.ENTERTIME = Util.getCurrentTimeStamp();

        // The downloader keeps its state in a database.
        Downloader.initialize(this, DownloaderConfig.newBuilder()
                .setDatabaseEnabled(true).build());

        registerActivityLifecycleCallbacks(this);
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));

    }

    /**
     * Sets up storage flags, caches, Wi-Fi helpers, logging, ads and the content databases, then
     * starts the asset copy. Any exception ends the remaining steps and is only printed.
     */
    public final void initializeServices() {
        try {
            this.lowMemory = false;
            // Matches "Name: digits" lines of /proc/meminfo; for "MemTotal: 2048000 kB" the key is
            // MemTotal and the value 2048000, in kilobytes.
            final Pattern sPattern = Pattern.compile("([a-zA-Z]+):\\s*(\\d+)");
            long mTotalMem = 0;
            try {
                RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = sPattern.matcher(line);
                    if (matcher.find()) {
                        String key = matcher.group(1);
                        String valueString = matcher.group(2);

                        if (key.equalsIgnoreCase("MemTotal")) {
                            mTotalMem = Long.parseLong(valueString);
                        }
                    }
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Data and images both go to external storage; these flags are set before any cache or
            // store is created below.
            DataUtil.setExternalDataStorage(true);
            DataUtil.setExternalImageStorage(true);

            appContext = getApplicationContext();

            // check peer
            Util.checkIfConnectedWithPeer();
            ContentCacheManager.getInstance(getApplicationContext()).start();

            BitmapUtils.init(getApplicationContext());
            WifiUtils.stringStorage(getApplicationContext());
            WifiAPConnectService.setContext(getApplicationContext());
            WifiBroadcastReceiver.register(getApplicationContext());

            LogUploader.getInstance(getApplicationContext());
            AdvertiseManager.getInstance(getApplicationContext());
            InactiveMediaStorage.initialize(getApplicationContext());

            Log.e("isPlaylistExists ", "" + Util.isPlaylistExists());

            // With no playlist stored, a full load runs and the user is told data is loading;
            // otherwise only a refresh runs.
            if (!Util.isPlaylistExists()) {
                Toast.makeText(getApplicationContext(), "Data loading...", Toast.LENGTH_LONG).show();
                // load data
                ApiClient.getInstance().loadData();
            } else {
                // update playlists
                ApiClient.getInstance().refreshData();
            }

            DataUtil.generateApk();

            Util.getLocalVideos(appContext);

            MovieDatabase db = MovieDatabase.getInstance(getApplicationContext());

            SQLiteDatabase database = db.getWritableDatabase();
            // Marked successful after the catch, so the transaction commits even when the update
            // threw.
            database.beginTransaction();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_status", -1);
                // Rows whose _status is empty or null get -1, so later queries on movie3 see a
                // number there.
                database.update("movie3", contentValues, "_status == ''"
                        + " OR _status is null", null);

            } catch (Exception e) {
                e.printStackTrace();
            }
            database.setTransactionSuccessful();
            database.endTransaction();

            AgentStore agentStore = AgentStore.getInstance(getApplicationContext());
            SQLiteDatabase databaseAgent = agentStore.getWritableDatabase();
            databaseAgent.beginTransaction();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_pushpull", "0");
                // Empty or null _pushpull values become the string "0".
                databaseAgent.update("agent2", contentValues, "_pushpull == ''"
                        + " OR _pushpull is null", null);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // As with movie3, this commits whether or not the update succeeded.
            databaseAgent.setTransactionSuccessful();
            databaseAgent.endTransaction();

            startService(new Intent(getApplicationContext(), InactiveMediaService.class));
            InactiveIdCleaner.getInstance(getApplicationContext()).run();

            // rebuild the address book list from the saved contacts, telling of new ones
            startService(new Intent(getApplicationContext(), com.talvivik.offline.core.service.ContactListService.class));

            // asset data copy
            Intent intentDataCopy = new Intent(getApplicationContext(), AssetDataCopyService.class);
            startService(intentDataCopy);

            AdvertiseUpdater.getInstance().update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Called when the application is stopping. There are no more activities or
    // services running, and the process will no longer be hosting a
    // running application.
    // It is never called on a production Android device, where processes are
    // removed by simply killing them; no user code (including this callback)
    // is executed when doing so.
    @Override
    public void onTerminate() {
        try {
            Log.d("TalvivikApplication", "Reload set to false");
            this.unregisterActivityLifecycleCallbacks(this);
            // Drops the static reference so no activity is held after the application ends.
            this.currentActivity = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onTerminate();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.currentActivity= activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, whichever one is current.
        this.currentActivity = null;

    }

    // Screen ON receiver
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context ctx, Intent intent) {
            Log.i("[BroadcastReceiver]", "screenOnReceiver");
            String intentAction = intent.getAction();
            // Only screen-on is handled; other actions are logged and ignored.
            if (intentAction.equals(Intent.ACTION_SCREEN_ON)) {
                Log.i("[BroadcastReceiver]", "Screen ON");
                // The cache start and the log upload run only while a network is available.
                if (NetworkChangeReceiver.isNetworkAvailable(appContext)) {
                    ContentCacheManager.getInstance(appContext).start();
                    LogUploader.getInstance(appContext).upload();
                }
            }
        }
    };
}
