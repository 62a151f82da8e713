/*
 * Converts KeyStore entries to and from JSON with Jackson. A single entry is written as a
 * pretty-printed object and a list as an array, returning an empty string when writing fails. The
 * reader parses a JSON array of entries after logging the raw text, and returns null if parsing
 * fails.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyValueJson {


    public static String createJsonString(KeyStore keyStore) {
        ArrayList<KeyStore> keyStores = new ArrayList<>();
        keyStores.add(keyStore);
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Writes only this entry, as a JSON object. The empty string above is kept if Jackson
            // throws.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(keyStore);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }
    
    
    public static String createJsonString(ArrayList<KeyStore> keyStores) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(keyStores);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }
    
    public static ArrayList<KeyStore> getObjectArray(String json) {
        // The full input is logged at error level before parsing.
        Log.e("libdb in LibraryJson", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Jackson supplies an ArrayList for the List target and maps each element to KeyStore.
            ArrayList<KeyStore> keyStores = mapper.readValue(json, mapper.getTypeFactory()
                    .constructCollectionType(List.class, KeyStore.class));
            return keyStores;

        }  catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "keyval", e);
        }
        // Null after a parse error. A JSON null document also returns null from the read above.
        return null;
    }
}
