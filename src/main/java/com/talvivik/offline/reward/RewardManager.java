package com.talvivik.offline.reward;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.json.RewardconfigJson;
import com.talvivik.offline.model.RewardConfig;
import com.talvivik.offline.model.RewardHelp;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

/**
 * Holds the reward configuration (Util.rewardConfigs; the first entry counts) and answers
 * whether rewards and each way of earning (help type dm, wfm, sa, sasm, wfs) are on. The config
 * is kept in the KeyStoreManager store under its own keys ("reward_" + key), apart from the
 * update config UserService keeps under "save_config".
 */
public final class RewardManager {
    private static final String PREFIX = "reward_";
    private static final String SAVE_KEY = "save_config";
    private static RewardManager instance;
    // Set by loadConfig: from then on this run keeps what was loaded, even an empty config.
    static boolean loaded = false;

    private RewardManager() {
    }

    public static synchronized RewardManager getInstance() {
        if (instance == null)
            instance = new RewardManager();
        return instance;
    }

    /**
     * Takes a JSON array of reward configs. A non-empty one replaces Util.rewardConfigs and is
     * stored, so that a later launch without network finds it; "[]" or unreadable text leaves no
     * config, so rewards are off. Util.showRewards follows the result.
     */
    public void loadConfig(String jsonArray) {
        ArrayList<RewardConfig> configs = RewardconfigJson.getObjectArray(jsonArray);
        Util.rewardConfigs = configs;
        loaded = true;
        if (configs.size() > 0) {
            saveConfig(SAVE_KEY, jsonArray);
        }
        Util.showRewards = isEnabled();
        Log.e("RewardManager", "loaded " + configs.size() + " config(s), rewards " + Util.showRewards);
    }

    private static void saveConfig(String key, String value) {
        try {
            KeyStoreManager.getInstance(TalvivikApplication.appContext).save(new KeyStore(PREFIX + key, value, PREFIX + key));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored reward config JSON of this key, or null when none was stored.
     */
    public static String retrieveConfig(String key) {
        try {
            return KeyStoreManager.getInstance(TalvivikApplication.appContext).getString(PREFIX + key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the stored config back when this run has loaded none (e.g. the main screen opened
     * without the splash).
     */
    public static void refresh() {
        if (!loaded && (Util.rewardConfigs == null || Util.rewardConfigs.size() == 0)) {
            String stored = retrieveConfig(SAVE_KEY);
            if (stored != null) {
                Util.rewardConfigs = RewardconfigJson.getObjectArray(stored);
                Util.showRewards = isEnabled();
            }
        }
    }

    public static RewardManager load() {
        refresh();
        return getInstance();
    }

    private static RewardConfig config() {
        if (Util.rewardConfigs != null && Util.rewardConfigs.size() > 0)
            return Util.rewardConfigs.get(0);
        return null;
    }

    /**
     * True only when a config is loaded and its status is true.
     */
    public static boolean isEnabled() {
        RewardConfig config = config();
        return config != null && Boolean.TRUE.equals(config.getStatus());
    }

    public static boolean isFlagSet(String type) {
        return getInstance().isTypeEnabled(type);
    }

    public String getUpdateDate() {
        RewardConfig config = config();
        return config == null ? null : config.getUpdated_date();
    }

    public ArrayList<RewardHelp> getHelpList() {
        RewardConfig config = config();
        if (config == null || config.getRewardHelp() == null)
            return new ArrayList<>();
        return new ArrayList<>(config.getRewardHelp());
    }

    /**
     * A way of earning is on when rewards are on and the help list has an entry of that type.
     */
    public boolean isTypeEnabled(String type) {
        if (!isEnabled() || type == null)
            return false;
        for (RewardHelp help : getHelpList()) {
            if (type.equalsIgnoreCase(help.getType()))
                return true;
        }
        return false;
    }

    public boolean isRewardAvailable() {
        return isEnabled();
    }
}
