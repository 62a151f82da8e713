/*
 * Keeps a local SQLite catalogue of movies in one table, movie3. Each row holds a movie id,
 * searchable keyword text, the movie's full JSON, an integer status, a watch flag, an update date
 * and a start/end date window. The object is a process-wide singleton obtained through
 * getInstance. Rows are stored through saveMovies, statuses change through updateStatusForMovie,
 * updateStatusForMovies and updateStatusMap, and rows are pruned by the two delete methods. Most
 * readers run a query, join every row's _json into one JSON array string, parse it with
 * MovieJson.getObjectArray, then copy each row's _status onto the matching Result by media id.
 */
package com.talvivik.offline.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.content.download.DownloadController;
import com.talvivik.offline.content.download.DownloadListener;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.events.ListenerRegistry2;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.database.helper.BaseDatabaseHelper;
import com.talvivik.offline.events.WatchedStatusEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The constructor is private, so the instance from getInstance is the only way in. Every method
 * opens the database through the inherited getReadableDatabase or getWritableDatabase, and none of
 * them calls close on it, so the helper keeps the connection.
 */
public final class MovieDatabase extends BaseDatabaseHelper {

    /**
     * This field is static, so all callers share it. updateWatchStatus overwrites it with the JSON
     * it is about to write, and until then it holds an empty JSON object.
     */
    public static String lastJson = "{}";
    int pendingCount;
    /**
     * These names match the schema in onCreate, but the queries below spell the column names as
     * string literals. Renaming a column means changing those literals as well as these fields.
     */
    private final String movieIdColumn = "_movieid";
    private final String keywordColumn = "_keyword";
    private final String jsonColumn = "_json";
    private final String statusColumn = "_status";
    private final String watchColumn = "_watch";
    private final String dateColumn = "_date";
    private final String percentageColumn = "_percentage";
    private final String startDateColumn = "_startdate";
    private final String endDateColumn = "_enddate";
    /**
     * Captured once in the constructor in the zero-padded yyyy-MM-dd HH:mm:ss form, so string
     * comparison orders it the same way as time. Both delete methods compare it with _startdate
     * and _enddate, which means they test against the moment the singleton was built, not the
     * moment of the call.
     */
    private String currentDate;
    /**
     * A fixed pool of 200 threads. Only saveMovies submits work to it, so several saves can run at
     * the same time.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(200);
    private boolean busy = false;
    private Runnable refreshRunnable;
    /**
     * Set on the first getInstance call and kept for the rest of the process.
     */
    private static MovieDatabase instance;

    private MovieDatabase(Context context) {
        // Opens database file movieManager3 at schema version 3. Opening it later under a higher
        // version triggers onUpgrade, which drops and rebuilds the table.
        super(context, "movieManager3", null, 3);
        // Registers this instance with the Provider bus, so events posted there can reach it.
        Provider.getInstance().register(this);
        // Formatted once at construction time and never refreshed afterwards.
        currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date().getTime());
        this.refreshRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
    }

    /**
     * Static and synchronized, so two threads cannot both build an instance. The context passed on
     * the first call is the one kept; contexts passed on later calls are ignored.
     */
    public static synchronized MovieDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MovieDatabase(context);
        }

        return instance;
    }

    /**
     * Lets callers test whether the singleton exists without creating it, which getInstance would
     * do and which needs a context.
     */
    public static boolean isInstanceCreated() {
        return instance != null;
    }


    /**
     * Builds the comma-separated bind markers for an IN list. For example, nb = 3 gives "?,?,?",
     * and the builder's capacity is preset to 2·3−1 = 5 characters. A count of zero or less
     * throws, so the IN-list readers throw on an empty id array instead of running a query.
     */
    private static String makePlaceholders(int nb) {
        if (nb < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder((nb << 1) - 1);

            sb.append("?");

            for (int i = 1; i < nb; ++i) {
                sb.append(",?");
            }

            return sb.toString();
        }
    }

    /**
     * Builds a WHERE fragment of LIKE tests on _keyword and appends one bound value per ? to args,
     * in the same order. When both lists have entries, every lang/type pair becomes "_keyword LIKE
     * ? AND _keyword LIKE ?" and the pairs are joined by OR. SQL binds AND tighter than OR, so
     * each pair is evaluated on its own. Example: lang [en, fr] and type [drama] give two pairs
     * and args [%en%, %drama%, %fr%, %drama%].
     */
    private static String buildKeywordFilter(ArrayList<String> lang, ArrayList<String> type, ArrayList<String> args) {
        StringBuilder sb = new StringBuilder();
        if (lang.size() > 0 && type.size() > 0) {
            for (String l : lang) {
                for (String t : type) {
                    if (sb.length() > 0) {
                        sb.append(" OR ");
                    }
                    sb.append("_keyword LIKE ? AND _keyword LIKE ?");
                    args.add("%" + l + "%");
                    args.add("%" + t + "%");
                }
            }
        } else {
            // When only one list has values, they are ORed one test at a time. When both lists are
            // empty, type is chosen and is also empty, so the result is the empty fragment the
            // callers check for.
            List<String> values = lang.size() > 0 ? lang : type;
            for (String v : values) {
                if (sb.length() > 0) {
                    sb.append(" OR ");
                }
                sb.append("_keyword LIKE ?");
                args.add("%" + v + "%");
            }
        }
        return sb.toString();
    }

    /**
     * Counts rows matching buildKeywordFilter by running the full SELECT and reading the cursor's
     * row count, not by a COUNT query. When there are no lang and no type values, the query string
     * stays empty, nothing runs and the result is 0.
     */
    public final int countByKeywords(ArrayList<String> lang, ArrayList<String> type) {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date().getTime());

        SQLiteDatabase db = this.getReadableDatabase();

        int size = 0;

        String data = "";
        Log.e("langLis Length ", String.valueOf(lang.size()));
        Log.e("typeLis Length ", String.valueOf(type.size()));
        ArrayList<String> args = new ArrayList<>();
        String filter = buildKeywordFilter(lang, type, args);
        if (filter.length() > 0) {
            data = "SELECT * FROM movie3 WHERE " + filter;
        }

        Log.e("LOG Get Query ", data);
        // An empty data string means there was no filter. Skipping the query here avoids running a
        // WHERE clause with nothing after it.
        if (data.length() > 1) {
            // The LIKE patterns are bound in the order buildKeywordFilter appended them, so each
            // value lines up with its ?.
            Cursor cursor = db.rawQuery(data, args.toArray(new String[0]));
            if (cursor.getCount() > 0) {
                Log.e("libdbx", "cursor.getCount():9 " + cursor.getCount());

                try {
                    cursor.moveToFirst();
                    size = cursor.getCount();
                    Log.e("size ", "... " + size);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            } else {
                cursor.close();
            }
        }

        return size;

    }

    /**
     * skip picks a status filter, not an offset. A value of -5 selects _status above 24 or equal
     * to -2, and -4 selects statuses 0 through 98. Any other value, including -3 and -2, selects
     * rows whose _status equals it exactly. Returns null when no row matches, when reading a row
     * throws, or when parsing yields null or an empty list.
     */
    public final ArrayList<Result> getMoviesByStatus(int skip) {
        HashMap<String, Integer> map = new HashMap();
        SQLiteDatabase db = this.getReadableDatabase();
        String select = "SELECT * FROM movie3 WHERE _status = " + skip;

        if (skip == -5) {
            // _status has INTEGER affinity, so SQLite converts the quoted '24' and '-2' to numbers
            // before comparing. These are numeric tests, not text ones.
            select = "SELECT * FROM movie3 WHERE _status > '24' OR _status = '-2'";
        } else if (skip == -3) {
            select = "SELECT * FROM movie3 WHERE _status = -3";
        } else if (skip == -2) {
            select = "SELECT * FROM movie3 WHERE _status = -2";
        } else if (skip == -4) {
            // For integer statuses, < 99 together with > -1 covers 0 to 98 inclusive.
            select = "SELECT * FROM movie3 WHERE _status < '99' AND _status > '-1'";
        }

        Cursor cursor = db.rawQuery(select, null);
        Log.e("rebuildStatus ", " " + select + " count " + cursor.getCount());
        if (cursor.getCount() != 0) {
            boolean status = true;

            // The JSON array is built as text. Each row appends its trimmed _json and a comma, so
            // two rows give "[{a},{b},". The step after the loop drops the last comma and closes
            // the bracket, giving "[{a},{b}]".
            String TAG_1 = "[";
            ArrayList results;
            try {
                while (cursor.moveToNext()) {
                    // Records each row's _status under its _movieid, so the status can be put back
                    // on the parsed Result, whose lookup key is getMediaId.
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                    TAG_1 += cursor.getString(cursor.getColumnIndex("_json")).toString().trim() + ",";

                }

                // Strips the trailing comma. The cursor had at least one row to get here, so there
                // is always a comma to strip.
                TAG_1 = TAG_1.substring(0, TAG_1.length() - 1) + "]";
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
                Log.e("rebuildStatus ", " Exception ");
            } finally {
                cursor.close();
            }

            // status is false only when reading a row threw. In that case the partial text is
            // discarded and null is returned.
            if (status) {
                Log.e("rebuildStatus ", " inside finally ");
                results = MovieJson.getObjectArray(TAG_1.trim());
                if (results == null) {
                    Log.e("rebuildStatus ", " null 1");
                    return null;
                } else if (results.size() == 0) {
                    Log.e("rebuildStatus ", " null 2");
                    return null;
                } else {
                    // Gives each parsed Result the status stored in its row, looked up by media
                    // id. A Result whose id is not a key gets null from the map.
                    for (int i = 0; i < results.size(); ++i) {
                        ((Result) results.get(i)).setStatus((Integer) map.get(((Result) results.get(i)).getMediaId()));
                    }

                    return results;
                }
            } else {
                Log.e("rebuildStatus ", " null3");
                return null;
            }
        } else {
            cursor.close();
            Log.e("rebuildStatus ", " null 4");
            return null;
        }
    }

    /**
     * Pages the keyword search using SQLite's LIMIT offset, count form. For example, skip 20 and
     * limit 10 return matches 21 to 30 in table order. Returns an empty list when there is no
     * filter or no row matches, and null only when parsing returns null.
     */
    public final ArrayList<Result> getMoviesByKeywordsPaged(int skip, int limit, ArrayList<String> lang, ArrayList<String> type) {
        SQLiteDatabase db = this.getReadableDatabase();
        String data = "";
        ArrayList<Result> movieList = new ArrayList();
        Log.e("langLis Length ", String.valueOf(lang.size()));
        Log.e("typeLis Length ", String.valueOf(type.size()));
        ArrayList<String> args = new ArrayList<>();
        String filter = buildKeywordFilter(lang, type, args);
        if (filter.length() > 0) {
            data = "SELECT * FROM movie3 WHERE " + filter + " LIMIT " + skip + ", " + limit;
        }

        Log.e("LOG Get Query ", data);
        if (data.length() > 1) {
            Cursor cursor = db.rawQuery(data, args.toArray(new String[0]));
            if (cursor.getCount() != 0) {
                boolean status = true;
                HashMap<String, Integer> map = new HashMap();
                String TAG_1 = "[";
                ArrayList results;
                try {
                    while (cursor.moveToNext()) {
                        map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                        TAG_1 += cursor.getString(cursor.getColumnIndex("_json")).toString().trim() + ",";

                    }

                    TAG_1 = TAG_1.substring(0, TAG_1.length() - 1) + "]";
                } catch (Exception e) {
                    e.printStackTrace();
                    status = false;

                } finally {
                    cursor.close();
                }

                if (status) {

                    results = MovieJson.getObjectArray(TAG_1.trim());
                    if (results == null) {
                        return null;
                    } else {
                        for (int i = 0; i < results.size(); ++i) {
                            ((Result) results.get(i)).setStatus((Integer) map.get(((Result) results.get(i)).getMediaId()));
                        }

                        return results;
                    }
                } else {
                    // A failure while reading rows returns an empty list here, where most other
                    // readers return null.
                    return new ArrayList<Result>();
                }
            } else {
                cursor.close();
            }
        }


        return movieList;

    }

    /**
     * date is only written to the log. The page is taken from the whole table in storage order
     * with LIMIT skip, limit. Returns null for an empty page, a read failure, or a null or empty
     * parse.
     */
    public final ArrayList<Result> getMoviesPage(String date, int skip, int limit) {
        Log.e("TAG", "Date - " + date + " skip " + skip + " take " + limit);
        SQLiteDatabase db = this.getReadableDatabase();
        HashMap<String, Integer> map = new HashMap();
        String query = "SELECT  * FROM movie3 LIMIT " + skip + ", " + limit;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            boolean status = true;

            String TAG_1 = "[";
            ArrayList results;
            try {
                while (cursor.moveToNext()) {
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                    TAG_1 += cursor.getString(cursor.getColumnIndex("_json")).toString().trim() + ",";

                }

                TAG_1 = TAG_1.substring(0, TAG_1.length() - 1) + "]";
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            } finally {
                cursor.close();
            }

            if (status) {
                results = MovieJson.getObjectArray(TAG_1.trim());
                if (results == null) {
                    return null;
                } else if (results.size() == 0) {
                    return null;
                } else {
                    for (int i = 0; i < results.size(); ++i) {
                        ((Result) results.get(i)).setStatus((Integer) map.get(((Result) results.get(i)).getMediaId()));
                    }

                    return results;
                }
            } else {
                return null;
            }
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * _date is TEXT, so DESC sorts by string order, which matches time order only while every date
     * uses the same fixed-width format. skip and take are spliced into the LIMIT text as given, so
     * they must be numeric strings for the query to parse. Returns null when there are no rows, on
     * a read error, or on a null parse.
     */
    public final ArrayList<Result> getMoviesOrderedByDate(String skip, String take) {

        String query = "SELECT  * FROM movie3 ORDER BY _date DESC  LIMIT " + skip + "," + take;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            boolean status = true;
            Log.e("libdbx", "cursor.getCount():4 " + cursor.getCount());

            HashMap<String, Integer> map = new HashMap();
            String TAG_1 = "[";
            ArrayList results;
            try {
                while (cursor.moveToNext()) {
                    Log.e("libgdx", "Status: " + cursor.getInt(cursor.getColumnIndex("_status")));
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                    TAG_1 += cursor.getString(cursor.getColumnIndex("_json")).toString().trim() + ",";

                }

                TAG_1 = TAG_1.substring(0, TAG_1.length() - 1) + "]";
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            } finally {
                cursor.close();
            }

            if (status) {
                results = MovieJson.getObjectArray(TAG_1.trim());
                if (results != null) {
                    Log.e("libgdx", "Database getLibrary() Not Null");
                    for (int i = 0; i < results.size(); ++i) {
                        ((Result) results.get(i)).setStatus((Integer) map.get(((Result) results.get(i)).getMediaId()));
                    }

                    return results;
                } else {
                    return null;
                }
            } else {
                Log.e("libgdx", "Database getLibrary() Null");
                return null;
            }
        } else {
            cursor.close();
            return null;
        }

    }

    /**
     * Pages the library. With onlyAvailable it selects only rows with _status -2; otherwise it
     * selects rows above 24 or equal to -2, the same set countActiveMovies counts. skip and take
     * form LIMIT offset,count. When rows come back it returns their parsed Results, with status
     * applied, or null on a read or parse failure.
     */
    public final ArrayList<Result> getLibraryMovies(String skip, String take, int takePlus, boolean onlyAvailable) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "";

        if (onlyAvailable) {
            query = "SELECT * FROM movie3 WHERE _status = '-2' LIMIT " + skip + "," + take;
        } else {
            query = "SELECT  * FROM movie3 WHERE _status > '24' OR _status = '-2' LIMIT " + skip + "," + take;
        }

        Log.e("libraryMoreView", " inside ");
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            boolean status = true;
            HashMap<String, Integer> map = new HashMap();
            String TAG_1 = "[";
            ArrayList results;
            try {
                while (cursor.moveToNext()) {
                    Log.e("libraryMoreView", "Status: " + cursor.getInt(cursor.getColumnIndex("_status")));
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                    TAG_1 += cursor.getString(cursor.getColumnIndex("_json")).toString().trim() + ",";

                }

                TAG_1 = TAG_1.substring(0, TAG_1.length() - 1) + "]";
            } catch (Exception e) {
                status = false;
                e.printStackTrace();
            } finally {
                cursor.close();
            }

            if (status) {
                results = MovieJson.getObjectArray(TAG_1.trim());
                if (results != null) {
                    for (int i = 0; i < results.size(); ++i) {
                        ((Result) results.get(i)).setStatus((Integer) map.get(((Result) results.get(i)).getMediaId()));
                    }
                    Log.e("libraryMoreView", "Database getLibrary() Not Null" + 0);
                    results.size();
                    Log.e("libraryMoreView ", " lib " + results.size());
                    return results;
                } else {
                    return null;
                }
            } else {
                Log.e("libraryMoreView", "Database getLibrary() Null");
                return null;
            }
        } else {
            // With no matching rows, lib is a new empty list. For any takePlus of 1 or more, the
            // check below therefore returns that empty list unchanged.
            cursor.close();

            ArrayList<Result> lib = new ArrayList<Result>();
            Log.e("libraryMoreView", "Cursor close");
            Log.e("libraryMoreView ", " lib " + lib.size());

            ArrayList<Result> newlib = new ArrayList<Result>();
            newlib.clear();

            Log.e("libraryMoreView ", " skip " + skip + " take " + take + " takeadd " + takePlus);
            Log.e("libraryMoreView ", " before newlib " + newlib.size());

            if (takePlus > lib.size()) {
                lib.size();
                return lib;
            }

            // Integer.parseInt throws NumberFormatException when skip is not a whole number.
            for (int j = Integer.parseInt(skip); j < takePlus; j++) {
                if (lib.get(j) != null) {
                    newlib.add(lib.get(j));
                }
                Log.e("libraryMoreView ", " before newlibnewlib " + newlib.size());
            }

            Log.e("libraryMoreView ", " after newlib " + newlib.size());

            return newlib;

        }
    }

    /**
     * Selects the same row set as the non-available branch of getLibraryMovies, and condition
     * takes no part in the query. Returns an empty list, not null, when nothing matches, and null
     * on a read or parse failure.
     */
    public final ArrayList<Result> getMoviesByStatusPage(String skip, String take, boolean condition) {
        String query = "SELECT  * FROM movie3 WHERE _status > '24' OR _status = '-2' LIMIT " + skip + "," + take;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            boolean status = true;
            Log.e("libdbx", "cursor.getCount():2 " + cursor.getCount());

            HashMap<String, Integer> map = new HashMap();
            String TAG_1 = "[";
            ArrayList results;
            try {
                while (cursor.moveToNext()) {
                    Log.e("libgdx", "Status: " + cursor.getInt(cursor.getColumnIndex("_status")));
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                    TAG_1 += cursor.getString(cursor.getColumnIndex("_json")).toString().trim() + ",";

                }

                TAG_1 = TAG_1.substring(0, TAG_1.length() - 1) + "]";
            } catch (Exception e) {
                e.printStackTrace();
                status = false;

            } finally {
                cursor.close();
            }

            if (status) {
                results = MovieJson.getObjectArray(TAG_1.trim());
                if (results != null) {
                    for (int i = 0; i < results.size(); ++i) {
                        ((Result) results.get(i)).setStatus((Integer) map.get(((Result) results.get(i)).getMediaId()));
                    }
                    Log.e("libgdx", "Database getLibrary() Not Null");
                    return results;
                } else {
                    return null;
                }
            } else {
                Log.e("libgdx", "Database getLibrary() Null");
                return null;
            }
        } else {
            cursor.close();

            ArrayList<Result> lib = new ArrayList<Result>();
            Log.e("libgdx", "Database getLibrary() Not Null");
            return lib;
        }
    }


    /**
     * Fetches rows whose _movieid is one of movieIds, with each id bound to its own ? from
     * makePlaceholders. Results come back in the order SQLite returns rows, not the order of
     * movieIds, and ids with no row are simply absent. An empty array throws from
     * makePlaceholders, no match returns an empty list, and a read or parse failure returns null.
     */
    public final ArrayList<Result> getMoviesByIds(String[] movieIds) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Result> movieList = new ArrayList();
        HashMap<String, Integer> map = new HashMap();
        String query = "SELECT * FROM movie3 WHERE _movieid IN (" + makePlaceholders(movieIds.length) + ")";
        Cursor cursor = db.rawQuery(query, movieIds);
        if (cursor.getCount() != 0) {
            boolean status = true;

            // A StringBuilder gathers the JSON here, so the loop appends in place instead of
            // creating a new String for every row.
            StringBuilder TAG_1 = new StringBuilder("[");
            ArrayList results;
            try {
                while (cursor.moveToNext()) {
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                    TAG_1.append(cursor.getString(cursor.getColumnIndex("_json")).trim());
                    TAG_1.append(",");

                }

                TAG_1 = new StringBuilder(TAG_1.substring(0, TAG_1.length() - 1) + "]");
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            } finally {
                cursor.close();
            }

            if (status) {
                results = MovieJson.getObjectArray(TAG_1.toString().trim());
                if (results == null) {
                    return null;
                } else {
                    for (int i = 0; i < results.size(); ++i) {
                        ((Result) results.get(i)).setStatus((Integer) map.get(((Result) results.get(i)).getMediaId()));
                    }

                    return results;
                }
            } else {
                return null;
            }
        } else {
            cursor.close();
            return movieList;
        }
    }

    /**
     * Deletes, in one transaction, every row whose id is missing from idlist and every row whose
     * date window excludes currentDate. idlist is inserted into IN (...) as raw SQL text, so the
     * caller must pass it already formatted as the list body. A NULL _startdate or _enddate makes
     * BETWEEN yield NULL, so the date test alone does not delete such rows.
     */
    public final void deleteMoviesNotIn(String idlist) {
        SQLiteDatabase db = this.getWritableDatabase();
        String delete = "delete from movie3 WHERE _movieid NOT IN (" + idlist + ") OR '" + currentDate + "' NOT BETWEEN _startdate AND _enddate";
        db.beginTransaction();
        try {
            db.execSQL(delete);
            db.setTransactionSuccessful();
        } catch (SQLException error) {
            // On an SQLException the transaction ends without being marked successful, so no rows
            // are deleted.
            error.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the new status through updateStatusForMovies, then notifies every DownloadController
     * listener whose key contains movieID. Status -2 fires onStatusChanged, 0 or above fires
     * onProgressChanged (0 also posts ShowHome first), and any other negative value fires
     * onChunkDone. The -2 and other-negative cases post ShowHome after the callback. Exceptions in
     * this listener pass are printed and swallowed, after the database write has already happened.
     */
    public final void updateStatusForMovie(String movieID, int Status) {
        Log.e("UpdateStatus ", "of movieid " + movieID + " " + Status);

        ArrayList<String> item = new ArrayList<>();
        item.add(movieID);
        updateStatusForMovies(item, Status);
        try {
            // When there is no listener map, the status is still saved but no listener is
            // notified.
            if (DownloadController.getInstance().getListeners() != null) {
                for (String key : DownloadController.getInstance().getListeners().keySet()) {
                    // contains matches by substring, so any key that holds movieID anywhere in its
                    // text counts as a match.
                    if (key.contains(movieID)) {
                        Log.e("dwxCheck_asset", key + " progressPercent:" + Status + " in DBHANDLER");
                        if (Status == -2) {
                            ((DownloadListener) DownloadController.getInstance().getListeners().get(key)).onStatusChanged(movieID);
                            Provider.getInstance().post(new ShowHome());
                        } else if (Status >= 0) {
                            if (Status == 0) {
                                Provider.getInstance().post(new ShowHome());
                            }
                            ((DownloadListener) DownloadController.getInstance().getListeners().get(key)).onProgressChanged(movieID, Status);

                        } else {
                            ((DownloadListener) DownloadController.getInstance().getListeners().get(key)).onChunkDone(movieID, Status);
                            Provider.getInstance().post(new ShowHome());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one status on each listed id inside a single transaction. A row update that fails is
     * logged and skipped while the rest still go through. An id with no row updates nothing, and
     * an empty list never opens the database.
     */
    public final void updateStatusForMovies(ArrayList<String> idlist, int status) {

        try {
            Log.e("UpdateStatus ", " inside updateStatusRebuilder " + idlist.size() + " status " + status);
            if (idlist.size() > 0) {

                SQLiteDatabase db = this.getWritableDatabase();
                db.beginTransaction();

                for (String id : idlist) {
                    try {

                        ContentValues values = new ContentValues();
                        values.put("_status", status);

                        db.update("movie3", values,
                                "_movieid" + "=?", new String[]{String.valueOf(id)});

                        Log.e("UpdateStatus ", "Status of movieid " + id + " Saved");
                    } catch (Exception e) {

                        Log.e("UpdateStatus", "Error while trying to add post to database");
                        e.printStackTrace();
                    }
                }

                // The transaction is marked successful after the loop even if some rows failed, so
                // every update that succeeded commits together at endTransaction.
                db.setTransactionSuccessful();
                db.endTransaction();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Works like updateStatusForMovies, except each id gets its own status from the map, all in
     * one transaction. A key with no matching row is a no-op, and an empty map does nothing. A map
     * from getMovieStatusMap has the shape this method expects.
     */
    public final void updateStatusMap(HashMap<String, Integer> map) {

        try {
            Log.e("ReBuilder ", " inside Update ReBuilder " + map.size());
            if (map.size() > 0) {

                SQLiteDatabase db = this.getWritableDatabase();
                db.beginTransaction();

                for (String id : map.keySet()) {
                    try {
                        ContentValues values = new ContentValues();
                        values.put("_status", map.get(id));

                        db.update("movie3", values,
                                "_movieid" + "=?", new String[]{String.valueOf(id)});

                        Log.e("ReBuilder ", " Status of movieid " + id + " Saved");
                    } catch (Exception e) {

                        Log.e("ReBuilder ", " Error while trying to add post to database");
                        e.printStackTrace();
                    }
                }

                db.setTransactionSuccessful();
                db.endTransaction();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Hands the list to a MovieDatabase$2 task on the executor and returns at once, so the work
     * may not be finished when the caller continues. synchronized covers only the submission. It
     * uses this object's monitor, the same one isDateChanged locks.
     */
    public final synchronized void saveMovies(List<Result> movieList) {
        Log.e("Save ", "Movies+++++");

        executor.execute(new MovieDatabase$2(this, movieList));
    }

    /**
     * Matches keyword anywhere in _keyword as the bound pattern %keyword% and returns at most 15
     * rows. No match, or an error while reading rows, gives an empty list; a null parse gives
     * null.
     */
    public final ArrayList<Result> searchMovies(String keyword) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM movie3 WHERE _keyword LIKE ? LIMIT 0,15";

        Cursor cursor = db.rawQuery(query, new String[]{"%" + keyword + "%"});
        if (cursor.getCount() != 0) {
            boolean status = true;
            Log.e("libdbx", "cursor.getCount():5 " + cursor.getCount());
            HashMap<String, Integer> map = new HashMap();
            String TAG_1 = "[";
            ArrayList results;
            try {
                while (cursor.moveToNext()) {
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                    TAG_1 += cursor.getString(cursor.getColumnIndex("_json")).toString().trim() + ",";

                }

                TAG_1 = TAG_1.substring(0, TAG_1.length() - 1) + "]";
            } catch (Exception e) {
                e.printStackTrace();
                status = false;

            } finally {
                cursor.close();
            }

            if (status) {
                results = MovieJson.getObjectArray(TAG_1.trim());
                if (results != null) {
                    for (int i = 0; i < results.size(); ++i) {
                        ((Result) results.get(i)).setStatus((Integer) map.get(((Result) results.get(i)).getMediaId()));
                    }

                    return results;
                } else {
                    return null;
                }
            } else {
                return new ArrayList<Result>();
            }
        } else {
            cursor.close();
            ArrayList<Result> movieList = new ArrayList();
            return movieList;
        }
    }

    /**
     * Finds up to 6 rows other than movieID whose stored _json text contains exactly
     * "media_category_id" : "categoryID". It only matches JSON written with that spacing around
     * the colon, and LIKE treats % or _ inside categoryID as wildcards. Returns null when nothing
     * matches, on a read error, or on a null parse.
     */
    public final ArrayList<Result> getRelatedMovies(String movieID, String categoryID) {

        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM movie3 WHERE _movieid != ? AND _json LIKE ? LIMIT 6";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(movieID), "%\"media_category_id\" : \"" + categoryID + "\"%"});
        if (cursor.getCount() != 0) {
            boolean status = true;
            Log.e("libdbx", "cursor.getCount():10 " + cursor.getCount());

            HashMap<String, Integer> map = new HashMap();
            StringBuilder TAG_1 = new StringBuilder("[");
            ArrayList results = null;
            try {
                while (cursor.moveToNext()) {
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                    TAG_1.append(cursor.getString(cursor.getColumnIndex("_json")).trim());
                    TAG_1.append(",");

                }

                TAG_1 = new StringBuilder(TAG_1.substring(0, TAG_1.length() - 1) + "]");

            } catch (Exception e) {
                e.printStackTrace();
                status = false;

            } finally {
                cursor.close();
            }

            if (status) {
                results = MovieJson.getObjectArray(TAG_1.toString().trim());
                if (results != null) {
                    for (int i = 0; i < results.size(); ++i) {
                        ((Result) results.get(i)).setStatus((Integer) map.get(((Result) results.get(i)).getMediaId()));
                    }

                    return results;
                }
            }
        } else {
            cursor.close();
        }

        return null;
    }

    /**
     * Pages rows with _status above 24 or equal to -3 using LIMIT skip,take, and condition takes
     * no part in the query. Returns null when the page is empty or when reading or parsing fails.
     */
    public final ArrayList<Result> getMoviesPageStatusMinus3(String skip, String take, boolean condition) {
        String query = "SELECT  * FROM movie3 WHERE _status > '24' OR _status = '-3' LIMIT " + skip + "," + take;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            boolean status = true;
            Log.e("libdbx", "cursor.getCount():3 " + cursor.getCount());
            HashMap<String, Integer> map = new HashMap();
            String TAG_1 = "[";
            ArrayList results;
            try {
                while (cursor.moveToNext()) {
                    Log.e("libgdx", "Status: " + cursor.getInt(cursor.getColumnIndex("_status")));
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                    TAG_1 += cursor.getString(cursor.getColumnIndex("_json")).toString().trim() + ",";

                }

                TAG_1 = TAG_1.substring(0, TAG_1.length() - 1) + "]";
            } catch (Exception e) {
                e.printStackTrace();
                status = false;

            } finally {
                cursor.close();
            }

            if (status) {
                results = MovieJson.getObjectArray(TAG_1.trim());
                if (results != null) {
                    for (int i = 0; i < results.size(); ++i) {
                        ((Result) results.get(i)).setStatus((Integer) map.get(((Result) results.get(i)).getMediaId()));
                    }
                    Log.e("libgdx", "Database getLibrary() Not Null");
                    return results;
                } else {
                    return null;
                }
            } else {
                Log.e("libgdx", "Database getLibrary() Null");
                return null;
            }
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Maps each requested media id to its chunk count, parsed as an int from the string
     * getMediaChunkCount returns. Returns null when no row matches or when reading or parsing the
     * JSON fails. An empty id array throws from makePlaceholders.
     */
    public final HashMap<String, Integer> getMediaChunkCounts(String[] movieIds) {
        SQLiteDatabase db = this.getReadableDatabase();
        HashMap<String, Integer> map = new HashMap();
        String query = "SELECT * FROM movie3 WHERE _movieid IN (" + makePlaceholders(movieIds.length) + ")";
        Cursor cursor = db.rawQuery(query, movieIds);
        if (cursor.getCount() != 0) {
            boolean status = true;

            String TAG_1 = "[";
            ArrayList results;
            try {
                while (cursor.moveToNext()) {
                    TAG_1 += cursor.getString(cursor.getColumnIndex("_json")).toString().trim() + ",";

                }

                TAG_1 = TAG_1.substring(0, TAG_1.length() - 1) + "]";
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            } finally {
                cursor.close();
            }

            if (status) {
                results = MovieJson.getObjectArray(TAG_1.trim());
                if (results == null) {
                    return null;
                } else {
                    for (int i = 0; i < results.size(); ++i) {
                        // This parse is outside any try, so a chunk count that is not numeric
                        // throws NumberFormatException out of the method.
                        map.put(((Result) results.get(i)).getMediaId(), new Integer(Integer.parseInt(((Result) results.get(i)).getMediaChunkCount())));
                    }

                    return map;
                }
            } else {
                return null;
            }
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Reads the movie, sets its watched status, re-serializes it and writes both _watch and the
     * new _json in one transaction, keeping the column and the stored JSON in step.
     * WatchedStatusEvent is posted after setTransactionSuccessful but before endTransaction
     * commits. An unknown id does nothing.
     */
    public final void updateWatchStatus(String movieID, int watchStatus) {
        Result request = getMovieById(movieID);
        if (request != null) {
            request.setWatchedstatus(watchStatus);
            String JSON = MovieJson.createJsonString(request).trim();
            Log.e("watchstatusupdate", "movieid:" + movieID + " watchstatus:" + watchStatus + " json:" + JSON);

            SQLiteDatabase database = this.getWritableDatabase();
            String updateQuery = "_movieid" + "=?";
            database.beginTransaction();

            try {
                // lastJson is set before the update runs, so it holds this JSON even if the update
                // then fails and is rolled back.
                lastJson = JSON;
                ContentValues values = new ContentValues();
                values.put("_watch", watchStatus);
                values.put("_json", JSON);
                database.update("movie3", values, updateQuery, new String[]{String.valueOf(movieID)});
                database.setTransactionSuccessful();
                Log.e("WatchStatus", "Addded");
                ListenerRegistry2.getInstance().post(new WatchedStatusEvent(request));
            } catch (Exception e) {
                Log.d("TAGLOG", "Error while trying to add post to database");
            } finally {
                database.endTransaction();
            }

        }
    }

    /**
     * Returns true when at least one row has _status -2. It finds this by fetching the matching
     * rows and checking the row count, not with COUNT.
     */
    public final boolean hasAvailableVideos() {
        SQLiteDatabase db = this.getReadableDatabase();

        String data = "SELECT * FROM movie3 WHERE _status = '-2'";

        Cursor cursor = db.rawQuery(data, null);
        Log.e("isAvailableVideos", " SELECT * FROM movie3 WHERE _status = '-2' count " + cursor.getCount());
        boolean status = false;
        if (cursor.getCount() != 0) {
            status = true;
        }

        cursor.close();
        return status;
    }

    /**
     * Parses the row for movieId and returns it with its column status applied. The UNIQUE
     * constraint allows at most one such row. Returns null when the id is absent or on any read or
     * parse failure.
     */
    public final Result getMovieById(String movieId) {
        HashMap<String, Integer> map = new HashMap();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM movie3 WHERE _movieid=?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(movieId)});
        if (cursor.getCount() != 0) {
            boolean status = true;
            String TAG_1 = "[";
            ArrayList results;
            try {
                while (cursor.moveToNext()) {
                    TAG_1 += cursor.getString(cursor.getColumnIndex("_json")).toString().trim() + ",";
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                }

                TAG_1 = TAG_1.substring(0, TAG_1.length() - 1) + "]";
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            } finally {
                cursor.close();
            }

            if (status) {
                results = MovieJson.getObjectArray(TAG_1.trim());
                // Only the first parsed Result is used, which is the single row for this id.
                if (results != null && results.size() > 0) {
                    ((Result) results.get(0)).setStatus((Integer) map.get(((Result) results.get(0)).getMediaId()));
                    return (Result) results.get(0);
                }
            }

            return null;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Runs the same IN query as getMoviesByIds, but an empty match returns null instead of an
     * empty list, so callers must check for null.
     */
    public final ArrayList<Result> getMoviesByIdArray(String[] ids) {
        SQLiteDatabase db = this.getReadableDatabase();
        HashMap<String, Integer> map = new HashMap();

        String query = "SELECT * FROM movie3 WHERE _movieid IN (" + makePlaceholders(ids.length) + ")";

        Cursor cursor = db.rawQuery(query, ids);
        if (cursor.getCount() != 0) {
            boolean status = true;
            String TAG_1 = "[";
            ArrayList results;
            try {
                while (cursor.moveToNext()) {
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                    TAG_1 += cursor.getString(cursor.getColumnIndex("_json")).toString().trim() + ",";

                }

                TAG_1 = TAG_1.substring(0, TAG_1.length() - 1) + "]";
            } catch (Exception e) {
                e.printStackTrace();
                status = false;

            } finally {
                cursor.close();
            }

            if (status) {
                results = MovieJson.getObjectArray(TAG_1.trim());
                if (results != null) {
                    for (int i = 0; i < results.size(); ++i) {
                        ((Result) results.get(i)).setStatus((Integer) map.get(((Result) results.get(i)).getMediaId()));
                    }

                    return results;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Deletes rows whose window from _startdate to _enddate, inclusive at both ends, does not
     * contain currentDate. The comparison is textual, so it is correct only for dates stored in
     * the same yyyy-MM-dd HH:mm:ss form. On failure it prints the SQLException and rolls back.
     */
    public final void deleteExpiredMovies() {
        SQLiteDatabase db = this.getWritableDatabase();
        String delete = "delete from movie3 WHERE '" + currentDate + "' NOT BETWEEN _startdate AND _enddate";
        android.util.Log.e("delInActSer", "Deleteids 3 " + delete);
        db.beginTransaction();
        try {
            db.execSQL(delete);
            db.setTransactionSuccessful();
        } catch (SQLException error) {
            error.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns true when the stored _date for id differs from updatedDate, ignoring case. It also
     * returns true when the id has no row or reading fails, so an unknown id counts as changed.
     * The whole lookup holds this object's monitor.
     */
    public final boolean isDateChanged(String id, String updatedDate) {
        String old = "";
        synchronized (this) {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  _date FROM movie3 WHERE _movieid=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
            if (cursor.getCount() != 0) {
                try {
                    // _movieid is UNIQUE, so at most one row is read here; the loop keeps the
                    // value of the last row it reads.
                    while (cursor.moveToNext()) {
                        old = cursor.getString(cursor.getColumnIndex("_date"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                } finally {
                    cursor.close();
                }
                return !old.equalsIgnoreCase(updatedDate);

            } else {
                cursor.close();
                return true;
            }
        }
    }

    /**
     * Counts rows with _status above 24 or equal to -2, the same set the library readers page
     * through. COUNT(*) always yields exactly one row, so in practice only the first branch runs.
     */
    public final int countActiveMovies() {
        String query = "SELECT COUNT(*) FROM movie3 WHERE _status > '24' OR _status = " + -2;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;
        if (cursor.getCount() > 0) {
            Log.e("libdbx", "cursor.getCount():6 " + cursor.getCount());
            try {
                cursor.moveToFirst();
                count = cursor.getInt(0);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else {
            cursor.close();
        }
        return count;

    }

    /**
     * Returns rows whose _date sorts after date as text, which follows time order for date strings
     * in the same format. Returns null when none match or when reading or parsing fails.
     */
    public final ArrayList<Result> getMoviesUpdatedAfter(String date) {
        Log.e("TAG", "Date - " + date);
        SQLiteDatabase db = this.getReadableDatabase();
        HashMap<String, Integer> map = new HashMap();
        String query = "SELECT  * FROM movie3 WHERE _date > ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});

        if (cursor.getCount() != 0) {

            boolean status = true;

            String TAG_1 = "[";
            ArrayList results;
            try {
                while (cursor.moveToNext()) {
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                    TAG_1 += cursor.getString(cursor.getColumnIndex("_json")).toString().trim() + ",";

                }

                TAG_1 = TAG_1.substring(0, TAG_1.length() - 1) + "]";
            } catch (Exception e) {
                e.printStackTrace();
                status = false;

            } finally {
                cursor.close();
            }

            if (status) {
                results = MovieJson.getObjectArray(TAG_1.trim());
                if (results == null) {
                    return null;
                } else if (results.size() == 0) {
                    return null;
                } else {
                    for (int i = 0; i < results.size(); ++i) {
                        ((Result) results.get(i)).setStatus((Integer) map.get(((Result) results.get(i)).getMediaId()));
                    }

                    return results;
                }
            } else {
                return null;
            }
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Counts rows whose _status is exactly -3, the same set getMoviesByStatus(-3) returns.
     */
    public final int countMoviesStatusMinus3() {

        String query = "SELECT COUNT(*) FROM movie3 WHERE _status = -3";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;
        if (cursor.getCount() > 0) {
            Log.e("libdbx", "cursor.getCount():7 " + cursor.getCount());
            try {
                cursor.moveToFirst();
                count = cursor.getInt(0);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else {
            cursor.close();
        }
        return count;

    }

    /**
     * Counts every row in the table, whatever its status or date window.
     */
    public final int countAllMovies() {
        String query = "SELECT COUNT(*) FROM movie3";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;
        if (cursor.getCount() > 0) {
            Log.e("libdbx", "cursor.getCount():8 " + cursor.getCount());
            try {
                cursor.moveToFirst();
                count = cursor.getInt(0);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else {
            cursor.close();
        }
        return count;
    }

    /**
     * Maps each _movieid to its _date string across the whole table. An empty table and a read
     * failure both return a new empty map, never null.
     */
    public final HashMap<String, String> getMovieDateMap() {
        HashMap<String, String> map = new HashMap();
        SQLiteDatabase db = this.getReadableDatabase();
        String date = "";
        String movideid = "";
        String query = "SELECT * FROM movie3";
        Cursor cursor = db.rawQuery(query, (String[]) null);
        if (cursor.getCount() != 0) {
            try {
                while (cursor.moveToNext()) {

                    date = cursor.getString(cursor.getColumnIndex("_date"));
                    movideid = cursor.getString(cursor.getColumnIndex("_movieid"));
                    map.put(movideid, date);
                    Log.e("MovieMap ", movideid + " " + date);
                }
            } catch (Exception e) {
                e.printStackTrace();

                return new HashMap();
            } finally {
                cursor.close();
            }

            Log.e("movieMap ", "size " + map.size());
            return map;
        } else {
            cursor.close();
            return new HashMap();
        }
    }

    /**
     * Maps each _movieid to its _status across the whole table, in the shape updateStatusMap
     * writes back. Unlike getMovieDateMap, it returns null for an empty table or a read failure.
     */
    public final HashMap<String, Integer> getMovieStatusMap() {
        SQLiteDatabase db = this.getReadableDatabase();
        HashMap<String, Integer> map = new HashMap();

        String query = "SELECT * FROM movie3";
        Cursor cursor = db.rawQuery(query, (String[]) null);
        if (cursor.getCount() != 0) {
            try {
                while (cursor.moveToNext()) {
                    map.put(cursor.getString(cursor.getColumnIndex("_movieid")), cursor.getInt(cursor.getColumnIndex("_status")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                map = null;
            } finally {
                cursor.close();
            }

            return map;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Returns the largest _date by text order, or "0" when the table is empty or the read fails
     * before a value is taken.
     */
    public final String getMaxDate() {
        SQLiteDatabase db = this.getReadableDatabase();
        String max = "0";
        String query = "select _date from movie3 order by _date desc limit 1";
        Log.e("maxdate", query);
        Cursor cursor = db.rawQuery(query, (String[]) null);
        if (cursor.getCount() != 0) {
            try {
                while (cursor.moveToNext()) {
                    // ORDER BY with LIMIT 1 leaves at most one row, so this loop reads it once.
                    max = cursor.getString(cursor.getColumnIndex("_date"));
                }
                Log.e("maxdate", max);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }

        }
        return max;
    }

    /**
     * Creates the single table. UNIQUE(_movieid) keeps at most one row per movie, which the id
     * lookups above rely on when they expect a single row.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE movie3(_movieid TEXT, _keyword TEXT, _json TEXT, _status INTEGER, _watch INTEGER, _date TEXT, _percentage INTEGER, _startdate TEXT, _enddate TEXT, UNIQUE(_movieid))");
    }

    /**
     * On upgrade, movie3 is dropped together with all its rows, statuses and watch flags, then
     * recreated empty, so everything must be stored again afterwards.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS movie3");
        onCreate(db);
    }
}
