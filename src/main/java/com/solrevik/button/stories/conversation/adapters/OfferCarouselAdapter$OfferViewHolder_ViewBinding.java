/*
 * Binds the background, description and icon views of an OfferViewHolder, and sends debounced
 * clicks on the offer root to onClickOffer. The root view is kept only here so unbind can remove
 * its listener. unbind nulls the three holder fields and throws if it is called a second time.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class OfferCarouselAdapter$OfferViewHolder_ViewBinding implements Unbinder {
  private OfferCarouselAdapter.OfferViewHolder target;

  private View offerRootView;

  public OfferCarouselAdapter$OfferViewHolder_ViewBinding(final OfferCarouselAdapter.OfferViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.offerBgView = Utils.findRequiredViewAsType(source, R.id.offer_bg, "field 'offerBgView'", ImageView.class);
    target.offerDescView = Utils.findRequiredViewAsType(source, R.id.offer_desc, "field 'offerDescView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    // The offer root gets a handler but no holder field, so a missing id is reported against the
    // method name.
    view = Utils.findRequiredView(source, R.id.offer_root, "method 'onClickOffer'");
    offerRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOffer();
      }
    });
  }

  @Override
  public void unbind() {
    OfferCarouselAdapter.OfferViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before the cleanup makes any later unbind fail fast.
    this.target = null;

    target.offerBgView = null;
    target.offerDescView = null;
    target.iconView = null;

    offerRootView.setOnClickListener(null);
    offerRootView = null;
  }
}
