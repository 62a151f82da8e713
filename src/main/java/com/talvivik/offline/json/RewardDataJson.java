/*
 * Converts RewardData to and from pretty-printed JSON with Jackson, one fresh ObjectMapper per
 * call. Besides the usual writers and the array reader, getObject parses an array and hands back
 * only its first element. Both readers return null when parsing fails.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.model.RewardData;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RewardDataJson {


    public RewardDataJson() {
    }

    public static String createJsonString(RewardData result) {
        String json;
        List<RewardData> list = new ArrayList<>();
        list.add(result);
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(result);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    public static String createJsonString(ArrayList<RewardData> list) {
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

    /**
     * Expects a JSON array even though it returns one object; for example, text with three entries
     * yields the first, and an empty array yields null.
     */
    public static RewardData getObject(String json) {
        // The input string goes to Log.e before parsing.
        Log.e("libdb in LibraryJson", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            ArrayList<RewardData> list = mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, RewardData.class));
            // The size check keeps get(0) from throwing on an empty array, and the null check
            // covers the JSON literal null.
            if (list != null && list.size()>0)
                return list.get(0);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "keyval", e);
        }
        return null;
    }

    public static ArrayList<RewardData> getObjectArray(String json) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            ArrayList<RewardData> list = mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, RewardData.class));
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "keyval", e);
        }
        // Null here means the parse threw.
        return null;
    }

}
