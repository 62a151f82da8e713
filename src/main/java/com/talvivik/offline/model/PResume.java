/*
 * Empty class with only an explicit no-argument constructor and no state.
 */
package com.talvivik.offline.model;

public class PResume {

    public PResume(){

    }

}
