/*
 * Fills LegalChecksFragment's annotated fields with views looked up by ID in the inflated layout,
 * resolves three colors, and routes the continue click and the terms checkbox change to the
 * fragment's methods. The constructor needs the finished view hierarchy. unbind clears those
 * fields and listeners and can run only once.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class LegalChecksFragment_ViewBinding<T extends LegalChecksFragment> implements Unbinder {
	protected T target;

	/**
	 * These views are kept so unbind can remove their listeners after the target's fields are
	 * nulled.
	 */
	private View continueButtonView;
	private View termsOfUseCheckboxView;

	@UiThread
	public LegalChecksFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails when the ID is absent, and the description string names the field
		// and method in that error.
		view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onClickContinue'");
		target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", Button.class);
		continueButtonView = view;
		// A debouncing listener drops quick repeat taps before they reach onClickContinue.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickContinue();
			}
		});
		target.checkboxes = Utils.findRequiredViewAsType(source, R.id.checkboxes, "field 'checkboxes'", ViewGroup.class);
		target.useDataCheckbox = Utils.findRequiredViewAsType(source, R.id.use_data_checkbox, "field 'useDataCheckbox'", CheckBox.class);
		// This view gets both a field and a checked-change hook, so init and user taps reach the
		// same termsOfUseCheckboxChange logic.
		view = Utils.findRequiredView(source, R.id.terms_of_use_checkbox, "field 'termsOfUseCheckbox' and method 'termsOfUseCheckboxChange'");
		target.termsOfUseCheckbox = Utils.castView(view, R.id.terms_of_use_checkbox, "field 'termsOfUseCheckbox'", CheckBox.class);
		termsOfUseCheckboxView = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p0, boolean p1) {
				target.termsOfUseCheckboxChange(p1);
			}
		});
		target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
		target.termsTextView = Utils.findRequiredViewAsType(source, R.id.terms_text_view, "field 'termsTextView'", TextView.class);
		target.useYourDataView = Utils.findRequiredViewAsType(source, R.id.use_your_data, "field 'useYourDataView'", TextView.class);
		target.termsLayout = Utils.findRequiredView(source, R.id.terms_layout, "field 'termsLayout'");
		// Colors are resolved once from the view's context into plain ints, and unbind does not
		// reset them.
		Context context = source.getContext();
		target.disabledBackground = ContextCompat.getColor(context, R.color.light_gray_2);
		target.disabledTextColor = ContextCompat.getColor(context, R.color.gray_solid);
		target.enabledTextColor = ContextCompat.getColor(context, R.color.black_solid);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target is nulled at the end of unbind, so a second call throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.continueButton = null;
		target.checkboxes = null;
		target.useDataCheckbox = null;
		target.termsOfUseCheckbox = null;
		target.progressBar = null;
		target.termsTextView = null;
		target.useYourDataView = null;
		target.termsLayout = null;

		// Removing the listeners stops the views from keeping a reference to the fragment.
		continueButtonView.setOnClickListener(null);
		continueButtonView = null;
		((CompoundButton) termsOfUseCheckboxView).setOnCheckedChangeListener(null);
		termsOfUseCheckboxView = null;

		this.target = null;
	}
}
