/*
 * Adapter delegate for the note footer. It claims positions that hold a FooterNoteItem, inflates
 * the note footer layout into a FooterNoteViewHolder, and passes the item on at bind, where the
 * holder ignores it.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.FooterNoteItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public class FooterNoteAdapterDelegate implements AdapterDelegate<Object> {

    @Override
    public int getViewType() {
        return PaymentOptionListItemType.FOOTER_NOTE.ordinal();
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        // instanceof is false for null, so a null entry is not claimed here.
        return items.get(position) instanceof FooterNoteItem;
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position, BindingViewHolder<Object> viewHolder) {
        viewHolder.bind(items.get(position));
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.finance_paymentmeans_list_item_note_footer, parent, false);
        // The holder does no binding, so the note's content comes from the layout alone.
        return new FooterNoteViewHolder(view);
    }
}
