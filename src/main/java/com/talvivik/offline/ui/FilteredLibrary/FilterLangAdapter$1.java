package com.talvivik.offline.ui.FilteredLibrary;

/**
 * Posted by loadLanguages, so the full refresh runs later on the adapter's handler.
 */
final class FilterLangAdapter$1
	implements Runnable
{

	FilterLangAdapter$1(FilterLangAdapter filterlangadapter)
	{
		adapter = filterlangadapter;
	}

	public final void run()
	{
		adapter.notifyDataSetChanged();
	}

	private final FilterLangAdapter adapter;
}
