/*
 * Drives the agent screens on a plain Activity. StateFragment lets the user pick a state and then
 * a region, AddressFragment lists the centres of that region, and AddressBookFragment lists
 * Util.ContactList. setUp clears the singletons of AgentStore and the three fragments, and stores
 * the Robolectric application in TalvivikApplication.appContext. It then saves the agents from
 * AGENTS and gives the activity a FrameLayout carrying the container id that the fragments are
 * added to. Each test commits a fragment, calls idle so the commit and any posted work run, and
 * then clicks rows or reads views.
 */
package com.talvivik.offline.ui.AgentSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.json.AgentJson;
import com.talvivik.offline.model.ContactData;
import com.talvivik.offline.storage.AgentStore;
import com.talvivik.offline.ui.fragments.AddressBookFragment;
import com.talvivik.offline.utils.Util;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Offline movie centres": state, then region, then the region's centres from agent2; the region
 * can be changed; a region without centres says so. "Address book" lists Util.ContactList.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineCentresTest {
    /**
     * Three agents: a1 and a2 are in Mumbai, Maharashtra, and a4 is in Bengaluru, Karnataka. Only
     * a1 has a pincode, which the first centre row below shows.
     */
    private static final String AGENTS = "["
            + "{\"agent_id\":\"a1\",\"agent_outlet\":\"Sharma Mobiles\",\"agent_address\":\"12 Market Road\",\"agent_pincode\":\"400053\",\"agent_contact_no\":\"9800000001\",\"agent_date\":\"2026-01-05\",\"push_pull_status\":\"1\",\"state_name\":\"Maharashtra\",\"region_name\":\"Mumbai\"},"
            + "{\"agent_id\":\"a2\",\"agent_outlet\":\"City Recharge\",\"agent_address\":\"4 Station Lane\",\"agent_contact_no\":\"9800000002\",\"agent_date\":\"2026-01-06\",\"push_pull_status\":\"1\",\"state_name\":\"Maharashtra\",\"region_name\":\"Mumbai\"},"
            + "{\"agent_id\":\"a4\",\"agent_outlet\":\"Lake View Store\",\"agent_address\":\"21 MG Road\",\"agent_contact_no\":\"9800000004\",\"agent_date\":\"2026-02-01\",\"push_pull_status\":\"1\",\"state_name\":\"Karnataka\",\"region_name\":\"Bengaluru\"}]";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Clears the static instance field of the store and of each fragment, so no object from an
        // earlier test carries over into this one.
        reset(AgentStore.class);
        reset(StateFragment.class);
        reset(AddressFragment.class);
        reset(AddressBookFragment.class);
        // The static application context is assigned before the store and the fragments are used.
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        AgentStore.getInstance(RuntimeEnvironment.getApplication()).saveAgents(AgentJson.getObjectArray(AGENTS));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The fragments are added to R.id.fragmentContainer, so the container must carry that id.
        container.setId(R.id.fragmentContainer);
        activity.setContentView(container);
    }

    @After
    public void tearDown() throws Exception {
        reset(AgentStore.class);
        // Util.ContactList is static, so the contact added by addressBookListsTheContacts is
        // removed here after every test.
        Util.ContactList.clear();
    }

    /**
     * Each class passed in must declare a static field named instance. Otherwise getDeclaredField
     * throws and the setup or teardown fails.
     */
    private static void reset(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private void idle() {
        // commit only schedules a transaction, so executePendingTransactions applies it now.
        // idleMainLooper then runs the tasks already posted to the main thread.
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Scans only the direct children of the list, compares only TextView children, and needs an
     * exact text match. A missing row fails the test with an error that names the text.
     */
    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void choosesStateAndRegionThenListsItsCentres() {
        activity.getFragmentManager().beginTransaction().add(R.id.fragmentContainer, StateFragment.getInstance(), "a").commit();
        idle();
        View stateView = StateFragment.getInstance().getView();
        ViewGroup list = (ViewGroup) stateView.findViewById(R.id.agent_search_list);
        // Two rows, one for each distinct state in AGENTS: Maharashtra and Karnataka.
        assertEquals(2, list.getChildCount());
        // Clicking a state refills this same list view with that state's regions and sets the
        // title, which is why Mumbai is then looked for in the same list.
        rowWithText(list, "Maharashtra").performClick();
        assertEquals("Choose your region in Maharashtra", ((TextView) stateView.findViewById(R.id.agent_search_title)).getText().toString());
        rowWithText(list, "Mumbai").performClick();
        idle();

        // The chosen state and region are stored through UserService under userstates and
        // userregions.
        assertEquals("Maharashtra", UserService.retrieveString("userstates"));
        assertEquals("Mumbai", UserService.retrieveString("userregions"));
        // Choosing a region removes StateFragment from the activity and shows AddressFragment.
        assertTrue(!StateFragment.getInstance().isAdded());
        View addressView = AddressFragment.getInstance().getView();
        ViewGroup agents = (ViewGroup) addressView.findViewById(R.id.agent_address_list);
        // Mumbai has a1 and a2, so there are two rows, with a1 first.
        assertEquals(2, agents.getChildCount());
        assertEquals("Sharma Mobiles", ((TextView) agents.getChildAt(0).findViewById(R.id.agent_item_outlet)).getText().toString());
        // The address row joins the address and the pincode with " - ".
        assertEquals("12 Market Road - 400053", ((TextView) agents.getChildAt(0).findViewById(R.id.agent_item_address)).getText().toString());
        assertEquals("Phone: 9800000001", ((TextView) agents.getChildAt(0).findViewById(R.id.agent_item_contact)).getText().toString());

        // change the region
        addressView.findViewById(R.id.agent_address_change).performClick();
        idle();
        list = (ViewGroup) StateFragment.getInstance().getView().findViewById(R.id.agent_search_list);
        rowWithText(list, "Karnataka").performClick();
        rowWithText(list, "Bengaluru").performClick();
        idle();
        // agents still refers to the list fetched before the change. AddressFragment must
        // therefore refill that same view, now with Karnataka's one centre.
        assertEquals(1, agents.getChildCount());
        assertEquals("Lake View Store", ((TextView) agents.getChildAt(0).findViewById(R.id.agent_item_outlet)).getText().toString());
        // The location line reads region, then a comma, then state.
        assertEquals("Bengaluru, Karnataka", ((TextView) addressView.findViewById(R.id.agent_address_location)).getText().toString());
    }

    @Test
    public void aRegionWithoutCentresSaysSo() {
        // Goa and Panaji match no agent in AGENTS. setVisibility is called before the fragment is
        // added, so the fragment must keep the values until its view exists.
        AddressFragment.getInstance().setVisibility("Goa", "Panaji");
        activity.getFragmentManager().beginTransaction().add(R.id.fragmentContainer, AddressFragment.getInstance(), "add_f").commit();
        idle();
        View view = AddressFragment.getInstance().getView();
        assertEquals(0, ((ViewGroup) view.findViewById(R.id.agent_address_list)).getChildCount());
        // With zero rows the empty-state view is shown.
        assertEquals(View.VISIBLE, view.findViewById(R.id.agent_address_empty).getVisibility());
    }

    @Test
    public void addressBookListsTheContacts() {
        ContactData contact = new ContactData();
        contact.setName("Asha Rao");
        contact.setMobileNumber("9811111111");
        // The contact is added to the static list before the fragment is committed, so the list it
        // builds has one row.
        Util.ContactList.add(contact);
        activity.getFragmentManager().beginTransaction().add(R.id.fragmentContainer, AddressBookFragment.getInstance(), "a_b_f").commit();
        idle();
        ViewGroup list = (ViewGroup) AddressBookFragment.getInstance().getView().findViewById(R.id.address_book_list);
        assertEquals(1, list.getChildCount());
        assertEquals("Asha Rao", ((TextView) list.getChildAt(0).findViewById(R.id.address_book_item_name)).getText().toString());
    }
}
