/*
 * Converts lists of Message to and from JSON text with Jackson, creating a new ObjectMapper for
 * each call. createJsonString writes a pretty-printed JSON array that getObjectArray can parse
 * back.
 */
package com.talvivik.offline.core.json;

import com.talvivik.offline.core.model.Message;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageJson {

    public static String createJsonString(ArrayList<Message> messages) {
        ObjectMapper mapper = new ObjectMapper();
        // Kept if writing throws, so a serialization failure yields an empty string rather than an
        // exception.
        String json = "";
        try {
            ObjectWriter ow = mapper.writerWithDefaultPrettyPrinter();
            json = ow.writeValueAsString(messages);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }




    public static ArrayList<Message> getObjectArray(String val){
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.readValue(val, mapper.getTypeFactory().constructCollectionType(List.class, Message.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a parse failure gets here; callers must handle null.
        return null;
    }



}
