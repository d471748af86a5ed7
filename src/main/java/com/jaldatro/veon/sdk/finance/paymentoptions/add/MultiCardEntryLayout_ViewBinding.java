/*
 * ButterKnife binder for MultiCardEntryLayout: the constructor looks up the three card-entry views
 * by id in source and writes them into the layout's fields, and unbind clears them again. The
 * one-argument constructor uses the layout itself as source. Each lookup is required, so a missing
 * or wrongly typed view fails binding.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.cardentry.views.CardEntryLayout;
import com.jaldatro.veon.sdk.widget.receipt.ReceiptPreferenceWidgetLayout;

public final class MultiCardEntryLayout_ViewBinding implements Unbinder {
    private MultiCardEntryLayout target;

    public MultiCardEntryLayout_ViewBinding(final MultiCardEntryLayout target) {
        this(target, target);
    }

    public MultiCardEntryLayout_ViewBinding(final MultiCardEntryLayout target, final View source) {
        this.target = target;

        target.mCardEntry = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_add_card_entry, "field 'mCardEntry'", CardEntryLayout.class);
        target.mEvlabexCardEntry = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_evlabex_card_entry, "field 'mEvlabexCardEntry'", EvlabexAddCardEntry.class);
        target.mReceiptPreference = Utils.findRequiredViewAsType(source, R.id.finance_payment_means_add_card_entry_receipt_preference, "field 'mReceiptPreference'", ReceiptPreferenceWidgetLayout.class);
    }

    @Override
    public void unbind() {
        final MultiCardEntryLayout target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, so a second unbind hits the check above and throws.
        this.target = null;

        target.mCardEntry = null;
        target.mEvlabexCardEntry = null;
        target.mReceiptPreference = null;
    }
}
