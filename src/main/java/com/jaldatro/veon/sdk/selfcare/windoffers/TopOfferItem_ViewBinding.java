/*
 * Connects a TopOfferItem to its inflated views. The constructor looks up the four child views by
 * id, checks their types and assigns them to the item's fields; it fails when an id is absent or
 * names a view of the wrong type. unbind() nulls those fields and forgets the target.
 */
package com.jaldatro.veon.sdk.selfcare.windoffers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class TopOfferItem_ViewBinding implements Unbinder {
  private TopOfferItem target;

  public TopOfferItem_ViewBinding(TopOfferItem target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_carousel_item_title, "field 'mTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_carousel_item_icon, "field 'mIcon'", ImageView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_carousel_item_image, "field 'mImage'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.selfcare_windoffers_carousel_item_text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    TopOfferItem target = this.target;
    // The target field doubles as the bound flag: once it is null, a second unbind() throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mIcon = null;
    target.mImage = null;
    target.mText = null;
  }
}
