/*
 * Converts AgentResponse values to and from pretty-printed JSON through Jackson. The writers give
 * a JSON object for one response and an array for a list, or an empty string if writing fails. The
 * reader never returns null: both a JSON null document and a parse failure produce an empty list,
 * so callers can iterate the result directly.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.api.agent.AgentResponse;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AgentResponseJson {

    public static String createJsonString(AgentResponse agentResponse) {
        ArrayList<AgentResponse> agentResponses = new ArrayList<>();
        agentResponses.add(agentResponse);
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Writes just this response as an object. The empty string above is what callers get
            // if Jackson throws.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(agentResponse);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String createJsonString(ArrayList<AgentResponse> agentResponses) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(agentResponses);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ArrayList<AgentResponse> getObjectArray(String json) {
        // The raw JSON is logged at error level before it is parsed.
        Log.e("libdb in AgentJson", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            ArrayList<AgentResponse> agentResponses = mapper.readValue(json, mapper.getTypeFactory()
                    .constructCollectionType(List.class, AgentResponse.class));
            // Jackson returns null for a literal JSON null. That case is turned into an empty list
            // here.
            if (agentResponses != null){
                return  agentResponses;
            }
            return new ArrayList<>();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "AgentJson", e);
        }
        // After an IOException the caller gets an empty list instead of null.
        return new ArrayList<>();
    }
}
