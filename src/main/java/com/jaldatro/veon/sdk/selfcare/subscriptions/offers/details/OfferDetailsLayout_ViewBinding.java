/*
 * Butter Knife binding that finds nineteen views by id under a root view and stores them in fields
 * of OfferDetailsLayout. unbind later clears them. The constructor must run after the layout is
 * inflated, because every lookup is required; unbind may be called only once per binding.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.family.FamilyPlanLayout;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public class OfferDetailsLayout_ViewBinding implements Unbinder {
   private OfferDetailsLayout target;

   /**
    * findRequiredViewAsType fails with an exception when an id is absent or its view is not of the
    * given class. The quoted field description is used only in that error message.
    */
   public OfferDetailsLayout_ViewBinding(OfferDetailsLayout target, View source) {
      this.target = target;
      target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_toolbar, "field 'mVeonSimpleToolbar'", VeonSimpleToolbar.class);
      target.mScrollView = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_offers_details_scroll_view, "field 'mScrollView'", ScrollView.class);
      target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_title, "field 'mTitle'", TextView.class);
      target.mShortDescription = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_shortdescription, "field 'mShortDescription'", TextView.class);
      target.mValidity = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_validity, "field 'mValidity'", TextView.class);
      target.mBackgroundPattern = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_bg_pattern, "field 'mBackgroundPattern'", ImageView.class);
      // The view with this id must be an OfferBundlesLayout, so the layout XML has to declare that
      // custom class for the lookup to pass.
      target.mBundle = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_bundlebreakdown, "field 'mBundle'", OfferBundlesLayout.class);
      target.mLongDescription = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_long_description, "field 'mLongDescription'", TextView.class);
      target.mActivateButton = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_activate, "field 'mActivateButton'", Button.class);
      target.mSelfcareOffersDescriptionFirstPriceName = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_first_price_name, "field 'mSelfcareOffersDescriptionFirstPriceName'", TextView.class);
      target.mSelfcareOffersDescriptionFirstPriceAmount = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_first_price_amount, "field 'mSelfcareOffersDescriptionFirstPriceAmount'", TextView.class);
      target.mFirstPriceRecurrence = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_first_price_recurrence, "field 'mFirstPriceRecurrence'", TextView.class);
      target.mSelfcareOffersDescriptionSecondPriceName = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_second_price_name, "field 'mSelfcareOffersDescriptionSecondPriceName'", TextView.class);
      target.mSelfcareOffersDescriptionSecondPriceAmount = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_second_price_amount, "field 'mSelfcareOffersDescriptionSecondPriceAmount'", TextView.class);
      target.mSelfcareOffersDescriptionSecondPrice = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_second_price, "field 'mSelfcareOffersDescriptionSecondPrice'", LinearLayout.class);
      target.mSelfcareOffersAdditionalPrices = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_additional_prices, "field 'mSelfcareOffersAdditionalPrices'", LinearLayout.class);
      // The loader and error overlays are bound like the content views, so they must also exist in
      // the same inflated hierarchy.
      target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
      target.mOverlayErrorLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_error, "field 'mOverlayErrorLayout'", OverlayErrorLayout.class);
      target.mFamilyPlan = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_description_family_plan, "field 'mFamilyPlan'", FamilyPlanLayout.class);
   }

   /**
    * Nulls every bound field so the layout keeps no references to the views once the binding is
    * released.
    */
   @Override
   public void unbind() {
      OfferDetailsLayout target = this.target;
      // A second unbind lands here because target was cleared on the first call.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Cleared before the fields so that a repeated call fails the check above.
         this.target = null;
         target.mVeonSimpleToolbar = null;
         target.mScrollView = null;
         target.mTitle = null;
         target.mShortDescription = null;
         target.mValidity = null;
         target.mBackgroundPattern = null;
         target.mBundle = null;
         target.mLongDescription = null;
         target.mActivateButton = null;
         target.mSelfcareOffersDescriptionFirstPriceName = null;
         target.mSelfcareOffersDescriptionFirstPriceAmount = null;
         target.mFirstPriceRecurrence = null;
         target.mSelfcareOffersDescriptionSecondPriceName = null;
         target.mSelfcareOffersDescriptionSecondPriceAmount = null;
         target.mSelfcareOffersDescriptionSecondPrice = null;
         target.mSelfcareOffersAdditionalPrices = null;
         target.mLoadingLayout = null;
         target.mOverlayErrorLayout = null;
         target.mFamilyPlan = null;
      }
   }
}
