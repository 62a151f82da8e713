package com.talvivik.offline.ui.FilteredLibrary;

import android.view.View;

import com.talvivik.offline.R;

final class FilterLibraryFragment$1
	implements android.view.View.OnClickListener
{

	FilterLibraryFragment$1(FilterLibraryFragment filterlibraryfragment)
	{
		fragment = filterlibraryfragment;
	}

	/**
	 * Adds the filter screen into fragmentContainer rather than replacing, so this fragment stays
	 * underneath it.
	 */
	public final void onClick(View view)
	{
		fragment.getFragmentManager().beginTransaction().add(R.id.fragmentContainer, VideoFilterFragment.getInstance()).commit();
	}

	private final FilterLibraryFragment fragment;
}
