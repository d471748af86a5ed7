/*
 * Navigation key for the order-success screen. It carries an OrderConfirmationModel, names the
 * layout resource to inflate, and supplies analytics screen id, category and name resources.
 * OfferConfirmOrderSuccessLayout reads the model back through getOrderConfirmationModel, and
 * @Parcel lets org.parceler carry the key in a Parcel.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.order;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.keys.OfferLayoutKey;

import org.parceler.Parcel;

@Parcel
public class OfferConfirmOrderSuccessKey extends OfferLayoutKey {

    /**
     * Matches the field name that the parcel wrapper looks up by reflection.
     */
    private static final String CHECKOUT_MODEL = "mOrderConfirmationModel";

    private final OrderConfirmationModel mOrderConfirmationModel;

    public OfferConfirmOrderSuccessKey(OrderConfirmationModel orderConfirmationModel) {
        // The model goes through Preconditions.checkNotNull before it is stored.
        // OfferConfirmOrderSuccessLayout then calls methods on it without a null check of its own.
        mOrderConfirmationModel = Preconditions.checkNotNull(orderConfirmationModel, "orderConfirmationModel");
    }

    @Override
    public int layout() {
        return R.layout.selfcare_subscriptions_offers_confirm_order_success_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_subscription_offers_confirm_plan_success_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_subscription_offers_confirm_plan_success_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_subscription_offers_confirm_plan_success_name;
    }

    public OrderConfirmationModel getOrderConfirmationModel() {
        return mOrderConfirmationModel;
    }
}
