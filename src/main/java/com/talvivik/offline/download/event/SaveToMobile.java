/*
 * Wraps a list of Result entries given at construction. The getter returns that same list
 * reference, and there is no setter.
 */
package com.talvivik.offline.download.event;

import com.talvivik.offline.api.movie.Result;

import java.util.ArrayList;

public final  class SaveToMobile {
    private ArrayList<Result> librarys;

    public SaveToMobile(final ArrayList<Result> librarys) {

        this.librarys = librarys;
    }

    public final ArrayList<Result> getLibrarys() {
        return this.librarys;
    }
}
