/*
 * Serializes FilterOption values, singly or as a list, to pretty-printed JSON using Jackson, and
 * parses a JSON array back into a list. A write failure gives an empty string. A read failure is
 * logged and gives null, so the reader's result needs a null check.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.model.FilterOption;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FilterOptionJson {

    public static String createJsonString(FilterOption filterOption) {

        ArrayList<FilterOption> filterOptions = new ArrayList<>();
        filterOptions.add(filterOption);
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // This option is written alone as a JSON object, and the value stays empty if Jackson
            // throws.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(filterOption);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String createJsonString(ArrayList<FilterOption> filterOptions) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(filterOptions);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ArrayList<FilterOption> getObjectArray(String json) {
        // The whole input string is logged at error level before parsing.
        Log.e("Filter Option Json", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Each array element becomes a FilterOption, in order, inside an ArrayList created by
            // Jackson.
            ArrayList<FilterOption> filterOptions = mapper.readValue(json, mapper.getTypeFactory()
                    .constructCollectionType(List.class, FilterOption.class));
            return filterOptions;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "FilterOptionJson", e);
        }
        // Reached only when Jackson throws an IOException on the input.
        return null;
    }
}
