/*
 * Fills CallsListFragment's root, list and progress bar fields from the inflated layout, and fails
 * at bind time if an id is missing or the list is not a RecyclerView. None of these views get
 * click listeners, so unbind only nulls the three fields, and a second unbind throws.
 */
package com.solrevik.button.stories.callslist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class CallsListFragment_ViewBinding implements Unbinder {
	private CallsListFragment target;

	@UiThread
	public CallsListFragment_ViewBinding(CallsListFragment target, View source) {
		this.target = target;

		target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
		target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
		target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
	}

	@Override
	@CallSuper
	public void unbind() {
		CallsListFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rootView = null;
		target.listView = null;
		target.progressBar = null;
	}
}
