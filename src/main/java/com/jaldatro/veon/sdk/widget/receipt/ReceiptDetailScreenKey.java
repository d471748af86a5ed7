/*
 * Describes the receipt detail screen to the navigation layer: it puts the screen in the finance
 * scope group, names it through three string resource ids and gives the layout resource to show.
 */
package com.jaldatro.veon.sdk.widget.receipt;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class ReceiptDetailScreenKey extends LayoutKey
{
	@Override
	public ScopeGroup getScopeGroup()
	{
		return ScopeGroup.FINANCE;
	}

	@Override
	public int getScreenId()
	{
		// Returns a resource id, not text; id, component and name all point at string resources.
		return R.string.screen_finance_edit_receipt_preference_id;
	}

	@Override
	public int getScreenComponent()
	{
		return R.string.screen_finance_edit_receipt_preference_category;
	}

	@Override
	public int getScreenName()
	{
		return R.string.screen_finance_edit_receipt_preference_name;
	}

	@Override
	public int layout()
	{
		return R.layout.widget_receipt_detail_key;
	}
}
