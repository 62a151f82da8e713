package com.talvivik.offline.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.WindowManager;

import com.talvivik.offline.ui.custom.PlayerDialogTheme;
import com.talvivik.offline.ui.seekbar.AdvertiseMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Parts of the player that stand alone: the ad marker's keys and the player dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerPartsTest {

    @Test
    public void markerIdIsTheSerialTheSeekBarRemovesBy() {
        // MediaController removes a played ad's marker with removeAdvrtProgressData(serial), which
        // compares getId(): the id must be the serial (the ad's index), not the ad's own id.
        AdvertiseMarker marker = new AdvertiseMarker();
        marker.setSerial("1");
        marker.setAdsId("ad-77");
        marker.setFromProgress(280);
        marker.setToProgress(7);
        marker.setStartTime(1080);
        assertEquals("1", marker.getId());
        assertEquals("1", marker.getSerial());
        assertEquals(280, marker.getStartX());
        assertEquals(7, marker.getLength());
        assertEquals(1080, marker.getStartTime());
    }

    @Test
    public void prepareShowsTheDialogFullScreenWithTheScreenKeptOn() {
        // Each source switch (an ad, the movie) calls prepare(); the ad plays in this dialog, so it
        // must be showing afterwards.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerDialogTheme dialog = new PlayerDialogTheme(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.prepare();
        assertTrue(dialog.isShowing());
        int flags = dialog.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        dialog.prepare();
        assertTrue(dialog.isShowing());
    }
}
