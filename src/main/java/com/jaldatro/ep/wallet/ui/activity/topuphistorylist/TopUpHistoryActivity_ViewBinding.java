/*
 * Connects TopUpHistoryActivity's layout and toolbar fields to the views with those ids in the
 * source view, and clears both on unbind; a second unbind throws because the target reference is
 * nulled after the first.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.ep.wallet.R;

public class TopUpHistoryActivity_ViewBinding<T extends TopUpHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TopUpHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopUpHistoryLayout = Utils.findRequiredViewAsType(source, R.id.topUpHistoryLayout, "field 'mTopUpHistoryLayout'", TopUpHistoryLayout.class);
    target.mWalletToolbar = Utils.findRequiredViewAsType(source, R.id.walletToolbar, "field 'mWalletToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopUpHistoryLayout = null;
    target.mWalletToolbar = null;

    this.target = null;
  }
}
