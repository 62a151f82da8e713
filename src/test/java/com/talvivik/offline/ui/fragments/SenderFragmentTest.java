package com.talvivik.offline.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;
import com.talvivik.offline.R;
import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.ShareFile;
import com.talvivik.offline.http.nanohttpd.WebServer;
import com.talvivik.offline.utils.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Constructor;
import java.net.ServerSocket;

import java.util.ArrayList;

/**
 * The sending screen (A) lists a receiver (B) that announced itself: B's announce runnable
 * (MoveItActivityOreo$21) posts its details to A's /connecteduser over loopback. Send then posts
 * ShareFile with the selected movies and that receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SenderFragmentTest {

    /**
     * Set by the bus handler below; stays null if no ShareFile is posted while the test is
     * registered.
     */
    private ShareFile posted;

    /**
     * Otto calls this for each ShareFile posted while this object is registered, which is only
     * around the Send click.
     */
    @Subscribe
    public void shareFile(ShareFile shareFile) {
        posted = shareFile;
    }

    @Test
    public void announcedReceiverIsListedAndSendPostsShareFile() throws Exception {
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The transaction below adds the fragment into R.id.fragmentContainer, so the container
        // must carry that id.
        container.setId(R.id.fragmentContainer);
        activity.setContentView(container);
        SenderFragment fragment = SenderFragment.getInstance();
        activity.getFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment, "s_f").commit();
        // executePendingTransactions does the add now, and idling the main looper runs anything
        // the fragment posted, so getView is ready for the lookups below.
        activity.getFragmentManager().executePendingTransactions();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ArrayList<Result> movies = new ArrayList<Result>();
        Result movie = new Result();
        movie.setMediaId("m1");
        movie.setMediaTitle("Movie One");
        movies.add(movie);
        // Chosen before Send so the posted ShareFile can carry m1.
        fragment.setSelectedMovies(movies);

        // A's server on a free port; B on A's network (gateway = serverIP) dials it
        ServerSocket socket = new ServerSocket(0);
        // Port 0 lets the OS pick a free port. Both ports take it so the server and the dialling
        // side meet on the same one, and the socket is closed so WebServer can bind that port.
        UserService.httpPort = socket.getLocalPort();
        UserService.peerHttpPort = socket.getLocalPort();
        socket.close();
        UserService.serverIP = "127.0.0.1";
        Application app = RuntimeEnvironment.getApplication();
        // The shadow connectivity manager now reports an active, connected Wi-Fi network to any
        // code that asks.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps an address as a little-endian int, so reading 0x0100007F's bytes from low
        // to high gives 7F,00,00,01, which is 127.0.0.1.
        dhcp.gateway = 0x0100007F; // 127.0.0.1
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // The name saved here is what the listed row is later expected to show.
        UserService.saveString(UserService.USERNAME, "Bee");
        WebServer server = new WebServer();
        server.start();
        LinearLayout list = (LinearLayout) fragment.getView().findViewById(R.id.share_screen_list);
        try {
            Constructor<?> announce = Class.forName("com.talvivik.offline.MoveItActivityOreo$21")
                    .getDeclaredConstructor(Class.forName("com.talvivik.offline.MoveItActivityOreo"));
            // The runnable is a nested class whose constructor takes a MoveItActivityOreo.
            // setAccessible opens that constructor, and new Object[]{null} passes one null
            // argument rather than a null varargs array, since no activity exists in this test.
            announce.setAccessible(true);
            ((Runnable) announce.newInstance(new Object[]{null})).run();
            // The announce reaches the server on another thread. The loop waits at most 10 s,
            // sleeping 50 ms and idling the main looper on each turn so the posted UI update can
            // run, and stops once the first child is a CheckBox.
            long end = System.currentTimeMillis() + 10000;
            while (!(list.getChildAt(0) instanceof CheckBox) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stops the server even when reflection or the wait throws, which frees the port.
            server.stop();
        }

        // The one announce must give exactly one peer row.
        assertEquals(1, list.getChildCount());
        CheckBox peer = (CheckBox) list.getChildAt(0);
        assertTrue(peer.getText().toString(), peer.getText().toString().contains("Bee"));

        // Registered only around the click, so the handler sees just the ShareFile from Send.
        Provider.getInstance().register(this);
        fragment.getView().findViewById(R.id.share_screen_primary).performClick();
        // Idling lets a post queued on the main looper reach the handler before the asserts run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Provider.getInstance().unregister(this);
        assertNotNull(posted);
        assertEquals("127.0.0.1", posted.getClients().get(0).getIp());
        assertEquals("m1", posted.getSelectedMovies().get(0).getMediaId());
    }
}
