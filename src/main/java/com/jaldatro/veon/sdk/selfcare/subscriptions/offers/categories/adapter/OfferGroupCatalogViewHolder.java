/*
 * Renders an expandable offer group. bind sets the group title, rebuilds the nested rows inside
 * mOffersLayout from the group's children, and makes taps on the title flip expanded to show or
 * hide that content. Child SimpleCategoryGroup entries become header views holding their own offer
 * rows, and child OfferItem entries become offer rows directly, both inflated by createHeaderView
 * and createOfferView. Each offer row opens that offer's details through FlowNavigator when
 * tapped.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.CategoryItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.ExpandableCategoryGroup;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.OfferItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.SimpleCategoryGroup;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsKey;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

import rx.functions.Action1;

final class OfferGroupCatalogViewHolder extends BindingViewHolder<Object> {

    /**
     * Builds the holder on the inflated group row; the base class binds its title and container.
     */
    protected OfferGroupCatalogViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Container for the rows built in bind; expansion toggles its visibility.
     */
    @BindView(R.id.selfcare_subscriptions_offer_catalog_group_offers_wrapper)
    LinearLayout mOffersLayout;

    /**
     * Group title; it is also the tap target for expanding and carries the plus or minus icon.
     */
    @BindView(R.id.selfcare_subscriptions_offer_catalog_group_item_header)
    TextView mGroupTitle;

    /**
     * Per-holder expansion flag, starting collapsed; bind does not reset it, so a holder bound to
     * another group keeps the current value.
     */
    private boolean expanded = false;

    @Override
    public void bind(Object item) {
        // Throws ClassCastException unless the item is an ExpandableCategoryGroup.
        ExpandableCategoryGroup group = (ExpandableCategoryGroup) item;

        mGroupTitle.setText(group.getTitle());

        List<CategoryItem> categoryItems = group.getChildViews();

        // Clearing first keeps a repeated bind from appending a second copy of the rows.
        mOffersLayout.removeAllViews();

        // Children keep their list order, and entries that are neither SimpleCategoryGroup nor
        // OfferItem add nothing. Example: children [header A with offers o1 and o2, offer o3] give
        // two direct rows: A's header view holding o1 and o2, then o3's row.
        for(CategoryItem dataItem: categoryItems){
            if(dataItem instanceof SimpleCategoryGroup){

                View headerLayout = createHeaderView(mOffersLayout, (SimpleCategoryGroup)dataItem);

                mOffersLayout.addView(headerLayout);
            }else if(dataItem instanceof OfferItem){

                View offerLayout = createOfferView(mOffersLayout, (OfferItem)dataItem);

                mOffersLayout.addView(offerLayout);
            }
        }

        // Each tap inverts expanded and then applies it, so the first tap on a fresh holder
        // expands.
        RxView.clicks(mGroupTitle).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                expanded = !expanded;

                updateExpansion();
            }
        });
    }


    /**
     * Syncs the icon and content visibility with expanded. True gives the minus icon and a visible
     * container; false gives the plus icon and GONE, which also frees the container's layout
     * space.
     */
    private void updateExpansion() {
        final int iconResId = expanded
                ? R.drawable.ic_group_minus
                : R.drawable.ic_group_plus;

        // The arguments are left, top, right and bottom resource ids, so the icon sits at the
        // right and 0 leaves the other sides empty.
        mGroupTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);

        mOffersLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates a header row without attaching it to parent, titles it, and fills its wrapper with
     * offer rows for the group's OfferItem children; the caller adds the returned view.
     */
    private View createHeaderView(ViewGroup parent, SimpleCategoryGroup group){
        final View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selfcare_subscriptions_offer_categories_child_header_item, parent, false);
        final ViewGroup container = (ViewGroup) layout.findViewById(R.id.offers_catalog_adapter_group_header_wrapper);

        TextView mOfferItemHeader = (TextView) layout.findViewById(R.id.header_label);

        mOfferItemHeader.setText(group.getTitle());

        List<CategoryItem> categoryItems = group.getChildViews();
        // Only OfferItem children are added here; a nested group inside this group is not
        // rendered.
        for (CategoryItem dataItem : categoryItems) {
            if (dataItem instanceof OfferItem) {
                View offerLayout = createOfferView(container, (OfferItem)dataItem);

                container.addView(offerLayout);
            }
        }

        return layout;
    }

    /**
     * Inflates and fills one offer row, mirroring OfferCatalogItemViewHolder.bind but looking
     * views up with findViewById on the fresh layout.
     */
    private View createOfferView(ViewGroup parent, OfferItem offer){
        final View offerLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selfcare_subscriptions_offer_categories_child_offer_item, parent, false);

        final TextView mFamilyPlanText = (TextView) offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_family_plan);
        final View mFamilyPlanDivider = offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_family_divider);

        final TextView mOfferName = (TextView) offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_offer_name);
        final TextView mShortDescription = (TextView) offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_short_description);
        final TextView mAirtimeBundle = (TextView) offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_air_time_bundle);
        final TextView mAirtimeComponents = (TextView) offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_air_time_bundle_components);
        final TextView mDataBundle = (TextView) offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_bundle);
        final TextView mDataComponents = (TextView) offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_bundle_components);
        final TextView mSmsBundle = (TextView) offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_sms_bundle);
        final TextView mSmsComponents = (TextView) offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_sms_bundle_components);
        final TextView mOfferPrice = (TextView) offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_offer_price);
        final TextView mDataRateBundle = (TextView) offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_rate_bundle);
        final TextView mDataRateComponents = (TextView) offerLayout.findViewById(R.id.selfcare_subscriptions_offer_categories_child_offer_item_data_rate_bundle_components);

        // Only the hide case is set; because the row is newly inflated, an offer with a dashboard
        // item keeps the layout's own visibility.
        if(offer.getDashboardItem() == null){
            mFamilyPlanText.setVisibility(View.GONE);
            mFamilyPlanDivider.setVisibility(View.GONE);
        }
        TextViews.setTextIfPresent(mOfferPrice, offer.getDescription());

        TextViews.setTextAndShow(mOfferName, offer.getTitle());
        TextViews.setTextAndShow(mShortDescription, offer.getSubtitle());

        TextViews.setTextOrHide(mAirtimeBundle, offer.getAirtimeDescription());
        TextViews.setTextOrHide(mAirtimeComponents, offer.getAirtimeDetails());
        TextViews.setTextOrHide(mDataBundle, offer.getDataDescription());
        TextViews.setTextOrHide(mDataComponents, offer.getDataDetails());
        TextViews.setTextOrHide(mSmsBundle, offer.getSmsDescription());
        TextViews.setTextOrHide(mSmsComponents, offer.getSmsDetails());
        TextViews.setTextOrHide(mDataRateBundle, offer.getThroughputDescription());
        TextViews.setTextOrHide(mDataRateComponents, offer.getThroughputDetails());

        // The listener is tied to this row view and its final offer, so each nested row navigates
        // to its own offer's details.
        RxView.clicks(offerLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FlowNavigator.goTo(offerLayout.getContext(), new OfferDetailsKey(offer.getId()));
            }
        });

        return offerLayout;
    }

}
