package com.talvivik.offline.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLite key/value store of the app's settings and saved JSON: one row per _key. Saving a key
 * that exists replaces its row.
 */
public final class KeyStoreManager extends SQLiteOpenHelper {
    private static KeyStoreManager instance;

    /**
     * Synchronized so concurrent first calls share one helper. Only the application context of
     * the first call is kept.
     */
    public static synchronized KeyStoreManager getInstance(Context context) {
        if (instance == null)
            instance = new KeyStoreManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    /**
     * Creates the helper if it does not exist yet.
     */
    public static void initialize(Context context) {
        getInstance(context);
    }

    private KeyStoreManager(Context context) {
        super(context, "keyvaldb", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE keyval" +
                "(_key TEXT,_value TEXT,_ukey TEXT," +
                " UNIQUE(_key))");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS keyval");
        onCreate(db);
    }

    public final void save(KeyStore keyStore) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("_key", keyStore.getKey());
            values.put("_value", keyStore.getValue());
            values.put("_ukey", keyStore.getUniquekey());
            // UNIQUE(_key): replace drops the old row of this key and inserts the new one.
            db.replace("keyval", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("KeyStoreManager", "Error while saving " + keyStore.getKey(), e);
        } finally {
            db.endTransaction();
        }
    }

    public final void saveKey(KeyStore keyStore) {
        save(keyStore);
    }

    public final void saveKeyStore(KeyStore keyStore) {
        save(keyStore);
    }

    /**
     * Returns the row of this key, or null when there is none.
     */
    public final KeyStore get(String key) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT _key, _value, _ukey FROM keyval WHERE _key = ?", new String[]{String.valueOf(key)});
        try {
            if (cursor.moveToFirst()) {
                return new KeyStore(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public final KeyStore getKey(String key) {
        return get(key);
    }

    public final KeyStore getKeyStore(String key) {
        return get(key);
    }

    public final KeyStore find(String key) {
        return get(key);
    }

    /**
     * The value of this key, or null when there is none.
     */
    public final String getString(String key) {
        KeyStore keyStore = get(key);
        return keyStore == null ? null : keyStore.getValue();
    }

    public final void remove(String key) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("keyval", "_key = ?", new String[]{String.valueOf(key)});
    }

    public final void deleteKeyStore(String key) {
        remove(key);
    }
}
