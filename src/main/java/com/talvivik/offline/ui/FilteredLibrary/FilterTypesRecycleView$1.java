package com.talvivik.offline.ui.FilteredLibrary;

import com.talvivik.offline.ui.AgentSearch.OnItemClickListener;

/**
 * Tap handler handed to RecyclerItemClickListener in initView. It keeps a reference to the owning
 * view.
 */
final class FilterTypesRecycleView$1
	implements OnItemClickListener
{

	FilterTypesRecycleView$1(FilterTypesRecycleView filtertypesrecycleview)
	{
		recycleView = filtertypesrecycleview;
	}

	@Override
	public final void onItemClick(int i)
	{
		recycleView.typeNames.size();
	}

	private final FilterTypesRecycleView recycleView;
}
