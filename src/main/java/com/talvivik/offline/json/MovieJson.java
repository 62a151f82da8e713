/*
 * Turns Result objects into pretty-printed JSON text and reads a JSON array of them back, using a
 * new Jackson ObjectMapper per call, so calls share no state. Errors are caught inside, and
 * callers get an empty string or an empty list instead.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MovieJson {



    public MovieJson() {
    }

    public static String createJsonString(Result result) {
        String json;
        List<Result> list = new ArrayList<>();
        list.add(result);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Writes the object alone, not wrapped in an array, so this text does not suit
            // getObjectArray.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(result);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    public static String createJsonString(ArrayList<Result> list) {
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

    public static ArrayList<Result> getObjectArray(String json) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            ArrayList<Result> list = mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, Result.class));

            // A literal JSON null parses to null; returning an empty list here and after a parse
            // error means callers never get null.
            if (list != null) return list;
            else return new ArrayList<>();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "LibraryJson", e);
        }
        return new ArrayList<>();
    }

}
