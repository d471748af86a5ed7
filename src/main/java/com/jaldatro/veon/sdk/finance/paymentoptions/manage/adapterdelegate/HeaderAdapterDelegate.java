/*
 * Adapter delegate for section headers. It claims positions that hold a HeaderItem and inflates
 * the header layout into a HeaderViewHolder. On bind it passes the item so the holder can set the
 * title text.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.HeaderItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public class HeaderAdapterDelegate implements AdapterDelegate<Object> {

    @Override
    public int getViewType() {
        return PaymentOptionListItemType.HEADER.ordinal();
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        // A null entry is not an instance of HeaderItem, so it is never claimed here.
        return items.get(position) instanceof HeaderItem;
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position, BindingViewHolder<Object> viewHolder) {
        viewHolder.bind(items.get(position));
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the row gets the parent's layout params without being added to
        // the parent.
        View view = inflater.inflate(R.layout.finance_paymentmeans_list_item_header, parent, false);
        return new HeaderViewHolder(view);
    }


}
