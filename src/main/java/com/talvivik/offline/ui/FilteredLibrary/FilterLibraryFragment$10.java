package com.talvivik.offline.ui.FilteredLibrary;

final class FilterLibraryFragment$10
	implements Runnable
{

	FilterLibraryFragment$10(FilterLibraryFragment filterlibraryfragment)
	{
		fragment = filterlibraryfragment;
	}

	/**
	 * Moves to the previous page, then clears maxSelections.
	 */
	public final void run()
	{
		fragment.goToPreviousPage();
		fragment.maxSelections = 0;
	}

	private final FilterLibraryFragment fragment;
}
