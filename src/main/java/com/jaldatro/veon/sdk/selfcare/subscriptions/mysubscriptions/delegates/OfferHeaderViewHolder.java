/*
 * Binds a SimpleCategoryGroup shown as a sub-header inside an offer group. It sets the label text,
 * then inflates one offer row per child into mOffersGroup and binds each with
 * OfferDetailsViewHolder. OfferGroupViewHolder creates a fresh instance of this holder for each
 * sub-header it builds.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarel.common.Nullables;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.CategoryItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.SimpleCategoryGroup;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

class OfferHeaderViewHolder extends BindingViewHolder {

    @BindView(R.id.header_label)
    TextView mHeaderLabelView;

    @BindView(R.id.offers_catalog_adapter_group_header_wrapper)
    ViewGroup mOffersGroup;

    OfferHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Object item) {
        // The fully qualified name resolves to the same imported CategoryItem type.
        bindHeader((com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.CategoryItem) item);
    }

    public void bindHeader(CategoryItem item) {
        // Only SimpleCategoryGroup items are accepted; other subtypes fail the cast.
        SimpleCategoryGroup headerItem = (SimpleCategoryGroup) Nullables.cast(item);
        mHeaderLabelView.setText(headerItem.getTitle());
        LayoutInflater inflater = LayoutInflater.from(mOffersGroup.getContext());
        // An empty child list leaves the sub-header showing only its label.
        if (headerItem.getChildViews().size() > 0) {
            for (CategoryItem offerItem : headerItem.getChildViews()) {
                // attachToRoot is false so that inflate applies the parent's layout params while
                // addView does the actual insertion.
                View view = inflater.inflate(R.layout.selfcare_subscriptions_offer_categories_child_offer_item, mOffersGroup, false);
                new OfferDetailsViewHolder(view).bindOffer(offerItem);
                mOffersGroup.addView(view);
            }
        }
    }
}
