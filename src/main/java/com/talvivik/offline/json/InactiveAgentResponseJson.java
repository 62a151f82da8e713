/*
 * Converts InactiveAgentResponse objects to and from JSON with Jackson. One response is written as
 * a pretty-printed object and a list as an array, with an empty string if writing fails. The
 * reader logs the raw text and never returns null: a JSON null document and a parse failure both
 * yield an empty list, so callers can loop over the result without checking.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.storage.InactiveAgentResponse;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InactiveAgentResponseJson {

    public static String createJsonString(InactiveAgentResponse inactiveAgentResponse) {
        ArrayList<InactiveAgentResponse> inactiveAgentResponses = new ArrayList<>();
        inactiveAgentResponses.add(inactiveAgentResponse);
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The single response is written as an object. A Jackson failure leaves the empty
            // string.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(inactiveAgentResponse);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String createJsonString(ArrayList<InactiveAgentResponse> inactiveAgentResponses) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(inactiveAgentResponses);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ArrayList<InactiveAgentResponse> getObjectArray(String json) {
        // Logs the entire payload at error level before it is parsed.
        Log.e("libdb in LibraryJson", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            ArrayList<InactiveAgentResponse> inactiveAgentResponses = mapper.readValue(json, mapper.getTypeFactory()
                    .constructCollectionType(List.class, InactiveAgentResponse.class));
            // A literal JSON null makes Jackson return null, and that is replaced by an empty
            // list.
            if (inactiveAgentResponses != null){
                return  inactiveAgentResponses;
            }
            return new ArrayList<InactiveAgentResponse>();
        }  catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "LibraryJson", e);
        }
        // Reached after an IOException. Callers cannot tell this case apart from an empty array.
        return new ArrayList<InactiveAgentResponse>();
    }
}
