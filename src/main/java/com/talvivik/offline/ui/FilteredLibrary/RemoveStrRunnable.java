/*
 * Undoes one filter string after a RemoveStr event by dropping it from the shared lists,
 * recounting the matching movies and refreshing the count label and show button. It runs 800 ms
 * after the event.
 */
package com.talvivik.offline.ui.FilteredLibrary;

import android.view.View;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.download.event.RemoveStr;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Log;

final class RemoveStrRunnable implements Runnable {
    private VideoFilterFragment fragment;

    private RemoveStr event;

    RemoveStrRunnable(VideoFilterFragment fragment, RemoveStr event) {

        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        // The count starts at zero and is queried again only while at least one string remains.
        // Removing the last selection therefore shows "0 of N videos" and hides the show button
        // without a database call.
        fragment.videosCount=0;
        Log.e("removeStr ", event.getCombineString());
        // ArrayList.remove(Object) drops only the first equal entry, so a string added twice still
        // leaves one copy.
        fragment.combinedStrings.remove(event.getCombineString());
        // The option decides which list loses the string: "TYPE" is checked first, then "LANG".
        // Any other option touches only combinedStrings.
        if (event.getFilterOption().contains("TYPE")) {
            fragment.typeFilters.remove(event.getCombineString());
        } else if (event.getFilterOption().contains("LANG")) {
            fragment.langFilters.remove(event.getCombineString());
        }
        Log.e("Before Size of ", "removeStr duplicateRemoveVideoList " + fragment.typeFilters.size()+" combineFilterStrArray "+ fragment.langFilters.size());
        if (fragment.combinedStrings.size() > 0) {
            for (int i = 0; i < fragment.combinedStrings.size(); i++) {
                Log.e("combineFilterStrArray ", fragment.combinedStrings.get(i).toString().toLowerCase());
                fragment.videosCount = MovieDatabase.getInstance(TalvivikApplication.appContext).countByKeywords(fragment.langFilters, fragment.typeFilters);
            }
        }

        fragment.videosCountText.setVisibility(View.VISIBLE);
        fragment.videosCountText.setText(fragment.videosCount + " of " + fragment.totalVideos + " videos");
        if (fragment.videosCount > 0) {
            fragment.videosCountText.setVisibility(View.VISIBLE);
            fragment.showButton.setVisibility(View.VISIBLE);
        } else {
            fragment.showButton.setVisibility(View.INVISIBLE);
        }

    }

}
