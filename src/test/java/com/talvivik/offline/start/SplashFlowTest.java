/*
 * Runs SplashScreen, Welcome and the main screen under Robolectric and follows which activity each
 * launch starts next, reading state the app keeps in static fields and preferences. Work that
 * happens on background threads is awaited by polling. waitForWorkers alternates real sleeps with
 * advancing the main looper until SplashScreen has started an activity, for at most 50 rounds. The
 * hotspot tests add a live WebServer on a free port and record every request it answers, so the
 * assertions can see which paths the splash fetched.
 */
package com.talvivik.offline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvivik.offline.MoveItActivityOreo;
import com.talvivik.offline.R;
import com.talvivik.offline.SplashScreen;
import com.talvivik.offline.Welcome;
import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.http.nanohttpd.WebServer;
import com.talvivik.offline.reward.RewardManager;
import com.talvivik.offline.utils.PreferenceManager;
import com.talvivik.offline.utils.Util;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The launch: first launch shows the policy screen, the policy texts open and Back returns, Start
 * loads the update and reward configs (here: network refused, so the bundled ones) and opens
 * Welcome; Welcome stores the profile and opens the main screen; a later launch skips both; a
 * launch on a sender's hotspot (gateway = serverIP) loads the config and the reward config from the
 * sender's /config and /reward.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    @Before
    public void setUp() {
        // no traffic leaves this machine: the config host is a closed local port
        HttpSimpleService.configUrl = "http://127.0.0.1:9/getappconfigv2/";
        // The hotspot helper sets the DHCP gateway to this same address, which gives the
        // gateway-equals-serverIP case.
        UserService.serverIP = "127.0.0.1";
        // Granted up front so the splash doesn't stop for a permission request; the denial test
        // revokes it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void waitForWorkers(SplashScreen splash) throws InterruptedException {
        // peekNextStartedActivity looks without consuming, so a test can still take the intent
        // afterwards; after 50 rounds the loop returns anyway and leaves the outcome to the
        // assertions.
        for (int i = 0; i < 50 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            // The real sleep lets worker threads progress; the idle then runs whatever they posted
            // to the main thread.
            Thread.sleep(100);
            idle(200);
        }
    }

    @Test
    public void firstLaunchShowsPolicyThenWelcomeThenMain() throws Exception {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        // Idles past the first second, the window the back test treats as the splash delay, before
        // checking which screen shows.
        idle(1100);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashpolicyl1).getVisibility());

        splash.findViewById(R.id.splashprvplc).performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashr2).getVisibility());
        assertTrue(((TextView) splash.findViewById(R.id.splashhtml)).getText().toString().contains("Privacy Policy"));
        // Back on a policy text returns to the policy view instead of leaving the activity.
        splash.onBackPressed();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashr1).getVisibility());
        splash.findViewById(R.id.splashdtplc).performClick();
        assertTrue(((TextView) splash.findViewById(R.id.splashhtml)).getText().toString().contains("Terms of Service"));
        splash.onBackPressed();

        splash.findViewById(R.id.splashstart).performClick();
        // The button is disabled at once, before any worker finishes, so a second tap can't be
        // acted on while loading runs.
        assertFalse(splash.findViewById(R.id.splashstart).isEnabled());
        waitForWorkers(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
        assertEquals("accepted", UserService.retrieveString("onPolicyAccepts"));
        // With the config host refused, the update list comes from the bundled config, which
        // yields one entry.
        assertEquals(1, Util.appUpdates.size());
        // the reward config loads on its own worker, beside the move to Welcome
        for (int i = 0; i < 30 && !Util.showRewards; i++) Thread.sleep(100);
        // At most 30 sleeps of 100 ms, about three seconds of real time; a slower reward load
        // fails here.
        assertTrue(Util.showRewards);

        Welcome welcome = Robolectric.buildActivity(Welcome.class, next).setup().get();
        ((EditText) welcome.findViewById(R.id.welcomeFirstName)).setText("Asha");
        ((EditText) welcome.findViewById(R.id.welcomeLastName)).setText("Rao");
        ((EditText) welcome.findViewById(R.id.welcomeMobile)).setText("5550100");
        // Continue starts the main screen directly, so the intent is there at once, with no worker
        // to wait for.
        welcome.findViewById(R.id.welcomeContinue).performClick();
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MoveItActivityOreo.class.getName(), main.getComponent().getClassName());
        assertEquals("Asha", UserService.retrieveString("usernametext"));
        assertEquals("5550100", UserService.retrieveString("usermobilenumber"));
        // Welcome clears the first-launch flag, and the later-launch test depends on that flag to
        // skip policy and Welcome.
        assertFalse(new PreferenceManager(welcome).isFirstTimeLaunch());
    }

    @Test
    public void forcedUpdateShowsThePromptAndStays() throws Exception {
        UserService.saveString("onPolicyAccepts", "accepted");
        // A stored config that asks for a forced update; with the active network removed, the test
        // expects the splash to act on this stored copy.
        UserService.saveConfig("save_config", "[{\"version_code\":\"99\",\"force_update\":\"true\",\"apk_url\":\"http://127.0.0.1:9/app.apk\"}]");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(1100);
        // A second idle after the splash delay gives the update prompt time to be shown.
        idle(500);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertEquals("Update found", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        idle(2000);
        // Two more seconds pass and still nothing has started, so a forced update holds the launch
        // on the prompt.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchSkipsPolicyAndWelcome() throws Exception {
        UserService.saveString("onPolicyAccepts", "accepted");
        new PreferenceManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        // The KEY extra is passed on: the main screen intent must carry the same value under
        // KEY_NEW.
        Intent launch = new Intent().putExtra("KEY", "remember_action");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        idle(1100);
        // A returning user never sees the policy layout; it stays GONE throughout.
        assertEquals(View.GONE, splash.findViewById(R.id.splashpolicyl1).getVisibility());
        waitForWorkers(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MoveItActivityOreo.class.getName(), next.getComponent().getClassName());
        assertEquals("remember_action", next.getStringExtra("KEY_NEW"));
    }

    @Test
    public void backWithinTheFirstSecondStartsNothing() throws Exception {
        UserService.saveString("onPolicyAccepts", "accepted");
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        // Back is pressed before the delay ends and the activity is then destroyed; the later
        // waiting checks that no delayed step still starts an activity.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        idle(1100);
        waitForWorkers(controller.get());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void grantingStorageInSettingsAfterADenialGoesOn() throws Exception {
        UserService.saveString("onPolicyAccepts", "accepted");
        new PreferenceManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        idle(1100);
        // Taking this intent out of the queue keeps it from being read as the next screen at the
        // end of the test.
        shadowOf(splash).getNextStartedActivity(); // the permission request
        // A denial reported to the callback is expected to leave a dialog showing.
        splash.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pausing and resuming with the permission now granted stands for a return from settings;
        // on resume the dialog must close and the flow must reach the main screen.
        controller.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitForWorkers(splash);
        assertEquals(MoveItActivityOreo.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** This phone on the sender's hotspot (gateway = serverIP); the sender's server answers with config. */
    private WebServer sendersServer(String config, final List<String> served) throws Exception {
        // An accepted policy and a non-first launch take the splash straight to config loading,
        // with no screen in between.
        UserService.saveString("onPolicyAccepts", "accepted");
        new PreferenceManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        // the sender's server on a free port, with its config; this phone's Wi-Fi gateway is the sender
        ServerSocket socket = new ServerSocket(0);
        // Port 0 gives a free port; the socket is closed so the WebServer can bind it, and both
        // the local and the peer port point there because one process plays both phones.
        UserService.httpPort = socket.getLocalPort();
        UserService.peerHttpPort = socket.getLocalPort();
        socket.close();
        // The stored config is what the tests expect the sender's server to hand out at /config;
        // an empty array here drives the fallback test.
        UserService.saveConfig("save_config", config);
        // A minimal reward config with status true, so the tests can expect a /reward request to
        // be answered with 200.
        RewardManager.getInstance().loadConfig("[{\"status\":true}]");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        WebServer server = new WebServer() {
            @Override
            public Response serve(IHTTPSession session) {
                // The real handler answers, and the path is recorded with its status code; a
                // config request answered OK is stored as "/config 200", the form the assertions
                // look for.
                Response response = super.serve(session);
                served.add(session.getUri() + " " + response.getStatus().getRequestStatus());
                return response;
            }
        };
        server.start();
        return server;
    }

    @Test
    public void launchOnSendersNetworkLoadsConfigFromSender() throws Exception {
        String apkUrl = "http://127.0.0.1:9/from-sender.apk";
        // Synchronized because the server records requests on its own threads while the test
        // thread reads the list.
        final List<String> served = Collections.synchronizedList(new ArrayList<String>());
        WebServer server = sendersServer("[{\"version_code\":\"1\",\"force_update\":\"false\",\"apk_url\":\"" + apkUrl + "\"}]", served);
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            idle(1100);
            waitForWorkers(splash);
            assertEquals(MoveItActivityOreo.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(served.toString(), served.contains("/config 200"));
            // The apk_url matches the sender's config rather than the bundled one, so the update
            // list came from the sender.
            assertEquals(apkUrl, Util.appUpdates.get(0).getApk_url());
            // the reward config comes from the sender too
            for (int i = 0; i < 30 && !served.contains("/reward 200"); i++) {
                Thread.sleep(100);
            }
            assertTrue(served.toString(), served.contains("/reward 200"));
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void anEmptyConfigFromTheSenderFallsBackToTheBundledOne() throws Exception {
        final List<String> served = Collections.synchronizedList(new ArrayList<String>());
        WebServer server = sendersServer("[]", served);
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            idle(1100);
            waitForWorkers(splash);
            assertTrue(served.toString(), served.contains("/config 200"));
            assertEquals(MoveItActivityOreo.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // The sender answered 200 with an empty array, yet one update entry is present, the
            // same count the bundled config gave in the first-launch test.
            assertEquals(1, Util.appUpdates.size());
        } finally {
            server.stop();
        }
    }
}
