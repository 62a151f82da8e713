/*
 * Serialises ResultUptoV14 records to pretty-printed JSON and parses a JSON array of them back
 * with Jackson, making an ObjectMapper inside each method. The list reader returns null rather
 * than an empty list when the text cannot be read.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.api.movie.ResultUptoV14;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResultUptoV14Json {


    public ResultUptoV14Json() {
    }

    public static String createJsonString(ResultUptoV14 result) {
        String json;
        List<ResultUptoV14> list = new ArrayList<>();
        list.add(result);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Produces a bare JSON object; wrap it in a list and use the other overload to get
            // text that getObjectArray accepts.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(result);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    public static String createJsonString(ArrayList<ResultUptoV14> list) {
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

    public static ArrayList<ResultUptoV14> getObjectArray(String json) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Input that is empty or is not a JSON array of this type throws an IOException
            // subtype, handled below.
            ArrayList<ResultUptoV14> list = mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, ResultUptoV14.class));
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "LibraryJson", e);
        }
        return null;
    }

}
