package com.talvivik.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.language.LanguageFragment;
import com.talvivik.offline.ui.fragments.AboutUsFragment;
import com.talvivik.offline.ui.fragments.PrivacyPolicyFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The main screen: toolbar, drawer with its header and items, the screens the drawer opens, Back,
 * and the onboarding that asks for a name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoveItActivityOreoTest {
    private ActivityController<MoveItActivityOreo> controller;

    private MoveItActivityOreo start(String userName) {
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
    public void backTwiceQuicklyExits() {
        MoveItActivityOreo activity = start("Asha");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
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
