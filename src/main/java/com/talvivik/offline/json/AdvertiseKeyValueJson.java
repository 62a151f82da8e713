/*
 * Converts AdvertiseKeyStore values to and from JSON with Jackson's pretty printer. Serializing
 * one entry gives a JSON object, and serializing a list gives an array. On failure the writers
 * return an empty string. The reader expects an array, logs the raw text, and returns null if
 * parsing fails.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.storage.AdvertiseKeyStore;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdvertiseKeyValueJson {
    public static String createJsonString(AdvertiseKeyStore advertiseKeyStore) {
        ArrayList<AdvertiseKeyStore> advertiseKeyStores = new ArrayList<>();
        advertiseKeyStores.add(advertiseKeyStore);
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The single entry is written as an object, not wrapped in an array.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(advertiseKeyStore);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String createJsonString(ArrayList<AdvertiseKeyStore> advertiseKeyStores) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(advertiseKeyStores);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ArrayList<AdvertiseKeyStore> getObjectArray(String json) {
        // Logs the full input at error level before any parsing happens.
        Log.e("libdb in LibraryJson", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Jackson creates an ArrayList for the List collection type, so the assignment holds.
            ArrayList<AdvertiseKeyStore> keyStores = mapper.readValue(json, mapper.getTypeFactory()
                    .constructCollectionType(List.class, AdvertiseKeyStore.class));
            return keyStores;

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "keyval", e);
        }
        // Reached only after an IOException, such as malformed JSON or a field that does not fit
        // AdvertiseKeyStore.
        return null;
    }
}
