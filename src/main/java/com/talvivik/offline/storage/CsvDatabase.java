/*
 * Queues CSV lines in the SQLite table advcsvtable, keyed by a unique _id, with a _type marker and
 * a _date used for ordering. insertAll writes a batch in one transaction, replacing rows that
 * share an _id; getTopics2 reads up to 75 of the oldest lines; fetchAndMarkSent reads a page of
 * lines whose _type is not "1" and sets _type to "1" on those same ids; count reports the row
 * total. Readers end each line with a newline and return null when no row matches.
 */
package com.talvivik.offline.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores advertise records as CSV rows.
 */
public final class CsvDatabase extends SQLiteOpenHelper {
    private static CsvDatabase instance;
    private final String dateColumn = "_date";

    private CsvDatabase(Context context) {
        // Version 2; a version increase runs onUpgrade, which drops the table and any queued
        // lines.
        super(context, "advcsvdb", null, 2);
    }

    public static synchronized CsvDatabase getInstance(Context context) {
        if (instance == null)
            instance = new CsvDatabase(context);
        return instance;
    }

    public final String getTopics2(){
        SQLiteDatabase db = getReadableDatabase();

        // _date is TEXT, so ordering compares strings and is chronological only if the stored text
        // sorts that way.
        String query = "SELECT * FROM advcsvtable ORDER BY _date ASC LIMIT 75";
        String csv = "";

        Cursor cursor = db.rawQuery(query, null);
        if(cursor.getCount() == 0){
            cursor.close();
            return null;
        } else {
            Log.e("CsvTopic", "cursor.getCount(): " + cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    String entry = cursor.getString(cursor.getColumnIndex("_data")).toString().trim();
                    // Each line ends with a newline, so the result also ends with one.
                    csv += entry + "\n";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Topics", "Database getTopics() Null");
                return null;
            } finally {
                cursor.close();
            }
            Log.e("Topics", "Database getTopics() Not Null");



            return csv;
        }
    }

    // fetches rows not yet marked as sent and marks them with _type = '1'
    public final String fetchAndMarkSent(int i, int limit){
        SQLiteDatabase db = getReadableDatabase();
        List<String> toBeMarked = new ArrayList<>();
        // LIMIT i, limit is offset then count: i=0, limit=50 gives the 50 oldest unsent rows, i=50
        // skips those. A NULL _type fails != '1' in SQL, so such rows are never returned.
        String query = "SELECT * FROM advcsvtable WHERE _type != '1' ORDER BY _date ASC LIMIT "+i+", "+limit;
        String csv = "";

        Cursor cursor = db.rawQuery(query, null);
        if(cursor.getCount() == 0){
            cursor.close();
            return null;
        } else {
            Log.e("Topic", "cursor.getCount(): " + cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    // A NULL _id makes toString throw, returning null before any row is marked.
                    toBeMarked.add(cursor.getString(cursor.getColumnIndex("_id")).toString().trim());
                    String entry = cursor.getString(cursor.getColumnIndex("_data")).toString().trim();
                    csv += entry + "\n";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Topics", "Database getTopics() Null");
                return null;
            } finally {
                cursor.close();
            }
            Log.e("Topics", "Database getTopics() Not Null");

            // Marking starts only after the cursor is fully read, so a read failure leaves every
            // row unmarked.
            SQLiteDatabase db2 = getWritableDatabase();

            db2.beginTransaction();
            String[] idsMarked = toBeMarked.toArray(new String[toBeMarked.size()]);
            // One compiled statement is rebound per id inside a single transaction.
            SQLiteStatement statement = db2.compileStatement("UPDATE advcsvtable SET _type='1' WHERE _id=?");

            for (int j = 0; j < idsMarked.length; j++) {
                statement.bindString(1, idsMarked[j]);
                statement.execute();
            }
            db2.setTransactionSuccessful();
            db2.endTransaction();

            return csv;
        }
    }

    public final void insertAll(List<CsvStore> list){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("_id", list.get(i).getId());
                values.put("_data", list.get(i).getValue());
                values.put("_type", list.get(i).getType());
                values.put("_date", list.get(i).getDate());
                // CONFLICT_REPLACE on the unique _id overwrites an earlier line with the same id
                // instead of adding a second row.
                db.insertWithOnConflict("advcsvtable", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("TAGLOG", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
        }
    }

    public final int count(){
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT COUNT(*) FROM advcsvtable";

        Cursor cursor = db.rawQuery(query, null);
        // COUNT(*) yields one row even on an empty table, where getInt returns 0.
        if(cursor.getCount() == 0){
            cursor.close();
            return 0;
        }
        cursor.moveToFirst();
        try {
            Log.e("record", "cursor.getInt(0): " + cursor.getInt(0));
            return cursor.getInt(0);

        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }finally {
            cursor.close();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String CREATE_TOPIC_TABLE = "CREATE TABLE advcsvtable" +
                "(_id TEXT,_data TEXT,_type TEXT,_date TEXT," +
                " UNIQUE(_id))";
        db.execSQL(CREATE_TOPIC_TABLE);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS advcsvtable");
        onCreate(db);
    }

}
