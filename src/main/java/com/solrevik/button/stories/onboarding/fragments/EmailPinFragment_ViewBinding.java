/*
 * Extends the base binding. super binds the shared PIN views and the pinEdit click, then this
 * class binds the email and resend views and connects resend, back and continue to their handlers.
 * continue_button is touched twice: the parent stores it in continueButton, and this class adds
 * its click listener. unbind clears this class's fields and listeners before delegating to super.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class EmailPinFragment_ViewBinding extends AbstractPinFragment_ViewBinding {

    /**
     * Typed as EmailPinFragment to reach the subclass fields. The parent keeps its own reference
     * to the same fragment.
     */
    private EmailPinFragment target;

    private View resendView;

    private View backView;

    private View continueView;

    public EmailPinFragment_ViewBinding(final EmailPinFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.resend_pin, "field 'resendPinView' and method 'onClickResend'");
        target.resendPinView = Utils.castView(view, R.id.resend_pin, "field 'resendPinView'", TextView.class);
        resendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickResend();
            }
        });

        // back_key is bound only for clicks, with no field assigned.
        view = Utils.findRequiredView(source, R.id.back_key, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.continue_button, "method 'onClickContinue'");
        continueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickContinue();
            }
        });
    }

    @Override
    public void unbind() {
        EmailPinFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailView = null;
        target.resendPinView = null;

        resendView.setOnClickListener(null);
        resendView = null;
        backView.setOnClickListener(null);
        backView = null;
        continueView.setOnClickListener(null);
        continueView = null;

        // super runs last and clears the shared fields and the pinEdit listener. A repeated unbind
        // therefore fails at this class's check before the parent is reached.
        super.unbind();
    }
}
