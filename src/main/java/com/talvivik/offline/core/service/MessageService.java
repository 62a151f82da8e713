/*
 * Converts lists of Message to and from JSON with a Jackson ObjectMapper. Each call builds its own
 * mapper. Failures are printed and replaced with an empty string or an empty list, so callers
 * never get an exception.
 */
package com.talvivik.offline.core.service;

import com.talvivik.offline.core.model.Message;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageService {

    /**
     * Produces a pretty-printed JSON array; if serialization fails the result stays "".
     */
    public static String createJsonString(ArrayList<Message> list) {
        String result = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            result = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(list);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ArrayList<Message> getObjectArray(String json) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The collection type tells Jackson to build each array element as a Message;
            // malformed or non-array input leads to the empty list below.
            return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, Message.class));
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<Message>();

        }
    }

}
