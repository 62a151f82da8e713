/*
 * Turns RewardConfig objects into indented JSON text and back from a JSON array, using Jackson
 * with a new ObjectMapper per call. Write failures give an empty string and read failures an empty
 * list, so neither path hands null to callers.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.model.RewardConfig;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RewardconfigJson {


    public RewardconfigJson() {
    }

    public static String createJsonString(RewardConfig result) {
        String json;
        List<RewardConfig> list = new ArrayList<>();
        list.add(result);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The object is written alone, not inside an array, so getObjectArray would reject
            // this text.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(result);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    public static String createJsonString(ArrayList<RewardConfig> list) {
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

    public static ArrayList<RewardConfig> getObjectArray(String json) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            ArrayList<RewardConfig> list = mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, RewardConfig.class));

            // Covers JSON text that is the literal null, which parses to a null list.
            if (list != null) return list;
            else return new ArrayList<>();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "LibraryJson", e);
        }
        // Reached only after a caught IOException.
        return new ArrayList<>();
    }

}
