/*
 * Removes the filter fragment in its own transaction when run from dismiss(), and does nothing
 * when the fragment has no FragmentManager.
 */
package com.talvivik.offline.ui.FilteredLibrary;

final class RemoveFragmentRunnable implements Runnable {

    private VideoFilterFragment fragment;

    RemoveFragmentRunnable(VideoFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getFragmentManager() != null) {
            fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

}
