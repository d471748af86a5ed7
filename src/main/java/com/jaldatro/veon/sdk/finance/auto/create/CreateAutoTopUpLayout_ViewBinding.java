/*
 * Looks up the layout's six views by id inside a given view, casts each to its field's type and
 * assigns it to the layout, and unbind later sets them all back to null. The stored target is
 * cleared on unbind, so a second unbind throws instead of running twice.
 */
package com.jaldatro.veon.sdk.finance.auto.create;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.selected.PaymentOptionLayout;
import com.jaldatro.veon.sdk.finance.widget.amountentry.AmountEntryLayout;
import com.jaldatro.veon.sdk.finance.widget.button.TopUpButtonLayout;

public class CreateAutoTopUpLayout_ViewBinding implements Unbinder {

    private CreateAutoTopUpLayout target;

    public CreateAutoTopUpLayout_ViewBinding(CreateAutoTopUpLayout target) {
        // Searches for the views within the layout itself.
        this(target, target);
    }

    public CreateAutoTopUpLayout_ViewBinding(CreateAutoTopUpLayout target, View view) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType throws if the id is missing or the view is of
        // another type, and the quoted field name appears in that error message.
        target.mEditStrategyWrapperLayout = Utils.findRequiredViewAsType(view, R.id.selfcare_topup_auto_create_edit_strategy_wrapper, "field 'mEditStrategyWrapperLayout'", RelativeLayout.class);
        target.mEditStrategyContentTextView = Utils.findRequiredViewAsType(view, R.id.selfcare_topup_auto_create_strategy, "field 'mEditStrategyContentTextView'", TextView.class);
        target.mAmountEntry = Utils.findRequiredViewAsType(view, R.id.selfcare_topup_amount_entry_layout, "field 'mAmountEntry'", AmountEntryLayout.class);
        target.mPaymentMethodLayout = Utils.findRequiredViewAsType(view, R.id.selfcare_topup_auto_existing_credit_card_layout, "field 'mPaymentMethodLayout'", PaymentOptionLayout.class);
        target.mTopUpButtonLayout = Utils.findRequiredViewAsType(view, R.id.selfcare_topup_auto_create_top_up_button_layout, "field 'mTopUpButtonLayout'", TopUpButtonLayout.class);
        target.mTermsConditionsTextView = Utils.findRequiredViewAsType(view, R.id.selfcare_topup_auto_create_terms_conditions, "field 'mTermsConditionsTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CreateAutoTopUpLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields makes any repeat call fail at the check above.
        this.target = null;

        // After this, the layout holds no view references, and any later use of these fields
        // throws NullPointerException.
        target.mEditStrategyWrapperLayout = null;
        target.mEditStrategyContentTextView = null;
        target.mAmountEntry = null;
        target.mPaymentMethodLayout = null;
        target.mTopUpButtonLayout = null;
        target.mTermsConditionsTextView = null;
    }
}
