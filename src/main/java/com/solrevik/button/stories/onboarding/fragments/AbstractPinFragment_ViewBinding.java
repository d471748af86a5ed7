/*
 * Butter Knife binding for AbstractPinFragment. The constructor looks up each required view in
 * source, stores it in the fragment's package-visible fields, and routes clicks on pin_edittext to
 * onClickPinEdit through a debouncing listener. unbind reverses all of this and may run only once.
 * Subclass bindings call this constructor first and call super.unbind last.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AbstractPinFragment_ViewBinding implements Unbinder {

    private AbstractPinFragment target;

    /**
     * Kept so unbind can remove the click listener after the fragment's fields have been nulled.
     */
    private View pinEditView;

    public AbstractPinFragment_ViewBinding(final AbstractPinFragment target, View source) {
        this.target = target;

        View view;
        // Fails with this description when the id is absent from source. pinEdit is both a field
        // and a click target.
        view = Utils.findRequiredView(source, R.id.pin_edittext, "field 'pinEdit' and method 'onClickPinEdit'");
        target.pinEdit = Utils.castView(view, R.id.pin_edittext, "field 'pinEdit'", EditText.class);
        pinEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPinEdit();
            }
        });

        target.pinFirst = Utils.findRequiredViewAsType(source, R.id.pin_first_edittext, "field 'pinFirst'", EditText.class);

        target.pinSecond = Utils.findRequiredViewAsType(source, R.id.pin_second_edittext, "field 'pinSecond'", EditText.class);

        target.pinThird = Utils.findRequiredViewAsType(source, R.id.pin_third_edittext, "field 'pinThird'", EditText.class);

        target.pinFourth = Utils.findRequiredViewAsType(source, R.id.pin_fourth_edittext, "field 'pinFourth'", EditText.class);

        target.pinFifth = Utils.findRequiredViewAsType(source, R.id.pin_fifth_edittext, "field 'pinFifth'", EditText.class);

        target.pinSixth = Utils.findRequiredViewAsType(source, R.id.pin_sixth_edittext, "field 'pinSixth'", EditText.class);

        target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");

        target.continueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'continueButton'", Button.class);

        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    }

    @Override
    public void unbind() {
        AbstractPinFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind throw at the check above.
        this.target = null;

        target.pinEdit = null;
        target.pinFirst = null;
        target.pinSecond = null;
        target.pinThird = null;
        target.pinFourth = null;
        target.pinFifth = null;
        target.pinSixth = null;
        target.progressBar = null;
        target.continueButton = null;
        target.root = null;

        // Dropping the listener stops the view from keeping a reference back to the fragment.
        pinEditView.setOnClickListener(null);
        pinEditView = null;
    }
}
