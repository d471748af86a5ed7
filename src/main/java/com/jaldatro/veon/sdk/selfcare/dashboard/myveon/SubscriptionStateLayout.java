/*
 * Shows a subscription-state banner inside the dashboard card. showState picks a title, a
 * description and a warning icon for the state. It then shows either the blocked panel with a
 * try-again control or the regular state container. In the regular case, updateStateIcon sets the
 * title icons and, when there are no actions, turns the container into a tap toggle for the
 * description, while bindStateActions shows the first action and opens offer details or top-up
 * when it is tapped. The annotated fields must be bound to the inflated layout before showState or
 * tryAgainClicks is used.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.myveon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionState;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.SubscriptionStateAction;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

final class SubscriptionStateLayout extends LinearLayout {

    /**
     * Regular-state panel; it is hidden while the blocked panel is shown.
     */
    @BindView(R.id.selfcare_dashboard_myveon_subscription_state)
    View mStateContainer;

    @BindView(R.id.selfcare_dashboard_myveon_subscription_state_title)
    TextView mStateTitle;

    @BindView(R.id.selfcare_dashboard_myveon_subscription_state_divider)
    View mStateDivider;

    @BindView(R.id.selfcare_dashboard_myveon_subscription_state_info)
    TextView mStateInfo;

    /**
     * The blocked icon, title, info and try-again views are always shown and hidden together.
     */
    @BindView(R.id.selfcare_dashboard_myveon_subscription_state_blocked_icon)
    View mBlockedIcon;

    @BindView(R.id.selfcare_dashboard_myveon_subscription_state_blocked_title)
    TextView mBlockedTitle;

    @BindView(R.id.selfcare_dashboard_myveon_subscription_state_blocked_info)
    TextView mBlockedInfo;

    @BindView(R.id.selfcare_dashboard_myveon_subscription_state_blocked_try_again)
    View mTryAgain;

    /**
     * Caption of the first state action; it is hidden when the list is empty.
     */
    @BindView(R.id.selfcare_dashboard_myveon_subscription_state_action)
    TextView mStateAction;

    SubscriptionStateLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates the card layout through LayoutUtils and stacks the children vertically.
     */
    private void initView() {
        LayoutUtils.inflateInto(R.layout.selfcare_dashboard_myveon_subscription_state_layout, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Each click hides the four blocked-panel views before the subscriber sees it, so the panel
     * collapses as a retry starts; mStateContainer stays hidden until the next showState.
     */
    Observable<Void> tryAgainClicks() {
        return RxView.clicks(mTryAgain).doOnNext((Action1<Void>) view -> {
            mBlockedIcon.setVisibility(GONE);
            mBlockedTitle.setVisibility(GONE);
            mBlockedInfo.setVisibility(GONE);
            mTryAgain.setVisibility(GONE);
        });
    }

    void showState(SubscriptionState state, String stateInfo, List<SubscriptionStateAction> stateActions) {
        // Starts from the blocked title, the blocked description and the yellow icon, and each
        // case overrides only what differs; for example, SPEED_LIMIT with a null stateInfo shows
        // the speed-limit title over the blocked description.
        int titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_blocked;
        int descriptionRes = R.string.selfcare_dashboard_myveon_subscription_state_info_blocked;
        int stateIconRes = R.drawable.ic_alert_triangle_yellow;

        Preconditions.checkNotBlank(state, "state");

        // The layout is made visible up front; only the default branch hides it again.
        setVisibility(VISIBLE);
        switch (state) {
            case FIRST_TOPUP_PENDING:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_await_1st_topup;
                descriptionRes = R.string.selfcare_dashboard_myveon_subscription_state_info_await_1st_topup;
                break;
            case HOME_ZONE_ROAMING_EXPIRED:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_out_of_home;
                descriptionRes = R.string.selfcare_dashboard_myveon_subscription_state_info_out_of_home_grace_period_expired;
                break;
            case HOME_ZONE_ROAMING:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_out_of_home;
                descriptionRes = R.string.selfcare_dashboard_myveon_subscription_state_info_out_of_home;
                break;
            case MIGRATION:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_migration_pending;
                descriptionRes = R.string.selfcare_dashboard_myveon_subscription_state_info_migration_pending;
                stateIconRes = R.drawable.ic_alert_triangle_grey;
                break;
            case SUSPENDED:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_suspended;
                descriptionRes = R.string.selfcare_dashboard_myveon_subscription_state_info_suspended;
                stateIconRes = R.drawable.ic_alert_triangle_red;
                break;
            // This case, the two SUBSCRIPTION_FEE cases, both TRUSTED_PAYMENT cases and BLOCKED
            // set no description, so they show stateInfo or the blocked default.
            case SPEED_LIMIT:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_speed_limit;
                stateIconRes = R.drawable.ic_alert_triangle_red;
                break;
            case SUBSCRIPTION_FEE:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_subscription_fee;
                break;
            case SUBSCRIPTION_FEE_LOW:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_subscription_fee;
                stateIconRes = R.drawable.ic_alert_triangle_red;
                break;
            case TEMP_SUSPENDED:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_suspended_temporarily;
                descriptionRes = R.string.selfcare_dashboard_myveon_subscription_state_info_suspended_temporarily;
                stateIconRes = R.drawable.ic_alert_triangle_red;
                break;

            case TRUSTED_PAYMENT_AVAILABLE:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_trusted_payment_available;
                stateIconRes = R.drawable.ic_alert_triangle_grey;
                break;
            case TRUSTED_PAYMENT_ACTIVE:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_trusted_payment_active;
                stateIconRes = R.drawable.ic_alert_triangle_red;
                break;
            case TOPUP_PENDING:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_topup_needed;
                descriptionRes = R.string.selfcare_dashboard_myveon_subscription_state_info_topup_needed;
                break;

            case BLOCKED:
                titleRes = R.string.selfcare_dashboard_myveon_subscription_state_title_blocked;
                stateIconRes = R.drawable.ic_alert_triangle_grey;
                break;
            // An unknown state hides the whole layout and is logged, but the code below still
            // fills the texts with the blocked defaults and binds the actions.
            default:
                stateIconRes = R.drawable.ic_alert_triangle_grey;
                setVisibility(GONE);
                Logger.e("Unhandled subscription state: %s", state);
        }

        final String title = getResources().getString(titleRes);
        // A non-null stateInfo from the caller replaces the resource text.
        final String stateDescription = stateInfo == null
                ? getResources().getString(descriptionRes)
                : stateInfo;

        // The blocked state uses its own panel with try-again; stateActions is not read in this
        // branch, and neither icons nor actions are bound.
        if (state == SubscriptionState.BLOCKED) {
            mBlockedIcon.setVisibility(VISIBLE);
            mBlockedTitle.setVisibility(VISIBLE);
            mBlockedInfo.setVisibility(VISIBLE);
            mTryAgain.setVisibility(VISIBLE);
            mStateContainer.setVisibility(GONE);
            mBlockedInfo.setText(stateDescription);
            mBlockedTitle.setText(title);
        } else {
            // The blocked panel is hidden explicitly because an earlier BLOCKED call may have
            // shown it.
            mBlockedIcon.setVisibility(GONE);
            mBlockedTitle.setVisibility(GONE);
            mBlockedInfo.setVisibility(GONE);
            mTryAgain.setVisibility(GONE);
            mStateContainer.setVisibility(VISIBLE);
            mStateTitle.setText(title);
            mStateInfo.setText(stateDescription);
            // hasActions is stateActions.size() > 0, so an empty list gives the collapsible
            // container with the info icon.
            updateStateIcon(stateIconRes, state, stateActions.size() > 0);
            bindStateActions(stateActions);
        }
    }

    // Only the first action is shown.
    private void bindStateActions(List<SubscriptionStateAction> stateActions) {
        Preconditions.checkNotBlank(stateActions, "stateActions");
        if (stateActions.size() == 0) {
            mStateAction.setVisibility(GONE);
        } else {
            mStateAction.setVisibility(VISIBLE);
            // The click lambda captures this action and context, so a later tap acts on the first
            // action of this binding.
            final SubscriptionStateAction stateAction = stateActions.get(0);
            final Context context = getContext();
            mStateAction.setText(stateAction.getCaption());
            // The action is resolved when tapped. OFFERS without an offer id is logged from the click
            // handler, not while binding.
            RxView.clicks(mStateAction).subscribe(view -> {
                // Only OFFERS and TOP_UP navigate; any other goTo value is logged.
                switch (stateAction.getGoTo()) {
                    case OFFERS:
                        if (stateAction.getOfferId() != null) {
                            VeonActivity.openOfferDetails(context, stateAction.getOfferId());
                        } else {
                            Logger.e("OfferId for state action can't be null");
                        }
                        break;
                    case TOP_UP:
                        VeonActivity.openTopUp(context);
                        break;
                    default:
                        Logger.e("Unknown state action goTo link");
                }
            });
        }
    }

    /**
     * Both drawables get bounds from their intrinsic size because setCompoundDrawables, unlike its
     * WithIntrinsicBounds variant, draws nothing without bounds.
     */
    private void updateStateIcon(int stateIconRes, SubscriptionState state, boolean hasActions) {
        Preconditions.checkNotBlank(state, "state");
        final Context context = getContext();
        final Drawable infoIcon = ContextCompat.getDrawable(context, R.drawable.ic_info_blue);
        final Drawable stateIcon = ContextCompat.getDrawable(context, stateIconRes);
        infoIcon.setBounds(0, 0, infoIcon.getIntrinsicWidth(), infoIcon.getIntrinsicHeight());
        stateIcon.setBounds(0, 0, stateIcon.getIntrinsicWidth(), stateIcon.getIntrinsicHeight());

        // With actions, the description stays expanded, the container is not clickable, and the
        // title shows only the state icon.
        if (hasActions) {
            mStateDivider.setVisibility(VISIBLE);
            mStateInfo.setVisibility(VISIBLE);
            mStateContainer.setClickable(false);
            mStateTitle.setCompoundDrawables(stateIcon, null, null, null);
        } else {
            mStateDivider.setVisibility(GONE);
            mStateInfo.setVisibility(GONE);
            mStateContainer.setClickable(true);
            // The title shows the state icon at the start and the blue info icon at the end.
            mStateTitle.setCompoundDrawables(stateIcon, null, infoIcon, null);
            // Without actions the description is collapsed and toggled by tapping the container.
            RxView.clicks(mStateContainer).subscribe(view -> {
                // Divider visibility serves as the toggle state; the divider and the info text
                // flip together.
                if (mStateDivider.getVisibility() == GONE) {
                    mStateDivider.setVisibility(VISIBLE);
                    mStateInfo.setVisibility(VISIBLE);
                } else {
                    mStateDivider.setVisibility(GONE);
                    mStateInfo.setVisibility(GONE);
                }
            });
        }
    }
}
