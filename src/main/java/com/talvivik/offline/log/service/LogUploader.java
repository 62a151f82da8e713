/*
 * Records each peer transfer as one comma-joined CSV row in CsvLogStore, and hands uploading to
 * AnalyticsHelper. It is a process-wide singleton, so only the Context given to the first
 * getInstance call is kept and later ones are ignored. Each row is saved with a fresh random UUID
 * as its id and the type "transfer".
 */
package com.talvivik.offline.log.service;

import android.content.Context;

import com.talvivik.offline.api.AnalyticsHelper;
import com.talvivik.offline.storage.CsvLogStore;
import com.talvivik.offline.storage.CsvStore;
import com.talvivik.offline.utils.Util;

import java.util.UUID;

/**
 * Keeps one log row per peer transfer in the csv store and uploads the logs with the analytics.
 */
public class LogUploader {
    private static LogUploader instance;
    private final Context context;

    private LogUploader(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity; the
        // given context is used only when there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LogUploader getInstance(Context context) {
        if (instance == null) instance = new LogUploader(context);
        return instance;
    }

    public void upload() {
        AnalyticsHelper.getInstance().upload(context);
    }

    public void logTransfer(String clientId, String filename, long fileSize, long elapsed, long speed,
                            boolean success, String ipAddr) {
        String csv = "transfer," + clientId + "," + filename + "," + fileSize + "," + elapsed + ","
                + speed + "," + success + "," + ipAddr + "," + Util.getCurrentTimeStamp();
        CsvLogStore.getInstance(context).save(new CsvStore(UUID.randomUUID().toString(), "transfer", csv,
                Util.getCurrentTimeStamp()));
    }
}
