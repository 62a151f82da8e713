/*
 * Maps ContactData to and from JSON with Jackson. One contact is written as a pretty-printed
 * object and a list as an array, with an empty string returned on failure. The reader expects an
 * array of contacts, logs the raw text at error level, and returns null when the text cannot be
 * parsed.
 */
package com.talvivik.offline.json;

import com.talvivik.offline.model.ContactData;
import com.talvivik.offline.utils.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactJson {


    public static String createJsonString(ContactData contactData) {
        ArrayList<ContactData> contactDataArrayList = new ArrayList<>();
        contactDataArrayList.add(contactData);
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Only this contact is written, as a JSON object. A Jackson error leaves an empty
            // string.
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(contactData);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }
    
    
    public static String createJsonString(ArrayList<ContactData> contactDataArrayList) {
        String json = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(contactDataArrayList);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }
    
    public static ArrayList<ContactData> getObjectArray(String json) {
        // Every call logs the full incoming JSON before parsing.
        Log.e("libdb in ContactData", json);
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Elements are deserialized in array order into ContactData, and Jackson supplies an
            // ArrayList for the List type.
            ArrayList<ContactData> contactDataArraylist = mapper.readValue(json, mapper.getTypeFactory()
                    .constructCollectionType(List.class, ContactData.class));
            // A literal JSON null document also comes back as null.
            return contactDataArraylist;

        }  catch (IOException e) {
            e.printStackTrace();
            Log.e("clg", "contactjson ", e);
        }
        // Null here means Jackson threw while reading the text.
        return null;
    }
}
