/*
 * Declares the injection entry points for the subscription and family screens. Each inject method
 * takes one screen class and fills in its dependencies. The component also extends Model, and its
 * Builder is typed as a ModelSource that yields this component.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.injection;

import com.jaldatro.veon.sdk.selfcare.family.FamilyChildrenBottomSheet;
import com.jaldatro.veon.sdk.selfcare.family.FamilyPlanLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.info.SubscriptionInfoLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.OfferCategoriesLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.OffersCheckoutLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.RussiaCheckoutLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.details.ServiceDetailsLayout;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;

public interface SubscriptionsComponent extends Model {

    /**
     * Adds no methods of its own; everything it offers comes from ModelSource.
     */
    interface Builder extends ModelSource<SubscriptionsComponent> {}

    /**
     * Each method takes one concrete screen type; a screen that is not listed here has no entry
     * point in this component.
     */
    void injectFamilyChildrenBottomSheet(FamilyChildrenBottomSheet familyChildrenBottomSheet);
    void injectFamilyPlanLayout(FamilyPlanLayout view);
    void injectSubscriptionInfoLayout(SubscriptionInfoLayout layout);
    void injectMySubscriptionsLayout(MySubscriptionsLayout mySubscriptionsLayout);
    void injectOfferCategoriesLayout(OfferCategoriesLayout offerCategoriesLayout);
    void injectOffersCheckoutLayout(OffersCheckoutLayout offersCheckoutLayout);
    void injectRussiaCheckoutLayout(RussiaCheckoutLayout russiaCheckoutLayout);
    void injectOfferDetailsLayout(OfferDetailsLayout offerDetailsLayout);
    void injectServiceDetailsLayout(ServiceDetailsLayout serviceDetailsLayout);
}
