/*
 * Wires the hold, end and cancel views of an AcceptCallBottomFragment layout to the fragment and
 * sends each of their clicks to its onItemClicked, then tears that wiring down in unbind. The
 * constructor runs on the UI thread with the inflated root view, and unbind may run only once,
 * since it throws when the target is already cleared.
 */
package com.solrevik.button.stories.call.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AcceptCallBottomFragment_ViewBinding implements Unbinder {
	private AcceptCallBottomFragment target;

	private View viewHold;
	private View viewEnd;
	private View viewCancel;

	@UiThread
	public AcceptCallBottomFragment_ViewBinding(final AcceptCallBottomFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.hold, "field 'holdView' and method 'onItemClicked'");
		target.holdView = Utils.castView(view, R.id.hold, "field 'holdView'", TextView.class);
		viewHold = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The clicked view is passed on, so the single onItemClicked handler can tell the
				// three buttons apart.
				target.onItemClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.end, "field 'endView' and method 'onItemClicked'");
		target.endView = Utils.castView(view, R.id.end, "field 'endView'", TextView.class);
		viewEnd = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onItemClicked(p0);
			}
		});
		// Cancel only gets a click listener and no fragment field, so unbind clears just its
		// listener and the stored reference.
		view = Utils.findRequiredView(source, R.id.cancel, "method 'onItemClicked'");
		viewCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onItemClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AcceptCallBottomFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.holdView = null;
		target.endView = null;

		viewHold.setOnClickListener(null);
		viewHold = null;
		viewEnd.setOnClickListener(null);
		viewEnd = null;
		viewCancel.setOnClickListener(null);
		viewCancel = null;
	}
}
