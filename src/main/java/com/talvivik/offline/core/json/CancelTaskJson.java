/*
 * Converts lists of CancelTask to and from JSON text with Jackson, building a new ObjectMapper on
 * every call. createJsonString writes a pretty-printed JSON array that getObjectArray can read
 * back into a list.
 */
package com.talvivik.offline.core.json;

import com.talvivik.offline.core.model.CancelTask;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CancelTaskJson {

    public static String createJsonString(ArrayList<CancelTask> cancelTasks) {
        ObjectMapper mapper = new ObjectMapper();
        // Returned as is when serialization fails, so a failure gives an empty string instead of
        // an exception.
        String json = "";
        try {
            ObjectWriter ow = mapper.writerWithDefaultPrettyPrinter();
            json = ow.writeValueAsString(cancelTasks);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }




    public static ArrayList<CancelTask> getObjectArray(String val){
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.readValue(val, mapper.getTypeFactory().constructCollectionType(List.class, CancelTask.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, so callers must check for null.
        return null;
    }



}
