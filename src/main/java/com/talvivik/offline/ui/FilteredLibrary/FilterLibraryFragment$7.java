package com.talvivik.offline.ui.FilteredLibrary;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvivik.offline.utils.Log;

/**
 * Records the completely visible range on every scroll. The previous and next buttons show only
 * when the list rests at its top or bottom.
 */
final class FilterLibraryFragment$7 extends RecyclerView.OnScrollListener {

    FilterLibraryFragment$7(FilterLibraryFragment filterLibraryFragment) {
        fragment = filterLibraryFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Scroll state changes are only logged.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                System.out.println("The RecyclerView is not scrolling");
                Log.e("reached ", "SCROLL_STATE_IDLE");
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                System.out.println("Scrolling now");
                Log.e("reached ", "SCROLL_STATE_DRAGGING");
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                System.out.println("Scroll Settling");
                Log.e("reached ", "SCROLL_STATE_SETTLING");
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Uses completely visible positions, so a partly shown edge row does not count as the top
        // or bottom. Both methods return -1 when no item is fully visible.
        fragment.firstVisible = ((GridLayoutManager) fragment.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        fragment.lastVisible = ((GridLayoutManager) fragment.recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

        Log.e("visibleCount ", " findFirstCompletelyVisibleItemPosition " + fragment.firstVisible);
        Log.e("visibleCount ", " findLastCompletelyVisibleItemPosition " + fragment.lastVisible);

        // Any vertical movement hides both page buttons until an edge check below shows them
        // again. Scrolling with positive dy also resets maxSelections.
        if (dy > 0) {
            Log.e("reached ", "Up");
            if (fragment.nextPageButton.getVisibility() == View.VISIBLE) {
                fragment.nextPageButton.setVisibility(View.GONE);
            }
            if (fragment.prevPageButton.getVisibility() == View.VISIBLE) {
                fragment.prevPageButton.setVisibility(View.GONE);
            }
            fragment.maxSelections = 0;
            fragment.recyclerView.setOnTouchListener(null);
        } else if (dy < 0) {
            if (fragment.nextPageButton.getVisibility() == View.VISIBLE) {
                fragment.nextPageButton.setVisibility(View.GONE);
            }
            if (fragment.prevPageButton.getVisibility() == View.VISIBLE) {
                fragment.prevPageButton.setVisibility(View.GONE);
            }
            Log.e("reached ", "Down");

            fragment.recyclerView.setOnTouchListener(null);
        } else {
            System.out.println("No Vertical Scrolled");
            Log.e("reached ", "No Vertical Scrolled");
        }


        // At the top, the previous button appears only after page 1.
        if (fragment.firstVisible == 0) {
            Log.e("reached ", "top....................");
            if (fragment.currentPage > 1){
                fragment.prevPageButton.setVisibility(View.VISIBLE);
            }
            FilterLibraryFragment.updatePageButtons(fragment);
        }


        // Bottom means the last index of a full page: with pageSize 20 that is position 19. This
        // matches only when the page holds at least pageSize items.
        if (fragment.lastVisible == fragment.pageSize - 1) {
            Log.e("reached ", "Bottom.................");
            if (fragment.currentPage < fragment.pageCount){
                fragment.nextPageButton.setVisibility(View.VISIBLE);
            }
            FilterLibraryFragment.updatePageButtons(fragment);
        }
    }

    private final FilterLibraryFragment fragment;
}
