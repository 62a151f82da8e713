/*
 * Shows the movies that match the chosen filter keywords as a paged vertical list, with pages
 * loaded one at a time from the movie database. showPage records the page number and, on first
 * use, turns the database match count into a page count. It then updates the "page X of Y" label
 * and posts a CurrentPageLoader, which queries that page's slice and fills the list. The
 * previous/next buttons, and vertical swipes made at either end of the list, step currentPage and
 * call showPage again. The filter lists must be set through their setters before the first
 * showPage, because both the count query and the page query read them.
 */
package com.talvivik.offline.ui.FilteredLibrary;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.MoveItActivityOreo;
import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.ui.fragments.LibraryMoreFragment;
import com.talvivik.offline.ui.MovieAssets.MoreLikeShareRecycleView;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

public final class FilterLibraryFragment extends Fragment implements View.OnTouchListener {


    private TextView choiceText;
    /**
     * Last and first visible item positions, written by the scroll listeners and read by onTouch
     * and PageButtonScrollListener to decide whether a swipe may turn the page.
     */
    int lastVisible;
    int firstVisible;
    private TextView pipeText;
    private TextView pageText;
    private Handler handler;
    MoreLikeShareRecycleView recyclerView;
    ImageButton prevPageButton;
    ImageButton nextPageButton;

    /**
     * The one shared instance that getInstance creates on first call, so page state survives
     * between uses of the screen.
     */
    private static FilterLibraryFragment instance;
    /**
     * Rows of the page currently shown; CurrentPageLoader replaces this list on every load.
     */
    ArrayList<Result> results;
    private ImageView videoLibraryButton;
    private ImageView backArrowButton;
    private ImageView backArrowImage;
    private String fragmentTag = "FilterLibraryFragment";
    /**
     * Both filter lists go to countByKeywords and getMoviesByKeywordsPaged; they stay null until
     * setSelectedFilters and setSecondaryFilters are called.
     */
    private ArrayList<String> selectedFilters;
    private ArrayList<String> secondaryFilters;
    int scrollIndex = 0;
    /**
     * Holds two different things: the scroll listener in onCreateView writes the child count here,
     * and CurrentPageLoader overwrites it with the number of rows before the current page just
     * before querying.
     */
    int visibleCount = 0;
    /**
     * Items per page. showPage turns the database match count into a page count with this, and
     * onTouch compares the last visible position with pageSize - 1. At least 1, so a scrollCount of
     * 0 cannot divide by zero in showPage.
     */
    final int pageSize = Math.max(1, Util.scrollCount);
    /**
     * Zero until showPage computes it; showPage recomputes it only while it is 0 or 1.
     */
    int pageCount = 0;
    /**
     * One-based page number. A value of 0 makes CurrentPageLoader reset the adapter.
     */
    int currentPage = 0;
    private String logTag = "FilterLibraryFragment";
    private int pendingCount = 0;
    int pageOffset = 0;
    /**
     * Reset to 2 on every page load; BackClickListener, PreviousPageLoader and a downward scroll
     * in PageButtonScrollListener set it to 0.
     */
    int maxSelections = 2;
    /**
     * Touch coordinates saved on ACTION_DOWN and ACTION_UP, which onTouch subtracts to measure a
     * swipe.
     */
    private float upY;
    private float upX;
    private float downY;
    private float downX;

    public FilterLibraryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is bound to the main looper here, and later posts in showPage and
        // scheduleRefresh run on that thread.
        handler = new Handler();
        // Paired with the unregister in onDestroy, so the bus does not hold a reference to a
        // destroyed fragment.
        Provider.getInstance().register(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View current = inflater.inflate(R.layout.fragment_filter_library, container, false);
        handler = new Handler();

        recyclerView = (MoreLikeShareRecycleView) current.findViewById(R.id.wtachlistview);
        // CurrentPageLoader sets the same source name again after each setItems.
        recyclerView.setSourceName("filter_library");
        recyclerView.setSendEnabled(false);

        recyclerView.setLayoutType("VERTICAL");

        choiceText = (TextView) current.findViewById(R.id.movieChoiceTxt);
        choiceText.setTypeface(Util.fontDrukText_Medium);
        videoLibraryButton = (ImageView) current.findViewById(R.id.videoLibraryBtn);
        videoLibraryButton.setVisibility(View.VISIBLE);

        videoLibraryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection held by the list in LibraryMoreFragment.getInstance(-2),
                // when that list exists, before leaving this screen.
                MoreLikeShareRecycleView libraryList = LibraryMoreFragment.getInstance(-2).getRecycler();
                if (libraryList != null) {
                    libraryList.getMoreLikeAdapter().getSelectedMovies().clear();
                }

                getActivity().onBackPressed();
            }
        });

        // Because the instance is shared, the count from an earlier visit is dropped here, so the
        // next showPage queries the database again.
        pageCount = 0;

        backArrowImage = (ImageView) current.findViewById(R.id.backArrowImg);
        // Opens the language and type picker over this list.
        backArrowImage.setOnClickListener(new FilterPickerClickListener(this));

        backArrowButton = (ImageView) current.findViewById(R.id.backArrowBtn);
        backArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        prevPageButton = (ImageButton) current.findViewById(R.id.sendofflineleft);
        prevPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(logTag, "Before Swipe Previous page");
                // Acts only from page 2 on. The pre-decrement passes the new page number to
                // showPage.
                if (currentPage > 1) {
                    showPage(--currentPage);
                    fadeIn(recyclerView);
                    recyclerView.getMoreLikeAdapter().refreshSelected();
                }
            }
        });


        nextPageButton = (ImageButton) current.findViewById(R.id.sendofflineright);
        nextPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(logTag, "Next Page button!");
                // Acts only while a later page exists. The pre-increment passes the new page
                // number to showPage.
                if (currentPage < pageCount) {
                    showPage(++currentPage);
                    fadeIn(recyclerView);
                    recyclerView.getMoreLikeAdapter().refreshSelected();
                }
            }
        });
        pipeText = (TextView) current.findViewById(R.id.pipe);
        pipeText.setTypeface(Util.fontDrukText_Medium);
        pageText = (TextView) current.findViewById(R.id.sendofflinepage);
        pageText.setTypeface(Util.fontDrukText_Medium);
        LinearLayout setBG = (LinearLayout) current.findViewById(R.id.setBg);
        // Draws a striped background of 40-unit stripes in the two stripe colours, scaled by the
        // screen density.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        int stripe_width = 40;
        int bgColor = ContextCompat.getColor(getActivity(), R.color.colorStripebg);
        int fgColor = ContextCompat.getColor(getActivity(), R.color.colorStripefg);
        Drawable bg = Util.setStripedBackGround(scale, stripe_width, bgColor, fgColor);
        setBG.setBackgroundDrawable(bg);
        // An empty listener still makes the layout clickable, so taps on the background stop there
        // instead of reaching views behind it.
        setBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleCount = recyclerView.getLayoutManager().getChildCount();
                // The casts need the layout manager to be a LinearLayoutManager or a subclass such
                // as GridLayoutManager; any other type throws ClassCastException.
                firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                Log.e("OnScroll ", "VisibleItem first" + firstVisible + "&last" + lastVisible);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        return current;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Provider.getInstance().unregister(this);
    }

    /**
     * Fades the view from fully transparent to opaque over 200 ms; the page buttons and swipes
     * call it after switching pages.
     */
    static void fadeIn(View view) {
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(200);
        view.startAnimation(fadeIn);
    }

    public static FilterLibraryFragment getInstance() {
        if (instance == null) {
            instance = new FilterLibraryFragment();
        }
        return instance;
    }


    public ArrayList<String> getSelectedFilters() {
        return selectedFilters;
    }

    public void showChoiceCount(int count) {
        // Needs the fragment to be attached, since it reads the string through getActivity().
        choiceText.setText(count + " " + getActivity().getResources().getString(R.string.your_choice));
    }

    public void setSelectedFilters(ArrayList<String> selectedFilters) {
        this.selectedFilters = selectedFilters;
    }

    public ArrayList<String> getSecondaryFilters() {
        return secondaryFilters;
    }

    /**
     * Other code can call this with any page number, because the buttons and swipes do their own
     * range checks before calling.
     */
    public void showPage(int pageNo) {
        handler = new Handler();

        currentPage = pageNo;
        // Jumps to the top so that the new page starts at position 0, where the firstVisible == 0
        // check for going back expects it.
        recyclerView.scrollToPosition(0);

        if (pageCount == 0 || pageCount == 1) {
            pageCount = MovieDatabase.getInstance(TalvivikApplication.appContext)
                    .countByKeywords(selectedFilters, secondaryFilters);
            if (pageCount != 0) {
                // Rounds the match count up to whole pages. For example, 45 matches with pageSize
                // 20 gives 45 % 20 = 5, so 1 + 2 = 3 pages, while 40 matches give exactly 2. A
                // count of 0 stays 0.
                pageCount = (pageCount % pageSize == 0 ? pageCount / pageSize : 1 + pageCount / pageSize);
            }
        }

        // The label and its separator appear only when there are at least two pages, with the
        // current page number in bold.
        if (pageCount > 1) {
            pageText.setText(Html.fromHtml("page <b>" + currentPage + "</b> of " + pageCount));
            pipeText.setVisibility(View.VISIBLE);
        } else {
            pageText.setText("");
            pipeText.setVisibility(View.INVISIBLE);
        }
        // The load runs on a later pass of the looper, after this call has returned. The posted
        // task calls the loader's run() directly, then attaches the swipe listener again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollIndex = 0;
                pageOffset = 0;
                new CurrentPageLoader(FilterLibraryFragment.this).run();
                recyclerView.setOnTouchListener(FilterLibraryFragment.this);
            }
        });
    }

    public void setSecondaryFilters(ArrayList<String> secondaryFilters) {
        this.secondaryFilters = secondaryFilters;
    }

    /**
     * Swipe counterpart of the previous-page button; the swipe handler posts it with a 500 ms
     * delay.
     */
    public void goToPreviousPage() {
        Log.e(logTag, "onTopToBottomSwipe!");
        if (currentPage > 1) {
            showPage(--currentPage);
            fadeIn(recyclerView);
            recyclerView.getMoreLikeAdapter().refreshSelected();
        }
    }

    public void goToNextPage() {
        Log.e(logTag, "onBottomToTopSwipe!");
        if (currentPage < pageCount) {
            currentPage++;
            showPage(currentPage);
            fadeIn(recyclerView);
            recyclerView.getMoreLikeAdapter().refreshSelected();
        }
    }

    /**
     * Back from this screen: removes the fragment on the next pass of the looper.
     */
    public void scheduleRefresh() {
        // FragmentRemover does nothing if the fragment is already detached, because
        // getFragmentManager then returns null.
        handler.post(new FragmentRemover(this));
    }

    /**
     * Static setters that let the nested listener and loader classes change private state.
     */
    static void setMaxSelections(FilterLibraryFragment fragment, int maxSelections) {
        fragment.maxSelections = maxSelections;
    }

    static void setPageState(FilterLibraryFragment fragment, int pendingCount) {
        fragment.pendingCount = pendingCount;
    }

    /**
     * At either end of the list the swipe listener, dropped while scrolling, is attached again.
     */
    static void updatePageButtons(FilterLibraryFragment fragment) {
        fragment.recyclerView.setOnTouchListener(fragment);
    }

    /**
     * Swipe detection on the list: ACTION_DOWN returns true so that the view goes on receiving the
     * gesture up to ACTION_UP, and all other actions fall through to return false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                // Deltas are down minus up, so a positive deltaY means the finger moved up. For
                // example, down at y=800 and up at y=600 gives deltaY 200: a vertical upward swipe
                // past the 100 px threshold.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Horizontal swipes longer than 100 px are consumed in every case, but they
                    // change nothing.
                    if (Math.abs(deltaX) > 100) {
                        // left or right
                        if (deltaX > 0) {
                            return true;
                        } else if (deltaX < 0) {
                            return true;

                        }
                        else {
                            return true;

                        }
                    } else {
                        Log.i(logTag, "Horizontal Swipe was only " + Math.abs(deltaX) + " long, need at least " + 100);
                        return false; // We don't consume the event
                    }
                }
                // swipe vertical?
                else {
                    if (Math.abs(deltaY) > 100) {
                        // top or down
                        if (deltaY > 0) {

                            Log.e("reached ", "visibleCount last " + lastVisible);
                            // Page turns only when the last visible position is the last slot of a
                            // full page. With pageSize 20 that is position 19, so a short final
                            // page never triggers it, and goToNextPage also checks pageCount.
                            if (lastVisible == pageSize - 1) {

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        goToNextPage();
                                    }
                                }, 500);

                            }

                            Log.e("Swipe ", "Up");

                            return true;
                        } else if (deltaY < 0) {


                            Log.e("reached ", "visibleCount first" + firstVisible);
                            // A downward swipe goes back a page only when the list already shows
                            // its first item.
                            if (firstVisible == 0) {

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        goToPreviousPage();

                                    }
                                }, 500);

                            }

                            Log.e("Swipe ", "Down");
                            return true;


                        }
                        return true;

                    } else {
                        Log.i(logTag, "Vertical Swipe was only " + Math.abs(deltaY) + " long, need at least " + 100);
                        return false; // We don't consume the event
                    }
                }
        }
        return false;
    }

    /**
     * Adds the VideoFilterFragment singleton into fragmentContainer on top of this fragment; add
     * leaves this fragment in place underneath.
     */
    static final class FilterPickerClickListener
        implements android.view.View.OnClickListener
    {

        FilterPickerClickListener(FilterLibraryFragment filterlibraryfragment)
        {
            fragment = filterlibraryfragment;
        }

        public final void onClick(View view)
        {
            fragment.getFragmentManager().beginTransaction().add(R.id.fragmentContainer, VideoFilterFragment.getInstance()).commit();
        }

        private final FilterLibraryFragment fragment;
    }

    /**
     * Removes the fragment, but only while it still has a fragment manager.
     */
    static final class FragmentRemover
        implements Runnable
    {

        FragmentRemover(FilterLibraryFragment filterlibraryfragment)
        {
            fragment = filterlibraryfragment;
        }

        public final void run()
        {
            if (fragment.getFragmentManager() != null)
                fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
        }

        private final FilterLibraryFragment fragment;
    }

    static final class BackClickListener
        implements android.view.View.OnClickListener
    {

        BackClickListener(FilterLibraryFragment filterlibraryfragment)
        {
            fragment = filterlibraryfragment;
        }

        public final void onClick(View view)
        {
            // Clears maxSelections before leaving the screen.
            FilterLibraryFragment.setMaxSelections(fragment, 0);
            // On every API level the host is cast to MoveItActivityOreo. The cast throws if the host
            // is of a different class.
            if (Build.VERSION.SDK_INT == 26)
            {
                ((MoveItActivityOreo)fragment.getActivity()).onBackPressed();
            } else
            {
                ((MoveItActivityOreo)fragment.getActivity()).onBackPressed();
            }
        }

        private final FilterLibraryFragment fragment;
    }

    /**
     * Class form of the previous-page button logic: it steps back from page 2 or later, reloads,
     * fades in and refreshes the selection marks.
     */
    static final class PreviousPageClickListener
        implements android.view.View.OnClickListener
    {

        PreviousPageClickListener(FilterLibraryFragment filterlibraryfragment)
        {
            fragment = filterlibraryfragment;
        }

        public final void onClick(View view)
        {
            if (fragment.currentPage > 1)
            {
                FilterLibraryFragment filterlibraryfragment = fragment;
                int i = fragment.currentPage - 1;
                filterlibraryfragment.currentPage = i;
                filterlibraryfragment.showPage(i);
                FilterLibraryFragment.fadeIn(fragment.recyclerView);
                fragment.recyclerView.getMoreLikeAdapter().refreshSelected();
            }
        }

        private final FilterLibraryFragment fragment;
    }

    /**
     * Class form of the next-page button logic: it steps forward while currentPage < pageCount.
     */
    static final class NextPageClickListener
        implements android.view.View.OnClickListener
    {

        NextPageClickListener(FilterLibraryFragment filterlibraryfragment)
        {
            fragment = filterlibraryfragment;
        }

        public final void onClick(View view)
        {
            if (fragment.currentPage < fragment.pageCount)
            {
                FilterLibraryFragment filterlibraryfragment = fragment;
                int i = fragment.currentPage + 1;
                filterlibraryfragment.currentPage = i;
                filterlibraryfragment.showPage(i);
                FilterLibraryFragment.fadeIn(fragment.recyclerView);
                fragment.recyclerView.getMoreLikeAdapter().refreshSelected();
            }
        }

        private final FilterLibraryFragment fragment;
    }

    /**
     * Click listener that does nothing; a view given it becomes clickable and keeps the tap.
     */
    static final class EmptyClickListener
        implements android.view.View.OnClickListener
    {

        EmptyClickListener(FilterLibraryFragment filterlibraryfragment)
        {
            fragment = filterlibraryfragment;
        }

        public final void onClick(View view)
        {
        }

        private final FilterLibraryFragment fragment;
    }

    /**
     * Shows the page buttons only when a scroll ends at a page edge. Any vertical scroll hides
     * both buttons and detaches the swipe listener. Reaching the top shows the previous button
     * from page 2 on, and reaching the last slot shows the next button while more pages exist;
     * both of those attach the swipe listener again.
     */
    static final class PageButtonScrollListener extends RecyclerView.OnScrollListener {

        PageButtonScrollListener(FilterLibraryFragment filterLibraryFragment) {
            fragment = filterLibraryFragment;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Scroll states are only logged and have no effect on paging.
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
            // Uses completely visible positions, so a half-shown first or last row does not count
            // as reaching an end. The cast needs a GridLayoutManager.
            fragment.firstVisible = ((GridLayoutManager) fragment.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            fragment.lastVisible = ((GridLayoutManager) fragment.recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

            Log.e("visibleCount ", " findFirstCompletelyVisibleItemPosition " + fragment.firstVisible);
            Log.e("visibleCount ", " findLastCompletelyVisibleItemPosition " + fragment.lastVisible);

            if (dy > 0) {
                Log.e("reached ", "Up");
                if (fragment.nextPageButton.getVisibility() == View.VISIBLE) {
                    fragment.nextPageButton.setVisibility(View.GONE);
                }
                if (fragment.prevPageButton.getVisibility() == View.VISIBLE) {
                    fragment.prevPageButton.setVisibility(View.GONE);
                }
                // Only scrolling toward the end of the list (dy > 0) also zeroes maxSelections.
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


            if (fragment.firstVisible == 0) {
                Log.e("reached ", "top....................");
                if (fragment.currentPage > 1){
                    fragment.prevPageButton.setVisibility(View.VISIBLE);
                }
                FilterLibraryFragment.updatePageButtons(fragment);
            }


            // For example, with pageSize 20 on page 2 of 3, a last fully visible position of 19
            // shows the next button; on page 3 of 3 it stays hidden.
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

    /**
     * Loads the rows for currentPage. The offset is pageSize * (currentPage - 1) for pages after
     * the first and 0 for pages 0 and 1. With pageSize 20, page 3 starts at row 40 and loads up to
     * 20 rows. Page 0 also resets the adapter.
     */
    static final class CurrentPageLoader
        implements Runnable
    {

        CurrentPageLoader(FilterLibraryFragment filterlibraryfragment)
        {
            fragment = filterlibraryfragment;
        }

        public final void run()
        {
            if (fragment.currentPage > 1)
                fragment.visibleCount = fragment.pageSize * (fragment.currentPage - 1);
            else
            if (fragment.currentPage == 0)
            {
                fragment.visibleCount = 0;
                fragment.recyclerView.resetAdapter();
            }
            if (fragment.currentPage == 1)
            {
                fragment.visibleCount = 0;
                // Whatever these branches set, both page buttons end up hidden at the end of run;
                // only PageButtonScrollListener sets them visible again.
                if (fragment.pageCount <= 1)
                {
                    fragment.prevPageButton.setVisibility(View.GONE);
                    fragment.nextPageButton.setVisibility(View.GONE);
                }
            } else
            if (fragment.currentPage == fragment.pageCount)
                fragment.nextPageButton.setVisibility(View.GONE);
            // Every load resets the pending state to 0 and maxSelections to 2.
            FilterLibraryFragment.setPageState(fragment, 0);
            fragment.maxSelections = 2;
            fragment.recyclerView.clearItems();
            // The query gets visibleCount as the number of rows before this page and pageSize as
            // the page length, together with both filter lists.
            fragment.results = MovieDatabase.getInstance(TalvivikApplication.appContext).getMoviesByKeywordsPaged(fragment.visibleCount, fragment.pageSize, fragment.getSelectedFilters(), fragment.getSecondaryFilters());
            fragment.recyclerView.setItems(fragment.results);
            fragment.recyclerView.setSourceName("filter_library");
            fragment.nextPageButton.setVisibility(View.GONE);
            fragment.prevPageButton.setVisibility(View.GONE);
        }

        private final FilterLibraryFragment fragment;
    }

    /**
     * Runnable form of goToNextPage that also clears the pending state afterwards.
     */
    static final class NextPageLoader
        implements Runnable
    {

        NextPageLoader(FilterLibraryFragment filterlibraryfragment)
        {
            fragment = filterlibraryfragment;
        }

        public final void run()
        {
            fragment.goToNextPage();
            FilterLibraryFragment.setPageState(fragment, 0);
        }

        private final FilterLibraryFragment fragment;
    }

    /**
     * Runnable form of goToPreviousPage that also zeroes maxSelections afterwards.
     */
    static final class PreviousPageLoader
        implements Runnable
    {

        PreviousPageLoader(FilterLibraryFragment filterlibraryfragment)
        {
            fragment = filterlibraryfragment;
        }

        public final void run()
        {
            fragment.goToPreviousPage();
            fragment.maxSelections = 0;
        }

        private final FilterLibraryFragment fragment;
    }
}
