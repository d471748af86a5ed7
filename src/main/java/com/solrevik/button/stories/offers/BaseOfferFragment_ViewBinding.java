/*
 * Butter Knife binder for BaseOfferFragment. Its constructor finds each required view by id, casts
 * it and stores it in the fragment's fields. It also routes clicks on the redeem link to
 * onClickUrl through a debouncing listener. unbind nulls those fields and removes the click
 * listener, so the fragment keeps no view references afterwards, and it may run only once.
 */
package com.solrevik.button.stories.offers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class BaseOfferFragment_ViewBinding implements Unbinder {
  private BaseOfferFragment target;

  /**
   * Kept apart from the fragment field so unbind can still remove the click listener after the
   * field is nulled.
   */
  private View redeemUrlViewRef;

  public BaseOfferFragment_ViewBinding(final BaseOfferFragment target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.validView = Utils.findRequiredViewAsType(source, R.id.valid, "field 'validView'", TextView.class);
    target.redeemTitleView = Utils.findRequiredViewAsType(source, R.id.redeem_desc, "field 'redeemTitleView'", TextView.class);
    target.redeemCodeView = Utils.findRequiredViewAsType(source, R.id.redeem_code, "field 'redeemCodeView'", TextView.class);
    // Looked up untyped first because this one view serves both the field and the click binding.
    // If the view is missing, the call throws and its message names both uses.
    view = Utils.findRequiredView(source, R.id.redeem_url, "field 'redeemUrlView' and method 'onClickUrl'");
    target.redeemUrlView = Utils.castView(view, R.id.redeem_url, "field 'redeemUrlView'", TextView.class);
    redeemUrlViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUrl();
      }
    });
    target.redeemQrView = Utils.findRequiredViewAsType(source, R.id.redeem_qr, "field 'redeemQrView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseOfferFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descView = null;
    target.imageView = null;
    target.validView = null;
    target.redeemTitleView = null;
    target.redeemCodeView = null;
    target.redeemUrlView = null;
    target.redeemQrView = null;

    redeemUrlViewRef.setOnClickListener(null);
    redeemUrlViewRef = null;
  }
}
