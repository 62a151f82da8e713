/*
 * Serializes Result objects, singly or as a list, to pretty-printed JSON, and parses a JSON array
 * back into a list of Result. Serialization failures return an empty string. Unlike most of the
 * other readers here, this one does not log the input before parsing, and it returns null on
 * failure.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.api.agent.Result;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AgentJson {

    public static String createJsonString(Result object) {
        ArrayList<Result> agent = new ArrayList<>();
        agent.add(object);
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The Result is written as a single JSON object. A Jackson failure leaves the returned
            // value as an empty string.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String createJsonString(ArrayList<Result> agent) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(agent);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ArrayList<Result> getObjectArray(String json){
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Expects a JSON array of Result objects. A literal null document returns null.
            ArrayList<Result> agent = mapper.readValue(json,mapper.getTypeFactory().constructCollectionType(List.class,Result.class));
            return agent;

        }  catch (IOException e) {

            e.printStackTrace();
            Log.e("clg", "LibraryJson", e);
        }
        // Null signals that the text could not be read as a Result array.
        return null;
    }
}
