/*
 * Describes a change to a named playlist as two lists of media ids, one to add and one to remove.
 * Values are set once in the constructor, since there are no setters, and the lists are kept as
 * the references passed in.
 */
package com.talvivik.offline.model;

import java.util.List;

public class ChangeUiMovieListModel {

    private String playListName;
    private List<String> addMediaIds;
    private List<String> removeMediaIds;

    public ChangeUiMovieListModel(String playListName, List<String> addMediaIds, List<String> removeMediaIds) {
        this.playListName = playListName;
        this.addMediaIds = addMediaIds;
        this.removeMediaIds = removeMediaIds;
    }

    public List<String> getAddMediaIds() {
        return addMediaIds;
    }

    public String getPlayListName() {
        return playListName;
    }

    public List<String> getRemoveMediaIds() {
        return removeMediaIds;
    }
}
