/*
 * Adapter delegate for EmptyItem entries in the payment option list. It claims positions that hold
 * an EmptyItem, inflates the empty-list layout, and forwards the item to the holder on bind.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.EmptyItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public class EmptyAdapterDelegate implements AdapterDelegate<Object> {

    @Override
    public int getViewType() {
        // The enum ordinal is the view type, so reordering PaymentOptionListItemType changes this
        // number.
        return PaymentOptionListItemType.EMPTY.ordinal();
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof EmptyItem;
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position, BindingViewHolder<Object> viewHolder) {
        viewHolder.bind(items.get(position));
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.finance_paymentmeans_list_item_empty, parent, false);
        // FooterNoteViewHolder's bind does nothing, so the row shows the layout exactly as
        // inflated.
        return new FooterNoteViewHolder(view);
    }
}
