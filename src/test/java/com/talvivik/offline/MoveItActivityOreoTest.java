package com.talvivik.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.json.MovieJson;
import com.talvivik.offline.language.LanguageFragment;
import com.talvivik.offline.playList.GetDatabasePlaylistService;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.FilteredLibrary.VideoFilterFragment;
import com.talvivik.offline.ui.fragments.AboutUsFragment;
import com.talvivik.offline.ui.fragments.PrivacyPolicyFragment;
import com.talvivik.offline.utils.Util;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen: toolbar, drawer with its header and items, the screens the drawer opens, Back,
 * and the onboarding that asks for a name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoveItActivityOreoTest {
    private ActivityController<MoveItActivityOreo> controller;

    private MoveItActivityOreo start(String userName) {
        // The peer address points at this machine.
        UserService.serverIP = "127.0.0.1";
        // The preferences are held in a static; point them at this test's application.
        UserService.stringStorage(RuntimeEnvironment.getApplication());
        UserService.saveString(UserService.USERNAME, userName);
        UserService.saveString(UserService.POLICY, "accepted");
        controller = Robolectric.buildActivity(MoveItActivityOreo.class).setup();
        idle(3);
        return controller.get();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Fragment current(MoveItActivityOreo activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static void select(MoveItActivityOreo activity, int id) {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
        idle(1);
    }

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
        assertEquals(13, nav.getMenu().size());
        assertTrue(nav.getMenu().findItem(R.id.nav_version).getTitle().toString().startsWith("Version "));
        View header = nav.getHeaderView(0);
        assertEquals("Asha Rao ", ((TextView) header.findViewById(R.id.myname)).getText().toString());
        assertEquals("AR", ((TextView) header.findViewById(R.id.myimagetext)).getText().toString());
    }

    @Test
    public void homeShowsOneRowPerStoredPlaylist() throws Exception {
        Field field = MovieDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        String movies = new String(Files.readAllBytes(new File("stubs/backend/data/movies.json").toPath()), StandardCharsets.UTF_8)
                .replace("{base}", "http://127.0.0.1:1");
        MovieDatabase db = MovieDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.saveMovies(MovieJson.getObjectArray(movies));
        for (int i = 0; i < 100 && db.countAllMovies() < 3; i++) {
            Thread.sleep(50);
        }
        String playlists = new String(Files.readAllBytes(new File("stubs/backend/data/playlists.json").toPath()), StandardCharsets.UTF_8);
        Util.savePlayListToJson("{\"Result\":" + playlists + "}");

        MoveItActivityOreo activity = start("Asha");
        // The rows come from GetDatabasePlaylistService, which the home started.
        Intent service;
        int runs = 0;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(GetDatabasePlaylistService.class.getName())) {
                Robolectric.buildService(GetDatabasePlaylistService.class, service).create().startCommand(0, 1);
                runs++;
            }
        }
        assertEquals(1, runs);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 20 && !texts.contains("Hindi Hits"); i++) {
            Thread.sleep(300);
            idle(1);
            texts.clear();
            visibleTexts(activity.findViewById(R.id.content_move_it), texts);
        }
        assertTrue(texts.toString(), texts.contains("Top Picks"));
        assertTrue(texts.toString(), texts.contains("Hindi Hits"));
        // Once each: a resume does not load the same playlists again.
        assertEquals(texts.indexOf("Top Picks"), texts.lastIndexOf("Top Picks"));
    }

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
        assertEquals("Meera Das", name.getText().toString());

        select(activity, R.id.nav_language);
        View language = LanguageFragment.getInstance().getView();
        ViewGroup options = (ViewGroup) language.findViewById(R.id.main_text_options);
        options.getChildAt(0).performClick();
        idle(1);
        assertTrue(activity.isFinishing());
        assertEquals(SplashScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceQuicklyExits() {
        MoveItActivityOreo activity = start("Asha");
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
    public void withoutANameTheOnboardingAsksForOne() {
        MoveItActivityOreo activity = start("");
        assertTrue(current(activity) instanceof ViewEventListener);
        assertEquals(View.GONE, activity.findViewById(R.id.app_content).getVisibility());

        View onboarding = ViewEventListener.getInstance().getView();
        ((EditText) onboarding.findViewById(R.id.user_first_name)).setText("Ravi");
        onboarding.findViewById(R.id.user_save).performClick();
        idle(2);

        assertEquals("Ravi", UserService.retrieveString(UserService.USERNAME));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_content).getVisibility());
        assertFalse(ViewEventListener.getInstance().isAdded());
    }
}
