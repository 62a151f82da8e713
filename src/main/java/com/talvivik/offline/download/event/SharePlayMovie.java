/*
 * Wraps a list of Result entries set once in the constructor. The getter returns that list by
 * reference, and there is no setter.
 */
package com.talvivik.offline.download.event;

import com.talvivik.offline.api.movie.Result;

import java.util.ArrayList;

public final class SharePlayMovie {
    private ArrayList<Result> librarys;

    public final ArrayList<Result> getLibrarys() {
        return this.librarys;
    }

    public SharePlayMovie(final ArrayList<Result> librarys) {

        this.librarys = librarys;
    }
}
