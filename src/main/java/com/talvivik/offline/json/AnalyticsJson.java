/*
 * Serializes Analytics objects, one at a time or as a list, into pretty-printed JSON, and reads a
 * JSON array back into a list. A serialization error yields an empty string. A parse error is
 * logged and yields null, so callers must check the reader's result.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.api.analytics.Analytics;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnalyticsJson {

    public static String createJsonString(Analytics object) {
        ArrayList<Analytics> analytics = new ArrayList<>();
        analytics.add(object);
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The single Analytics object becomes a JSON object. The value stays empty if writing
            // throws.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String createJsonString(ArrayList<Analytics> analytics) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(analytics);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ArrayList<Analytics> getObjectArray(String json){
        // Logs the incoming payload at error level before parsing.
        Log.e("analytics_db in analyticsJson", json);

        ObjectMapper mapper = new ObjectMapper();
        try {
            // The array elements are mapped to Analytics in order, and Jackson supplies an
            // ArrayList for the List type.
            ArrayList<Analytics> analytics = mapper.readValue(json,mapper.getTypeFactory().constructCollectionType(List.class,Analytics.class));
            return analytics;

        }  catch (IOException e) {

            e.printStackTrace();
            Log.e("clg", "AnalyticsJson", e);
        }
        // Null covers malformed JSON and elements that do not map onto Analytics.
        return null;
    }
}
