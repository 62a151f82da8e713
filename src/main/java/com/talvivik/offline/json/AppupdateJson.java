/*
 * Converts AppUpdate objects to and from JSON with Jackson. The writers pretty-print one update as
 * an object or a list as an array, returning an empty string on failure. The reader turns a JSON
 * array into a list and falls back to an empty list both for a null document and for a parse
 * error.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.model.AppUpdate;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppupdateJson {

    public static String createJsonString(AppUpdate appUpdate) {
        ArrayList<AppUpdate> appUpdates = new ArrayList<>();
        appUpdates.add(appUpdate);
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The update is written on its own as a JSON object. The empty string stays in place
            // if writing fails.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(appUpdate);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String createJsonString(ArrayList<AppUpdate> appUpdates) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(appUpdates);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ArrayList<AppUpdate> getObjectArray(String json){
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Jackson builds an ArrayList for the List target. A literal JSON null gives null,
            // which is handled below.
            ArrayList<AppUpdate> appupdates = mapper.readValue(json,mapper.getTypeFactory().constructCollectionType(List.class,AppUpdate.class));
            if (appupdates != null){
                return  appupdates;
            }
            // An empty list stands in for a JSON null document.
            return new ArrayList<AppUpdate>();
        }  catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "LibraryJson", e);
        }
        // Reached after an IOException, so a parse failure and an empty array both give callers an
        // empty list.
        return new ArrayList<AppUpdate>();
    }
}
