/*
 * Static Wi-Fi helpers plus shared, mutable configuration: SSID and key strings, a string store
 * backed by SharedPreferences, and builders for open (KeyMgmt.NONE) WifiConfiguration objects
 * named "fileshare" plus a name. The builders share the openconfig field, so each one can replace
 * the object another returns. stringStorage must run before saveString or retrieveString. getPath
 * and getServerIP are pure string helpers.
 */
package com.talvivik.offline.core.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

public class WifiUtils {
    public static final String TAG = "Pocketwala";
    public static final String MEDIASTOREPATH = "mediastorepathp";
    public static int APK = 1;
    public static int MEDIA = 0;
    private static final String STORAGE = "global";

    public static String presharedkey = "YOUR_PRESHARED_KEY";
    /**
     * Overwritten by getWifiConfiguration(conf) and setWifiSetup.
     * WifiAPConnectService.removeWifiLock matches saved networks against it.
     */
    public static String ssid = "cineshare";
    public static String fileStoragePath = "";
    private static SharedPreferences sharedpreferences;
    private static WifiConfiguration wc;
    public static String ssidopen = "SomeName";
    /**
     * Holds the last configuration built. getWifiConfiguration(String) and getWifiConfigurationa
     * replace it, while getWifiConfigurationOpen fills it only when it is null, so that method can
     * return an earlier "fileshare" configuration.
     */
    private static WifiConfiguration openconfig;

    /**
     * Null or empty input gives "". A string already wrapped in quotes is returned as is, and so
     * is a single quote character, since its first and last characters are the same. "abc" becomes
     * "\"abc\"".
     */
    public static String convertToQuotedString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        final int lastPos = string.length() - 1;
        if (lastPos < 0 || (string.charAt(0) == '"' && string.charAt(lastPos) == '"')) {
            return string;
        }
        return "\"" + string + "\"";
    }

    /**
     * For "/a/b/c.txt", the reversed string has its first slash at index 5 and the length is 10,
     * so the name starts at index 5 and is "c.txt". Input with no slash gives null, and a trailing
     * slash gives an empty name.
     */
    public static String[] getPath(String fpath) {
        int count = fpath.indexOf('/');
        if (count >= 0) {
            StringBuffer reverse = new StringBuffer(fpath);
            int ind = fpath.length() - (reverse.reverse().indexOf("/"));
            String[] returnstring = new String[2];
            returnstring[0] = fpath;
            returnstring[1] = fpath.substring(ind);
            return returnstring;
        }
        return null;
    }

    public static String getServerIP(String ip) {
        String ipp = "";
        String[] count = ip.split("\\.");
        if (count.length == 4) {
            for (int i = 0; i < (count.length - 1); i++) {
                ipp = ipp + count[i] + ".";
            }
            ipp = ipp + "1";
        }
        return ipp;
    }

    public static WifiConfiguration getWifiConfiguration() {
        return getWifiConfigurationOpen();
    }

    /**
     * Sets an unquoted SSID built from the stored username, records it in ssid and sets priority
     * 9999. A null argument is returned unchanged.
     */
    public static WifiConfiguration getWifiConfiguration(WifiConfiguration conf) {

        if (conf != null) {
            conf.SSID = "fileshare" + retrieveString("usernametext");
            ssid = conf.SSID;
            conf.hiddenSSID = false;
            conf.priority = 9999;
            conf.status = WifiConfiguration.Status.ENABLED;
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return conf;
    }

    public static WifiConfiguration getWifiConfiguration(String openSSID){
        openconfig = new WifiConfiguration();
        // This version wraps the SSID in quotes, whereas getWifiConfigurationa below leaves it
        // unquoted.
        openconfig.SSID = "\"" + "fileshare"+openSSID + "\"";
        openconfig.hiddenSSID = false;
        openconfig.priority = 1;
        openconfig.status = WifiConfiguration.Status.ENABLED;
        openconfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return openconfig;
    }


    /**
     * Returns whatever openconfig holds without consulting the argument. The result is null until
     * a builder has run.
     */
    public static WifiConfiguration getWifiConfigurationFromList(String ssid){

        return openconfig;
    }


    public static WifiConfiguration getWifiConfigurationOpen() {
        if (openconfig == null) {
            openconfig = new WifiConfiguration();
            openconfig.SSID = ssidopen;
            openconfig.hiddenSSID = false;
            openconfig.priority = 1;
            openconfig.status = WifiConfiguration.Status.ENABLED;
            openconfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return openconfig;
    }

    public static WifiConfiguration getWifiConfigurationa(String openSSID){
        openconfig = new WifiConfiguration();
        openconfig.SSID = "fileshare"+openSSID;
        openconfig.hiddenSSID = false;
        openconfig.priority = 1;
        openconfig.status = WifiConfiguration.Status.ENABLED;
        openconfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return openconfig;
    }

    public static void stringStorage(Context c) {
        sharedpreferences = c.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

    }

    public static void saveString(String key, String value) {
        SharedPreferences.Editor ed = sharedpreferences.edit();
        ed.putString(key, value);
        // commit() writes synchronously on the calling thread.
        ed.commit();
    }

    public static String retrieveString(String key) {

        // A missing key reads as "".
        String value = sharedpreferences.getString(key, "");
        return value;
    }

    /**
     * Overwrites the shared ssid and presharedkey with quoted forms, so "net" becomes "\"net\"".
     */
    public static void setWifiSetup(String ssida, String key) {
        ssid = "\"".concat(ssida).concat("\"");
        presharedkey = "\"".concat(key).concat("\"");
    }
}
