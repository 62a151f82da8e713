/*
 * Drives RewardManager through loadConfig with inline JSON and checks three places it writes: the
 * shared statics in Util, the parsed model that load() returns, and the key store.
 * Util.rewardConfigs and Util.showRewards are static and outlive a single test. For that reason
 * setUp resets them before each test and sets the application context that the manager and key
 * store use.
 */
package com.talvivik.offline.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reward config: loaded from JSON, kept apart from the update config, switches the rewards on and off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardManagerTest {

    /**
     * Two help entries, the second with a nested other list, and an unknown top-level key; status
     * true is what turns rewards on, as the off-config test shows by contrast.
     */
    private static final String CONFIG = "[{\"status\":true,\"points\":\"0\",\"updated_date\":\"2026-01-01\","
            + "\"help\":[{\"type\":\"dm\",\"title\":[\"Download a movie\"],\"image\":[\"reward_dm_icon\"],\"pts\":\"50~200\"},"
            + "{\"type\":\"wfs\",\"title\":[\"Friends\"],\"image\":[\"reward_wfs_icon\"],\"pts\":\"25\","
            + "\"other\":[{\"title\":[\"App\",\"movie\"],\"image\":[\"a\",\"b\"],\"pts\":\"25~50\"}]}],"
            + "\"tabs\":[{\"title\":\"Rewards\",\"url\":\"http://127.0.0.1/reward\"}],\"unknown\":1}]";

    @Before
    public void setUp() {
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        Util.rewardConfigs = new ArrayList<>();
        Util.showRewards = false;
    }

    @Test
    public void loadConfigTurnsRewardsOnAndReadsTheHelpList() {
        RewardManager.getInstance().loadConfig(CONFIG);
        assertTrue(Util.showRewards);
        assertTrue(RewardManager.isEnabled());
        assertEquals("2026-01-01", RewardManager.load().getUpdateDate());
        assertEquals(2, RewardManager.load().getHelpList().size());
        assertEquals("App", RewardManager.load().getHelpList().get(1).getOther().get(0).getTitle().get(0));
        assertTrue(RewardManager.isFlagSet("dm"));
        // isFlagSet ignores case: WFS finds the wfs entry, while a type missing from the help list
        // gives false.
        assertTrue(RewardManager.isFlagSet("WFS"));
        assertFalse(RewardManager.isFlagSet("wfm"));
    }

    @Test
    public void emptyOrOffConfigTurnsRewardsOff() {
        RewardManager.getInstance().loadConfig(CONFIG);
        // An empty array after a good config clears the earlier state rather than keeping it: the
        // help list drops to zero and the update date goes back to null.
        RewardManager.getInstance().loadConfig("[]");
        assertFalse(Util.showRewards);
        assertFalse(RewardManager.getInstance().isRewardAvailable());
        assertEquals(0, RewardManager.load().getHelpList().size());
        assertNull(RewardManager.load().getUpdateDate());
        // Status false switches rewards off even though a dm help entry is listed, and isFlagSet
        // then reports false for dm.
        RewardManager.getInstance().loadConfig("[{\"status\":false,\"help\":[{\"type\":\"dm\"}]}]");
        assertFalse(Util.showRewards);
        assertFalse(RewardManager.isFlagSet("dm"));
    }

    @Test
    public void loadedConfigIsStoredApartFromTheUpdateConfig() {
        // The update config is seeded under the same key name; after loadConfig each store still
        // returns its own value, so writing one doesn't overwrite the other.
        KeyStoreManager.getInstance(RuntimeEnvironment.getApplication())
                .save(new KeyStore("save_config", "[{\"version_code\":\"1\"}]", "save_config"));
        RewardManager.getInstance().loadConfig(CONFIG);
        assertEquals(CONFIG, RewardManager.retrieveConfig("save_config"));
        assertEquals("[{\"version_code\":\"1\"}]",
                KeyStoreManager.getInstance(RuntimeEnvironment.getApplication()).getString("save_config"));
    }

    @Test
    public void refreshReadsTheStoredConfigWhenNoneIsLoaded() {
        RewardManager.getInstance().loadConfig(CONFIG);
        // a new run: nothing loaded yet
        RewardManager.loaded = false;
        Util.rewardConfigs = new ArrayList<>();
        Util.showRewards = false;
        // refresh must rebuild the state from the config stored by the first loadConfig, turning
        // rewards back on without another loadConfig call.
        RewardManager.refresh();
        assertTrue(RewardManager.isEnabled());
        assertTrue(Util.showRewards);
    }
}
