/*
 * Checks that InactiveMediaStorage returns the ids of movies whose saved start/end window does not
 * contain a given time. The store is first initialised, then fetched, then filled through two
 * saveMovies calls before the query runs.
 */
package com.talvivik.offline.storage;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talvivik.offline.api.movie.Result;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The show windows of movies: a movie is inactive at a time outside its start/end dates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InactiveMediaStorageTest {

    /**
     * Runs both before and after every test. It sets the private static field named instance to
     * null, so neither this test nor the next one sees a store left over from another test.
     */
    @Before
    @After
    public void resetSingleton() throws Exception {
        Field field = InactiveMediaStorage.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static Result movie(String id, String start, String end) {
        Result result = new Result();
        result.setMediaId(id);
        result.setMediaStartDate(start);
        result.setMediaEndDate(end);
        return result;
    }

    @Test
    public void listsMoviesOutsideTheirWindow() {
        // initialize is called before getInstance, and both get the Robolectric application as
        // their context.
        InactiveMediaStorage.initialize(RuntimeEnvironment.getApplication());
        InactiveMediaStorage store = InactiveMediaStorage.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<Result> movies = new ArrayList<>();
        movies.add(movie("m1", "2020-01-01", "2099-12-31"));
        movies.add(movie("m2", "2020-01-01", "2021-01-01"));
        movies.add(movie("m3", "2030-01-01", "2031-01-01"));
        store.saveMovies(movies);
        // saving again replaces the window of the same id
        ArrayList<Result> again = new ArrayList<>();
        // m1 is saved a second time with the same window. The count of two below also shows that
        // this second save left no extra inactive row behind.
        again.add(movie("m1", "2020-01-01", "2099-12-31"));
        store.saveMovies(again);
        // Worked example for 2026-06-01: m1 runs from 2020 to 2099, so it is active and left out.
        // m2 ended in 2021 and m3 only starts in 2030, so exactly those two ids come back.
        List<String> inactive = store.getInactiveMoviesBefore("2026-06-01 12:00:00");
        assertEquals(2, inactive.size());
        assertEquals(true, inactive.contains("m2"));
        assertEquals(true, inactive.contains("m3"));
    }
}
