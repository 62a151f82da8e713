/*
 * Converts lists of ClientScanResult to and from JSON text with Jackson, creating a new
 * ObjectMapper on each call. createJsonString writes a pretty-printed JSON array that
 * getObjectArray parses back into a list.
 */
package com.talvivik.offline.core.json;

import com.talvivik.offline.core.model.ClientScanResult;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserInfoJson {

    public static String createJsonString(ArrayList<ClientScanResult> clients) {
        ObjectMapper mapper = new ObjectMapper();
        // Stays as is if writing throws, so a failure returns an empty string instead of an
        // exception.
        String json = "";
        try {
            ObjectWriter ow = mapper.writerWithDefaultPrettyPrinter();
            json = ow.writeValueAsString(clients);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }




    public static ArrayList<ClientScanResult> getObjectArray(String val){
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.readValue(val, mapper.getTypeFactory().constructCollectionType(List.class, ClientScanResult.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a parse failure reaches this line; callers must test for null.
        return null;
    }



}
