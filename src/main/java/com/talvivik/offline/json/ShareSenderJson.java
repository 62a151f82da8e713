/*
 * Writes a list of ShareSender events as indented JSON and parses such an array back, each method
 * creating a Jackson ObjectMapper of its own.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.download.event.ShareSender;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareSenderJson {




    public ShareSenderJson() {
    }

    public static String createJsonString(ArrayList<ShareSender> list) {
        String json;
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(list);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // An empty string marks a failed write.
            json = "";
        }
        return json;
    }

    public static ArrayList<ShareSender> getObjectArray(String json) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // A lone JSON object is rejected; the text must be an array.
            ArrayList<ShareSender> list = mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, ShareSender.class));
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null is returned after a parse error, with only the stack trace printed.
        return null;
    }

}
