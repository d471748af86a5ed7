/*
 * Adds this screen's continue button, toolbar, list and two border colors to the base avatar
 * fragment's binding. The super constructor binds the base fields first. unbind reads target
 * before super.unbind, then clears its own fields and the continue listener.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;
import com.solrevik.button.stories.me.fragments.BaseSelectAvatarFragment_ViewBinding;

public class OnboardingAvatarFragment_ViewBinding<T extends OnboardingAvatarFragment> extends BaseSelectAvatarFragment_ViewBinding<T>
{
	private View continueButtonView;

	@UiThread
	public OnboardingAvatarFragment_ViewBinding(final T target, View source) {
		super(target, source);

		View view;
		view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onContinueClicked'");
		// Bound as a plain View, so no cast is made.
		target.continueButton = view;
		continueButtonView = view;
		// Debounced, so quick repeat taps do not send the avatar twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onContinueClicked();
			}
		});
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
		Context context = source.getContext();
		// Selected and inactive border colors, used by onAvatarClicked and selectAvatar.
		target.colorSelected = ContextCompat.getColor(context, R.color.veon_blue);
		target.colorInactive = ContextCompat.getColor(context, R.color.half_transparent_gray);
	}

	@Override
	public void unbind() {
		// target is read before super.unbind runs, so the local copy can still be used afterwards
		// to null this class's fields.
		T target = this.target;
		super.unbind();

		target.continueButton = null;
		target.toolbar = null;
		target.recyclerView = null;

		continueButtonView.setOnClickListener(null);
		continueButtonView = null;
	}
}
