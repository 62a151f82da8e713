package com.talvivik.offline.ui.FilteredLibrary;

import android.view.View;

final class FilterLibraryFragment$5
	implements android.view.View.OnClickListener
{

	FilterLibraryFragment$5(FilterLibraryFragment filterlibraryfragment)
	{
		fragment = filterlibraryfragment;
	}

	/**
	 * Next-page button. Does nothing when currentPage equals pageCount.
	 */
	public final void onClick(View view)
	{
		if (fragment.currentPage < fragment.pageCount)
		{
			FilterLibraryFragment filterlibraryfragment = fragment;
			int i = fragment.currentPage + 1;
			filterlibraryfragment.currentPage = i;
			// currentPage is set before showPage and the reload so both see the new page.
			filterlibraryfragment.showPage(i);
			FilterLibraryFragment.fadeIn(fragment.recyclerView);
			fragment.recyclerView.getMoreLikeAdapter().refreshSelected();
		}
	}

	private final FilterLibraryFragment fragment;
}
