package com.talvivik.offline.ui.FilteredLibrary;

import android.os.Build;
import android.view.View;

import com.talvivik.offline.MoveItActivityOreo;

final class FilterLibraryFragment$3
	implements android.view.View.OnClickListener
{

	FilterLibraryFragment$3(FilterLibraryFragment filterlibraryfragment)
	{
		fragment = filterlibraryfragment;
	}

	/**
	 * Back control: clears maxSelections, then hands off to the host activity's back handling.
	 */
	public final void onClick(View view)
	{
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
