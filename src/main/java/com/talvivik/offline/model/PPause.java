/*
 * Holds a screen orientation string that starts as "portrait".
 */
package com.talvivik.offline.model;

public class PPause {
    public String screenOrientation = "portrait";

    public PPause(){

    }

}
