/*
 * A predicate for Rx filter that lets through only the one ToolbarAction it was built with,
 * compared by identity. getFilteredActions applies it to the button click stream.
 */
package com.solvarel.components.toolbars;

import com.solvarel.common.Preconditions;
import com.solvarel.components.toolbars.VeonBaseToolbar.ToolbarAction;

import rx.functions.Func1;

public class ToolbarActionFilter implements Func1<ToolbarAction, Boolean> {

	private final ToolbarAction action;

	/**
	 * Without an argument the filter matches LEFT.
	 */
	public ToolbarActionFilter() {
		this.action = ToolbarAction.LEFT;
	}

	public ToolbarActionFilter(ToolbarAction action) {
		this.action = Preconditions.checkNotNull(action);
	}

	@Override
	public Boolean call(ToolbarAction o) {
		return matches(o);
	}

	public Boolean matches(ToolbarAction toolbarAction) {
		return toolbarAction == action;
	}

}
