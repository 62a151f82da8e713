/*
 * Fills MovieDatabase with the three movies in stubs/backend/data/movies.json and checks its
 * queries. It covers status queries, keyword search, keyword-filter paging and counting, lookup by
 * ids, and removal of ids not in a given list. The singleton is cleared before and after each
 * test, so every test starts from an empty instance. Each test first calls saveStubMovies, which
 * waits until all three rows are visible.
 */
package com.talvivik.offline.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.json.MovieJson;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * movie3, filled with the backend stand-in's three movies: new movies are "not downloaded" (-1);
 * queries by status, keyword, filter keywords and ids; movies not in the active list are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MovieDatabaseTest {

    @Before
    @After
    public void resetSingleton() throws Exception {
        // Sets the private static instance field to null so that the next getInstance call is not
        // handed this test's database object.
        Field field = MovieDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private MovieDatabase db() {
        return MovieDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private void saveStubMovies() throws Exception {
        // The {base} placeholder in the file is swapped for a loopback URL before the JSON is
        // parsed.
        String json = new String(Files.readAllBytes(new File("stubs/backend/data/movies.json").toPath()), StandardCharsets.UTF_8)
                .replace("{base}", "http://127.0.0.1:1");
        ArrayList<Result> movies = MovieJson.getObjectArray(json);
        // Fails at once if the file no longer holds three movies, since every later count depends
        // on that.
        assertEquals(3, movies.size());
        db().saveMovies(movies);
        // saveMovies writes on its own thread
        for (int i = 0; i < 100 && db().countAllMovies() < 3; i++) {
            Thread.sleep(50);
        }
        assertEquals(3, db().countAllMovies());
    }

    @Test
    public void newMoviesAreNotDownloaded() throws Exception {
        saveStubMovies();
        assertEquals(3, db().getMoviesByStatus(Result.NONE).size());
        // A status that matches no rows gives null rather than an empty list.
        assertNull(db().getMoviesByStatus(Result.READY_TO_PLAY));
        // While all three movies are still at the not-downloaded status, the active count is 0.
        assertEquals(0, db().countActiveMovies());
        assertEquals("2026-03-15 09:15:00", db().getMaxDate());
    }

    @Test
    public void statusQueries() throws Exception {
        saveStubMovies();
        // Worked example: m1 is set to READY_TO_PLAY, m2 to 50 and m3 to 3. The library query then
        // holds m1 and m2, because m3 at 3 is neither downloaded nor past 24. The in-progress
        // query holds m2 and m3, and both counts come to 2.
        db().updateStatusForMovies(new ArrayList<>(Arrays.asList("m1")), Result.READY_TO_PLAY);
        db().updateStatusForMovies(new ArrayList<>(Arrays.asList("m2")), 50);
        db().updateStatusForMovies(new ArrayList<>(Arrays.asList("m3")), 3);
        assertEquals("m1", db().getMoviesByStatus(Result.READY_TO_PLAY).get(0).getMediaId());
        assertEquals(Result.READY_TO_PLAY, db().getMovieById("m1").getStatus());
        // library: downloaded or past 24%
        assertEquals(2, db().getMoviesByStatus(Result.WATCHLIST).size());
        assertEquals(2, db().countActiveMovies());
        // in progress: 0..98
        assertEquals(2, db().getMoviesByStatus(Result.STORAGE).size());
        assertEquals(true, db().hasAvailableVideos());
    }

    @Test
    public void keywordAndFilterQueries() throws Exception {
        saveStubMovies();
        assertEquals("m1", db().searchMovies("river").get(0).getMediaId());
        assertEquals(2, db().searchMovies("meera das").size());
        // Keyword strings are passed in exactly the form the database matches, separators
        // included. An empty list adds no condition on its side.
        ArrayList<String> lang = new ArrayList<>(Arrays.asList("hindi@_@ bollywood#_#"));
        ArrayList<String> none = new ArrayList<>();
        assertEquals(2, db().getMoviesByKeywordsPaged(0, 10, lang, none).size());
        ArrayList<String> comedy = new ArrayList<>(Arrays.asList("comedy#@_#@"));
        // countByKeywords takes two lists. A match in the second list alone gives 1, while the
        // pair lang plus drama gives 2.
        assertEquals(1, db().countByKeywords(none, comedy));
        ArrayList<String> drama = new ArrayList<>(Arrays.asList("drama#@_#@"));
        assertEquals(2, db().countByKeywords(lang, drama));
    }

    @Test
    public void byIdsAndDropsInactive() throws Exception {
        saveStubMovies();
        assertEquals(2, db().getMoviesByIds(new String[]{"m2", "m3"}).size());
        // deleteMoviesNotIn takes one string of ids that are already quoted and comma-joined. m3
        // is missing from it, so only m3 is removed.
        db().deleteMoviesNotIn("'m1','m2'");
        assertEquals(2, db().countAllMovies());
        assertNull(db().getMovieById("m3"));
    }
}
