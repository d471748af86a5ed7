/*
 * Looks up the front and back face images of a CardIconView by id, failing at once if either is
 * absent or not an ImageView, and nulls both on unbind; a second unbind throws.
 */
package com.jaldatro.veon.sdk.finance.cardentry.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.sdk.finance.cardentry.R;

public class CardIconView_ViewBinding implements Unbinder {
  private CardIconView target;

  /**
   * Searches within the view itself, as the icon's images are its own inflated children.
   */
  public CardIconView_ViewBinding(CardIconView target) {
    this(target, target);
  }

  public CardIconView_ViewBinding(CardIconView target, View source) {
    this.target = target;

    target.mFrontFaceImageView = Utils.findRequiredViewAsType(source, R.id.frontFaceImageView, "field 'mFrontFaceImageView'", ImageView.class);
    target.mBackFaceImageView = Utils.findRequiredViewAsType(source, R.id.backFaceImageView, "field 'mBackFaceImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CardIconView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFrontFaceImageView = null;
    target.mBackFaceImageView = null;

    this.target = null;
  }
}
