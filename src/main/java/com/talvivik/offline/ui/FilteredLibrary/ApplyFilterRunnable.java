/*
 * Shows the result of an applied filter on the library fragment singleton: first the match count
 * held by the listener's fragment, then page 1.
 */
package com.talvivik.offline.ui.FilteredLibrary;

final class ApplyFilterRunnable implements Runnable {
    private FilterApplyListener listener;

    ApplyFilterRunnable(FilterApplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FilterLibraryFragment.getInstance().showChoiceCount(listener.fragment.videosCount);
        FilterLibraryFragment.getInstance().showPage(1);
    }
}
