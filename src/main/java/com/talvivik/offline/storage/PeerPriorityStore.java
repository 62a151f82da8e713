/*
 * Keeps peer records in table peercsvtable, one row per unique _id with a data payload and an
 * _upload flag stored as text. saveItems upserts a batch in one transaction, and getPendingData
 * returns the data of every row whose _upload equals '0' as newline-joined text. Reading does not
 * change the flag.
 */
package com.talvivik.offline.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvivik.offline.model.PeerPriorityData;

import java.util.List;

public final class PeerPriorityStore extends SQLiteOpenHelper {
    private final String uploadColumn = "_upload";
    private static PeerPriorityStore instance;

    private PeerPriorityStore(Context context) {
        super(context, "peerdb", null, 1);
    }

    public static synchronized PeerPriorityStore getInstance(Context context) {
        if (instance == null) instance = new PeerPriorityStore(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _upload is TEXT and getPendingData compares it with the string '0', so a row counts as
        // pending only when its stored upload value is exactly that text.
        db.execSQL("CREATE TABLE peercsvtable(_id TEXT,_data TEXT,_upload TEXT, UNIQUE(_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table, discarding pending rows along with the rest.
        db.execSQL("DROP TABLE IF EXISTS peercsvtable");
        onCreate(db);
    }

    /**
     * Upserts each item by _id with CONFLICT_REPLACE; any exception rolls back the whole batch,
     * and a null list does nothing.
     */
    public void saveItems(List<PeerPriorityData> csv) {
        if (csv != null) {
            final SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();

            try {
                for (int i = 0; i < csv.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("_id", csv.get(i).getId());
                    values.put("_data", csv.get(i).getValue());
                    values.put(uploadColumn, csv.get(i).getUpload());
                    db.insertWithOnConflict("peercsvtable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            }
            catch (Exception e) {
                Log.d("TAGLOG", "Error while trying to add post to database");
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns the data of pending rows, each followed by a newline, or null when none are pending
     * or reading fails; with no ORDER BY, row order is whatever SQLite returns.
     */
    public String getPendingData(){
        String mpdetails = "";
        SQLiteDatabase db2 = getReadableDatabase();
        String selectQuery = "SELECT * FROM peercsvtable WHERE _upload='0'";
        Cursor cursor = db2.rawQuery(selectQuery, null);

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        Log.e("CsvTopic", "cursor.getCount(): " + cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                String topic = cursor.getString(cursor.getColumnIndex("_data")).toString().trim();
                mpdetails += topic + "\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
            cursor.close();
            Log.e("Topics", "Database getTopics() Null");
            return null;
        } catch (Throwable t) {
            // errors still return what was read so far
        }
        cursor.close();
        Log.e("Topics", "Database getTopics() Not Null");
        return mpdetails;
    }
}
