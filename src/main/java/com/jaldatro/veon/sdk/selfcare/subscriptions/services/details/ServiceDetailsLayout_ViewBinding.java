/*
 * Connects a ServiceDetailsLayout to its inflated view tree: the constructor looks up each child
 * by resource id under the given source view, stores it in the matching field of the target, then
 * loads two drawables through the source's context. The binding keeps its target until unbind,
 * which clears the view fields and can succeed only once. The layout must contain every id used
 * here, or construction stops at the first missing one.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.family.FamilyPlanLayout;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferBundlesLayout;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public final class ServiceDetailsLayout_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null marks a binding that has already been
     * cleared.
     */
    private ServiceDetailsLayout target;

    public ServiceDetailsLayout_ViewBinding(ServiceDetailsLayout target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent under source, and the AsType variant
        // also casts the view to the given class; the quoted field text names the field in that
        // error message.
        target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_toolbar, "field 'mVeonSimpleToolbar'", VeonSimpleToolbar.class);
        // The content area and, further down, the prices divider are stored as plain View, so no
        // type cast is checked for them.
        target.mServiceDetailsContent = Utils.findRequiredView(source, R.id.selfcare_service_details_content, "field 'mServiceDetailsContent'");
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_title, "field 'mTitle'", TextView.class);
        target.mShortDescription = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_short_description, "field 'mShortDescription'", TextView.class);
        target.mValidity = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_validity, "field 'mValidity'", TextView.class);
        target.mBundle = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_bundlebreakdown, "field 'mBundle'", OfferBundlesLayout.class);
        target.mLongDescription = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_long_description, "field 'mLongDescription'", TextView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
        target.mOverlayErrorLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_error, "field 'mOverlayErrorLayout'", OverlayErrorLayout.class);
        // Price block: the first price has name, amount and recurrence texts, the second has name
        // and amount texts plus a ViewGroup of its own, and there is a divider view and a further
        // ViewGroup for additional prices.
        target.mSelfcareServiceDetailsDescriptionFirstPriceName = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_description_first_price_name, "field 'mSelfcareServiceDetailsDescriptionFirstPriceName'", TextView.class);
        target.mSelfcareServiceDetailsDescriptionFirstPriceAmount = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_description_first_price_amount, "field 'mSelfcareServiceDetailsDescriptionFirstPriceAmount'", TextView.class);
        target.mSelfcareServiceDetailsDescriptionFirstPriceRecurrence = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_description_first_price_recurrence, "field 'mSelfcareServiceDetailsDescriptionFirstPriceRecurrence'", TextView.class);
        target.mSelfcareServiceDetailsDescriptionPricesDivider = Utils.findRequiredView(source, R.id.selfcare_service_details_description_prices_divider, "field 'mSelfcareServiceDetailsDescriptionPricesDivider'");
        target.mSelfcareServiceDetailsDescriptionSecondPriceName = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_description_second_price_name, "field 'mSelfcareServiceDetailsDescriptionSecondPriceName'", TextView.class);
        target.mSelfcareServiceDetailsDescriptionSecondPriceAmount = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_description_second_price_amount, "field 'mSelfcareServiceDetailsDescriptionSecondPriceAmount'", TextView.class);
        target.mSelfcareServiceDetailsDescriptionSecondPrice = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_description_second_price, "field 'mSelfcareServiceDetailsDescriptionSecondPrice'", ViewGroup.class);
        target.mSelfcareServiceDetailsAdditionalPrices = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_additional_prices, "field 'mSelfcareServiceDetailsAdditionalPrices'", ViewGroup.class);
        target.mMoreSubscriptionsButton = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_more_subscriptions, "field 'mMoreSubscriptionsButton'", Button.class);
        target.mDeactivateServiceButton = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_deactivate_service, "field 'mDeactivateServiceButton'", Button.class);
        target.mFamilyPlan = Utils.findRequiredViewAsType(source, R.id.selfcare_service_details_family_plan, "field 'mFamilyPlan'", FamilyPlanLayout.class);

        // Drawables are resolved through the source view's context, so they use that context's
        // resources and theme; ContextCompat picks the matching platform call for the running API
        // level.
        Context context = source.getContext();
        // ic_family_plan becomes the remove icon and ic_settings_small the settings icon.
        target.mIconFamilyRemove = ContextCompat.getDrawable(context, R.drawable.ic_family_plan);
        target.mIconFamilySettings = ContextCompat.getDrawable(context, R.drawable.ic_settings_small);
    }

    @Override
    public void unbind() {
        // Reading the field into a local lets the binding drop its own reference before the view
        // fields are reset.
        ServiceDetailsLayout target = this.target;
        // A second unbind finds target already null and throws IllegalStateException, so each
        // binding can be unbound once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this first means the binding stops holding the layout even while the fields
        // below are being reset.
        this.target = null;

        // Only the view fields bound in the constructor are nulled; mIconFamilyRemove and
        // mIconFamilySettings keep their drawables.
        target.mVeonSimpleToolbar = null;
        target.mServiceDetailsContent = null;
        target.mTitle = null;
        target.mShortDescription = null;
        target.mValidity = null;
        target.mBundle = null;
        target.mLongDescription = null;
        target.mLoadingLayout = null;
        target.mOverlayErrorLayout = null;
        target.mSelfcareServiceDetailsDescriptionFirstPriceName = null;
        target.mSelfcareServiceDetailsDescriptionFirstPriceAmount = null;
        target.mSelfcareServiceDetailsDescriptionFirstPriceRecurrence = null;
        target.mSelfcareServiceDetailsDescriptionPricesDivider = null;
        target.mSelfcareServiceDetailsDescriptionSecondPriceName = null;
        target.mSelfcareServiceDetailsDescriptionSecondPriceAmount = null;
        target.mSelfcareServiceDetailsDescriptionSecondPrice = null;
        target.mSelfcareServiceDetailsAdditionalPrices = null;
        target.mMoreSubscriptionsButton = null;
        target.mDeactivateServiceButton = null;
        target.mFamilyPlan = null;
    }
}
