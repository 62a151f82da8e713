/*
 * Pairs a list of agent Result entries with an int near count. Both are fixed at construction,
 * since there are no setters.
 */
package com.talvivik.offline.model;

import com.talvivik.offline.api.agent.Result;

import java.util.ArrayList;

public class NearResult {
    private ArrayList<Result> results;
    private int near;

    public NearResult(ArrayList<Result> results, int near) {
        this.results = results;
        this.near = near;
    }

    public int getNear() {
        return near;
    }

    public ArrayList<Result> getResults() {
        return results;
    }
}
