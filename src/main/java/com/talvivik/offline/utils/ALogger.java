package com.talvivik.offline.utils;

import android.content.Context;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.storage.CsvLogStore;
import com.talvivik.offline.storage.CsvStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Analytics rows. Each call writes one CSV row into CsvLogStore (type "0" = not sent yet), to be
 * uploaded later. Row: event name, the event's fields, then the common fields.
 */
public class ALogger {
    public static final String UNSENT = "0";

    public static void impression(String id, String title, String duration, String screen, String action) {
        log("impression", id, title, duration, screen, action);
    }

    public static void download(String id, String title, String duration, String status, String action, String ts, String net) {
        log("download", id, title, duration, status, action, ts, net);
    }

    public static void friend(String json) {
        log("friend", json);
    }

    public static void mediafilter(String languages, String types) {
        log("mediafilter", languages, types);
    }

    public static void claimapkshare(Object share) {
        log("claimapkshare", String.valueOf(share));
    }

    public static void refetchAllApis() {
        log("refetchallapis");
    }

    public static void sendAPKShareUpdate() {
        log("apkshareupdate", Util.apkPath);
    }

    /**
     * Fields every row carries: unique id, version code, analytics version, network, timestamp,
     * session start. The timestamp is second to last (AdvertiseManager drops the last field and
     * uses the new last one as the row date).
     */
    public static ArrayList<String> getCommon(Object extra) {
        ArrayList<String> common = new ArrayList<>();
        Context context = context();
        String network = Util.checkWifiConnect() ? "wifi" : Util.checkMobileDataConnect() ? "mobile" : "none";
        common.add(context == null ? "" : Util.getUniqueID(context));
        common.add(context == null ? "" : "" + Util.getVersionCode(context));
        common.add(Util.analyticsVersion);
        common.add(network);
        common.add(Util.getCurrentTimeStamp());
        common.add(Util.ENTERTIME);
        return common;
    }

    /**
     * Joins the values with commas; a value holding a comma, quote or line break is quoted.
     */
    public static String listToCsv(List<String> values) {
        StringBuilder csv = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) csv.append(',');
            String value = values.get(i) == null ? "" : values.get(i);
            if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
                value = "\"" + value.replace("\"", "\"\"") + "\"";
            }
            csv.append(value);
        }
        return csv.toString();
    }

    private static Context context() {
        return TalvivikApplication.appContext != null ? TalvivikApplication.appContext : Util.applicationcontext;
    }

    private static void log(String event, String... fields) {
        try {
            Context context = context();
            if (context == null) return;
            ArrayList<String> row = new ArrayList<>();
            row.add(event);
            row.addAll(Arrays.asList(fields));
            ArrayList<String> common = getCommon(null);
            row.addAll(common);
            String date = common.get(common.size() - 2);
            CsvLogStore.getInstance(context).save(new CsvStore(UUID.randomUUID().toString(), UNSENT, listToCsv(row), date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
