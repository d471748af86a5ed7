/*
 * Shows a section header row: bind casts the item to SimpleCategoryGroup and puts its title into
 * the label bound from header_label.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.SimpleCategoryGroup;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final class OfferCatalogHeaderViewHolder extends BindingViewHolder<Object> {

    OfferCatalogHeaderViewHolder(View view) {
        super(view);
    }

    @BindView(R.id.header_label)
    TextView mOfferHeader;

    @Override
    public void bind(Object item) {
        // Any other item type fails here with ClassCastException, so callers must pass only
        // SimpleCategoryGroup items.
        SimpleCategoryGroup category = (SimpleCategoryGroup) item;

        mOfferHeader.setText(category.getTitle());
    }
}
