/*
 * Starts a Welcome activity under Robolectric, loads the reward config bundled as a raw resource,
 * and stores a user name and mobile number. Each test then shows one reward dialog, advances the
 * main looper, fetches the dialog through ShadowDialog.getLatestDialog and collects the text that
 * is visible in its window. Because the config load in setUp sets the shared Util.showRewards
 * flag, the dialogs see rewards switched on.
 */
package com.talvivik.offline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.Welcome;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.reward.RewardManager;
import com.talvivik.offline.reward.help.HowToEarnDialog;
import com.talvivik.offline.reward.help.RewardHelpImageDialog;
import com.talvivik.offline.reward.help.WelcomeDialog;
import com.talvivik.offline.storage.PreferenceManager2;
import com.talvivik.offline.utils.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** With the bundled reward config loaded, the welcome, how-to-earn and help dialogs show their texts. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {

    private Welcome activity;

    @Before
    public void setUp() throws Exception {
        // The activity supplies the resources, inflater and themed context the dialogs need;
        // setup() takes it through create, start and resume.
        activity = Robolectric.buildActivity(Welcome.class).setup().get();
        StringBuilder json = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(R.raw.rewardconfig)));
        // Lines are joined with no separator, which JSON tolerates, and the result is wrapped in
        // brackets because loadConfig takes an array, as in the other reward tests.
        for (String line; (line = reader.readLine()) != null; ) json.append(line);
        RewardManager.getInstance().loadConfig("[" + json + "]");
        UserService.saveString("usernametext", "Asha");
        UserService.saveString("usermobilenumber", "5550100");
    }

    private void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs whatever falls due, so delayed
        // posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only visible TextViews are counted, so hidden text can't satisfy the contains checks;
        // Buttons extend TextView, so their labels are collected too, one per line, depth first.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void welcomeDialogShowsTheUserAndTheNewUserText() {
        // Marks the user as new before the dialog is built, which the assertions below expect to
        // produce the new-user greeting.
        PreferenceManager2.getInstance(TalvivikApplication.appContext).put(new com.talvivik.offline.storage.KeyStore("newuser", "true", "newuser"));
        new WelcomeDialog(new AlertDialog.Builder(activity, R.style.full_screen_dialog).create(), activity.getLayoutInflater()).show();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Asha"));
        assertTrue(shown, shown.contains("Welcome to rewards!"));
        assertTrue(shown, shown.contains("MY REWARDS"));
        dialog.dismiss();
        idle(100);
        // After dismissal a welcome entry is expected in the preferences; the extra idle lets any
        // posted dismiss handling run first.
        assertNotNull(PreferenceManager2.getInstance(TalvivikApplication.appContext).get("welcome"));
    }

    @Test
    public void howToEarnShowsThePointRowsOfTheConfig() {
        new HowToEarnDialog(new AlertDialog.Builder(activity, R.style.full_screen_dialog).create(), activity.getLayoutInflater()).show();
        // Idles far longer than the other tests, so any content this dialog adds with a delay is
        // in place before its texts are read.
        idle(2500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("How to earn points"));
        assertTrue(shown, shown.contains("Download a movie"));
        assertTrue(shown, shown.contains("When your friends share"));
        assertTrue(shown, shown.contains("App + movie"));
        assertTrue(shown, shown.contains("5550100"));
        // The child count of white_layout depends on the bundled config, so editing that resource
        // can change this number.
        assertEquals(5, ((LinearLayout) dialog.findViewById(R.id.white_layout)).getChildCount());
    }

    @Test
    public void helpImageDialogShowsWithRewardsOn() {
        // Set by the loadConfig call in setUp, which confirms that the bundled config has rewards
        // on before the help dialog opens.
        assertTrue(Util.showRewards);
        new RewardHelpImageDialog(new AlertDialog.Builder(activity, R.style.full_screen_dialog).create(), activity.getLayoutInflater()).show();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.help_img));
    }
}
