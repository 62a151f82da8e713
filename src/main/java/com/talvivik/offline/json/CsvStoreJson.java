/*
 * Converts CsvStore records to and from JSON with Jackson. Writing one record gives a
 * pretty-printed object, and writing a list gives an array, with an empty string if writing fails.
 * The reader parses an array of records, logs the raw input first, and returns null on a parse
 * error.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.storage.CsvStore;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CsvStoreJson {


    public static String createJsonString(CsvStore csvStore) {
        ArrayList<CsvStore> csvStoreArrayList = new ArrayList<>();
        csvStoreArrayList.add(csvStore);
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Writes just this record as an object. The empty string above is returned if Jackson
            // throws.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(csvStore);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }
    
    
    public static String createJsonString(ArrayList<CsvStore> csvStoreArrayList) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(csvStoreArrayList);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }
    
    public static ArrayList<CsvStore> getObjectArray(String json) {
        // The complete payload is logged at error level before parsing.
        Log.e("libdb in ContactData", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Jackson maps each array element to CsvStore and collects them into an ArrayList.
            ArrayList<CsvStore> csvStoreArralist = mapper.readValue(json, mapper.getTypeFactory()
                    .constructCollectionType(List.class, CsvStore.class));
            return csvStoreArralist;
        }  catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "contactjson ", e);
        }
        // Returned after an IOException. A JSON null document also ends up as null from the read
        // above.
        return null;
    }
}
