package com.talvivik.offline.ui.FilteredLibrary;

import android.view.View;

final class FilterLibraryFragment$4
	implements android.view.View.OnClickListener
{

	FilterLibraryFragment$4(FilterLibraryFragment filterlibraryfragment)
	{
		fragment = filterlibraryfragment;
	}

	/**
	 * Previous-page button. Pages start at 1, so this does nothing on the first page.
	 */
	public final void onClick(View view)
	{
		if (fragment.currentPage > 1)
		{
			FilterLibraryFragment filterlibraryfragment = fragment;
			int i = fragment.currentPage - 1;
			filterlibraryfragment.currentPage = i;
			// currentPage is updated first, because showPage and the refresh both read it.
			filterlibraryfragment.showPage(i);
			FilterLibraryFragment.fadeIn(fragment.recyclerView);
			fragment.recyclerView.getMoreLikeAdapter().refreshSelected();
		}
	}

	private final FilterLibraryFragment fragment;
}
