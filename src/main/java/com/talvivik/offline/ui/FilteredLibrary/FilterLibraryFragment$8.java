package com.talvivik.offline.ui.FilteredLibrary;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.storage.MovieDatabase;

final class FilterLibraryFragment$8
	implements Runnable
{

	FilterLibraryFragment$8(FilterLibraryFragment filterlibraryfragment)
	{
		fragment = filterlibraryfragment;
	}

	/**
	 * Loads the current page. The row offset is pageSize * (currentPage - 1); for example,
	 * pageSize 20 on page 3 gives offset 40. Pages 0 and 1 use offset 0, and page 0 also resets
	 * the list.
	 */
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
			if (fragment.pageCount <= 1)
			{
				// With one page or fewer there is nowhere to go, so both buttons are hidden.
				fragment.prevPageButton.setVisibility(8);
				fragment.nextPageButton.setVisibility(8);
			}
		} else
		if (fragment.currentPage == fragment.pageCount)
			fragment.nextPageButton.setVisibility(8);
		FilterLibraryFragment.setPageState(fragment, 0);
		fragment.maxSelections = 2;
		// Old items are cleared before the page is queried with both filter sets.
		fragment.recyclerView.clearItems();
		fragment.results = MovieDatabase.getInstance(TalvivikApplication.appContext).getMoviesByKeywordsPaged(fragment.visibleCount, fragment.pageSize, fragment.getSelectedFilters(), fragment.getSecondaryFilters());
		fragment.recyclerView.setItems(fragment.results);
		fragment.recyclerView.setSourceName("filter_library");
		// Both buttons start hidden after each load; the scroll listener reveals them at the list
		// edges.
		fragment.nextPageButton.setVisibility(8);
		fragment.prevPageButton.setVisibility(8);
	}

	private final FilterLibraryFragment fragment;
}
