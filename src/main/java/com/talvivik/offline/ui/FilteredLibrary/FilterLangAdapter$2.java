package com.talvivik.offline.ui.FilteredLibrary;

import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.CombineStr;
import com.talvivik.offline.download.event.RemoveStr;
import com.talvivik.offline.model.Language;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;

/**
 * Toggles one language chip. The adapter position is captured at bind time.
 */
final class FilterLangAdapter$2
	implements android.view.View.OnClickListener
{

	FilterLangAdapter$2(FilterLangAdapter filterlangadapter, int i)
	{
		adapter = filterlangadapter;
		position = i;
	}

	public final void onClick(View view)
	{
		// Counts the selected languages before this click toggles anything, so the limit check
		// sees the earlier state.
		int i = 0;
		for (int j = 0; j < adapter.states.size(); j++)
			if (adapter.states.get(j) == "true")
			{
				i++;
			}

		// Deselecting is always allowed, whatever the count.
		if (adapter.states.get(position) == "true")
		{
			adapter.states.set(position, "false");
			// Search token: the key with "-" replaced by "@_@ " and "#_#" appended. For example,
			// "a-b" becomes "a@_@ b#_#". Select builds the same form, so remove and combine events
			// carry matching strings.
			String s = (new StringBuilder()).append(((Language)adapter.languages.get(position)).getKey().replace("-", "@_@ ")).append("#_#").toString();
			Log.e("searchableString ", (new StringBuilder(" false ")).append(s).toString());
			RemoveStr removestr = new RemoveStr();
			removestr.setFilterOption("LANG");
			removestr.setCombineString(s);
			Provider.getInstance().post(removestr);
			// Saved so that loadLanguages restores this chip's state next time.
			UserService.saveLangState(((Language)adapter.languages.get(position)).getKey(), "false");
		} else
		// at most three languages may be selected at once
		if (i < 3)
		{
			adapter.states.set(position, "true");
			String s1 = (new StringBuilder()).append(((Language)adapter.languages.get(position)).getKey().replace("-", "@_@ ")).append("#_#").toString();
			Log.e("searchableString ", (new StringBuilder(" true ")).append(s1).toString());
			CombineStr combinestr = new CombineStr();
			combinestr.setFilterOption("LANG");
			combinestr.setCombineString(s1);
			Provider.getInstance().post(combinestr);
			UserService.saveLangState(((Language)adapter.languages.get(position)).getKey(), "true");
		} else
		{
			Toast.makeText(adapter.context, "Exceeded Max Limit", 0).show();
		}
		// Rebinds the row so its style matches the state. This also runs after the limit toast,
		// when nothing changed.
		adapter.notifyItemChanged(position);
	}

	private final FilterLangAdapter adapter;
	private final int position;
}
