/*
 * Writes a list of movie results into the SQLite table movie3 in a single transaction, run as a
 * Runnable off the caller's thread. For each result it compares the id and updated date against a
 * map loaded once from MovieDatabase. A new id is inserted, a changed date updates the row, and an
 * unchanged date is skipped. If writing a result throws, the code falls back to updating that row
 * while keeping its stored status and watch values. Each insert or update bumps the helper's
 * shared pendingCount.
 */
package com.talvivik.offline.storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.utils.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the helper and the list until run is invoked; nothing happens at construction time.
 */
final class MovieDatabase$2 implements Runnable {
    private MovieDatabase dbHelper;
    /**
     * Raw list whose elements are cast to Result one by one, so any other element type throws
     * ClassCastException and ends the whole loop.
     */
    private List movies;

    MovieDatabase$2(MovieDatabase movieDatabase, List list) {
        this.dbHelper = movieDatabase;
        this.movies = list;
    }

    @Override
    public final void run() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The id-to-date map is read once, before any writes, so rows written during this run are
        // not in it. A second entry with the same id in the list therefore takes the insert path
        // again.
        HashMap<String, String> movieDateMap = this.dbHelper.getMovieDateMap();
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Every write below shares this transaction. Only reaching setTransactionSuccessful
        // commits them; otherwise endTransaction rolls all of them back.
        db.beginTransaction();
        try {
            try {
                Iterator it = this.movies.iterator();
                while (it.hasNext()) {
                    Result result = (Result) it.next();
                    // Per-item guard: an exception for one result is handled in the catch below
                    // and the loop moves on to the next result.
                    try {
                        if (movieDateMap.containsKey(result.getMediaId())) {
                            Log.e("MovieMap ", result.getMediaId() + " saved in movieMap");
                            Log.e("MovieMap ", result.getMediaId() + " comparing for date movieMap");
                            // Dates are compared as strings, ignoring case. A null updated date on
                            // the result throws here and is routed to the catch branch. A null
                            // stored value makes the comparison false, so the row is updated.
                            if (result.getMediaUpdatedDate().equalsIgnoreCase(movieDateMap.get(result.getMediaId()))) {
                                Log.e("MovieMap ", result.getMediaId() + " date match DON'T INSERT");
                                Log.e("MovieMap ", result.getMediaUpdatedDate() + " match " + movieDateMap.get(result.getMediaId()));
                            } else {
                                Log.e("MovieMap ", result.getMediaId() + " date not match INSERT");
                                Log.e("MovieMap ", result.getMediaUpdatedDate() + " not match " + movieDateMap.get(result.getMediaId()));
                                // Update path: no _status, _watch or _percentage are put, so the
                                // existing row keeps those columns and only the listed fields
                                // change.
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("_movieid", result.getMediaId());
                                contentValues.put("_json", MovieJson.createJsonString(result));
                                // The keyword string starts with the title exactly as given, then
                                // adds its lower-cased form. For example, the title "Up"
                                // contributes "Up up ".
                                String mediaTitle = result.getMediaTitle() + " ";
                                if (result.getMediaTitle() != null) {
                                    mediaTitle = mediaTitle + result.getMediaTitle().toLowerCase() + " ";
                                }
                                if (result.getMediaCast() != null) {
                                    // Cast, director and banner entries are appended lower-cased,
                                    // each followed by a space. A null element in these lists
                                    // throws and sends the result to the catch branch.
                                    for (int i = 0; i < result.getMediaCast().size(); i++) {
                                        mediaTitle = mediaTitle + result.getMediaCast().get(i).toLowerCase() + " ";
                                    }
                                }
                                if (result.getMediaDirector() != null) {
                                    for (int i = 0; i < result.getMediaDirector().size(); i++) {
                                        mediaTitle = mediaTitle + result.getMediaDirector().get(i).toLowerCase() + " ";
                                    }
                                }
                                if (result.getMediaBanner() != null) {
                                    for (int i = 0; i < result.getMediaBanner().size(); i++) {
                                        mediaTitle = mediaTitle + result.getMediaBanner().get(i).toLowerCase() + " ";
                                    }
                                }
                                if (result.getGenre() != null) {
                                    for (int i = 0; i < result.getGenre().size(); i++) {
                                        // Genre names get the suffix "#@_#@ " rather than a plain
                                        // space, so a genre "Drama" becomes "drama#@_#@ ".
                                        mediaTitle = mediaTitle + result.getGenre().get(i).getName().toLowerCase() + "#@_#@ ";
                                    }
                                }
                                // Every language/industry pair is added as a searchable keyword
                                if (result.getMediaLanguage() != null) {
                                    for (int i = 0; i < result.getMediaLanguage().size(); i++) {
                                        if (result.getIndustry() != null) {
                                            for (int j = 0; j < result.getIndustry().size(); j++) {
                                                // Every language is paired with every industry, so 2
                                                // languages and 3 industries give 6 pairs. For
                                                // example, "english" with ["A","B"] yields
                                                // "english@_@ a#_# english@_@ b#_# ". Null entries
                                                // become empty strings here instead of throwing.
                                                mediaTitle = mediaTitle + (result.getMediaLanguage().get(i) != null ? result.getMediaLanguage().get(i).toLowerCase() : "") + "@_@ " + (result.getIndustry().get(j) != null ? result.getIndustry().get(j).toLowerCase() : "") + "#_# ";
                                            }
                                        }
                                    }
                                }
                                contentValues.put("_keyword", mediaTitle);
                                contentValues.put("_date", result.getMediaUpdatedDate());
                                // The time part is appended to the raw value, so a start value D
                                // is stored as "D 00:00:00".
                                contentValues.put("_startdate", result.getMediaStartDate() + " 00:00:00");
                                contentValues.put("_enddate", result.getMediaEndDate() + " 00:00:00");
                                // Rows are matched on _movieid; the id is turned into a string for
                                // the selection argument.
                                db.update("movie3", contentValues, "_movieid=?", new String[]{String.valueOf(result.getMediaId())});
                                MovieDatabase movieDatabase = this.dbHelper;
                                // The log prints the count before it is incremented.
                                int count = movieDatabase.pendingCount;
                                movieDatabase.pendingCount = count + 1;
                                Log.d("Kitne Bar Insert Hua", String.valueOf(count));
                            }
                        } else {
                            // Insert path for ids absent from the map. This text builds the same
                            // keyword string as the update path.
                            Log.e("MovieMap ", result.getMediaId() + " not in movieMap INSERT");
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_movieid", result.getMediaId());
                            contentValues.put("_json", MovieJson.createJsonString(result));
                            String mediaTitle = result.getMediaTitle() + " ";
                            if (result.getMediaTitle() != null) {
                                mediaTitle = mediaTitle + result.getMediaTitle().toLowerCase() + " ";
                            }
                            if (result.getMediaCast() != null) {
                                for (int i = 0; i < result.getMediaCast().size(); i++) {
                                    mediaTitle = mediaTitle + result.getMediaCast().get(i).toLowerCase() + " ";
                                }
                            }
                            if (result.getMediaDirector() != null) {
                                for (int i = 0; i < result.getMediaDirector().size(); i++) {
                                    mediaTitle = mediaTitle + result.getMediaDirector().get(i).toLowerCase() + " ";
                                }
                            }
                            if (result.getMediaBanner() != null) {
                                for (int i = 0; i < result.getMediaBanner().size(); i++) {
                                    mediaTitle = mediaTitle + result.getMediaBanner().get(i).toLowerCase() + " ";
                                }
                            }
                            if (result.getGenre() != null) {
                                for (int i = 0; i < result.getGenre().size(); i++) {
                                    mediaTitle = mediaTitle + result.getGenre().get(i).getName().toLowerCase() + "#@_#@ ";
                                }
                            }
                            if (result.getMediaLanguage() != null) {
                                for (int i = 0; i < result.getMediaLanguage().size(); i++) {
                                    if (result.getIndustry() != null) {
                                        for (int j = 0; j < result.getIndustry().size(); j++) {
                                            mediaTitle = mediaTitle + (result.getMediaLanguage().get(i) != null ? result.getMediaLanguage().get(i).toLowerCase() : "") + "@_@ " + (result.getIndustry().get(j) != null ? result.getIndustry().get(j).toLowerCase() : "") + "#_# ";
                                        }
                                    }
                                }
                            }
                            contentValues.put("_keyword", mediaTitle);
                            // New rows start with status -1, watch flag 1 and percentage 0. Later
                            // updates on the normal path leave these untouched.
                            contentValues.put("_status", -1);
                            contentValues.put("_watch", 1);
                            contentValues.put("_date", result.getMediaUpdatedDate());
                            contentValues.put("_percentage", 0);
                            contentValues.put("_startdate", result.getMediaStartDate() + " 00:00:00");
                            contentValues.put("_enddate", result.getMediaEndDate() + " 00:00:00");
                            // insertOrThrow throws on a failed insert, for example a constraint
                            // conflict. That exception is handled by the catch below rather than
                            // being ignored.
                            db.insertOrThrow("movie3", null, contentValues);
                            // Post-increment: the logged value is the count before this insert.
                            Log.d("Kitne Bar Insert Hua", String.valueOf(this.dbHelper.pendingCount++));
                        }
                    } catch (Exception e) {
                        // Refresh the stored row, keeping its saved status and watch flag
                        if (this.dbHelper.isDateChanged(result.getMediaId(), result.getMediaUpdatedDate())) {
                            // The fallback runs only when isDateChanged reports a new date. It
                            // then needs the stored row, and does nothing when getMovieById
                            // returns null.
                            Result movieById = this.dbHelper.getMovieById(result.getMediaId());
                            if (movieById != null) {
                                // Copying the stored status and watch value into the result keeps
                                // the JSON built next consistent with the columns written below.
                                result.setStatus(movieById.getStatus());
                                result.setWatchedstatus(movieById.getWatchedstatus());
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("_status", Integer.valueOf(result.getStatus()));
                                contentValues.put("_watch", Integer.valueOf(result.getWatchedstatus()));
                                contentValues.put("_movieid", result.getMediaId());
                                contentValues.put("_json", MovieJson.createJsonString(result));
                                // The keyword string here starts empty and adds only the
                                // lower-cased title, unlike the two paths above. Cast entries that
                                // are null are skipped instead of throwing.
                                String keywords = "";
                                if (result.getMediaTitle() != null) {
                                    keywords = result.getMediaTitle().toLowerCase() + " ";
                                }
                                if (result.getMediaCast() != null) {
                                    for (int i = 0; i < result.getMediaCast().size(); i++) {
                                        keywords = keywords + (result.getMediaCast().get(i) != null ? result.getMediaCast().get(i).toLowerCase() + " " : "");
                                    }
                                }
                                if (result.getMediaDirector() != null) {
                                    for (int i = 0; i < result.getMediaDirector().size(); i++) {
                                        keywords = keywords + result.getMediaDirector().get(i).toLowerCase() + " ";
                                    }
                                }
                                if (result.getMediaBanner() != null) {
                                    for (int i = 0; i < result.getMediaBanner().size(); i++) {
                                        keywords = keywords + result.getMediaBanner().get(i).toLowerCase() + " ";
                                    }
                                }
                                if (result.getGenre() != null) {
                                    for (int i = 0; i < result.getGenre().size(); i++) {
                                        keywords = keywords + result.getGenre().get(i).getName().toLowerCase() + "#@_#@ ";
                                    }
                                }
                                if (result.getMediaLanguage() != null) {
                                    for (int i = 0; i < result.getMediaLanguage().size(); i++) {
                                        if (result.getIndustry() != null) {
                                            for (int j = 0; j < result.getIndustry().size(); j++) {
                                                keywords = keywords + (result.getMediaLanguage().get(i) != null ? result.getMediaLanguage().get(i).toLowerCase() : "") + "@_@ " + (result.getIndustry().get(j) != null ? result.getIndustry().get(j).toLowerCase() : "") + "#_# ";
                                            }
                                        }
                                    }
                                }
                                contentValues.put("_keyword", keywords);
                                contentValues.put("_date", result.getMediaUpdatedDate());
                                contentValues.put("_startdate", result.getMediaStartDate() + " 00:00:00");
                                contentValues.put("_enddate", result.getMediaEndDate() + " 00:00:00");
                                // This update writes _status and _watch back with their stored
                                // values. pendingCount is not incremented on this path.
                                db.update("movie3", contentValues, "_movieid=?", new String[]{String.valueOf(result.getMediaId())});
                            }
                        }
                        // The trace is printed whether or not the fallback update ran. An
                        // exception thrown inside this handler escapes to the outer catch and
                        // prevents the commit.
                        e.printStackTrace();
                    }
                }
                // Reached only if the loop finishes, which happens even when individual results
                // failed and were handled per item.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Errors landing here skip setTransactionSuccessful, so every write made in this
                // run is rolled back.
                Log.e("TAGLOG", "First insert Error while trying to add post to database" + e.getMessage());
                e.printStackTrace();
            }
        } finally {
            // The transaction is closed on every exit, and it commits only if it was marked
            // successful first.
            db.endTransaction();
        }
    }
}
