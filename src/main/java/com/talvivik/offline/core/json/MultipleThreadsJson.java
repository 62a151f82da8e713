/*
 * Converts lists of MultipleThreads to and from JSON text with Jackson, using a fresh ObjectMapper
 * per call. createJsonString writes a pretty-printed JSON array, and getObjectArray reads such an
 * array back into a list.
 */
package com.talvivik.offline.core.json;

import com.talvivik.offline.core.model.MultipleThreads;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultipleThreadsJson {

    public static String createJsonString(ArrayList<MultipleThreads> multipleThreads) {
        ObjectMapper mapper = new ObjectMapper();
        // Left unchanged when writing throws, so a serialization failure comes back as an empty
        // string.
        String json = "";
        try {
            ObjectWriter ow = mapper.writerWithDefaultPrettyPrinter();
            json = ow.writeValueAsString(multipleThreads);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }




    public static ArrayList<MultipleThreads> getObjectArray(String val){
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.readValue(val, mapper.getTypeFactory().constructCollectionType(List.class, MultipleThreads.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned only when parsing fails; callers must check for null.
        return null;
    }

}
