/*
 * Fills one tour page holder's image, title and subtitle fields from its item view, and nulls them
 * again on unbind. The holder's constructor in WelcomeTourAdapter triggers this binding, and
 * onBindViewHolder then writes into these fields, so they must be set before the first bind.
 */
package com.jaldatro.veon.sdk.selfcare.tour.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class WelcomeTourAdapter$WelcomeTourViewHolder_ViewBinding implements Unbinder {
  private WelcomeTourAdapter.WelcomeTourViewHolder target;

  public WelcomeTourAdapter$WelcomeTourViewHolder_ViewBinding(WelcomeTourAdapter.WelcomeTourViewHolder target,
      View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.selfcare_tour_welcome_item_image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_tour_welcome_item_title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_tour_welcome_item_subtitle, "field 'mSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomeTourAdapter.WelcomeTourViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of nulling the fields twice.
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mSubTitle = null;
  }
}
