/*
 * Shows one new-payment-method footer row, choosing its label and icon from the item's payment
 * method type.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.FooterNewPaymentMethodItem;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final class FooterNewPaymentOptionViewHolder extends BindingViewHolder<Object> {

    @BindView(R.id.finance_paymentmethods_list_item_layout)
    View mPaymentMethodLayout;

    @BindView(R.id.finance_paymentmethods_list_item_label)
    TextView mPaymentMethodLabel;

    @BindView(R.id.finance_paymentmethods_list_item_icon)
    ImageView mPaymentMethodIcon;

    FooterNewPaymentOptionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {
        // Any object other than a FooterNewPaymentMethodItem fails this cast with
        // ClassCastException. A null passes the cast, but the switch below then throws
        // NullPointerException.
        final FooterNewPaymentMethodItem item = (FooterNewPaymentMethodItem) object;

        // Example: a PAYPAL type gives the PayPal label and icon. Every other type falls to
        // default and shows the credit card label and the card icon.
        switch (item.getPaymentMethodType()) {
            case PAYPAL:
                mPaymentMethodLabel.setText(R.string.finance_paymentmethods_select_paypal);
                mPaymentMethodIcon.setImageResource(R.drawable.ic_paypal);
                break;
            default:
                mPaymentMethodLabel.setText(R.string.finance_paymentmethods_select_credit_card);
                mPaymentMethodIcon.setImageResource(R.drawable.card_entry_ic_card_focused);
                break;
        }
    }
}
