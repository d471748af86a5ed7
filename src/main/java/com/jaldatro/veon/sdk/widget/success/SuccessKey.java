/*
 * Base navigation key for success screens. Subclasses supply the message, sub-message and button
 * text resources and the next key, and all of them share one layout.
 */
package com.jaldatro.veon.sdk.widget.success;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public abstract class SuccessKey extends LayoutKey
{
	public abstract int getMessageRes();

	public abstract int getSubMessageRes();

	public abstract int getButtonMessageRes();

	public abstract LayoutKey getDoneKey();

	@Override
	public int layout()
	{
		return R.layout.widget_success_key;
	}

}
