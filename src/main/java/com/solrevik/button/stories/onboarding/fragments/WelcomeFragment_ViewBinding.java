/*
 * Binds the welcome fragment's terms text field and its continue button handler to views in the
 * inflated layout. unbind clears the field and the button's listener and throws if called twice.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;

public class WelcomeFragment_ViewBinding<T extends WelcomeFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from the continue button.
     */
    private View continueView;

    @UiThread
    public WelcomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The terms view is looked up and cast to TextView in one step; a missing view or a wrong
        // type raises an error naming the field.
        target.termsView = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions, "field 'termsView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.continue_button, "method 'onContinueClicked'");
        continueView = view;
        // The debouncing listener drops rapid repeated taps, so one burst of clicks starts one
        // fragment transaction.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClicked();
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.termsView = null;

        continueView.setOnClickListener(null);
        continueView = null;

        this.target = null;
    }
}
