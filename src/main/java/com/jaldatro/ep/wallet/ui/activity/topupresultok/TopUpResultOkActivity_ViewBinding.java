/*
 * Binds the top-up success screen's views into the activity's fields and routes the done button's
 * taps to onDoneButtonClick. All eight fields are filled in the constructor. unbind clears them,
 * detaches the button's listener and drops the target, and it throws if called a second time.
 */
package com.jaldatro.ep.wallet.ui.activity.topupresultok;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.ep.wallet.R;

public class TopUpResultOkActivity_ViewBinding<T extends TopUpResultOkActivity> implements Unbinder {
  protected T target;

  /**
   * Only the done button is kept, because it is bound to a method and not to a field; unbind needs
   * it to remove the listener.
   */
  private View view2131493047;

  @UiThread
  public TopUpResultOkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is missing from source or the view
    // is of another type.
    target.mParentWalletRelativeLayout = Utils.findRequiredViewAsType(source, R.id.parentWalletRelativeLayout, "field 'mParentWalletRelativeLayout'", RelativeLayout.class);
    target.mTopUpCodeWalletTextView = Utils.findRequiredViewAsType(source, R.id.topUpCodeWalletTextView, "field 'mTopUpCodeWalletTextView'", TextView.class);
    target.mPhoneNumberWalletTextView = Utils.findRequiredViewAsType(source, R.id.phoneNumberWalletTextView, "field 'mPhoneNumberWalletTextView'", TextView.class);
    target.mDateWalletTextView = Utils.findRequiredViewAsType(source, R.id.dateWalletTextView, "field 'mDateWalletTextView'", TextView.class);
    target.mPaymentMethodWalletTextView = Utils.findRequiredViewAsType(source, R.id.paymentMethodWalletTextView, "field 'mPaymentMethodWalletTextView'", TextView.class);
    target.mPaidAmountWalletTextView = Utils.findRequiredViewAsType(source, R.id.paidAmountWalletTextView, "field 'mPaidAmountWalletTextView'", TextView.class);
    target.mRequestedAmountWalletTextView = Utils.findRequiredViewAsType(source, R.id.requestedAmountWalletTextView, "field 'mRequestedAmountWalletTextView'", TextView.class);
    target.mTickImageView = Utils.findRequiredViewAsType(source, R.id.tickImageView, "field 'mTickImageView'", ImageView.class);
    // The done button has no field on the activity, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.doneWalletButtonTextView, "method 'onDoneButtonClick'");
    view2131493047 = view;
    // The debouncing listener drops a tap that arrives before the previous one has been processed,
    // so a quick double tap runs onDoneButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mParentWalletRelativeLayout = null;
    target.mTopUpCodeWalletTextView = null;
    target.mPhoneNumberWalletTextView = null;
    target.mDateWalletTextView = null;
    target.mPaymentMethodWalletTextView = null;
    target.mPaidAmountWalletTextView = null;
    target.mRequestedAmountWalletTextView = null;
    target.mTickImageView = null;

    // Removing the listener keeps clicks after unbind from reaching the activity.
    view2131493047.setOnClickListener(null);
    view2131493047 = null;

    this.target = null;
  }
}
