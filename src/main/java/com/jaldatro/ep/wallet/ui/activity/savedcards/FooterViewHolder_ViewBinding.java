/*
 * Binds FooterViewHolder's single wrapper field to its layout view and clears it on unbind.
 * Because unbind drops the target, a second unbind throws IllegalStateException.
 */
package com.jaldatro.ep.wallet.ui.activity.savedcards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.ep.wallet.R;

public class FooterViewHolder_ViewBinding<T extends FooterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException if the footer layout lacks this id.
    target.mCreditCardItemWrapper = Utils.findRequiredView(source, R.id.creditCardItemWrapper, "field 'mCreditCardItemWrapper'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCreditCardItemWrapper = null;

    this.target = null;
  }
}
