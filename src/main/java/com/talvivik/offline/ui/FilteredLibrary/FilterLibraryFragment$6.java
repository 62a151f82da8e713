package com.talvivik.offline.ui.FilteredLibrary;

import android.view.View;

/**
 * Click listener with an empty onClick, so a click triggers nothing.
 */
final class FilterLibraryFragment$6
	implements android.view.View.OnClickListener
{

	FilterLibraryFragment$6(FilterLibraryFragment filterlibraryfragment)
	{
		fragment = filterlibraryfragment;
	}

	public final void onClick(View view)
	{
	}

	private final FilterLibraryFragment fragment;
}
