/*
 * ButterKnife Unbinder for OfferCategoriesLayout. The constructor looks up each bound view in
 * source by id, assigns it to the layout's field, and loads the grey line drawable through the
 * source's context. Utils.findRequiredView and findRequiredViewAsType put the field name in their
 * failure message, so a missing or wrongly typed view fails when binding rather than later. unbind
 * nulls the six view fields and its own target, and a second call throws IllegalStateException.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.EmptyStateLayout;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

public final class OfferCategoriesLayout_ViewBinding implements Unbinder {
  private OfferCategoriesLayout target;

  public OfferCategoriesLayout_ViewBinding(OfferCategoriesLayout target, View source) {
    this.target = target;

    // mToolbarWrapperView is typed as a plain View, so findRequiredView is used and no type check
    // applies.
    target.mToolbarWrapperView = Utils.findRequiredView(source, R.id.selfcare_offer_categories_toolbar_wrapper, "field 'mToolbarWrapperView'");
    target.mVeonLogoToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_offer_categories_toolbar, "field 'mVeonLogoToolbar'", VeonLogoToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_categories_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_categories_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mOverlayErrorLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_categories_error, "field 'mOverlayErrorLayout'", OverlayErrorLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.selfcare_offers_categories_empty, "field 'mEmptyLayout'", EmptyStateLayout.class);
    Context context = source.getContext();
    target.mGreyLineBackground = ContextCompat.getDrawable(context, R.drawable.grey_line);
  }

  @Override
  public void unbind() {
    OfferCategoriesLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the check above instead of
    // touching the view again.
    this.target = null;

    target.mToolbarWrapperView = null;
    target.mVeonLogoToolbar = null;
    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mOverlayErrorLayout = null;
    target.mEmptyLayout = null;
  }
}
