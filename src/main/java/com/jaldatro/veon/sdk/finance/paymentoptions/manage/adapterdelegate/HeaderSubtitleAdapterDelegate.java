/*
 * Adapter delegate for the header subtitle row. It claims positions that hold a HeaderSubtitleItem
 * and inflates the subtitle header layout.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.HeaderSubtitleItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public class HeaderSubtitleAdapterDelegate implements AdapterDelegate<Object> {

    @Override
    public int getViewType() {
        // The HEADER_SUBTITLE ordinal is the view type. It must differ from the other delegates'
        // types, which holds as long as each delegate uses its own enum constant.
        return PaymentOptionListItemType.HEADER_SUBTITLE.ordinal();
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof HeaderSubtitleItem;
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position, BindingViewHolder<Object> viewHolder) {
        viewHolder.bind(items.get(position));
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.finance_paymentmeans_list_item_subtitle_header, parent, false);
        // FooterNoteViewHolder's bind does nothing, so the subtitle row shows its layout exactly
        // as inflated.
        return new FooterNoteViewHolder(view);
    }


}
