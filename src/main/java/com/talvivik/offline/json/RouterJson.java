/*
 * Serialises Router objects to pretty-printed JSON, singly or as a list, and parses a JSON array
 * back into Router instances with Jackson. Each call builds its own ObjectMapper, and a failed
 * parse returns null.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.core.model.Router;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RouterJson {


    public RouterJson() {
    }

    public static String createJsonString(Router result) {
        String json;
        List<Router> list = new ArrayList<>();
        list.add(result);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Output is one JSON object, not an array of one.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(result);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    public static String createJsonString(ArrayList<Router> list) {
        String json;
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(list);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    public static ArrayList<Router> getObjectArray(String json) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Jackson builds an ArrayList for the List type; an empty string or a non-array value
            // fails and goes to the catch.
            ArrayList<Router> list = mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, Router.class));
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "LibraryJson", e);
        }
        // Callers must check for null before using the list.
        return null;
    }

}
