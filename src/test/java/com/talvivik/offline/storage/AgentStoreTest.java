/*
 * Parses a fixed agent list with AgentJson, saves it through the AgentStore singleton, and checks
 * the lookups by state, region, date and id. The singleton's private instance field is cleared by
 * reflection before and after each test, so no test reuses a store object built for an earlier
 * test's application. Every test that needs data calls addAll first.
 */
package com.talvivik.offline.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.talvivik.offline.api.agent.Result;
import com.talvivik.offline.json.AgentJson;
import com.talvivik.offline.ui.AgentSearch.model.LocationOption;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** agent2: agents are added (rows without a push/pull status skipped), listed by state and region, and inactive ones removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentStoreTest {
    /**
     * Five rows: three in one state split across two regions, one row with status 0 in a second
     * state, and one row with no push_pull_status, which the store skips, so that row's state
     * never appears and its region has no agents.
     */
    private static final String AGENTS = "["
            + "{\"agent_id\":\"a1\",\"agent_outlet\":\"Sharma Mobiles\",\"agent_address\":\"12 Market Road\",\"agent_contact_no\":\"9800000001\",\"agent_date\":\"2026-01-05\",\"push_pull_status\":\"1\",\"state_name\":\"Maharashtra\",\"region_name\":\"Mumbai\"},"
            + "{\"agent_id\":\"a2\",\"agent_outlet\":\"City Recharge\",\"agent_date\":\"2026-01-06\",\"push_pull_status\":\"1\",\"state_name\":\"Maharashtra\",\"region_name\":\"Mumbai\"},"
            + "{\"agent_id\":\"a3\",\"agent_outlet\":\"Pune Digital\",\"agent_date\":\"2026-01-07\",\"push_pull_status\":\"1\",\"state_name\":\"Maharashtra\",\"region_name\":\"Pune\"},"
            + "{\"agent_id\":\"a4\",\"agent_outlet\":\"Lake View Store\",\"agent_date\":\"2026-02-01\",\"push_pull_status\":\"0\",\"state_name\":\"Karnataka\",\"region_name\":\"Bengaluru\"},"
            + "{\"agent_id\":\"a9\",\"agent_outlet\":\"No Status\",\"agent_date\":\"2026-02-09\",\"state_name\":\"Goa\",\"region_name\":\"Panaji\"}]";

    @Before
    @After
    public void resetSingleton() throws Exception {
        // The name must match the store's private singleton field; if it is renamed,
        // getDeclaredField throws and every test here fails in setup.
        Field field = AgentStore.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private AgentStore store() {
        return AgentStore.getInstance(RuntimeEnvironment.getApplication());
    }

    private void addAll() {
        ArrayList<Result> agents = AgentJson.getObjectArray(AGENTS);
        store().saveAgents(agents);
    }

    @Test
    public void addsAgentsAndListsStatesRegionsAndAgents() {
        addAll();
        ArrayList<LocationOption> states = store().getStates();
        assertEquals(2, states.size());
        // Karnataka comes first although its row was added after the Maharashtra rows, so the
        // order is not insertion order; each state appears once despite three Maharashtra rows.
        assertEquals("Karnataka", states.get(0).getState());
        assertEquals("Maharashtra", states.get(1).getState());
        ArrayList<LocationOption> regions = store().getRegions("Maharashtra");
        assertEquals(2, regions.size());
        assertEquals("Mumbai", regions.get(0).getRegion());
        assertEquals("Pune", regions.get(1).getRegion());
        ArrayList<Result> mumbai = store().getAgentsByRegion("Mumbai");
        assertEquals(2, mumbai.size());
        // The a1 row comes back first and keeps the contact number from the JSON.
        assertEquals("Sharma Mobiles", mumbai.get(0).getAgentOutlet());
        assertEquals("9800000001", mumbai.get(0).getAgentContactNo());
        assertEquals(0, store().getAgentsByRegion("Panaji").size());
    }

    @Test
    public void addingAgainReplacesTheRowOfTheSameId() {
        addAll();
        // A second save of the same ids still leaves two Mumbai agents, so rows are replaced by id
        // rather than added again.
        addAll();
        assertEquals(2, store().getAgentsByRegion("Mumbai").size());
    }

    @Test
    public void latestDateAndAgentsSinceADate() {
        // An empty store reports the string "0" rather than null.
        assertEquals("0", store().getLatestDate());
        addAll();
        // The largest agent_date among the four stored rows, the status-0 row's; the skipped row's
        // later date doesn't count.
        assertEquals("2026-02-01", store().getLatestDate());
        // Only strictly later dates count: the Mumbai row dated exactly on the argument is left
        // out, and the two later rows are kept. The repeated call shows that the query changes
        // nothing.
        assertEquals(2, store().getAgentsSince("2026-01-06").size());
        assertEquals(2, store().getAgentsSince("2026-01-06").size());
        // With nothing after the date, the result is null rather than an empty list.
        assertNull(store().getAgentsSince("2026-12-31"));
    }

    @Test
    public void removesInactiveAgents() {
        addAll();
        // The ids go in as one pre-quoted string, here mixing single and double quotes; removing
        // a2 and a4 leaves one Mumbai agent, and Karnataka drops out of the states.
        store().deleteAgents("'a2', \"a4\"");
        assertEquals(1, store().getAgentsByRegion("Mumbai").size());
        assertEquals(0, store().getAgentsByRegion("Bengaluru").size());
        assertEquals(1, store().getStates().size());
    }
}
