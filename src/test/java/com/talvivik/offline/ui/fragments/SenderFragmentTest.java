package com.talvivik.offline.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;
import com.talvivik.offline.R;
import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.ReceiverConnectedResponse;
import com.talvivik.offline.download.event.ShareFile;
import com.talvivik.offline.utils.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The sending screen lists a receiver that announced itself (/connecteduser) and Send posts
 * ShareFile with the selected movies and that receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SenderFragmentTest {

    private ShareFile posted;

    @Subscribe
    public void shareFile(ShareFile shareFile) {
        posted = shareFile;
    }

    @Test
    public void announcedReceiverIsListedAndSendPostsShareFile() {
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragmentContainer);
        activity.setContentView(container);
        SenderFragment fragment = SenderFragment.getInstance();
        activity.getFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment, "s_f").commit();
        activity.getFragmentManager().executePendingTransactions();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ArrayList<Result> movies = new ArrayList<Result>();
        Result movie = new Result();
        movie.setMediaId("m1");
        movie.setMediaTitle("Movie One");
        movies.add(movie);
        fragment.setSelectedMovies(movies);

        ReceiverConnectedResponse response = new ReceiverConnectedResponse();
        response.setIp("127.0.0.1");
        response.setResponse("Bee" + UserService.SPLIT + "3" + UserService.SPLIT + "x" + UserService.SPLIT + "555"
                + UserService.SPLIT + "1" + UserService.SPLIT + "id-b" + UserService.SPLIT + "Bo");
        Provider.getInstance().post(response);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        LinearLayout list = (LinearLayout) fragment.getView().findViewById(R.id.share_screen_list);
        assertEquals(1, list.getChildCount());
        CheckBox peer = (CheckBox) list.getChildAt(0);
        assertTrue(peer.getText().toString(), peer.getText().toString().contains("Bee"));

        Provider.getInstance().register(this);
        fragment.getView().findViewById(R.id.share_screen_primary).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Provider.getInstance().unregister(this);
        assertNotNull(posted);
        assertEquals("127.0.0.1", posted.getClients().get(0).getIp());
        assertEquals("m1", posted.getSelectedMovies().get(0).getMediaId());
    }
}
