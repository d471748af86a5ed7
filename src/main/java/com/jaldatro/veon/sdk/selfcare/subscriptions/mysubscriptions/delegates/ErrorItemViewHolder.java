/*
 * Renders an error row for the subscriptions screen and exposes clicks on its retry label. bind
 * reads an ErrorItem and picks one of two styles. The SERVICE_AND_OFFERS type gets a large white
 * style with a fixed message, and every other type gets a compact grey style whose message is
 * built from the item's offer type. Retryability decides the title string, whether the retry label
 * shows and the bottom padding. The type of the last bound item is kept in a field so
 * observeTryAgainClicks can report it with each click.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.ErrorItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.ErrorItemType;
import com.jaldatro.veon.sdk.widget.ColoredBarDrawable;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import rx.Observable;

final class ErrorItemViewHolder extends BindingViewHolder<Object> {

    @BindView(R.id.selfcare_subscriptions_mysubscriptions_error_item_icon)
    ImageView mIcon;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_error_item_title)
    TextView mTitle;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_error_item_info)
    TextView mInfo;
    @BindView(R.id.selfcare_subscriptions_mysubscriptions_error_item_try_again)
    TextView mTryAgain;

    @BindDimen(R.dimen.width_3dp)
    int mMyVeonDrawableStripWidth;

    /**
     * Written on every bind and read lazily by the click mapping, so one subscription keeps
     * reporting the type of whatever item the holder shows at click time.
     */
    private ErrorItemType type;

    ErrorItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {
        // The cast comes before the precondition, so an item of another class fails with a
        // ClassCastException first.
        final ErrorItem errorItem = (ErrorItem) item;
        Preconditions.checkNotBlank(errorItem, "errorItem");

        // A retryable item gets the non_500 title and a visible retry label; a non-retryable one
        // gets the 500 title and no label.
        mTitle.setText(errorItem.isRetryable()
                ? R.string.selfcare_subscriptions_mysubscriptions_error_item_title_non_500
                : R.string.selfcare_subscriptions_mysubscriptions_error_item_title_500);
        mTryAgain.setVisibility(errorItem.isRetryable() ? View.VISIBLE : View.GONE);

        type = errorItem.getErrorItemType();

        // Pixel values below use density * dp + 0.5f truncated to int, which rounds to the nearest
        // pixel. At density 1.5, 15 dp gives 22.5 + 0.5 = 23 px; at density 2, 32 dp gives 64 px.
        float density = itemView.getResources().getDisplayMetrics().density;

        // Both branches set every padding, text size, icon and background, because a recycled view
        // may last have shown the other style.
        if (ErrorItemType.SERVICE_AND_OFFERS == type) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.veon_white));
            mInfo.setText(errorItem.isRetryable()
                    ? R.string.selfcare_subscriptions_mysubscriptions_error_item_info_active_and_available_non_500
                    : R.string.selfcare_subscriptions_mysubscriptions_error_item_info_active_and_available_500);
            mInfo.setVisibility(View.VISIBLE);

            mIcon.setPadding(0, (int) (density * 32 + 0.5f), 0, 0);
            mIcon.setImageResource(R.drawable.ic_error_alert_64);

            mTitle.setPadding(0, (int) (density * 15 + 0.5f), 0, 0);
            // setTextSize(float) takes scaled pixels, so these sizes follow the user's font scale.
            mTitle.setTextSize(26);

            mInfo.setPadding((int) (density * 32 + 0.5f), (int) (density * 13 + 0.5f), (int) (density * 32 + 0.5f), 0);
            mInfo.setTextSize(16);

            // Bottom padding depends on whether the retry label is shown: 35 dp with it and 51 dp
            // without here, and 19 dp against 27 dp in the compact style.
            if (errorItem.isRetryable()) {
                mTryAgain.setPadding(0, (int) (density * 20 + 0.5f), 0, 0);
                mTryAgain.setTextSize(14);

                itemView.setPadding(0, 0, 0, (int)(density * 35 + 0.5f));
            } else {
                itemView.setPadding(0, 0, 0, (int)(density * 51 + 0.5f));
            }
        } else {
            // SERVICE rows get the strip drawable; any other type that is not SERVICE_AND_OFFERS
            // gets a plain grey background.
            if (ErrorItemType.SERVICE == type) {
                Context context = itemView.getContext();
                itemView.setBackground(new ColoredBarDrawable(mMyVeonDrawableStripWidth,
                        ContextCompat.getColor(context, R.color.veon_lighter_grey),
                        ContextCompat.getColor(context, R.color.veon_grey_whiter)));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.veon_grey_whiter));
            }

            mIcon.setPadding(0, (int) (density * 16 + 0.5f), 0, 0);
            mIcon.setImageResource(R.drawable.ic_alert_triangle_grey);

            mTitle.setPadding(0, (int) (density * 9 + 0.5f), 0, 0);
            mTitle.setTextSize(16);

            mInfo.setPadding((int) (density * 53 + 0.5f), (int) (density * 8 + 0.5f), (int) (density * 53 + 0.5f), 0);
            mInfo.setTextSize(12);

            if (errorItem.isRetryable()) {
                mTryAgain.setPadding(0, (int) (density * 12 + 0.5f), 0, 0);
                mTryAgain.setTextSize(12);

                itemView.setPadding(0, 0, 0, (int) (density * 19 + 0.5f));
            } else {
                itemView.setPadding(0, 0, 0, (int) (density * 27 + 0.5f));
            }

            // An offer type outside the three cases leaves the category empty, which hides the
            // info text further down.
            String category = "";
            switch (errorItem.getOfferType()) {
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

            // Picks one of four templates, from SERVICE versus any other type crossed with
            // retryable or not. For example, a retryable SERVICE item uses the active_non_500
            // template.
            String template;
            if (errorItem.isRetryable()) {
                template = itemView.getResources().getString(ErrorItemType.SERVICE == type
                        ? R.string.selfcare_subscriptions_mysubscriptions_error_item_info_active_non_500_template
                        : R.string.selfcare_subscriptions_mysubscriptions_error_item_info_available_non_500_template);
            } else {
                template = itemView.getResources().getString(ErrorItemType.SERVICE == type
                        ? R.string.selfcare_subscriptions_mysubscriptions_error_item_info_active_500_template
                        : R.string.selfcare_subscriptions_mysubscriptions_error_item_info_available_500_template);
            }

            if(!Strings.isBlank(category)) {
                mInfo.setText(String.format(template, category));
                mInfo.setVisibility(View.VISIBLE);
            } else {
                mInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each click emits the value of type at that moment, not at subscription time, and emits null
     * before the first bind. RxView.clicks installs the label's click listener, so only one
     * subscriber gets clicks at a time.
     */
    Observable<ErrorItemType> observeTryAgainClicks() {
        return RxView.clicks(mTryAgain).map(nil -> type);
    }
}
