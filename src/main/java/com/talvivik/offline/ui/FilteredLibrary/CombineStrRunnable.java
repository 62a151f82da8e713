/*
 * Applies one added filter string to the filter fragment's shared lists, recounts the matching
 * movies and updates the count label and show button. It is run on the fragment's handler 800 ms
 * after a CombineStr event.
 */
package com.talvivik.offline.ui.FilteredLibrary;

import android.view.View;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.download.event.CombineStr;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Log;

final class CombineStrRunnable implements Runnable {
    private VideoFilterFragment fragment;

    private CombineStr event;

    CombineStrRunnable(VideoFilterFragment fragment, CombineStr event) {

        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {

        Log.e("combineStr ", event.getCombineString());
        // Every string goes into combinedStrings, and ArrayList allows duplicates, so the same
        // string posted twice is held twice.
        fragment.combinedStrings.add(event.getCombineString());
        String combineStr = "";
        // Option strings containing neither "TYPE" nor "LANG" are kept only in combinedStrings and
        // do not change the count query.
        if (event.getFilterOption().contains("TYPE")) {
            fragment.typeFilters.add(event.getCombineString());
        } else if (event.getFilterOption().contains("LANG")) {
            fragment.langFilters.add(event.getCombineString());
        }

        fragment.videosCount = MovieDatabase.getInstance(TalvivikApplication.appContext).countByKeywords(fragment.langFilters, fragment.typeFilters);
        Log.e("videosCnt ", "videosCnt " + fragment.videosCount);
        if (fragment.combinedStrings.size() > 0) {
            for (int i = 0; i < fragment.combinedStrings.size(); i++) {
                combineStr = combineStr + fragment.combinedStrings.get(i).toString().toLowerCase() + " ";
            }
        }


        Log.e("filter ", "Videos Count - " + fragment.videosCount);
        fragment.videosCountText.setVisibility(View.VISIBLE);
        fragment.videosCountText.setText(fragment.videosCount + " of " + fragment.totalVideos + " videos");
        // The label stays visible even at zero, e.g. "0 of 120 videos", but the show button is
        // offered only when at least one movie matches.
        if (fragment.videosCount > 0) {
            fragment.videosCountText.setVisibility(View.VISIBLE);
            fragment.showButton.setVisibility(View.VISIBLE);
        } else {
            fragment.showButton.setVisibility(View.INVISIBLE);
        }
    }
}
