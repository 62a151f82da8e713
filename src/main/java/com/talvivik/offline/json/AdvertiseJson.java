/*
 * Converts AdvertiseRecord values to and from JSON text with Jackson. The writers pretty-print
 * either one record or a list and return an empty string if serialization fails. The readers
 * expect a JSON array, log the raw input first, and return null when parsing fails.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.storage.AdvertiseRecord;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdvertiseJson {


    public static String createJsonString(AdvertiseRecord advertiseRecord) {
        ArrayList<AdvertiseRecord> advertiseRecordArrayList = new ArrayList<>();
        advertiseRecordArrayList.add(advertiseRecord);
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Output is a pretty-printed JSON object for this one record. If Jackson throws, the
            // empty string assigned above is returned.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(advertiseRecord);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String createJsonString(ArrayList<AdvertiseRecord> advertiseRecords) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // A list serializes as a JSON array in list order.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(advertiseRecords);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static AdvertiseRecord getObject(String json) {
        // The whole raw payload is logged at error level before parsing.
        Log.e("libdb in LibraryJson", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // For a List target type Jackson builds an ArrayList, which is why the result can be
            // held as ArrayList.
            ArrayList<AdvertiseRecord> advertiseRecords = mapper.readValue(json, mapper.getTypeFactory()
                    .constructCollectionType(List.class, AdvertiseRecord.class));
            // A literal JSON null yields null, and [] yields an empty list. Both fall through to
            // return null.
            if (advertiseRecords != null && advertiseRecords.size() > 0) {
                // Only the first element is kept: for a two-element array the second record is
                // dropped.
                return advertiseRecords.get(0);
            }

        }  catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "keyval", e);
        }
        return null;
    }

    public static ArrayList<AdvertiseRecord> getObjectArray(String json){
        Log.e("libdb in LibraryJson", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            ArrayList<AdvertiseRecord> advertiseRecords = mapper.readValue(json,mapper.getTypeFactory()
                    .constructCollectionType(List.class,AdvertiseRecord.class));
            // A JSON null document returns null here, the same as a parse failure.
            return advertiseRecords;

        }  catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "keyval", e);
        }
        return null;
    }
}
