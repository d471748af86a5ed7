/*
 * Fills a TopOffersLayout's view fields from its inflated hierarchy and resolves one dimension
 * resource. The constructor looks up six views by id and type-checks the carousel and the
 * page-indicator radio group; it fails on any missing id. unbind() clears the view references only
 * once and throws IllegalStateException if called again.
 */
package com.jaldatro.veon.sdk.selfcare.windoffers;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.Carousel;

public final class TopOffersLayout_ViewBinding implements Unbinder {
  private TopOffersLayout target;

  public TopOffersLayout_ViewBinding(TopOffersLayout target, View source) {
    this.target = target;

    target.mTopOffersRoot = Utils.findRequiredView(source, R.id.selfcare_windoffers_carousel_root, "field 'mTopOffersRoot'");
    target.mTopOffersLoading = Utils.findRequiredView(source, R.id.selfcare_windoffers_carousel_loading, "field 'mTopOffersLoading'");
    target.mTopOffersTitle = Utils.findRequiredView(source, R.id.selfcare_windoffers_carousel_title, "field 'mTopOffersTitle'");
    target.mTopOffersContent = Utils.findRequiredView(source, R.id.selfcare_windoffers_carousel_content, "field 'mTopOffersContent'");
    target.mCarousel = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_carousel_carousel, "field 'mCarousel'", Carousel.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_carousel_page_indicator, "field 'mPageIndicator'", RadioGroup.class);

    // The dimension is resolved through the source view's context. getDimensionPixelSize converts
    // it to whole pixels by rounding and gives at least 1 for a non-zero value.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mMyVeonStripWidth = res.getDimensionPixelSize(R.dimen.width_3dp);
  }

  @Override
  public void unbind() {
    TopOffersLayout target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; mMyVeonStripWidth is an int and keeps its last value.
    target.mTopOffersRoot = null;
    target.mTopOffersLoading = null;
    target.mTopOffersTitle = null;
    target.mTopOffersContent = null;
    target.mCarousel = null;
    target.mPageIndicator = null;
  }
}
