/*
 * Binds the ten views of OfferConfirmOrderSuccessLayout by id. The constructor looks each one up
 * in source and stores it in the layout's package-visible fields, and unbind clears them again.
 * findRequiredViewAsType fails when an id is missing or has the wrong widget type, so the inflated
 * layout must contain all ten with matching types. unbind can run once; a second call throws
 * IllegalStateException.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class OfferConfirmOrderSuccessLayout_ViewBinding implements Unbinder {
    /**
     * Stays non-null while the bindings are live. unbind sets it to null and uses that as its
     * already-unbound marker.
     */
    private OfferConfirmOrderSuccessLayout target;

    public OfferConfirmOrderSuccessLayout_ViewBinding(OfferConfirmOrderSuccessLayout target, View source) {
        this.target = target;

        // Each description string names the target field, so a lookup failure says which field the
        // view was meant for.
        target.mSubheadingText = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_confirm_order_success_subheading, "field 'mSubheadingText'", TextView.class);
        target.mDateWalletText = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_confirm_order_success_date, "field 'mDateWalletText'", TextView.class);
        target.mPaymentMethodTitleText = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_confirm_order_success_payment_method_title, "field 'mPaymentMethodTitleText'", TextView.class);
        target.mPaymentMethodText = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_confirm_order_success_payment_method, "field 'mPaymentMethodText'", TextView.class);
        target.mPhoneNumberText = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_confirm_order_success_phone_number, "field 'mPhoneNumberText'", TextView.class);
        target.mRatePlanText = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_confirm_order_success_rate_plan, "field 'mRatePlanText'", TextView.class);
        target.mRequestedAmountText = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_confirm_order_success_requested_amount, "field 'mRequestedAmountText'", TextView.class);
        target.mTickImageView = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_confirm_order_success_tick, "field 'mTickImageView'", ImageView.class);
        target.mDoneButton = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_confirm_order_success_done_button, "field 'mDoneButton'", Button.class);
        target.mOfferHeaderLabelText = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_confirm_order_success_label_header, "field 'mOfferHeaderLabelText'", TextView.class);
    }

    @Override
    public void unbind() {
        OfferConfirmOrderSuccessLayout target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call fails fast.
        this.target = null;

        // Nulling every bound field drops the layout's references to its views.
        target.mSubheadingText = null;
        target.mDateWalletText = null;
        target.mPaymentMethodTitleText = null;
        target.mPaymentMethodText = null;
        target.mPhoneNumberText = null;
        target.mRatePlanText = null;
        target.mRequestedAmountText = null;
        target.mTickImageView = null;
        target.mDoneButton = null;
        target.mOfferHeaderLabelText = null;
    }
}
