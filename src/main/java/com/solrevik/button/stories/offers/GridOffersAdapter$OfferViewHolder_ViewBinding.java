/*
 * Connects an offer view holder's fields to the views inside its item view, and routes taps on the
 * offer view to the holder's onClickInfo through a debouncing listener. unbind later releases all
 * of these references. Required lookups fail when the view is missing. findViewById and the
 * optional lookup instead leave the field null when the current layout lacks that view.
 */
package com.solrevik.button.stories.offers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class GridOffersAdapter$OfferViewHolder_ViewBinding implements Unbinder {
  private GridOffersAdapter.OfferViewHolder target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View offerClickView;

  public GridOffersAdapter$OfferViewHolder_ViewBinding(final GridOffersAdapter.OfferViewHolder target, View source) {
    this.target = target;

    target.offerHeader = source.findViewById(R.id.offer_header);
    target.descView = Utils.findRequiredViewAsType(source, R.id.offer_text, "field 'descView'", TextView.class);
    target.iconLayout = source.findViewById(R.id.logo_layout);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'iconView'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.background, "field 'imageView'", ImageView.class);
    target.validUntilView = Utils.findOptionalViewAsType(source, R.id.valid_until, "field 'validUntilView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.offer, "method 'onClickInfo'");
    offerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInfo();
      }
    });
  }

  @Override
  public void unbind() {
    GridOffersAdapter.OfferViewHolder target = this.target;
    // unbind works once per binding: it nulls target right after this check, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offerHeader = null;
    target.descView = null;
    target.iconLayout = null;
    target.iconView = null;
    target.imageView = null;
    target.validUntilView = null;

    // Clearing the listener drops the anonymous class's reference to the holder held by the view.
    offerClickView.setOnClickListener(null);
    offerClickView = null;
  }
}
