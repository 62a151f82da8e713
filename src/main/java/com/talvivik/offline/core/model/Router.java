/*
 * Holds macid and sn behind getters and setters, which Jackson uses for binding, and skips unknown
 * keys when reading. The empty constructor lets Jackson create an instance first.
 */
package com.talvivik.offline.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Router {

    private  String macid,sn;

    public Router() {
    }

    public Router(String macid, String sn) {
        this.macid = macid;
        this.sn = sn;
    }

    public String getMacid() {
        return macid;
    }

    public String getSn() {
        return sn;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
