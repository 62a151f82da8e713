/*
 * Drives the share progress panel through one sending run under Robolectric and checks a single
 * progress layout row. The first test goes from setFile to the started service intent. It then
 * feeds JSON replies straight into the panel's transferListener and ends each share with
 * completeShare or cancelShare, checking isActive and progress after each step. All steps use the
 * one panel from getInstance and one reply object, so they must run in this order. The second test
 * builds a ProgressLayout directly.
 */
package com.talvivik.offline.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.model.Shrvid;
import com.talvivik.offline.core.service.TransferDataSendService;
import com.talvivik.offline.download.event.ReciverTransferResponse;
import com.talvivik.offline.download.event.ShareFile;
import com.talvivik.offline.download.event.ShareGetCancel;
import com.talvivik.offline.groupprogress.ChildProgressBar;
import com.talvivik.offline.groupprogress.ProgressLayout;
import com.talvivik.offline.json.ShrvidJson;
import com.talvivik.offline.model.RippleModel;
import com.talvivik.offline.ui.share.group.ShareGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sender's side of the panel: setFile starts TransferDataSendService with one ShareGroup per
 * peer; the receiver's /exists reply makes a share whose needed movie runs and whose other movie
 * is already there; /completeshare and /cancelshare end movies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareGroupProgressPanelTest {

    /**
     * Builds a Result with only an id and a title made from it, so movie("s1") has the title
     * "Movie s1"; no other field is set.
     */
    private static Result movie(String id) {
        Result movie = new Result();
        movie.setMediaId(id);
        movie.setMediaTitle("Movie " + id);
        return movie;
    }

    @Test
    public void sendingFlow() {
        // Set first so the static appContext is the Robolectric application before the panel is
        // fetched and setFile starts a service.
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        ShareGroupProgressPanel panel = ShareGroupProgressPanel.getInstance();
        ArrayList<Result> movies = new ArrayList<Result>();
        movies.add(movie("s1"));
        movies.add(movie("s2"));
        ArrayList<RippleModel> clients = new ArrayList<RippleModel>();
        clients.add(new RippleModel("127.0.0.2"));
        panel.setFile(new ShareFile(movies, clients));

        // The shadow application records services started through it, so the next started service
        // is the one setFile is expected to have started.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TransferDataSendService.class.getName(), intent.getComponent().getClassName());
        ArrayList<ShareGroup> groups = (ArrayList<ShareGroup>) intent.getSerializableExtra("gPList");
        assertEquals(1, groups.size());
        assertEquals("127.0.0.2", groups.get(0).getIp());
        assertEquals(2, groups.get(0).getItems().size());
        assertTrue(panel.isShowing());

        // the receiver needs only s1
        Shrvid shrvid = new Shrvid();
        // Same ip as the client passed to setFile, so the reply belongs to that share.
        shrvid.setIp("127.0.0.2");
        shrvid.setMovieids(new ConcurrentHashMap<String, Integer>());
        shrvid.setMovieList(new ConcurrentHashMap<String, Result>());
        shrvid.getMovieids().put("s1", 0);
        shrvid.getMovieList().put("s1", movie("s1"));
        ArrayList<Shrvid> reply = new ArrayList<Shrvid>();
        reply.add(shrvid);
        ReciverTransferResponse response = new ReciverTransferResponse();
        // Serialized with ShrvidJson as a list of one Shrvid, the form onTransferResponse reads
        // from the response text.
        response.setResponse(ShrvidJson.createJsonString(reply));
        // The listener is called directly rather than through the network, so the panel is
        // expected to be active as soon as the call returns.
        panel.transferListener.onTransferResponse(response);
        assertTrue(panel.isActive());

        // SERVER marks the end as coming from this side; with its only running movie done the
        // panel goes inactive and progress reads 100.
        panel.completeShare(new ShareGetCancel("127.0.0.2", "s1", ShareGetCancel.SERVER));
        assertFalse(panel.isActive());
        assertEquals(100, panel.progress);

        // a second share of s1 to another peer, cancelled by that peer
        shrvid.setIp("127.0.0.3");
        response.setResponse(ShrvidJson.createJsonString(reply));
        panel.transferListener.onTransferResponse(response);
        assertTrue(panel.isActive());
        // CLIENT marks the cancel as coming from the receiver; it ends the only running share, so
        // isActive turns false.
        panel.cancelShare(new ShareGetCancel("127.0.0.3", "s1", ShareGetCancel.CLIENT));
        assertFalse(panel.isActive());
    }

    @Test
    public void existingMovieRowIsMarkedAlreadyThere() {
        Shrvid shrvid = new Shrvid();
        shrvid.setIp("127.0.0.4");
        shrvid.setMovieids(new ConcurrentHashMap<String, Integer>());
        ArrayList<Shrvid> list = new ArrayList<Shrvid>();
        list.add(shrvid);
        ProgressLayout layout = ProgressLayout.createLayout(list, true);
        // A row added with addExisting gets the EXISTS state, and with no running rows the layout
        // stays inactive.
        layout.addExisting("e1", "Movie e1");
        assertEquals(ChildProgressBar.EXISTS, layout.getChild("e1").getState());
        assertFalse(layout.isActive());
    }
}
