/*
 * Holds one screen orientation string, set to "portrait" until changed.
 */
package com.talvivik.offline.model;

public class ChangeOrientation {

    public String screenOrientation = "portrait";

    public ChangeOrientation(){

    }
}
