/*
 * Exercises the catalogue sync against a BackendStubProcess started fresh for each test.
 * loadConfig fetches the app config with AppUpdateDetailTask from HttpSimpleService.configUrl and
 * parses it into Util.appUpdates. The other tests then use its media list URL to page movies into
 * MovieDatabase, fetch playlists, or load agents into AgentStore. The MovieDatabase, AgentStore
 * and InactiveIdCleaner singletons are cleared before and after each test, so each test starts
 * from empty stores. Writes land on other threads, so waitFor polls and the asserts after it
 * decide.
 */
package com.talvivik.offline.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.BackendStubProcess;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.json.AppupdateJson;
import com.talvivik.offline.storage.AgentStore;
import com.talvivik.offline.storage.InactiveIdCleaner;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * With the backend stand-in running and the app pointed at it: the config is fetched from the
 * configured URL, the movie list is paged into movie3 (status -1), the agents are loaded into
 * agent2 and the inactive one removed; a failing backend leaves what is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogueSyncTest {
    private BackendStubProcess stub;

    @Before
    public void setUp() throws Exception {
        reset(MovieDatabase.class);
        reset(AgentStore.class);
        reset(InactiveIdCleaner.class);
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        // Both this server address and the config URL are static, so they are set again for each
        // test.
        UserService.serverIP = "127.0.0.1";
        stub = BackendStubProcess.start();
        // Must be set before loadConfig runs, which asserts that the parsed config came from this
        // process.
        HttpSimpleService.configUrl = stub.configUrl();
    }

    @After
    public void tearDown() throws Exception {
        stub.stop();
        reset(MovieDatabase.class);
        reset(AgentStore.class);
        reset(InactiveIdCleaner.class);
        Util.appUpdates = new ArrayList<>();
    }

    private static void reset(Class<?> store) throws Exception {
        Field field = store.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void waitFor(Check check) throws Exception {
        // Stops early once done() is true; otherwise it gives up after 200 rounds of 50 ms (about
        // 10 s) without failing.
        for (int i = 0; i < 200 && !check.done(); i++) {
            Thread.sleep(50);
        }
    }

    interface Check {
        boolean done();
    }

    /** Keeps the body of a successful reply; null until one comes. */
    static class Reply implements HttpSimpleService.HttpResponse {
        String body;

        @Override
        public void OnSuccess(String json) {
            body = json;
        }

        @Override
        public void OnFail() {
        }
    }

    private void loadConfig() throws Exception {
        Reply reply = new Reply();
        // The next line reads reply.body at once, so the test relies on run() delivering the reply
        // before it returns.
        new AppUpdateDetailTask(new HttpSimpleService(), reply).run();
        // The reply is one config object, and the brackets make it a one-element JSON array for
        // AppupdateJson.
        Util.appUpdates = AppupdateJson.getObjectArray("[" + reply.body + "]");
        assertEquals(stub.base() + "/medialist", Util.appUpdates.get(0).getMedialist());
    }

    @Test
    public void loadDataStartsTheThreeDownloadServices() {
        // Robolectric records each startService intent instead of running the service, and the
        // loop below drains that record.
        com.talvivik.offline.api.ApiClient.getInstance().loadData();
        java.util.HashSet<String> started = new java.util.HashSet<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.contains(DownloadContentService.class.getName()));
        assertTrue(started.contains(DownloadPlaylistService.class.getName()));
        assertTrue(started.contains(DownloadAgentListService.class.getName()));
    }

    @Test
    public void pagesTheMovieListIntoMovie3() throws Exception {
        loadConfig();
        PaginationContent content = new PaginationContent();
        // The base is the config's media list URL plus a slash, the second part is 0/, and the
        // request is page 0 with ten items.
        content.url(Util.appUpdates.get(0).getMedialist() + "/", "0/");
        content.page(0);
        content.items(10);
        content.load();
        final MovieDatabase db = MovieDatabase.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> db.countAllMovies() == 3);
        assertEquals(3, db.countAllMovies());
        // Every newly paged movie has status NONE.
        assertEquals(3, db.getMoviesByStatus(Result.NONE).size());
        // Media URLs in the backend data carry the process's own base address.
        assertEquals(stub.base() + "/media/m2", db.getMovieById("m2").getMediaUrl());
    }

    @Test
    public void theSyncTaskPagesTheMovieList() throws Exception {
        loadConfig();
        HttpSimpleService service = new HttpSimpleService();
        // take is the page size as a string; with ten per page and three movies, the first page
        // comes back short.
        service.take = "10";
        Reply reply = new Reply();
        new SyncApiTask(service, 'm', "", reply).run();
        assertTrue(reply.body, reply.body != null && reply.body.contains("\"m2\""));
        // three movies, fewer than a page of ten: paging ends
        assertFalse(service.inloop);
    }

    @Test
    public void aNearEmptyCatalogueFetchesTheMoviesOfEveryPlaylistById() throws Exception {
        loadConfig();
        // A total movie count of zero before the playlist download is the near-empty case this
        // test covers.
        Util.TotalMoviesCount = 0;
        new DownloadPlaylistService().downloadplaylist();
        final MovieDatabase db = MovieDatabase.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> db.countAllMovies() == 3);
        // m2 stands only in the first playlist
        assertTrue(db.getMovieById("m2") != null);
        assertEquals(3, db.countAllMovies());
    }

    @Test
    public void loadsAgentsAndRemovesTheInactiveOne() throws Exception {
        loadConfig();
        DownloadAgentListService service = new DownloadAgentListService();
        service.downloadAgentlist();
        final AgentStore store = AgentStore.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> store.getAgentsByRegion("Mumbai").size() == 2 && store.getAgentsByRegion("Bengaluru").size() == 1);
        // The extra 500 ms lets any write still running land, so counts that matched only briefly
        // fail below.
        Thread.sleep(500);
        assertEquals(2, store.getAgentsByRegion("Mumbai").size());
        assertEquals(1, store.getAgentsByRegion("Bengaluru").size());
        assertEquals("Lake View Store", store.getAgentsByRegion("Bengaluru").get(0).getAgentOutlet());
        // The loaded agents span two distinct states.
        assertEquals(2, store.getStates().size());
    }

    @Test
    public void aFailingBackendLeavesTheStoreAsItWas() throws Exception {
        loadConfig();
        PaginationContent content = new PaginationContent();
        content.url(Util.appUpdates.get(0).getMedialist() + "/", "0/");
        content.page(0);
        content.items(10);
        content.load();
        final MovieDatabase db = MovieDatabase.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> db.countAllMovies() == 3);
        // Stopping the process makes the second load fail to connect.
        stub.stop();
        PaginationContent again = new PaginationContent();
        again.url(Util.appUpdates.get(0).getMedialist() + "/", "0/");
        again.page(0);
        again.items(10);
        again.load();
        assertEquals(3, db.countAllMovies());
        // getMoviesByStatus returns null, not an empty list, when no movie has the status; here no
        // row became READY_TO_PLAY.
        assertNull(db.getMoviesByStatus(Result.READY_TO_PLAY));
        assertTrue(db.getMovieById("m1") != null);
    }
}
