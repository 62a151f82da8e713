package com.talvivik.offline.ui.FilteredLibrary;

final class FilterLibraryFragment$2
	implements Runnable
{

	FilterLibraryFragment$2(FilterLibraryFragment filterlibraryfragment)
	{
		fragment = filterlibraryfragment;
	}

	public final void run()
	{
		// getFragmentManager returns null once the fragment is detached; the removal is skipped in
		// that case.
		if (fragment.getFragmentManager() != null)
			fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
	}

	private final FilterLibraryFragment fragment;
}
