/*
 * Handles the show button. It applies the filters only when at least one language or type row is
 * selected, then hands the fragment's lists to the library fragment, swaps that fragment into the
 * container and closes the filter panel.
 */
package com.talvivik.offline.ui.FilteredLibrary;

import android.view.View;

import com.talvivik.offline.R;
import com.talvivik.offline.backup.BackupJsonParser;
import com.talvivik.offline.events.EventBus;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;

final class FilterApplyListener implements View.OnClickListener {
    final VideoFilterFragment fragment;

    FilterApplyListener(VideoFilterFragment fragment) {
            this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().getFragmentManager().executePendingTransactions();
        ArrayList<String> typeList = fragment.typesRecycleView.getTypeAdapter().getSelectionStates();
        // validate becomes true if any state string in either adapter equals "true". A null list
        // counts as no selection, and with nothing selected the click does nothing.
        boolean validate = false;
        if (typeList != null) {
            for (String state : typeList) {
                if (state.equals("true")) {
                    validate = true;
                }
            }
        }
        ArrayList<String> langList = fragment.langRecycleView.getLangAdapter().getStates();
        if (langList != null) {
            for (String state : langList) {
                if (state.equals("true")) {
                    validate = true;
                }
            }
        }

        if (validate) {
            ALogger.mediafilter(Arrays.toString(fragment.langFilters.toArray(new String[0])), Arrays.toString(fragment.typeFilters.toArray(new String[0])));
            Log.e("filterLibraryVideoList ", "... " + fragment.videos.size());
            // commit() only schedules the replacement, so the count and first page are shown 1000
            // ms later by ApplyFilterRunnable, which reads videosCount from this listener's
            // fragment.
            fragment.getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, FilterLibraryFragment.getInstance()).commit();
            FilterLibraryFragment.getInstance().setSelectedFilters(fragment.langFilters);
            FilterLibraryFragment.getInstance().setSecondaryFilters(fragment.typeFilters);
            fragment.handler.postDelayed(new ApplyFilterRunnable(this), 1000);
            // Undoes what onCreateView set when the panel opened: stripDisplayState goes back to
            // false, and a DownloadShow action is posted in place of DownloadHide.
            Util.stripDisplayState = false;
            BackupJsonParser jsonParser = new BackupJsonParser();
            jsonParser.setAction(Util.DownloadShow);
            EventBus.getInstance().post(jsonParser);
            fragment.dismiss();
        }

    }
}
