/*
 * Describes one playlist read from JSON: ids, titles, dates, a status and its media ids.
 * containsInThenDelete matches playlists by id in a caller's list, and the two media-diff methods
 * compare the current media ids with an earlier list without modifying either. getPlayListId turns
 * a null id into an empty string, which keeps the id comparison free of NullPointerException.
 */
package com.talvivik.offline.api.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class MediaPlayList {
    @JsonProperty("media_list_disp_title")
    private String playListDispTitle;
    @JsonProperty("media_list_id")
    private String playListId;
    @JsonProperty("insert_date")
    private String playListInsertDate;
    @JsonProperty("media_ids")
    private List<String> playListMedia;
    @JsonProperty("status")
    private String playListStatus;
    @JsonProperty("media_list_title")
    private String playListTitle;
    @JsonProperty("update_date")
    private String playListUpdateDate;

    public MediaPlayList() {
    }

    /**
     * Scans the list until an entry's id equals this one's, then removes that entry from the
     * caller's list and returns true; an empty list or no match returns false. Two playlists with
     * null ids compare equal, since both read as "".
     */
    public boolean containsInThenDelete(List<MediaPlayList> mediaPlayListList) {
        Iterator iterator = mediaPlayListList.iterator();

        MediaPlayList mediaPlayList;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            mediaPlayList = (MediaPlayList)iterator.next();
        } while(!mediaPlayList.getPlayListId().equals(this.getPlayListId()));

        mediaPlayListList.remove(mediaPlayList);
        return true;
    }

    /**
     * Returns a new list of current media ids absent from oldList, e.g. current [a, b, c] and old
     * [b] give [a, c]; null when no media ids are set, and oldList must not be null.
     */
    public ArrayList<String> getExtraNewPlayListMedia(List<String> oldList) {
        if (this.playListMedia == null) {
            return null;
        } else {
            ArrayList<String> newextramedia = new ArrayList(this.playListMedia);
            newextramedia.removeAll(oldList);
            return newextramedia;
        }
    }

    public String getPlayListDispTitle() {
        return this.playListDispTitle;
    }

    public String getPlayListId() {
        return this.playListId == null ? "" : this.playListId;
    }

    public String getPlayListInsertDate() {
        return this.playListInsertDate;
    }

    public List<String> getPlayListMedia() {
        return this.playListMedia;
    }

    public String getPlayListStatus() {
        return this.playListStatus;
    }

    public String getPlayListTitle() {
        return this.playListTitle;
    }

    public String getPlayListUpdateDate() {
        return this.playListUpdateDate;
    }

    /**
     * Returns differences in both directions: ids only in the current list, followed by ids only
     * in oldList, so current [a, b] and old [b, c] give [a, c].
     */
    public List<String> getRemovedPlayListMedia(List<String> oldList) {
        if (this.playListMedia == null) {
            return null;
        } else {
            ArrayList<String> oldOnes = new ArrayList(this.playListMedia);
            ArrayList<String> newextramedia = new ArrayList(oldList);
            oldOnes.removeAll(oldList);
            newextramedia.removeAll(this.playListMedia);
            oldOnes.addAll(newextramedia);
            return oldOnes;
        }
    }

    public void setPlayListDispTitle(String playListDispTitle) {
        this.playListDispTitle = playListDispTitle;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public void setPlayListInsertDate(String playListInsertDate) {
        this.playListInsertDate = playListInsertDate;
    }

    public void setPlayListMedia(List<String> playListMedia) {
        this.playListMedia = playListMedia;
    }

    public void setPlayListStatus(String playListStatus) {
        this.playListStatus = playListStatus;
    }

    public void setPlayListTitle(String playListTitle) {
        this.playListTitle = playListTitle;
    }

    public void setPlayListUpdateDate(String playListUpdateDate) {
        this.playListUpdateDate = playListUpdateDate;
    }
}
