package com.talvivik.offline.ui.FilteredLibrary;

import com.talvivik.offline.ui.AgentSearch.OnItemClickListener;

/**
 * Tap handler handed to RecyclerItemClickListener in initView. It keeps a reference to the owning
 * view.
 */
final class FilterLangRecycleView$1
	implements OnItemClickListener
{

	FilterLangRecycleView$1(FilterLangRecycleView filterlangrecycleview)
	{
		recycleView = filterlangrecycleview;
	}

	@Override
	public final void onItemClick(int i)
	{
		recycleView.languageNames.size();
	}

	private final FilterLangRecycleView recycleView;
}
