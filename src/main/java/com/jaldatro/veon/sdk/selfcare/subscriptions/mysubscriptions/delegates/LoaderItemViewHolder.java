/*
 * Renders the loading placeholder row. Every bind starts the overlay loader animation. While the
 * item is loading, the row shows a per-category title with a divider; otherwise it shows the fixed
 * eligible title string without a divider.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.LoaderItem;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final class LoaderItemViewHolder extends BindingViewHolder<Object> {
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_loader_title)
    TextView mTitle;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_loader_divider)
    View mDivider;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_loader_loader)
    VeonOverlayLoader mLoadingLayout;

    LoaderItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {
        // Started on every bind, before the item is even checked, so a recycled row restarts the
        // animation.
        mLoadingLayout.start();

        final LoaderItem loaderItem = (LoaderItem) item;
        Preconditions.checkNotBlank(loaderItem, "loaderItem");

        // Reset to visible first so that only the default case below can hide the title on this
        // bind.
        mTitle.setVisibility(View.VISIBLE);
        if (loaderItem.isLoading()) {
            mDivider.setVisibility(View.VISIBLE);

            String category = "";
            switch (loaderItem.getOfferType()) {
                case PRICE_PLAN:
                    category = itemView.getResources().getString(R.string.selfcare_subscriptions_mysubscriptions_tab_plans);
                    break;
                case SERVICE:
                    category = itemView.getResources().getString(R.string.selfcare_subscriptions_mysubscriptions_tab_service);
                    break;
                case OPTION:
                    category = itemView.getResources().getString(R.string.selfcare_subscriptions_mysubscriptions_tab_option);
                    break;
                // For an unknown offer type the title is hidden but keeps whatever text it had,
                // since category stays empty and the formatting step is skipped.
                default:
                    mTitle.setVisibility(View.GONE);
            }

            if(!Strings.isBlank(category)) {
                String template = itemView
                        .getResources()
                        .getString(R.string.selfcare_subscriptions_mysubscriptions_loader_title_active_template);
                mTitle.setText(String.format(template, category));
            }
        } else {
            // This template is set as it is, with no String.format, so no category is put into it.
            String template = itemView
                    .getResources()
                    .getString(R.string.selfcare_subscriptions_mysubscriptions_loader_title_eligible_template);
            mTitle.setText(template);

            mDivider.setVisibility(View.GONE);
        }
    }
}
