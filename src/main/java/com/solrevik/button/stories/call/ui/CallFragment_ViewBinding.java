/*
 * Binds a CallFragment to its inflated layout. It fills the fragment's view fields, sends clicks
 * on the root and on the two second-call panels to their own handlers, and copies colors and
 * strings from resources into fields. unbind nulls the view fields and removes the three click
 * listeners, so the fragment no longer reaches the view tree, and it throws if called twice. Color
 * and string fields are left alone, since they hold plain values, not views.
 */
package com.solrevik.button.stories.call.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.stories.common.widget.TriangleImageView;
import com.jaldatro.veon.R;

public class CallFragment_ViewBinding implements Unbinder {
	private CallFragment target;

	/**
	 * These are kept only so unbind can remove the click listeners; views bound without a listener
	 * are not stored.
	 */
	private View viewSecondCallLeft;
	private View viewRoot;
	private View viewSecondCallRight;

	@UiThread
	public CallFragment_ViewBinding(final CallFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing from the layout or the view has
		// another type, so a mismatch fails at bind time rather than at first use.
		target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", TriangleImageView.class);
		target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", TextView.class);
		target.callStatusView = Utils.findRequiredViewAsType(source, R.id.call_status, "field 'callStatusView'", TextView.class);
		target.callTypeView = Utils.findRequiredViewAsType(source, R.id.call_type, "field 'callTypeView'", TextView.class);
		target.callButtonsLayout = Utils.findRequiredViewAsType(source, R.id.call_buttons_layout, "field 'callButtonsLayout'", ViewGroup.class);
		view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onClickRoot'");
		target.root = Utils.castView(view, R.id.root, "field 'root'", ViewGroup.class);
		viewRoot = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// These handlers take no view argument, so each clickable region has its own
				// method instead of one shared handler.
				target.onClickRoot();
			}
		});
		view = Utils.findRequiredView(source, R.id.second_call_left, "field 'secondCallLeftView' and method 'onClickLeftCall'");
		target.secondCallLeftView = Utils.castView(view, R.id.second_call_left, "field 'secondCallLeftView'", ViewGroup.class);
		viewSecondCallLeft = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickLeftCall();
			}
		});
		view = Utils.findRequiredView(source, R.id.second_call_right, "field 'secondCallRightView' and method 'onClickRightCall'");
		target.secondCallRightView = Utils.castView(view, R.id.second_call_right, "field 'secondCallRightView'", ViewGroup.class);
		viewSecondCallRight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickRightCall();
			}
		});
		target.holdLayout = Utils.findRequiredViewAsType(source, R.id.hold_layout, "field 'holdLayout'", ViewGroup.class);

		// Resources are resolved once here against the layout's context, so the fragment later
		// reads plain int colors and strings.
		Context context = source.getContext();
		Resources res = context.getResources();

		target.redColor = ContextCompat.getColor(context, R.color.red);
		target.redColorPressed = ContextCompat.getColor(context, R.color.red_pressed);
		target.orangeColor = ContextCompat.getColor(context, R.color.orange);
		// The pressed orange comes from the orange_dark resource, not from a separate pressed
		// color.
		target.orangeColorPressed = ContextCompat.getColor(context, R.color.orange_dark);
		target.dark = ContextCompat.getColor(context, R.color.half_black);
		target.gray = ContextCompat.getColor(context, R.color.light_gray);
		target.activeCallColor = ContextCompat.getColor(context, R.color.call_status_normal);

		target.reconnect = res.getString(R.string.reconnect);
		target.unknown = res.getString(R.string.unknown);
	}

	@Override
	@CallSuper
	public void unbind() {
		CallFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.avatarView = null;
		target.userNameView = null;
		target.callStatusView = null;
		target.callTypeView = null;
		target.callButtonsLayout = null;
		target.root = null;
		target.secondCallLeftView = null;
		target.secondCallRightView = null;
		target.holdLayout = null;

		// Listeners are removed before the references are dropped, so a click after unbind cannot
		// reach the fragment.
		viewRoot.setOnClickListener(null);
		viewRoot = null;
		viewSecondCallLeft.setOnClickListener(null);
		viewSecondCallLeft = null;
		viewSecondCallRight.setOnClickListener(null);
		viewSecondCallRight = null;
	}
}
