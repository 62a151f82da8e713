/*
 * Moves DPojo objects in and out of pretty-printed JSON with Jackson. One object serializes as a
 * JSON object and a list as a JSON array, with an empty string if serialization throws. The reader
 * logs its input and returns the parsed list, or null when parsing fails.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DPojoJson {
    
    public static String createJsonString(DPojo dPojo) {
        ArrayList<DPojo> dPojos = new ArrayList<>();
        dPojos.add(dPojo);
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The result is one JSON object for this DPojo, or an empty string on failure.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(dPojo);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String createJsonString(ArrayList<DPojo> dPojo) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(dPojo);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ArrayList<DPojo> getObjectArray(String json) {
        // Logs the raw JSON at error level before parsing.
        Log.e("dpojojson in LibraryJson", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Expects a JSON array. Jackson builds an ArrayList because the target is a List of
            // DPojo.
            ArrayList<DPojo> dPojos = mapper.readValue(json, mapper.getTypeFactory()
                    .constructCollectionType(List.class, DPojo.class));
            return dPojos;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "LibraryJson", e);
        }
        // Null covers malformed text and elements that do not fit DPojo.
        return null;
    }
}
