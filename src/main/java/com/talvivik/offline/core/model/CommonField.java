/*
 * Groups user, device, location and version fields. Each starts as an empty string, except source,
 * which starts as "NONE", and connectionstate, which starts as "offline".
 */
package com.talvivik.offline.core.model;

public class CommonField {
    public String username="";
    public String userlastname="";
    public String usermobilenumber="";
    public String deviceid="";
    public String source="NONE";
    public String locationlat = "";
    public String locationlon = "";
    public String connectionstate = "offline";
    public String versioninfo="";
    public String timestamp="";

}
