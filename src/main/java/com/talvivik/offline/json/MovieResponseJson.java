/*
 * Converts MovieResponse objects to pretty-printed JSON and parses a JSON array of them back, each
 * call with its own Jackson ObjectMapper. Write failures give an empty string; read failures and
 * null results give an empty list, never null.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.api.movie.MovieResponse;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MovieResponseJson {


    public MovieResponseJson() {
    }

    public static String createJsonString(MovieResponse result) {
        String json;
        List<MovieResponse> list = new ArrayList<>();
        list.add(result);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The output is a single JSON object, while getObjectArray expects an array.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(result);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    public static String createJsonString(ArrayList<MovieResponse> list) {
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

    public static ArrayList<MovieResponse> getObjectArray(String json) {
        // The raw input is handed to Log.e before parsing, whether or not it then parses.
        Log.e("libdb in LibraryJson", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            ArrayList<MovieResponse> list = mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, MovieResponse.class));

            // Guards the case where the text is the JSON literal null, which Jackson reads as
            // null.
            if (list != null) return list;
            else return new ArrayList<>();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "LibraryJson", e);
        }
        return new ArrayList<>();
    }

}
