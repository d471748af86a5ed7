/*
 * Shows one offer category group in a list row. bindGroup sets the title and reads the group's
 * multi-level flag to decide whether the header can toggle. It then rebuilds the child rows inside
 * mOffersWrapper, binding each child with OfferHeaderViewHolder for SimpleCategoryGroup entries or
 * OfferDetailsViewHolder for OfferItem entries. Header taps arrive at onHeaderClick, which flips
 * the shared expanded flag and repaints through updateExpanded. updateExpanded is the one place
 * that maps that flag to the icon, background, divider padding and wrapper visibility.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvarel.common.Nullables;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.CategoryItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.ExpandableCategoryGroup;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.OfferItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model.SimpleCategoryGroup;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

public class OfferGroupViewHolder extends BindingViewHolder {

    /**
     * Horizontal divider padding in pixels, applied only while the offers are visible.
     */
    @BindDimen(R.dimen.padding_16dp)
    int mDividerPadding;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_categories_group_item_layout)
    ViewGroup mGroupLayout;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_categories_group_item_image)
    ImageView mGroupImage;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_categories_group_item_text)
    TextView mGroupText;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_categories_group_item_wrapper)
    LinearLayout mOffersWrapper;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_categories_group_item_divider)
    View mDividerView;

    private final View itemView;
    private final Context context;
    /**
     * Passed to updateExpanded: true hides the offers and shows the plus icon, false shows them.
     * bindGroup overwrites it on every bind, so a toggle does not survive a rebind.
     */
    private boolean expanded = true;
    /**
     * When false, onHeaderClick ignores taps. It is set from the group's multi-level flag.
     */
    private boolean expandable = true;

    OfferGroupViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Object item) {
        bindGroup((CategoryItem) item);
    }

    public void bindGroup(CategoryItem item) {
        // The item must be an ExpandableCategoryGroup; any other CategoryItem subtype fails this
        // cast.
        ExpandableCategoryGroup groupItem = (ExpandableCategoryGroup) Nullables.cast(item);
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

        mGroupText.setText(groupItem.getTitle());

        // Multi-level groups start with the flag true, which means collapsed with the offers
        // hidden. Single-level groups start false, so their offers show and the icon is removed.
        // Example: isMultiLevel() false gives expandable = expanded = false, image GONE and
        // wrapper VISIBLE.
        expandable = groupItem.isMultiLevel();
        expanded = expandable;
        if (!expandable) {
            mGroupImage.setVisibility(View.GONE);
        } else {
            mGroupImage.setVisibility(View.VISIBLE);
        }

        updateExpanded(expanded);

        // Clearing first keeps a recycled holder from stacking the previous group's children on
        // top of the new ones.
        mOffersWrapper.removeAllViews();

        for (CategoryItem offerItem : groupItem.getChildViews()) {
            if (offerItem instanceof SimpleCategoryGroup) {
                View view = inflater.inflate(R.layout.selfcare_subscriptions_offer_categories_child_header_item, mOffersWrapper, false);
                new OfferHeaderViewHolder(view).bindHeader(offerItem);
                mOffersWrapper.addView(view);
            } else if (offerItem instanceof OfferItem) {
                View view = inflater.inflate(R.layout.selfcare_subscriptions_offer_categories_child_offer_item, mOffersWrapper, false);
                new OfferDetailsViewHolder(view).bindOffer(offerItem);
                mOffersWrapper.addView(view);
            } else {
                // A child that is neither a sub-header nor an offer aborts the whole bind.
                throw new IllegalStateException("Unknown viewType");
            }
        }
    }

    @OnClick(R.id.selfcare_subscriptions_mysubscriptions_categories_group_item_layout)
    void onHeaderClick() {
        // Single-level groups never toggle, so their offers stay visible.
        if (expandable) {
            expanded = !expanded;
            updateExpanded(expanded);
        }
    }

    /**
     * Both branches end with requestLayout so the row is measured again after the wrapper's
     * visibility changes its height.
     */
    private void updateExpanded(boolean expanded) {
        if (expanded) {
            mGroupImage.setImageResource(R.drawable.ic_group_plus);
            mGroupLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.veon_white));
            mDividerView.setPadding(0, 0, 0, 0);
            mOffersWrapper.setVisibility(View.GONE);
            mOffersWrapper.requestLayout();
        } else {
            mGroupImage.setImageResource(R.drawable.ic_group_minus);
            mGroupLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.veon_white_grey));
            mDividerView.setPadding(mDividerPadding, 0, mDividerPadding, 0);
            mOffersWrapper.setVisibility(View.VISIBLE);
            mOffersWrapper.requestLayout();
        }
    }
}
