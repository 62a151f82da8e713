package com.talvivik.offline.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The show window (start and end date) of each stored movie, over database "inactivemediadb",
 * table inactivemedia. InactiveMediaService fills it from movie3 and asks which movies are out of
 * their window.
 */
public final class InactiveMediaStorage extends SQLiteOpenHelper {
    private static InactiveMediaStorage instance;

    private InactiveMediaStorage(Context context) {
        super(context, "inactivemediadb", null, 1);
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new InactiveMediaStorage(context);
        }
    }

    public static synchronized InactiveMediaStorage getInstance(Context context) {
        initialize(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE inactivemedia(_movieid TEXT, _startdate TEXT, _enddate TEXT, UNIQUE(_movieid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS inactivemedia");
        onCreate(db);
    }

    /**
     * Inserts or replaces each movie's window; dates "yyyy-MM-dd" are kept as "yyyy-MM-dd 00:00:00",
     * as in movie3.
     */
    public void saveMovies(ArrayList<Result> movies) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Result movie : movies) {
                ContentValues values = new ContentValues();
                values.put("_movieid", movie.getMediaId());
                values.put("_startdate", movie.getMediaStartDate() + " 00:00:00");
                values.put("_enddate", movie.getMediaEndDate() + " 00:00:00");
                db.insertWithOnConflict("inactivemedia", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Ids of the movies whose window does not hold the given time ("yyyy-MM-dd HH:mm:ss").
     */
    public List<String> getInactiveMoviesBefore(String date) {
        List<String> ids = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT _movieid FROM inactivemedia WHERE ? NOT BETWEEN _startdate AND _enddate", new String[]{date});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        Log.e("InactiveMedia", "inactive " + ids.size());
        return ids;
    }
}
