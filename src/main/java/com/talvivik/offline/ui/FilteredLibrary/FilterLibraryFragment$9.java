package com.talvivik.offline.ui.FilteredLibrary;

final class FilterLibraryFragment$9
	implements Runnable
{

	FilterLibraryFragment$9(FilterLibraryFragment filterlibraryfragment)
	{
		fragment = filterlibraryfragment;
	}

	public final void run()
	{
		// Moves to the next page, then resets the page state to 0.
		fragment.goToNextPage();
		FilterLibraryFragment.setPageState(fragment, 0);
	}

	private final FilterLibraryFragment fragment;
}
