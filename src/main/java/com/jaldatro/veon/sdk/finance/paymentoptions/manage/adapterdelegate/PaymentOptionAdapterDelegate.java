/*
 * Handles payment option rows in a delegating list adapter. It claims any item that is a
 * PaymentOption, inflates the row layout into a PaymentOptionViewHolder, and passes the item to
 * that holder's bind.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public class PaymentOptionAdapterDelegate implements AdapterDelegate<Object> {

    @Override
    public int getViewType() {
        // The view type is the enum ordinal, so reordering the PaymentOptionListItemType constants
        // changes this number.
        return PaymentOptionListItemType.PAYMENT_OPTION.ordinal();
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof PaymentOption;
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position, BindingViewHolder<Object> holder) {
        holder.bind(items.get(position));
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        // Passing false returns the row without attaching it; the parent only supplies layout
        // parameters.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.finance_paymentmeans_list_item, parent,
                false);
        return (BindingViewHolder<Object>) new PaymentOptionViewHolder(v);
    }
}
