/*
 * Connects a TransactionCardEntryLayout to its two card-entry widgets and its receipt preference
 * widget by id, storing each in the layout's fields. It nulls those fields again on unbind.
 */
package com.jaldatro.veon.sdk.finance.single.usecard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.cardentry.views.CardEntryLayout;
import com.jaldatro.veon.sdk.widget.receipt.ReceiptPreferenceWidgetLayout;

public final class TransactionCardEntryLayout_ViewBinding implements Unbinder {
    private TransactionCardEntryLayout target;

    public TransactionCardEntryLayout_ViewBinding(TransactionCardEntryLayout target) {
        this(target, target);
    }

    public TransactionCardEntryLayout_ViewBinding(TransactionCardEntryLayout target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if an id is absent or the view has a different type. Both
        // card widgets must therefore exist in the inflated layout, even though only one of them
        // is shown.
        target.mCardEntry = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_add_card_entry, "field 'mCardEntry'", CardEntryLayout.class);
        target.mEvlabexCardEntry = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_evlabex_card_entry, "field 'mEvlabexCardEntry'", EvlabexTransactionCardEntry.class);
        target.mReceiptPreference = Utils.findRequiredViewAsType(source, R.id.finance_payment_means_add_card_entry_receipt_preference, "field 'mReceiptPreference'", ReceiptPreferenceWidgetLayout.class);

    }

    @Override
    public void unbind() {
        TransactionCardEntryLayout target = this.target;
        // A second unbind throws, because target was nulled on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCardEntry = null;
        target.mEvlabexCardEntry = null;
        target.mReceiptPreference = null;

    }
}
