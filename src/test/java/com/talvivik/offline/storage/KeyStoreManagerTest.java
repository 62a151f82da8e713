/*
 * Checks that the SQLite key/value store behind KeyStoreManager gives the same results whichever
 * of its method names is used. Rows are written with save, saveKey, saveKeyStore or
 * PreferenceManager2.put, and read back with get, getKey, getKeyStore, find or getString. No
 * singleton is reset here, and each test uses its own keys. The last test checks that KeyValueJson
 * maps a JSON array onto KeyStore objects.
 */
package com.talvivik.offline.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.talvivik.offline.json.KeyValueJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SQLite key/value store: a save replaces the row of its key, get gives null for an absent key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyStoreManagerTest {

    /**
     * Fetches the singleton again on every call, always with the Robolectric application as its
     * context.
     */
    private KeyStoreManager store() {
        return KeyStoreManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void saveThenGetReturnsTheRow() {
        store().save(new KeyStore("lastversion", "1.0", "lastversion"));
        KeyStore keyStore = store().getKey("lastversion");
        assertEquals("lastversion", keyStore.getKey());
        assertEquals("1.0", keyStore.getValue());
        assertEquals("lastversion", keyStore.getUniquekey());
        assertEquals("1.0", store().getString("lastversion"));
    }

    @Test
    public void savingAnExistingKeyReplacesItsValue() {
        // The same key is written twice, through two different methods. The second value must
        // replace the first, and both getKeyStore and find must see it.
        store().saveKeyStore(new KeyStore("dpojo", "[]", "dpojo"));
        store().saveKey(new KeyStore("dpojo", "[{\"id\":\"m1\"}]", "dpojo"));
        assertEquals("[{\"id\":\"m1\"}]", store().getKeyStore("dpojo").getValue());
        assertEquals("[{\"id\":\"m1\"}]", store().find("dpojo").getValue());
    }

    @Test
    public void absentKeyGivesNull() {
        // An absent key must give null, not an empty string, from both the row lookup and the
        // string lookup.
        assertNull(store().get("never-saved"));
        assertNull(store().getString("never-saved"));
    }

    @Test
    public void removeAndDeleteDropTheRow() {
        // Here the key "advdemo" and the uniquekey "demo" differ. remove is given the key, so the
        // row is dropped by its key field.
        store().save(new KeyStore("advdemo", "advdemo", "demo"));
        store().save(new KeyStore("d42", "1", "d42"));
        store().remove("advdemo");
        store().deleteKeyStore("d42");
        assertNull(store().find("advdemo"));
        assertNull(store().getKeyStore("d42"));
    }

    @Test
    public void preferenceManager2UsesTheSameStore() {
        // Writes through PreferenceManager2 and reads through KeyStoreManager, showing that both
        // reach the same rows.
        PreferenceManager2.getInstance(RuntimeEnvironment.getApplication())
                .put(new KeyStore("welcome", "true", "welcome"));
        assertEquals("true", store().getString("welcome"));
        assertEquals("true", PreferenceManager2.getInstance(RuntimeEnvironment.getApplication()).get("welcome").getValue());
    }

    @Test
    public void keyStoreReadsFromJson() {
        // The JSON fields key, value and uniquekey map one to one onto the three getters.
        KeyStore keyStore = KeyValueJson.getObjectArray("[{\"key\":\"k\",\"value\":\"v\",\"uniquekey\":\"u\"}]").get(0);
        assertEquals("k", keyStore.getKey());
        assertEquals("v", keyStore.getValue());
        assertEquals("u", keyStore.getUniquekey());
    }
}
