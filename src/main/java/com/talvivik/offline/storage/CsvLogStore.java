/*
 * Stores text records in table csvtable keyed by a unique _id, each with a data payload, a type
 * flag and a date kept as text. save upserts one record or a batch in a transaction, then passes
 * the same records to BackupManager. getTopics and getTopicsJson return the oldest rows by _date
 * text, as newline-joined data or as JSON built by CsvStoreJson. getUnsentTopics pages through
 * rows whose _type is not '1', returns their data and then sets _type to '1' so this method skips
 * them afterwards. getCount reports the total row count.
 */
package com.talvivik.offline.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.backup.BackupManager;
import com.talvivik.offline.json.CsvStoreJson;

import java.util.ArrayList;
import java.util.List;

public final class CsvLogStore extends SQLiteOpenHelper {
    private final String dateColumn = "_date";
    private static CsvLogStore instance;

    private CsvLogStore(Context context) {
        super(context, "csvdb", null, 2);
    }

    public static synchronized CsvLogStore getInstance(Context context) {
        if (instance == null) instance = new CsvLogStore(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE csvtable(_id TEXT,_data TEXT,_type TEXT,_date TEXT, UNIQUE(_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table, losing every stored record, including ones not yet marked
        // sent.
        db.execSQL("DROP TABLE IF EXISTS csvtable");
        onCreate(db);
    }

    /**
     * Returns the _data of the 75 rows with the smallest _date text, sent or not, each followed by
     * a newline, or null when the table is empty or reading fails.
     */
    public String getTopics(){
        String mpdetails = "";
        SQLiteDatabase db2 = getReadableDatabase();
        String selectQuery = "SELECT * FROM csvtable ORDER BY "+dateColumn+" ASC LIMIT 75";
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

    public String getUnsentTopics(int offset, int limit){
        String mpdetails = "";
        ArrayList<String> idList = new ArrayList<>();
        SQLiteDatabase db2 = getReadableDatabase();
        // In SQLite "LIMIT a, b" skips a rows and returns b, so offset 0 and limit 20 give the
        // first 20 unsent rows by date. Rows whose _type is NULL are left out as well, since NULL
        // != '1' is not true.
        String selectQuery = "SELECT * FROM csvtable WHERE _type != '1' ORDER BY "+dateColumn+" ASC LIMIT "+offset+", "+limit;
        Cursor cursor = db2.rawQuery(selectQuery, null);

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        Log.e("Topic", "cursor.getCount(): " + cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id")).toString().trim();
                idList.add(id);
                String topic = cursor.getString(cursor.getColumnIndex("_data")).toString().trim();
                mpdetails += topic + "\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
            cursor.close();
            Log.e("Topics", "Database getTopics() Null");
            return null;
        } catch (Throwable t) {
            // errors still mark and return what was read so far
        }
        cursor.close();
        Log.e("Topics", "Database getTopics() Not Null");

        // mark the rows read as sent
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        // Only the ids just read are updated; one compiled statement is rebound for each id inside
        // a single transaction.
        String[] strArr = idList.toArray(new String[idList.size()]);
        SQLiteStatement updateStatement = db.compileStatement("UPDATE csvtable SET _type='1' WHERE _id=?");
        for (int i = 0; i < strArr.length; i++) {
            updateStatement.bindString(1, strArr[i]);
            updateStatement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return mpdetails;
    }

    /**
     * Writes one record, replacing any row with the same _id; the backup call sits in finally, so
     * it runs even when an exception skipped the commit.
     */
    public void save(CsvStore csv) {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            values.put("_id", csv.getId());
            values.put("_data", csv.getValue());
            values.put("_type", csv.getType());
            values.put(dateColumn, csv.getDate());
            db.insertWithOnConflict("csvtable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            Log.d("TAGLOG", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
            BackupManager.getInstance(TalvivikApplication.appContext).add(csv);
        }
    }

    /**
     * All records commit together or none do, since any exception skips setTransactionSuccessful;
     * a null list writes nothing and is not backed up.
     */
    public void save(List<CsvStore> csv) {
        if (csv != null) {
            final SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();

            try {
                for (int i = 0; i < csv.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("_id", csv.get(i).getId());
                    values.put("_data", csv.get(i).getValue());
                    values.put("_type", csv.get(i).getType());
                    values.put(dateColumn, csv.get(i).getDate());
                    db.insertWithOnConflict("csvtable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            }
            catch (Exception e) {
                Log.d("TAGLOG", "Error while trying to add post to database");
            } finally {
                db.endTransaction();
                BackupManager.getInstance(TalvivikApplication.appContext).add(csv);
            }
        }
    }

    /**
     * Takes the same 75 oldest rows as getTopics, turns them into CsvStore objects and serializes
     * them with CsvStoreJson; returns null when the table is empty or reading fails.
     */
    public String getTopicsJson(){
        ArrayList<CsvStore> mpdetails = new ArrayList<>();
        SQLiteDatabase db2 = getReadableDatabase();
        String selectQuery = "SELECT * FROM csvtable ORDER BY "+dateColumn+" ASC LIMIT 75";
        Cursor cursor = db2.rawQuery(selectQuery, null);

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        Log.e("CsvTopic", "cursor.getCount(): " + cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                // Constructor arguments go in id, type, data, date order, which differs from the
                // table's column order.
                mpdetails.add(new CsvStore(cursor.getString(cursor.getColumnIndex("_id")).toString().trim()
                        , cursor.getString(cursor.getColumnIndex("_type")).toString().trim()
                        , cursor.getString(cursor.getColumnIndex("_data")).toString().trim()
                        , cursor.getString(cursor.getColumnIndex("_date")).toString().trim()));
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
        return CsvStoreJson.createJsonString(mpdetails);
    }

    /**
     * Counts all rows, sent or not; COUNT(*) always yields one row, so 0 means an empty table or a
     * failed read.
     */
    public int getCount() {
        SQLiteDatabase db2 = getReadableDatabase();
        String countQuery = "SELECT COUNT(*) FROM csvtable";
        Cursor cursor = db2.rawQuery(countQuery, null);
        int count = 0;
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            try {
                int icount = cursor.getInt(0); //The 0 is the column index, we only have 1 column, so the index is 0
                Log.e("record", "cursor.getInt(0): " + icount);
                count = icount;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                // errors fall back to a count of 0
            } finally {
                cursor.close();
            }
        }
        return count;
    }
}
