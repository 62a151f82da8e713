/*
 * Launches the app from the launcher intent named in the manifest, against a backend process
 * started once for the class, and follows it screen by screen. Robolectric only records the
 * activities and services that the app starts. The test therefore polls for the next started
 * activity and builds it itself, and it runs queued services by hand with runStartedServices. Each
 * wait combines a real sleep, so background work can progress, with virtual looper time. show
 * prints each screen's visible texts and writes its picture in native graphics mode.
 */
package com.talvivik.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvivik.offline.api.BackendStubProcess;
import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.storage.MovieDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a phone does: the launcher activity that the manifest names, with its
 * application, against the backend stand-in of stubs/backend. Each screen's visible texts are
 * printed and its picture written to the build folder's screens/. The first launch goes through
 * the policy screen and Welcome to the main screen, which shows the stand-in's playlists, then
 * opens its drawer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgramTest {
    private static BackendStubProcess stub;
    /**
     * Numbers the pictures in the order they are taken; JUnit builds a new instance for each test,
     * so it starts from 0 again.
     */
    private int screens = 0;

    @BeforeClass
    public static void startBackend() throws Exception {
        stub = BackendStubProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        stub.stop();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the services the app started since the last call, as the system would. */
    private void runStartedServices() throws Exception {
        Intent intent;
        // Each call removes one queued intent; the loop also runs services that were queued by the
        // services it runs.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                // For an IntentService, handleIntent runs onHandleIntent on this thread; other
                // services get onStartCommand with flags 0 and start id 1.
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent();
            } else {
                Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            }
        }
    }

    private Intent waitForNextActivity(Activity activity) throws Exception {
        // At most 100 rounds, each of 100 ms real sleep plus 200 ms of looper time, so about 10 s
        // of real time; returns null if nothing is started.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
            idle(200);
            runStartedServices();
        }
        return null;
    }

    private static void visibleTexts(View view, List<String> texts) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree; texts are
        // collected depth-first.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.length() > 0) texts.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Prints the screen's name and visible texts, writes its picture; returns the texts. */
    private List<String> show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen: " + name);
        for (String text : texts) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        // Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
        // height, as happens when the view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screens.dir system property, when set, replaces target/screens.
        File folder = new File(System.getProperty("screens.dir", "target/screens"));
        folder.mkdirs();
        // Files are named by order and class, for example 2-Welcome.png for the second screen.
        File png = new File(folder, (++screens) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
        return texts;
    }

    @Test
    public void firstLaunchReachesMainScreenWithCatalogue() throws Exception {
        // The config URL is set before launch, so the app's first requests reach the backend
        // process.
        HttpSimpleService.configUrl = stub.configUrl();
        // Granting the permissions in advance means the app finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs the splash's tasks that fall due within 1.1 s before its picture is taken.
        idle(1100);
        show(splash);

        splash.findViewById(R.id.splashstart).performClick();
        Intent next = waitForNextActivity(splash);
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(Welcome.class, next).setup().get();
        show(welcome);
        ((EditText) welcome.findViewById(R.id.welcomeFirstName)).setText("Asha");
        welcome.findViewById(R.id.welcomeContinue).performClick();
        next = waitForNextActivity(welcome);
        assertEquals(MoveItActivityOreo.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MoveItActivityOreo.class, next).setup().get();
        MovieDatabase movies = MovieDatabase.getInstance(main);
        // Waits up to 100 rounds for at least three movies to be stored.
        for (int i = 0; i < 100 && movies.countAllMovies() < 3; i++) {
            Thread.sleep(100);
            idle(200);
            runStartedServices();
        }
        List<String> texts = new ArrayList<>();
        // Texts are collected again each round until both strings are visible, for up to 50
        // rounds.
        for (int i = 0; i < 50 && !(texts.contains("Hindi Hits") && texts.contains("3 videos")); i++) {
            Thread.sleep(100);
            idle(200);
            runStartedServices();
            texts.clear();
            visibleTexts(main.getWindow().getDecorView(), texts);
        }
        texts = show(main);
        assertEquals(3, movies.countAllMovies());
        assertTrue(texts.toString(), texts.contains("Top Picks"));
        // The toolbar counts the movies once the movie list's last page is stored.
        assertTrue(texts.toString(), texts.contains("3 videos"));

        // The drawer's header: the initials in white on the avatar's colour from Welcome.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        idle(1000);
        show(main);
        View avatar = main.findViewById(R.id.myimage);
        Bitmap drawn = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(drawn));
        // A point at the middle column, a fifth of the way down the avatar, must not be white;
        // this shows the avatar is drawn with a fill colour.
        assertNotEquals(Color.WHITE, drawn.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 5));
    }
}
