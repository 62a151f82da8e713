/*
 * Plain holder for one keyval row. KeyStoreManager.save writes key, value and uniquekey into _key,
 * _value and _ukey, and get rebuilds a row through the three-argument constructor; unknown JSON
 * properties are skipped when Jackson reads one.
 */
package com.talvivik.offline.storage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One row of the KeyStoreManager store: a key, its value and a unique key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyStore {
    private String key;
    private String value;
    private String uniquekey;

    /**
     * Leaves all three fields null; Jackson needs this constructor to build the object before
     * setting fields.
     */
    public KeyStore() {
    }

    public KeyStore(String key, String value, String uniquekey) {
        this.key = key;
        this.value = value;
        this.uniquekey = uniquekey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUniquekey() {
        return uniquekey;
    }

    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }
}
