/*
 * Robolectric tests that build MoveItActivityOreo on a fixed 360x640dp xhdpi screen and drive it
 * through its drawer, toolbar, Back presses, bus posts, dialogs and fragments, then check what the
 * views show. Each test goes through start, which seeds the UserService preferences before setup
 * and then advances the main looper's clock; select and current wrap drawer navigation and the
 * fragment in R.id.fragmentContainer. Much state lives in statics (UserService preferences,
 * MovieDatabase, PreferenceManager2 and other singletons, Util lists, DataUtil paths), so tests
 * reset it by reflection or in finally blocks, and tearDown destroys the activity and clears the
 * "global" preferences. Several tests also wait on real background work by polling with
 * Thread.sleep.
 */
package com.talvivik.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.model.Shrvid;
import com.talvivik.offline.core.service.TransferDataSendService;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.DownloadDialog;
import com.talvivik.offline.download.event.LockDrawer;
import com.talvivik.offline.download.event.MakeSpaceDialog;
import com.talvivik.offline.download.event.ReceiverConnectedResponse;
import com.talvivik.offline.download.event.ShareMain;
import com.talvivik.offline.download.event.ShowHome;
import com.talvivik.offline.download.event.StorageAlertPopupEvent;
import com.talvivik.offline.download.event.TitlebarChange;
import com.talvivik.offline.download.event.TitlebarReset;
import com.talvivik.offline.download.event.UnlockDrawer;
import com.talvivik.offline.download.event.UpdateHome;
import com.talvivik.offline.extraspace.fragment.ExtraSpaceFragment;
import com.talvivik.offline.groupprogress.ProgressLayout;
import com.talvivik.offline.http.nanohttpd.WebServer;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.json.RewardconfigJson;
import com.talvivik.offline.language.LanguageFragment;
import com.talvivik.offline.model.GetCount;
import com.talvivik.offline.model.HideShareBtn;
import com.talvivik.offline.model.RewardConfig;
import com.talvivik.offline.model.ShowShareBtn;
import com.talvivik.offline.model.UpdateProfile;
import com.talvivik.offline.notification.DownloadProgressNotifier;
import com.talvivik.offline.playList.GetDatabasePlaylistService;
import com.talvivik.offline.reward.popup.RewardPopupManager;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.storage.PreferenceManager2;
import com.talvivik.offline.search.SearchFragment;
import com.talvivik.offline.ui.AgentSearch.StateFragment;
import com.talvivik.offline.ui.ContentMainlayout;
import com.talvivik.offline.ui.ShareGroupProgressPanel;
import com.talvivik.offline.events.ListenerRegistry2;
import com.talvivik.offline.events.ListenerRegistry;
import com.talvivik.offline.ui.FilteredLibrary.VideoFilterFragment;
import com.talvivik.offline.ui.fragments.AdConfig;
import com.talvivik.offline.ui.fragments.ApkShareRegistry;
import com.talvivik.offline.ui.fragments.DownloadListFragment;
import com.talvivik.offline.ui.fragments.LibraryMoreFragment;
import com.talvivik.offline.ui.fragments.AboutUsFragment;
import com.talvivik.offline.ui.fragments.PrivacyPolicyFragment;
import com.talvivik.offline.ui.fragments.SenderFragment;
import com.talvivik.offline.ui.share.group.ShareGroup;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.PreferenceManager;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.RvXml;
import com.talvivik.offline.utils.Util;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: toolbar, drawer with its header and items, the screens the drawer opens, Back,
 * and the onboarding that asks for a name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoveItActivityOreoTest {
    /**
     * Set by start and by tests that rebuild the activity; tearDown destroys whatever it still
     * holds, so a test that destroys the activity itself sets this to null first to avoid a second
     * destroy.
     */
    private ActivityController<MoveItActivityOreo> controller;

    /**
     * The preferences must be seeded before the activity is built, because with an empty USERNAME
     * the onboarding screen takes over instead of the home; setup runs the lifecycle up to a
     * resumed, visible activity.
     */
    private MoveItActivityOreo start(String userName) {
        // The peer address points at this machine.
        UserService.serverIP = "127.0.0.1";
        // The preferences are held in a static; point them at this test's application.
        UserService.stringStorage(RuntimeEnvironment.getApplication());
        UserService.saveString(UserService.USERNAME, userName);
        UserService.saveString(UserService.POLICY, "accepted");
        controller = Robolectric.buildActivity(MoveItActivityOreo.class).setup();
        // Three seconds of looper time, not wall time: messages posted with delays up to that long
        // run now, before the activity is handed to the test.
        idle(3);
        return controller.get();
    }

    /**
     * Advances the paused main looper's clock by the given seconds and runs every task that falls
     * due in that span; it does not wait for background threads, which is why some tests also call
     * Thread.sleep.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The android.app fragment currently in the shared container, or null when none is there;
     * ExtraSpaceFragment is looked up through the support manager instead, so it is not found
     * here.
     */
    private static Fragment current(MoveItActivityOreo activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Calls the activity's navigation listener directly with the menu item, as a drawer tap would,
     * so the drawer need not be open; one looper second lets the resulting transaction or dialog
     * appear.
     */
    private static void select(MoveItActivityOreo activity, int id) {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
        idle(1);
    }

    /**
     * Destroys the activity only if the test still holds it, then empties the "global" preference
     * file so the next test's start begins from an empty store.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
            idle(1);
        }
        // UserService keeps these preferences in a static, which later tests would read.
        RuntimeEnvironment.getApplication().getSharedPreferences("global", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void opensWithToolbarDrawerHeaderAndHome() {
        MoveItActivityOreo activity = start("Asha Rao");

        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_move_it).getVisibility());
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // The drawer menu is expected to hold exactly 13 items, so adding or removing one in the
        // menu resource changes this count.
        assertEquals(13, nav.getMenu().size());
        assertTrue(nav.getMenu().findItem(R.id.nav_version).getTitle().toString().startsWith("Version "));
        View header = nav.getHeaderView(0);
        // The header shows the stored two-word name followed by a space, and the initials of its
        // two words as the avatar text.
        assertEquals("Asha Rao ", ((TextView) header.findViewById(R.id.myname)).getText().toString());
        assertEquals("AR", ((TextView) header.findViewById(R.id.myimagetext)).getText().toString());
    }

    /**
     * Checks by reflection that a destroyed main screen leaves no view subscribed: the chosen view
     * must be in neither Provider's private registered set nor the listeners map declared in
     * ListenerRegistry2, read on ListenerRegistry.getInstance().
     */
    @Test
    public void aClosedMainScreenLeavesTheEventRegistries() throws Exception {
        MoveItActivityOreo activity = start("Asha");
        // The view checked is found by position, the first child of the first child of
        // screen_container; a change in that layout's order changes which view this test checks.
        View playlists = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.screen_container)).getChildAt(0)).getChildAt(0);
        // The field is set to null right after so tearDown does not destroy the same activity a
        // second time.
        controller.pause().stop().destroy();
        controller = null;
        Field registered = Provider.class.getDeclaredField("registered");
        registered.setAccessible(true);
        assertFalse(((java.util.Set<?>) registered.get(Provider.getInstance())).contains(playlists));
        Field listeners = ListenerRegistry2.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertFalse(((java.util.Map<?, ?>) listeners.get(ListenerRegistry.getInstance())).containsValue(playlists));
    }

    /**
     * The status view is found through the activity, so the share panel's views must sit in the
     * main screen's tree; one looper second must be enough for the cleared panel to show the
     * not-enough-space text.
     */
    @Test
    public void tooLittleSpaceToReceiveSaysSoOnTheSharePanel() {
        MoveItActivityOreo activity = start("Bee");
        // as the receiver's /exists does when the share does not fit
        ShareGroupProgressPanel.getInstance().clear();
        idle(1);
        TextView status = (TextView) activity.findViewById(R.id.share_panel_status);
        assertEquals("Not enough space to receive", status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());
    }

    /** Stores the stand-in's movies and its playlists with a third one below them. */
    private static String storeCatalogue() throws Exception {
        // Clearing MovieDatabase's static instance makes getInstance build a new one for this
        // test's application rather than reuse one an earlier test made.
        Field field = MovieDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        // The {base} placeholder in the stub JSON is replaced by a local address on port 1, so
        // every URL built from the data points at this machine.
        String movies = new String(Files.readAllBytes(new File("stubs/backend/data/movies.json").toPath()), StandardCharsets.UTF_8)
                .replace("{base}", "http://127.0.0.1:1");
        MovieDatabase db = MovieDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.saveMovies(MovieJson.getObjectArray(movies));
        // Polls for up to 100 × 50 ms = 5 s until three movies are counted; if fewer ever appear,
        // the loop ends anyway and the test's own checks fail later.
        for (int i = 0; i < 100 && db.countAllMovies() < 3; i++) {
            Thread.sleep(50);
        }
        // The playlist file is cut before its last ']', the third entry is appended and the whole
        // is wrapped as {"Result":[...]}, which assumes the file holds a bare JSON array.
        String playlists = new String(Files.readAllBytes(new File("stubs/backend/data/playlists.json").toPath()), StandardCharsets.UTF_8);
        // A third playlist, below the two that fill the screen.
        playlists = "{\"Result\":" + playlists.substring(0, playlists.lastIndexOf(']')) + ",{\"media_list_id\":\"pl3\",\"media_list_title\":\"Late Shows\","
                + "\"media_list_disp_title\":\"Late Shows\",\"media_ids\":[\"m2\",\"m3\"],\"status\":\"1\"}]}";
        // The combined text is returned as well as stored so a test can later store an edited copy
        // of the same catalogue.
        Util.savePlayListToJson(playlists);
        return playlists;
    }

    /** Runs the GetDatabasePlaylistService starts the app made; returns how many. */
    private static int runPlaylistServices() {
        Intent service;
        int runs = 0;
        // Drains Robolectric's record of started services: every queued intent is consumed, but
        // only GetDatabasePlaylistService starts are built and run, because Robolectric records
        // startService calls without running the service.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(GetDatabasePlaylistService.class.getName())) {
                // create then startCommand(flags 0, startId 1) runs the service's onCreate and
                // onStartCommand on the test thread.
                Robolectric.buildService(GetDatabasePlaylistService.class, service).create().startCommand(0, 1);
                runs++;
            }
        }
        return runs;
    }

    /** The home's texts once the last playlist's row has come. */
    private static List<String> homeTexts(MoveItActivityOreo activity) throws Exception {
        List<String> texts = new ArrayList<>();
        // Up to 20 passes of a 300 ms sleep plus one looper second, about 6 s of wall time, until
        // the last playlist's title shows; the last snapshot is returned even if the title never
        // came.
        for (int i = 0; i < 20 && !texts.contains("Late Shows"); i++) {
            Thread.sleep(300);
            idle(1);
            // Emptied on each pass so the list holds one snapshot of the screen rather than
            // repeats from earlier passes.
            texts.clear();
            visibleTexts(activity.findViewById(R.id.content_move_it), texts);
        }
        return texts;
    }

    /**
     * With the catalogue stored before start, the home has rows to build; exactly one loader run
     * proves the home started it once.
     */
    @Test
    public void homeShowsOneRowPerStoredPlaylist() throws Exception {
        storeCatalogue();
        MoveItActivityOreo activity = start("Asha");
        // The rows come from GetDatabasePlaylistService, which the home started.
        assertEquals(1, runPlaylistServices());
        List<String> texts = homeTexts(activity);
        assertTrue(texts.toString(), texts.contains("Top Picks"));
        assertTrue(texts.toString(), texts.contains("Hindi Hits"));
        assertTrue(texts.toString(), texts.contains("Late Shows"));
        // Once each: a resume does not load the same playlists again.
        assertEquals(texts.indexOf("Top Picks"), texts.lastIndexOf("Top Picks"));
    }

    @Test
    public void aCatalogueRefreshWhileTheHomeLoadsShowsEachPlaylistOnce() throws Exception {
        String playlists = storeCatalogue();
        MoveItActivityOreo activity = start("Asha");
        runPlaylistServices();
        // 1.5 s of wall time lets the first loader's rows start arriving, so the refresh that
        // follows overlaps them.
        Thread.sleep(1500);
        // The refresh stores changed playlists and posts UpdateHome while the first rows come.
        Util.savePlayListToJson(playlists.replace("[\"m2\",\"m3\"]", "[\"m3\"]"));
        Provider.getInstance().post(new UpdateHome());
        idle(1);
        // Exactly one new loader start is expected, from the UpdateHome post; the earlier call
        // already drained the first start.
        assertEquals(1, runPlaylistServices());
        // Both runs have posted every row.
        homeTexts(activity);
        // After homeTexts sees the last heading, two more seconds and a looper second let late
        // rows from either run land before the final snapshot.
        Thread.sleep(2000);
        idle(1);
        List<String> texts = new ArrayList<>();
        visibleTexts(activity.findViewById(R.id.content_move_it), texts);
        List<String> headings = new ArrayList<>();
        // Keeps only the three headings in view order, so a row posted twice by the two runs
        // appears as an extra heading and fails the equality.
        for (String text : texts) {
            if (text.equals("Top Picks") || text.equals("Hindi Hits") || text.equals("Late Shows")) {
                headings.add(text);
            }
        }
        assertEquals(Arrays.asList("Top Picks", "Hindi Hits", "Late Shows"), headings);
        // The last row holds the refreshed playlist: Night Chase (m3) without Laugh Lines (m2).
        assertFalse(texts.subList(texts.indexOf("Late Shows"), texts.size()).contains("Laugh Lines"));
    }

    /**
     * Depth-first walk that stops at any view that is not VISIBLE, so a GONE or INVISIBLE parent
     * hides its whole subtree; only the start view and its descendants are checked, not its
     * ancestors, and every TextView subclass adds its text in tree order.
     */
    private static void visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Back first closes an open drawer without leaving the screen, then pops each drawer screen in
     * turn; About and Language are singletons, so isAdded on getInstance shows the pop removed
     * them.
     */
    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesThem() {
        MoveItActivityOreo activity = start("Asha");
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        drawer.openDrawer(GravityCompat.START);
        idle(1);
        activity.onBackPressed();
        idle(1);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        select(activity, R.id.nav_about);
        assertTrue(current(activity) instanceof AboutUsFragment);
        activity.onBackPressed();
        idle(1);
        assertFalse(AboutUsFragment.getInstance().isAdded());

        select(activity, R.id.nav_privacy_policy);
        assertTrue(current(activity) instanceof PrivacyPolicyFragment);
        activity.onBackPressed();
        idle(1);

        select(activity, R.id.nav_language);
        assertTrue(current(activity) instanceof LanguageFragment);
        activity.onBackPressed();
        idle(1);
        assertFalse(LanguageFragment.getInstance().isAdded());
    }

    /**
     * Reads a TextView by id from the most recently shown dialog; it throws if no dialog was shown
     * or the id is missing.
     */
    private static String latestDialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void everyOtherDrawerItemOpensItsScreen() throws Exception {
        // A fresh, empty movie store.
        Field field = MovieDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        MoveItActivityOreo activity = start("Asha");
        ContentMainlayout content = (ContentMainlayout) activity.findViewById(R.id.content_move_it);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        select(activity, R.id.nav_home);
        // The home is expected to report 8 from getVisibleScreen; the same value is checked after
        // ShowHome and after an empty ShareMain.
        assertEquals(8, content.getVisibleScreen());

        // No downloaded movies yet: the watchlist says so, and sharing offers to receive instead.
        select(activity, R.id.nav_my_videos);
        assertEquals("No videos available", ShadowToast.getTextOfLatestToast());

        select(activity, R.id.nav_share_movies_offline);
        assertEquals(activity.getString(R.string.setup_no_movies), latestDialogText(R.id.share_dialog_body));
        // Each dialog is dismissed before the next item so it does not stay over the screens
        // opened next.
        ShadowDialog.getLatestDialog().dismiss();

        // With a downloaded movie (status -2) the watchlist opens.
        MovieDatabase db = MovieDatabase.getInstance(activity);
        db.saveMovies(MovieJson.getObjectArray(new String(Files.readAllBytes(new File("stubs/backend/data/movies.json").toPath()),
                StandardCharsets.UTF_8).replace("{base}", "http://127.0.0.1:1")));
        for (int i = 0; i < 100 && db.countAllMovies() < 3; i++) {
            Thread.sleep(50);
        }
        // Marking only m1 as downloaded is enough for the watchlist item to open its screen rather
        // than toast.
        db.updateStatusForMovie("m1", -2);
        select(activity, R.id.nav_my_videos);
        assertTrue(current(activity) instanceof LibraryMoreFragment);
        activity.onBackPressed();
        idle(1);

        select(activity, R.id.nav_search_movies);
        assertTrue(current(activity) instanceof SearchFragment);
        // Robolectric keeps its own current focus; on a phone it is the search field.
        shadowOf(activity).setCurrentFocus(SearchFragment.getInstance().getView().findViewById(R.id.searchQueryTxt));
        // Two presses are needed: the first goes to the focused search field, the second closes
        // the search screen.
        activity.onBackPressed();
        activity.onBackPressed();
        idle(1);

        select(activity, R.id.nav_get_movies_offline);
        assertEquals(activity.getString(R.string.get_movies), latestDialogText(R.id.main_text_title));
        ShadowDialog.getLatestDialog().dismiss();

        select(activity, R.id.nav_offline_movies_centers);
        assertTrue(current(activity) instanceof StateFragment);
        activity.onBackPressed();
        idle(1);

        // No contacts on this phone: the address book explains how they come.
        select(activity, R.id.address_book);
        assertEquals(activity.getString(R.string.address_book_no_contacts), latestDialogText(android.R.id.message));
        ShadowDialog.getLatestDialog().dismiss();

        select(activity, R.id.nav_share_this_app);
        assertTrue(current(activity) instanceof ApkShareRegistry);
        activity.onBackPressed();
        idle(1);

        // The version item only shows the version; tapping it closes the drawer.
        drawer.openDrawer(GravityCompat.START);
        select(activity, R.id.nav_version);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The store is cleared again so the movies saved here do not reach later tests through the
        // static instance.
        field.set(null, null);
    }

    /**
     * A fresh movie store holding the stand-in's movies, the given ones downloaded (-2).
     */
    private static MovieDatabase storeMovies(String... downloaded) throws Exception {
        // Same reset as in storeCatalogue: a new MovieDatabase for this test's application.
        Field field = MovieDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        MovieDatabase db = MovieDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.saveMovies(MovieJson.getObjectArray(new String(Files.readAllBytes(new File("stubs/backend/data/movies.json").toPath()),
                StandardCharsets.UTF_8).replace("{base}", "http://127.0.0.1:1")));
        for (int i = 0; i < 100 && db.countAllMovies() < 3; i++) {
            Thread.sleep(50);
        }
        // The ids are marked only after the wait, so their rows exist to be updated.
        for (String id : downloaded) {
            db.updateStatusForMovie(id, -2);
        }
        return db;
    }

    /**
     * Returns the first direct child of screen_container that is a visible RecyclerView, or null
     * when none is; the send flow shows its movie grid this way.
     */
    private static RecyclerView myMoviesGrid(MoveItActivityOreo activity) {
        ViewGroup screens = (ViewGroup) activity.findViewById(R.id.screen_container);
        for (int i = 0; i < screens.getChildCount(); i++) {
            if (screens.getChildAt(i) instanceof RecyclerView && screens.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (RecyclerView) screens.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void selectedMoviesAreSentFromSendMoviesInOneShare() throws Exception {
        storeMovies("m1", "m2");
        // Util's static selection lists are emptied so picks left by earlier tests do not count
        // toward this selection.
        Util.selectedMovies.clear();
        Util.selectedMoviesIds.clear();
        MoveItActivityOreo activity = start("Asha");
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        // Nothing selected yet: SEND MOVIES shows the movies to choose from.
        activity.findViewById(R.id.send_movies).performClick();
        idle(1);
        RecyclerView grid = myMoviesGrid(activity);
        grid.getChildAt(0).findViewById(R.id.movieImg).performClick();
        grid.getChildAt(1).findViewById(R.id.movieImg).performClick();
        idle(1);
        assertTrue(grid.getChildAt(0).findViewById(R.id.movieImgtick).isShown());
        assertTrue(grid.getChildAt(1).findViewById(R.id.movieImgtick).isShown());
        TextView count = (TextView) activity.findViewById(R.id.send_movies_count);
        assertTrue(count.isShown());
        // The size in the label comes from the two picked movies' records in the stub file;
        // changing that file changes this expected text.
        assertEquals("2 selected, 8.7 kb", count.getText().toString());

        // A second tap on SEND MOVIES, now with a selection, opens the sender screen instead of
        // the grid.
        activity.findViewById(R.id.send_movies).performClick();
        idle(1);
        assertTrue(current(activity) instanceof SenderFragment);
        // A receiver joins; Send makes one share of both movies with it.
        ReceiverConnectedResponse receiver = new ReceiverConnectedResponse();
        receiver.setIp("127.0.0.2");
        // The receiver's arrival is simulated by posting its connection event, carrying a peer IP,
        // on the bus.
        Provider.getInstance().post(receiver);
        SenderFragment.getInstance().getView().findViewById(R.id.share_screen_primary).performClick();
        idle(1);
        Intent service;
        ArrayList<ShareGroup> groups = null;
        // Keeps the gPList extra of the last TransferDataSendService start; one group with two
        // items shows both movies went in one share, and if no such start happened groups stays
        // null and the size check throws.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(TransferDataSendService.class.getName())) {
                groups = (ArrayList<ShareGroup>) service.getSerializableExtra("gPList");
            }
        }
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).getItems().size());

        // Back leaves the sending screen with the footer and the drawer as they were.
        activity.onBackPressed();
        idle(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer).getVisibility());
        // The footer visible and the drawer unlocked show Back undid what the sending screen
        // changed.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void receivedMoviesShowOnTheHomeAtOnce() throws Exception {
        MovieDatabase db = storeMovies("m3");
        MoveItActivityOreo activity = start("Bee");
        // The sender's server (one server stands for both phones) serves its chunks from its USB
        // folder; this phone saves them in its data folder.
        File root = Files.createTempDirectory("peer-home").toFile();
        // Every DataUtil path is moved under a fresh temporary folder so this test's chunk files
        // neither come from nor land in other tests' folders.
        DataUtil.datapath = new File(root, "data").getAbsolutePath();
        DataUtil.internaldatapath = new File(root, "internal").getAbsolutePath();
        DataUtil.usbdatapath = new File(root, "usb").getAbsolutePath();
        DataUtil.portraitImagePath = new File(root, "p").getAbsolutePath();
        DataUtil.landscapeImagePath = new File(root, "l").getAbsolutePath();
        Shrvid share = new Shrvid();
        share.setIp("127.0.0.1");
        share.setMovieids(new ConcurrentHashMap<String, Integer>());
        share.setMovieList(new ConcurrentHashMap<String, Result>());
        // For m1 and m2, two 1000-byte chunk files each are written under the USB folder, named by
        // ProgressLayout.chunkName, and each movie is entered in the share with value 0 and its
        // stored record.
        for (String id : new String[]{"m1", "m2"}) {
            new File(DataUtil.usbdatapath, id).mkdirs();
            for (int i = 0; i < 2; i++) {
                Files.write(new File(new File(DataUtil.usbdatapath, id), ProgressLayout.chunkName(new RvXml(), id, i)).toPath(), new byte[1000]);
            }
            share.getMovieids().put(id, 0);
            share.getMovieList().put(id, db.getMovieById(id));
        }
        // Binding port 0 makes the OS pick a free port; the socket is closed so WebServer can bind
        // the same port, which serves as both the local and the peer port.
        ServerSocket socket = new ServerSocket(0);
        UserService.httpPort = socket.getLocalPort();
        UserService.peerHttpPort = socket.getLocalPort();
        socket.close();
        WebServer server = new WebServer();
        server.start();
        List<String> texts = new ArrayList<>();
        try {
            // as the sender's /exists starts it
            ProgressLayout.createLayout(new ArrayList<Shrvid>(Collections.singletonList(share)), false);
            // Polls for up to 100 × 100 ms = 10 s until both received movies are stored with
            // status -2.
            for (int i = 0; i < 100 && !(db.getMovieById("m1").getStatus() == -2 && db.getMovieById("m2").getStatus() == -2); i++) {
                Thread.sleep(100);
            }
            idle(2);
            visibleTexts(activity.findViewById(R.id.content_move_it), texts);
        } finally {
            // Stopped in finally so a failed wait does not leave the port bound for later tests.
            server.stop();
        }
        // All three titles must show: the movie downloaded before start and the two just received.
        assertTrue(texts.toString(), texts.contains("River Song") && texts.contains("Laugh Lines") && texts.contains("Night Chase"));
    }

    @Test
    public void getMoviesReachesTheReceiveScreenWithMoviesOnThePhone() throws Exception {
        storeMovies("m3");
        MoveItActivityOreo activity = start("Asha");
        activity.findViewById(R.id.get_movies).performClick();
        idle(1);
        ViewGroup options = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.main_text_options);
        // The first option of the dialog is tapped; with a movie already on the phone it must lead
        // to the AdConfig screen.
        options.getChildAt(0).performClick();
        idle(1);
        assertTrue(current(activity) instanceof AdConfig);
    }

    /**
     * The share-app screen is left twice, once by its close button and once by Back; each time
     * main_content must be visible again and the overlay gone.
     */
    @Test
    public void shareAppBarsCancelAndBackLeaveTheHomeWhole() {
        MoveItActivityOreo activity = start("Asha");
        activity.findViewById(R.id.shareAppLayout).performClick();
        idle(1);
        ApkShareRegistry.getInstance().getView().findViewById(R.id.share_screen_close).performClick();
        idle(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragmentOverlay).getVisibility());

        activity.findViewById(R.id.shareAppLayout).performClick();
        idle(1);
        activity.onBackPressed();
        idle(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragmentOverlay).getVisibility());
    }

    @Test
    public void busEventsUpdateTheMainScreen() {
        MoveItActivityOreo activity = start("Asha");
        Provider bus = Provider.getInstance();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);

        bus.post(new LockDrawer());
        // Checked right after post with no idle, so these checks rely on the bus delivering the
        // lock events on the posting thread.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        bus.post(new UnlockDrawer());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));

        // The counts are stored as strings; GetCount makes the header read them back into
        // sharedTxt and watchCntTxt.
        UserService.saveNavCount("navSharedCnt", "4");
        UserService.saveNavCount("navWatchedCnt", "7");
        bus.post(new GetCount());
        idle(1);
        assertEquals("4", ((TextView) header.findViewById(R.id.sharedTxt)).getText().toString());
        assertEquals("7", ((TextView) header.findViewById(R.id.watchCntTxt)).getText().toString());

        UserService.saveString(UserService.USERNAME, "Kiran");
        bus.post(new UpdateProfile());
        // The header keeps the trailing space after the stored name, as at start.
        assertEquals("Kiran ", ((TextView) header.findViewById(R.id.myname)).getText().toString());

        // A detail screen swaps the toolbar for the back bar, and the reset swaps it back.
        bus.post(new TitlebarChange(""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbarback).getVisibility());
        bus.post(new TitlebarReset(""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());

        bus.post(new HideShareBtn());
        assertEquals(View.GONE, activity.findViewById(R.id.send_movies).getVisibility());
        bus.post(new ShowShareBtn());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_movies).getVisibility());

        bus.post(new ShowHome());
        idle(2);
        // ShowHome needs two looper seconds before the home reports screen 8.
        assertEquals(8, ((ContentMainlayout) activity.findViewById(R.id.content_move_it)).getVisibleScreen());

        bus.post(new StorageAlertPopupEvent());
        assertEquals(activity.getString(R.string.storage_alert_text), latestDialogText(android.R.id.message));
        ShadowDialog.getLatestDialog().dismiss();

        // Nothing selected in the grid: the grid shows, to choose from.
        bus.post(new ShareMain(ShareMain.ALL));
        idle(1);
        assertEquals("Select MY MOVIES to share", ShadowToast.getTextOfLatestToast());
        assertEquals(8, ((ContentMainlayout) activity.findViewById(R.id.content_move_it)).getVisibleScreen());

        bus.post(new MakeSpaceDialog());
        idle(1);
        // ExtraSpaceFragment is found through the support fragment manager, unlike the other
        // screens here.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ExtraSpaceFragment);

        bus.post(new DownloadDialog());
        idle(1);
        assertTrue(current(activity) instanceof DownloadListFragment);
    }

    @Test
    public void tappingTheDownloadNotificationOpensTheQueue() throws Exception {
        // DownloadProgressNotifier's static instance is cleared before start, so the notifier
        // reached later through getInstance(null), which passes no context, is one made during
        // this test.
        Field field = DownloadProgressNotifier.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        start("Asha");
        // The user leaves the app while a movie downloads; its progress shows in the notification.
        controller.pause().stop().destroy();
        controller = null;
        // Progress 40 is expected to show as the notification text "40%"; the loop below polls for
        // up to 100 × 20 ms = 2 s until any notification is posted.
        DownloadProgressNotifier.getInstance(null).updateProgress(40);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
        }
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("40%", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The tap starts the main screen anew, which opens the download queue.
        controller = Robolectric.buildActivity(MoveItActivityOreo.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        idle(3);
        assertTrue(current(controller.get()) instanceof DownloadListFragment);
    }

    @Test
    public void optionsMenuOpensSearchOrHowToEarnWhileRewardsAreOn() throws Exception {
        // Util.rewardConfigs is a static, saved here and put back in finally.
        ArrayList<RewardConfig> configs = Util.rewardConfigs;
        try {
            // An empty config list keeps rewards off, so the search action opens the search
            // screen.
            Util.rewardConfigs = new ArrayList<>();
            MoveItActivityOreo activity = start("Asha");
            Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

            menu.performIdentifierAction(R.id.action_search, 0);
            idle(1);
            assertTrue(current(activity) instanceof SearchFragment);
            // no view holds the focus here: Back still hides the keyboard and then closes search
            activity.onBackPressed();
            activity.onBackPressed();
            idle(1);

            // A single config with status true turns rewards on; the same menu action then shows a
            // dialog holding the reward button instead.
            Util.rewardConfigs = RewardconfigJson.getObjectArray("[{\"status\":true}]");
            menu.performIdentifierAction(R.id.action_search, 0);
            idle(1);
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.myRewardBtn));
        } finally {
            Util.rewardConfigs = configs;
            // The dialog's points view made the PreferenceManager2 singleton, which keeps this
            // test's store; later tests make their own.
            Field field = PreferenceManager2.class.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void rewardPopupShowsEachRewardOnceAndBackClosesIt() throws Exception {
        ArrayList<RewardConfig> configs = Util.rewardConfigs;
        // RewardPopupManager's static shown flag is set false so this test's popup can appear even
        // if an earlier test showed one.
        Field shown = RewardPopupManager.class.getDeclaredField("shown");
        shown.setAccessible(true);
        shown.set(null, false);
        try {
            // The file's contents are wrapped in [ ] to form the JSON array that getObjectArray
            // parses.
            Util.rewardConfigs = RewardconfigJson.getObjectArray("[" + new String(Files.readAllBytes(
                    new File("stubs/backend/data/reward.json").toPath()), StandardCharsets.UTF_8) + "]");
            MoveItActivityOreo activity = start("Asha");
            activity.findViewById(R.id.showRewardIcon).performClick();
            idle(3);
            List<String> texts = new ArrayList<>();
            visibleTexts(RewardPopupManager.getInstance().getView(), texts);
            // The popup must list "Download a movie" exactly once and must not list "Share the app
            // only"; both titles come from the reward.json data.
            assertEquals(texts.toString(), 1, Collections.frequency(texts, "Download a movie"));
            assertFalse(texts.toString(), texts.contains("Share the app only"));

            activity.onBackPressed();
            idle(1);
            assertFalse(RewardPopupManager.getInstance().isAdded());
        } finally {
            Util.rewardConfigs = configs;
            Field field = PreferenceManager2.class.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void settingsRenamesTheUserAndLanguageRestartsThroughSplash() {
        MoveItActivityOreo activity = start("Asha");

        select(activity, R.id.nav_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.user_first_name)).setText("Meera");
        ((EditText) dialog.findViewById(R.id.user_last_name)).setText("Das");
        dialog.findViewById(R.id.user_save).performClick();
        idle(1);
        TextView name = (TextView) ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.myname);
        // Saved from separate first and last name fields, the header text is expected without the
        // trailing space seen after start.
        assertEquals("Meera Das", name.getText().toString());

        select(activity, R.id.nav_language);
        View language = LanguageFragment.getInstance().getView();
        ViewGroup options = (ViewGroup) language.findViewById(R.id.main_text_options);
        options.getChildAt(0).performClick();
        idle(1);
        // Choosing the first language finishes this activity and starts SplashScreen, so the new
        // language applies from a fresh start.
        assertTrue(activity.isFinishing());
        assertEquals(SplashScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLanguageChosenStaysAfterAColdStart() {
        Locale before = Locale.getDefault();
        try {
            MoveItActivityOreo activity = start("Asha");
            select(activity, R.id.nav_language);
            ViewGroup options = (ViewGroup) LanguageFragment.getInstance().getView().findViewById(R.id.main_text_options);
            options.getChildAt(1).performClick();
            idle(1);

            // The controller is not set to null here because it is replaced a few lines later.
            controller.pause().stop().destroy();

            // A new process starts langType as the class gives it, then the launcher's splash.
            PreferenceManager.langType = "en";
            // SplashScreen is built first, as a launcher start would build it, so it can read the
            // saved language before the main screen starts; its controller is not kept.
            Robolectric.buildActivity(SplashScreen.class).setup();
            controller = Robolectric.buildActivity(MoveItActivityOreo.class).setup();
            idle(3);
            // The second language option must leave "hi" as the new activity's locale even though
            // langType was set back to "en".
            assertEquals("hi", controller.get().getResources().getConfiguration().locale.getLanguage());
        } finally {
            // The key store is a singleton that later tests share.
            UserService.saveLang("Language", "en");
            PreferenceManager.langType = "en";
            Locale.setDefault(before);
        }
    }

    @Test
    public void startAsksToReadTheContactsForTheAddressBook() {
        MoveItActivityOreo activity = start("Asha");
        // The last request must include READ_CONTACTS among its permissions; the request may ask
        // for several at once.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.toString(asked), Arrays.asList(asked).contains(Manifest.permission.READ_CONTACTS));
    }

    @Test
    public void requestAgainAsksForTheDeniedPermissionsOnceMore() {
        MoveItActivityOreo activity = start("Asha");
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        String[] asked = first.requestedPermissions;
        // With every asked permission denied and a rationale due for fine location, the activity
        // shows a dialog whose positive button must make a new request object.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(0, asked, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void backTwiceQuicklyExits() {
        MoveItActivityOreo activity = start("Asha");
        // Both presses happen with no looper time between them; the first must not finish the
        // activity, the second must.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarFilterIconOpensThePickerAndBackClosesIt() {
        MoveItActivityOreo activity = start("Asha");
        activity.findViewById(R.id.action_filter).performClick();
        idle(1);
        assertTrue(current(activity) instanceof VideoFilterFragment);
        activity.onBackPressed();
        idle(1);
        assertFalse(VideoFilterFragment.getInstance().isAdded());
    }

    @Test
    public void mountedUsbMediaRestartsThroughSplash() {
        MoveItActivityOreo activity = start("Asha");
        // sendBroadcast reaches receivers the activity registered; mounting a usbhost path must
        // finish it and start SplashScreen.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/usbhost")));
        idle(1);
        assertTrue(activity.isFinishing());
        assertEquals(SplashScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startPlayerOfADownloadedMovieOpensTheFullScreenPlayer() throws Exception {
        start("Asha");
        // A card's play button posts the downloaded movie as a one-movie list.
        com.talvivik.offline.utils.Provider.getInstance().post(new com.talvivik.offline.download.event.StartPlayer(
                PlayerFlowTest.bundleOf(PlayerFlowTest.storeMovie("p1", 2, 30))));
        // Three looper seconds let the player open; PlayerFragment's singleton then holds it, and
        // the test expects a VideoPlayer whose dialog window has FLAG_FULLSCREEN set, keyed by the
        // movie id, with content started and the video playing.
        idle(3);
        IntentKeys player = PlayerFragment.getInstance().player;
        assertTrue(player instanceof VideoPlayer);
        assertTrue(player.dialog.isShowing());
        assertTrue((player.dialog.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("p1", player.mediaKey);
        assertTrue(IntentKeys.contentStarted);
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void theClockReadsTheMovieThroughAChunkEndAndAMidRollAdWaitsForItsTime() throws Exception {
        start("Asha");
        // 30 s chunks, an ad at 190 s: the controller offers an ad from 150 s before its time.
        com.talvivik.offline.api.movie.Result movie = PlayerFlowTest.storeMovie("p2", 8, 30);
        movie.getAdvertise().add(PlayerFlowTest.storeAd("mid.mp4", 190));
        Provider.getInstance().post(new com.talvivik.offline.download.event.StartPlayer(PlayerFlowTest.bundleOf(movie)));
        IntentKeys player = PlayerFragment.getInstance().player;
        TextView clock = (TextView) player.mediaController.findViewById(R.id.mediacontroller_time_current);
        int chunk = 0;
        int inChunk = 0;
        // Runs up to 40 looper seconds until 36 s of movie time; the player reports the position
        // inside its current 30 s chunk, so a reading lower than the last one steps the chunk
        // counter. Example: readings 28, 29, then 0 give chunk 1 and 1 × 30 + 0 = 30 s.
        for (int i = 0; i < 40 && chunk * 30 + inChunk < 36; i++) {
            idle(1);
            int now = player.videoView.getCurrentPosition() / 1000;
            chunk += now < inChunk ? 1 : 0;
            inChunk = now;
            int seconds = chunk * 30 + inChunk;
            String shown = clock.getText().toString();
            // The clock is parsed as mm:ss from fixed positions, so "01:05" gives 1 × 60 + 5 = 65
            // s; an hours field or a one-digit minute breaks this parse.
            int shownSeconds = Integer.parseInt(shown.substring(0, 2)) * 60 + Integer.parseInt(shown.substring(3));
            // Both MediaController.lastposition and the shown clock must stay within 1 s of the
            // whole-movie time, also across the chunk end at 30 s.
            assertTrue("at " + seconds + " s: " + com.talvivik.offline.widget.media.widget.MediaController.lastposition + ", " + shown,
                    Math.abs(com.talvivik.offline.widget.media.widget.MediaController.lastposition - seconds) <= 1 && Math.abs(shownSeconds - seconds) <= 1);
            // The ad overlay must stay hidden during the whole loop, which ends near 36 s, before
            // the ad's offer time of 190 − 150 = 40 s.
            assertEquals("at " + seconds + " s", View.GONE, player.adOverlay.getVisibility());
        }
        // Eight more looper seconds take playback to about 36 + 8 = 44 s, past the 40 s offer
        // time, so the overlay must now show.
        idle(8);
        assertEquals(View.VISIBLE, player.adOverlay.getVisibility());
    }

    @Test
    public void withoutANameTheOnboardingAsksForOne() {
        // An empty stored name makes the onboarding fragment take the container and hide
        // app_content.
        MoveItActivityOreo activity = start("");
        assertTrue(current(activity) instanceof ViewEventListener);
        assertEquals(View.GONE, activity.findViewById(R.id.app_content).getVisibility());

        View onboarding = ViewEventListener.getInstance().getView();
        ((EditText) onboarding.findViewById(R.id.user_first_name)).setText("Ravi");
        onboarding.findViewById(R.id.user_save).performClick();
        // Two looper seconds let the save store the name, show app_content again and remove the
        // onboarding fragment.
        idle(2);

        assertEquals("Ravi", UserService.retrieveString(UserService.USERNAME));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_content).getVisibility());
        assertFalse(ViewEventListener.getInstance().isAdded());
    }
}
