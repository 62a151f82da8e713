/*
 * Stages advertise records in the SQLite table advkeyval, one row per _key, each holding a JSON
 * value, a lookup key (_ukey) and a status string. A synchronized getInstance hands out one shared
 * helper. save upserts by replacing on the _key unique constraint, findByUkey returns the first
 * row matching _ukey, and getByStatus lists rows for a status or, given "ALL", every row. Both
 * readers return null, not an empty list, when nothing matches or a read fails.
 */
package com.talvivik.offline.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AdvertiseKeyDb extends SQLiteOpenHelper {
	private static AdvertiseKeyDb instance;
	
	/**
	 * Synchronized so concurrent first calls create a single helper; later calls ignore their
	 * context argument.
	 */
	public static synchronized AdvertiseKeyDb getInstance(Context context){
                if(instance == null)
                        instance = new AdvertiseKeyDb(context);

                return instance;
        }

	private AdvertiseKeyDb(Context context) {
		super(context, "advkeyvaldb", null, 1);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
      String CREATE_POST_TABLE = "CREATE TABLE advkeyval" +
              "(_key TEXT,_value TEXT,_ukey TEXT,_status TEXT," +
              " UNIQUE(_key))";
      db.execSQL(CREATE_POST_TABLE);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards stored rows rather than migrating them.
		db.execSQL("DROP TABLE IF EXISTS advkeyval");
		onCreate(db);
	}
	
	public final void save(AdvertiseKeyStore advertiseKeyStore){
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
        try {
			ContentValues values = new ContentValues();
			values.put("_key", advertiseKeyStore.getKey() );
			values.put("_value", advertiseKeyStore.getValue());
			values.put("_ukey", advertiseKeyStore.getUniquekey());
			values.put("_status", advertiseKeyStore.getStatus());
			// replace deletes any row with the same _key before inserting, so saving an existing
			// key overwrites all four columns; uniqueness is on _key, not _ukey.
			db.replace("advkeyval", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("TAGLOG", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
        }
	}
	
	public final AdvertiseKeyStore findByUkey(String key) {
		SQLiteDatabase db = getReadableDatabase();
		
		String query = "SELECT  * FROM advkeyval where _ukey = ?";

        // String.valueOf turns a null key into the text "null" rather than binding SQL NULL.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(key)});
		if(cursor.getCount() == 0){
			cursor.close();
			return null;
		} else {
            Log.e("libdbx++", "cursor.getCount():11 " + cursor.getCount());
			List<AdvertiseKeyStore> returnedList = new ArrayList<AdvertiseKeyStore>();
			try {
				while (cursor.moveToNext()) {
                    // A NULL column makes toString throw, and the catch turns that into a null
                    // result.
                    AdvertiseKeyStore entry = new AdvertiseKeyStore(cursor.getString(cursor.getColumnIndex("_key")).toString().trim(),cursor.getString(cursor.getColumnIndex("_value")).toString().trim(),cursor.getString(cursor.getColumnIndex("_ukey")).toString().trim(),cursor.getString(cursor.getColumnIndex("_status")).toString().trim());
					returnedList.add(entry);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
	    		cursor.close();
			}
			// Several rows can share a _ukey; only the first in cursor order is returned.
			if(returnedList.size() > 0){
				return returnedList.get(0);
			} else {
				return null;
			}
		}
	}

    public final ArrayList<AdvertiseKeyStore> getByStatus(String key) {
		SQLiteDatabase db = getReadableDatabase();
		String query;
		String[] args = null;

		// key must be non-null; "ALL" in any letter case selects every row without a status
		// filter.
		if(key.equalsIgnoreCase("ALL")){
			query = "SELECT  * FROM advkeyval";
		} else {
			query = "SELECT * FROM advkeyval where _status = ?";
			args = new String[]{key};
		}
		Cursor cursor = db.rawQuery(query, args);
		if(cursor.getCount() == 0){
			cursor.close();
			return null;
		} else {
        Log.e("libdbx", "cursor.getCount():12 " + cursor.getCount());
			ArrayList<AdvertiseKeyStore> returnedList = new ArrayList<>();
			try {
				while (cursor.moveToNext()) {
					AdvertiseKeyStore entry = new AdvertiseKeyStore(cursor.getString(cursor.getColumnIndex("_key")).toString().trim(),cursor.getString(cursor.getColumnIndex("_value")).toString().trim(),cursor.getString(cursor.getColumnIndex("_ukey")).toString().trim(),cursor.getString(cursor.getColumnIndex("_status")).toString().trim());
					returnedList.add(entry);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
	    		cursor.close();
			}
			return returnedList;
		}
    }
}
