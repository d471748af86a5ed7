/*
 * Adapter delegate for the add-new-card footer row. It claims positions that hold a
 * FooterNewCardItem, inflates the footer layout into a FooterNewCardViewHolder, and passes the
 * item through on bind.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.FooterNewCardItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public class FooterNewCardAdapterDelegate implements AdapterDelegate<Object> {

    @Override
    public int getViewType() {
        // The view type comes from the enum ordinal, so it stays distinct from the other delegates
        // here as long as each uses its own constant.
        return PaymentOptionListItemType.FOOTER_ADD_NEW_CARD.ordinal();
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        final Object item = items.get(position);
        // A position holding null is never claimed by this delegate.
        return item != null && item instanceof FooterNewCardItem;
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position, BindingViewHolder<Object> viewHolder) {
        viewHolder.bind(items.get(position));
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false gives the row its layout params without adding it
        // to the parent.
        final View view = inflater.inflate(R.layout.finance_paymentmeans_list_item_newcard_footer, parent, false);
        return new FooterNewCardViewHolder(view);
    }
}
