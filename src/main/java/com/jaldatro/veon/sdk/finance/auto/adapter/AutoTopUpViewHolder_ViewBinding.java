/*
 * Looks up the four row views by id in the source view and assigns them to the holder's fields,
 * failing at construction if any view is missing or of the wrong type. unbind clears those fields
 * and the stored target, and may run only once; a second call throws.
 */
package com.jaldatro.veon.sdk.finance.auto.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AutoTopUpViewHolder_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; the null check in unbind relies on this.
     */
    private AutoTopUpViewHolder target;

    public AutoTopUpViewHolder_ViewBinding(AutoTopUpViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not the requested
        // class; the string names the field in that error.
        target.mPhoneNumberWrapper = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_bottom_sheet_auto_phone_number_wrapper, "field 'mPhoneNumberWrapper'", ViewGroup.class);
        target.mPhoneNumberText = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_bottom_sheet_auto_phone_number_text, "field 'mPhoneNumberText'", TextView.class);
        target.mStrategyText = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_bottom_sheet_auto_strategy, "field 'mStrategyText'", TextView.class);
        target.mAmountText = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_bottom_sheet_auto_amount, "field 'mAmountText'", TextView.class);
    }

    @Override
    public void unbind() {
        AutoTopUpViewHolder target = this.target;
        // A second unbind finds target already null and fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to its views.
        target.mPhoneNumberWrapper = null;
        target.mPhoneNumberText = null;
        target.mStrategyText = null;
        target.mAmountText = null;
    }
}
