/*
 * Renders the placeholder row shown when a subscriptions category has nothing to list. Each bind
 * first paints a background drawable built from the injected strip width and the strip color
 * passed in by whoever creates the holder. It then turns the item's offer type into a localized
 * category name and fills a title template with it, or hides the title when no name applies.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.EmptyItem;
import com.jaldatro.veon.sdk.widget.ColoredBarDrawable;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final class EmptyItemViewHolder extends BindingViewHolder<Object> {
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_empty_title)
    TextView mTitle;

    @BindDimen(R.dimen.width_3dp)
    int mMyVeonDrawableStripWidth;

    /**
     * Holds a color resource id, not a resolved color; it is resolved against the item view's
     * context on every bind.
     */
    private final int stripColorRes;

    EmptyItemViewHolder(View itemView, int stripColorRes) {
        super(itemView);

        this.stripColorRes = stripColorRes;
    }

    @Override
    public void bind(Object item) {
        Context context = itemView.getContext();
        // The background is rebuilt on every bind, so a recycled view always gets this holder's
        // strip color.
        itemView.setBackground(new ColoredBarDrawable(mMyVeonDrawableStripWidth,
                ContextCompat.getColor(context, stripColorRes),
                ContextCompat.getColor(context, R.color.veon_white)));

        // The cast runs before the precondition, so an item of another type fails with a
        // ClassCastException before the check is reached.
        final EmptyItem emptyItem = (EmptyItem) item;
        Preconditions.checkNotBlank(emptyItem, "emptyItem");

        // Stays empty for any type outside the three cases, which leads to the hidden title below.
        String category = "";
        switch (emptyItem.getType()) {
            case PRICE_PLAN:
                category = itemView.getResources().getString(R.string.selfcare_subscriptions_mysubscriptions_tab_plans);
                break;
            case SERVICE:
                category = itemView.getResources().getString(R.string.selfcare_subscriptions_mysubscriptions_tab_service);
                break;
            case OPTION:
                category = itemView.getResources().getString(R.string.selfcare_subscriptions_mysubscriptions_tab_option);
                break;
            default:
                //ignore
        }

        // Visibility is set in both branches because a recycled view keeps the state of its
        // previous bind. For example, SERVICE yields the service tab name, which String.format
        // puts into the template's placeholder.
        if(!Strings.isBlank(category)) {
            mTitle.setVisibility(View.VISIBLE);
            String template = itemView
                    .getResources()
                    .getString(R.string.selfcare_subscriptions_mysubscriptions_empty_title_template);
            mTitle.setText(String.format(template, category));
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }
}
