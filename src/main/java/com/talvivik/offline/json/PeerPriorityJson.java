/*
 * Writes PeerPriorityData as pretty-printed JSON, one object or a whole list, and reads a JSON
 * array of them back with Jackson. A new ObjectMapper is made per call. Reading returns null when
 * the text cannot be parsed as such an array.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.model.PeerPriorityData;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PeerPriorityJson {


    public PeerPriorityJson() {
    }

    public static String createJsonString(PeerPriorityData result) {
        String json;
        List<PeerPriorityData> list = new ArrayList<>();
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

    public static String createJsonString(ArrayList<PeerPriorityData> list) {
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
    public static ArrayList<PeerPriorityData> getObjectArray(String json) {
        // Every input string goes to Log.e first, before the parse is tried.
        Log.e("libdb in ContactData", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Jackson fills an ArrayList for the List type, which is why the result can be held as
            // ArrayList; a lone JSON object instead of an array fails here.
            ArrayList<PeerPriorityData> list = mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, PeerPriorityData.class));
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "contactjson ", e);
        }
        return null;
    }

}
