/*
 * Adapter delegate for the new-payment-method footer row. It claims positions that hold a
 * FooterNewPaymentMethodItem and inflates the footer layout into a
 * FooterNewPaymentOptionViewHolder. On bind it hands that holder the item, and the holder picks
 * the label and icon from it.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.FooterNewPaymentMethodItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public class FooterNewPaymentOptionAdapterDelegate implements AdapterDelegate<Object> {

    @Override
    public int getViewType() {
        return PaymentOptionListItemType.FOOTER_ADD_NEW_METHOD.ordinal();
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        final Object item = items.get(position);
        // A position holding null is left to other delegates.
        return item != null && item instanceof FooterNewPaymentMethodItem;
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position, BindingViewHolder<Object> viewHolder) {
        // The holder casts this item, so only positions this delegate has claimed should reach it.
        viewHolder.bind(items.get(position));
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.finance_paymentmeans_list_item_new_paymentmethod_footer, parent, false);
        return new FooterNewPaymentOptionViewHolder(view);
    }
}
