package com.talvivik.offline.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.talvivik.offline.download.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON for the legacy download list (prefs key "DWN") of download.DownloadService and
 * download.JobDownloadService.
 */
public class DownloadItemJson {

    /**
     * Reads a JSON array of DownloadItem; an empty list when the text does not parse.
     */
    public static ArrayList<DownloadItem> getObjectArray(String json) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<DownloadItem> items = mapper.readValue(json, mapper.getTypeFactory()
                    .constructCollectionType(List.class, DownloadItem.class));
            return new ArrayList<>(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Writes the list as a JSON array; "[]" on failure.
     */
    public static String createJsonString(List<DownloadItem> items) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
        try {
            return mapper.writeValueAsString(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "[]";
    }
}
