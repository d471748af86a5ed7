/*
 * Holds the add-new-card footer row. bind leaves the row unchanged, and the one bound field keeps
 * a reference to the row's add-new-card view.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.View;

import butterknife.BindView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final class FooterNewCardViewHolder extends BindingViewHolder<Object> {

    @BindView(R.id.finance_paymentmeans_list_add_new_card)
    View mPaymentMeanItemLayout;

    FooterNewCardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {

    }
}
