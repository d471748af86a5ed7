/*
 * Shows one group of subscribed services, plans or options over a coloured strip background.
 * bindGroup picks the header label from the group's OfferType and decides whether the group is
 * fixed open or can toggle. It then rebuilds one ServiceItemViewHolder row per ServiceItem in
 * mServiceWrapper. For any type other than PRICE_PLAN or OPTION, the expanded flag, kept per bound
 * item, sets the icon, background and visibility, and onHeaderClick flips it using the same
 * pairings. createStripBackground and createDarkStripBackground build the two backgrounds from the
 * strip width and the colour passed in at construction.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.OfferServicesItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.ServiceItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;
import com.jaldatro.veon.sdk.widget.ColoredBarDrawable;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

public class ServiceGroupViewHolder extends BindingViewHolder {

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_group_item_layout)
    ViewGroup mGroupLayout;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_group_item_image)
    ImageView mGroupImage;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_group_item_text)
    TextView mGroupText;

    /**
     * Width in pixels of the coloured strip handed to ColoredBarDrawable.
     */
    @BindDimen(R.dimen.width_3dp)
    int mMyVeonDrawableStripWidth;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_group_item_wrapper)
    LinearLayout mServiceWrapper;

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_service_group_item_divider)
    View mDividerView;

    private final View rootView;
    private final Context context;
    /**
     * Colour resource for the strip, supplied by whoever creates the holder.
     */
    private final int colorRes;
    /**
     * True means the services are hidden and the plus icon shows. bindGroup resets it when the
     * holder is bound to a different group.
     */
    private boolean expanded = true;
    /**
     * Compared by reference to tell a rebind of the same group from a new group, so a toggle
     * survives rebinding the same object.
     */
    private OfferServicesItem boundItem;

    ServiceGroupViewHolder(View itemView, int colorRes) {
        super(itemView);
        this.rootView = itemView;
        context = itemView.getContext();
        this.colorRes = colorRes;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Object item) {
        bindGroup((OfferServicesItem) item);
    }

    /**
     * Example: OPTION gives the options label, while PRICE_PLAN and every type without its own
     * case fall through to the plans label.
     */
    private static int getDelimiterLabel(OfferType type) {
        int res;
        switch (type) {
            case SERVICE:
                res = R.string.selfcare_subscriptions_mysubscriptions_delimiter_services;
                break;
            case OPTION:
                res = R.string.selfcare_subscriptions_mysubscriptions_delimiter_options;
                break;
            case PRICE_PLAN:
            default:
                res = R.string.selfcare_subscriptions_mysubscriptions_delimiter_plans;
                break;
        }
        return res;
    }

    public void bindGroup(OfferServicesItem item) {
        // The same object keeps the user's toggle; a different object starts with the services
        // hidden.
        if (item != boundItem) {
            boundItem = item;
            expanded = true;
        }
        OfferType type = item.getOfferType();
        mGroupText.setText(getDelimiterLabel(type));
        // Plan and option groups are always open. The icon is cleared with resource 0 and the
        // header is made non-clickable, so only other group types toggle.
        if (type == OfferType.PRICE_PLAN || type == OfferType.OPTION) {
            mServiceWrapper.setVisibility(View.VISIBLE);
            
            mGroupImage.setImageResource(0);
            mGroupLayout.setClickable(false);

            rootView.setBackground(createDarkStripBackground());
        } else {
            if (expanded) {
                mGroupImage.setImageResource(R.drawable.ic_group_plus);
                // Clickability is set back explicitly because a holder recycled from a plan or
                // option group would still be non-clickable.
                mGroupLayout.setClickable(true);

                rootView.setBackground(createStripBackground());
                mServiceWrapper.setVisibility(View.GONE);
            } else {
                mGroupImage.setImageResource(R.drawable.ic_group_minus);
                mGroupLayout.setClickable(true);

                rootView.setBackground(createDarkStripBackground());
                mServiceWrapper.setVisibility(View.VISIBLE);
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Children are rebuilt on every bind, so the row count matches getServiceItems() even when
        // the holder is recycled.
        mServiceWrapper.removeAllViews();
        for (ServiceItem offerItem : item.getServiceItems()) {
            View view = inflater.inflate(R.layout.selfcare_subscriptions_mysubscriptions_service_item, mServiceWrapper, false);
            new ServiceItemViewHolder(view).bindService(offerItem);
            mServiceWrapper.addView(view);
        }
    }

    @OnClick(R.id.selfcare_subscriptions_mysubscriptions_service_group_item_layout)
    void onHeaderClick() {
        // Each branch pairs the icon, background and visibility exactly as bindGroup does for the
        // same flag value, so a later rebind of the same item draws the same state.
        if (expanded) {
            mGroupImage.setImageResource(R.drawable.ic_group_minus);
            rootView.setBackground(createDarkStripBackground());
            mServiceWrapper.setVisibility(View.VISIBLE);
            // requestLayout makes the row measure again after the wrapper's height changes.
            mServiceWrapper.requestLayout();
            expanded = false;
        } else {
            mGroupImage.setImageResource(R.drawable.ic_group_plus);
            rootView.setBackground(createStripBackground());
            mServiceWrapper.setVisibility(View.GONE);
            mServiceWrapper.requestLayout();
            expanded = true;
        }
    }

    /**
     * A new drawable is built on each call. This light variant is used while the services are
     * hidden.
     */
    private Drawable createStripBackground() {
        return new ColoredBarDrawable(mMyVeonDrawableStripWidth, ContextCompat.getColor(context, colorRes), ContextCompat.getColor(context, R.color.veon_white));
    }

    /**
     * The darker variant is used whenever the services are visible.
     */
    private Drawable createDarkStripBackground() {
        return new ColoredBarDrawable(mMyVeonDrawableStripWidth, ContextCompat.getColor(context, colorRes), ContextCompat.getColor(context, R.color.veon_white_darker));
    }
}
