/*
 * Keeps analytics topics in insertion order and reads them back whole or a page at a time. Both
 * readers query rows ordered by _id and hand the cursor to readTopics, which joins the rows into
 * one JSON array and parses it with TopicJson. countTopics gives the row count that paging callers
 * step through.
 */
package com.talvivik.offline.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.analytics.Topic;
import com.talvivik.offline.json.TopicJson;
import com.talvivik.offline.utils.Log;

import java.util.ArrayList;

/**
 * Analytics topics over database "topicdb", table topictable; each row holds one Topic as JSON.
 * Served to peers by WebServer (/userlog, /routeranalyticlog).
 */
public final class TopicStore extends SQLiteOpenHelper {
    private static TopicStore instance;

    private TopicStore(Context context) {
        super(context, "topicdb", null, 1);
    }

    /**
     * A null context (WebServer's /userlog) falls back to the application context.
     */
    public static synchronized TopicStore getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used; later calls get the same helper whatever they
            // pass.
            instance = new TopicStore(context != null ? context : TalvivikApplication.appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id rising, so ordering by _id returns topics in the order they were
        // stored.
        db.execSQL("CREATE TABLE topictable(_id INTEGER PRIMARY KEY AUTOINCREMENT, _json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored topic.
        db.execSQL("DROP TABLE IF EXISTS topictable");
        onCreate(db);
    }

    public int countTopics() {
        int count = 0;
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM topictable", null);
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    public ArrayList<Topic> getAllTopics() {
        return readTopics(getReadableDatabase().rawQuery("SELECT _json FROM topictable ORDER BY _id ASC", null));
    }

    public ArrayList<Topic> getTopicsPage(int skip, int count) {
        // SQLite's "LIMIT offset, count" form: skip 20 and count 10 return the 21st to 30th rows
        // in _id order.
        return readTopics(getReadableDatabase().rawQuery("SELECT _json FROM topictable ORDER BY _id ASC LIMIT ?, ?",
                new String[]{String.valueOf(skip), String.valueOf(count)}));
    }

    /**
     * The rows' JSON joined into one array and parsed; an empty table gives an empty list.
     */
    private ArrayList<Topic> readTopics(Cursor cursor) {
        StringBuilder json = new StringBuilder("[");
        try {
            while (cursor.moveToNext()) {
                // A length over 1 means a row already follows the opening bracket, so rows {a} and
                // {b} become [{a},{b}].
                if (json.length() > 1) {
                    json.append(",");
                }
                json.append(cursor.getString(0).trim());
            }
        } finally {
            cursor.close();
        }
        json.append("]");
        ArrayList<Topic> topics = TopicJson.getObjectArray(json.toString());
        Log.e("TopicStore", "topics " + (topics == null ? 0 : topics.size()));
        // Callers always get a list, even when parsing returns null.
        return topics != null ? topics : new ArrayList<Topic>();
    }
}
