/*
 * A single shared instance batches pending analytics into one payload. Up to 50 log rows and 75 ad
 * rows are joined as one CSV string in an Analytics envelope, and all stored topics go in a second
 * envelope, joined to the first by a comma. Before the stores read and mark those rows, send
 * records their ids and types, so a failed post can write the old types back. upload uses the
 * uploading flag so only one send runs at a time, and the HTTP callback clears it; flush sends
 * without checking the flag.
 */
package com.talvivik.offline.api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvivik.offline.api.analytics.Analytics;
import com.talvivik.offline.api.analytics.Topic;
import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.json.AnalyticsJson;
import com.talvivik.offline.json.TopicJson;
import com.talvivik.offline.log.service.DeviceIdentifier;
import com.talvivik.offline.storage.CsvDatabase;
import com.talvivik.offline.storage.CsvLogStore;
import com.talvivik.offline.storage.TopicStore;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the unsent analytics rows (app log rows and ad rows) and the stored topics to the backend's
 * analytics endpoint. The stores mark rows sent as they are read; a failed post puts their type back.
 */
public class AnalyticsHelper {
    private static AnalyticsHelper instance;
    /**
     * Set while a post is in flight. The HTTP callback clears it, or upload's finally block does
     * when nothing was posted or send threw.
     */
    private boolean uploading = false;

    public static synchronized AnalyticsHelper getInstance() {
        if (instance == null) instance = new AnalyticsHelper();
        return instance;
    }

    public void upload(Context context) {
        // The flag is checked and set under the lock, so two threads cannot both start a send; the
        // send itself runs outside the lock.
        synchronized (this) {
            if (uploading) return;
            uploading = true;
        }
        boolean sent = false;
        try {
            sent = send(context);
        } finally {
            // A send that posted leaves the flag set until its callback runs. When there was
            // nothing to post or send threw, the flag is cleared here so the next upload can run.
            if (!sent) uploading = false;
        }
    }

    /**
     * flush ignores the uploading flag, so it can post even while an upload is in flight.
     */
    public void flush(Context context) {
        send(context);
    }

    private boolean send(Context context) {
        final CsvLogStore logStore = CsvLogStore.getInstance(context);
        final CsvDatabase adStore = CsvDatabase.getInstance(context);
        // These records are taken before the reads below mark rows as sent, using the same limits
        // (50 and 75), so OnFail can restore the rows those reads took.
        final Map<String, String> logTypes = unsentTypes(logStore, "csvtable", 50);
        final Map<String, String> adTypes = unsentTypes(adStore, "advcsvtable", 75);
        String csv = "";
        String logs = logStore.getUnsentTopics(0, 50);
        if (logs != null) csv += logs;
        String ads = adStore.fetchAndMarkSent(0, 75);
        if (ads != null) csv += ads;
        // When neither store has anything, csv stays empty and payload stays null; otherwise the
        // CSV is wrapped with pid "app".
        String payload = csv.length() > 0 ? AnalyticsJson.createJsonString(analytics(context, "app", csv)) : null;
        ArrayList<Topic> topics = TopicStore.getInstance(context).getAllTopics();
        if (topics != null && topics.size() > 0) {
            String topicsJson = AnalyticsJson.createJsonString(analytics(context, "app", buildTopicsJson(topics)));
            // With rows and topics the payload is two envelopes, as in "{rows},{topics}"; with
            // topics only it is just the topic envelope.
            payload = payload == null ? topicsJson : payload + "," + topicsJson;
        }
        // With nothing to post it returns false, so upload clears the flag itself.
        if (payload == null) return false;
        new HttpSimpleService().postanalytics(payload, new HttpSimpleService.HttpResponse() {
            @Override
            public void OnSuccess(String json) {
                uploading = false;
            }

            @Override
            public void OnFail() {
                // The recorded types are written back, so those rows no longer count as sent and
                // the next send picks them up again.
                restoreTypes(logStore, "csvtable", logTypes);
                restoreTypes(adStore, "advcsvtable", adTypes);
                uploading = false;
            }
        });
        return true;
    }

    /**
     * Every envelope carries the pid, the app version code, the device id, the analytics version
     * and the body tb.
     */
    private Analytics analytics(Context context, String pid, String tb) {
        Analytics analytics = new Analytics();
        analytics.setPid(pid);
        analytics.setV(Util.getVersionCode(context) + "");
        analytics.setUpid(DeviceIdentifier.getUniqueId(context));
        analytics.setAv(Util.analyticsVersion);
        analytics.setTb(tb);
        return analytics;
    }

    /** The ids and types of the rows the store's next read marks as sent, in the same order. */
    private Map<String, String> unsentTypes(SQLiteOpenHelper store, String table, int limit) {
        Map<String, String> types = new LinkedHashMap<>();
        // Only the rows not yet marked '1' are taken, oldest _date first, with the limit bound as
        // a parameter. With limit 50 and 80 pending rows, it returns the 50 oldest.
        Cursor cursor = store.getReadableDatabase().rawQuery("SELECT _id, _type FROM " + table
                + " WHERE _type != '1' ORDER BY _date ASC LIMIT ?", new String[]{String.valueOf(limit)});
        while (cursor.moveToNext()) {
            // LinkedHashMap keeps the query's order, so the types are written back in the order
            // they were read.
            types.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        return types;
    }

    private void restoreTypes(SQLiteOpenHelper store, String table, Map<String, String> types) {
        SQLiteDatabase db = store.getWritableDatabase();
        for (Map.Entry<String, String> row : types.entrySet()) {
            // Each row gets its own UPDATE, with no transaction.
            db.execSQL("UPDATE " + table + " SET _type=? WHERE _id=?", new Object[]{row.getValue(), row.getKey()});
        }
    }

    public String buildTopicsJson(ArrayList<Topic> topics) {
        return TopicJson.createJsonString(topics);
    }

    /**
     * The rows are read through getUnsentTopics, as in send, but their types are not recorded, so
     * nothing here puts them back. Logs are wrapped with pid "router", and the result is null when
     * the store returns none.
     */
    public String getLogs(Context context, int skip, int count) {
        String logs = CsvLogStore.getInstance(context).getUnsentTopics(skip, count);
        if (logs == null) return null;
        return AnalyticsJson.createJsonString(analytics(context, "router", logs));
    }
}
