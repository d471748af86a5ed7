/*
 * Connects SavedCardListActivity's view fields and click handlers to the inflated layout. The
 * constructor finds each required view by id, casts it to the field's type and assigns it. It then
 * attaches debouncing click listeners that call onTermsConditionsClick,
 * onOcrScanButtonWrapperClick and onEnterCardManuallyClicked. unbind reverses this: it nulls every
 * field, detaches the three listeners and drops the target, so a second call throws.
 */
package com.jaldatro.ep.wallet.ui.activity.savedcards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.ep.wallet.R;

public class SavedCardListActivity_ViewBinding<T extends SavedCardListActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps each clickable view so unbind can later detach its listener.
   */
  private View view2131493006;

  private View view2131493007;

  private View view2131493008;

  @UiThread
  public SavedCardListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.walletToolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.paymentSettingsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.paymentSettingsSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPromotionTextView = Utils.findRequiredViewAsType(source, R.id.promotionTextView, "field 'mPromotionTextView'", TextView.class);
    target.mEmptyWrapperLayout = Utils.findRequiredViewAsType(source, R.id.emptyWrapperLayout, "field 'mEmptyWrapperLayout'", LinearLayout.class);
    target.mOnBoardingWrapperLayout = Utils.findRequiredViewAsType(source, R.id.onBoardingWrapperLayout, "field 'mOnBoardingWrapperLayout'", LinearLayout.class);
    target.mPresentImageView = Utils.findRequiredViewAsType(source, R.id.presentImageView, "field 'mPresentImageView'", ImageView.class);
    target.mForgotCCPasscodeTextView = Utils.findRequiredViewAsType(source, R.id.forgotCCPasscodeTextView, "field 'mForgotCCPasscodeTextView'", TextView.class);
    // The terms text view is both a bound field and a click target, so it is found once, cast for
    // the field and then given the listener.
    view = Utils.findRequiredView(source, R.id.termsConditionsTextView, "field 'mTermsConditionsTextView' and method 'onTermsConditionsClick'");
    target.mTermsConditionsTextView = Utils.castView(view, R.id.termsConditionsTextView, "field 'mTermsConditionsTextView'", TextView.class);
    view2131493006 = view;
    // The debouncing listener drops rapid repeat clicks before they reach the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsConditionsClick();
      }
    });
    target.mSavedCardsProgressBar = Utils.findRequiredViewAsType(source, R.id.savedCardsProgressBar, "field 'mSavedCardsProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ocrScanButtonWrapperLayout, "method 'onOcrScanButtonWrapperClick'");
    view2131493007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOcrScanButtonWrapperClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.enterCardManuallyTextView, "method 'onEnterCardManuallyClicked'");
    view2131493008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterCardManuallyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views once bindings are released.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mPromotionTextView = null;
    target.mEmptyWrapperLayout = null;
    target.mOnBoardingWrapperLayout = null;
    target.mPresentImageView = null;
    target.mForgotCCPasscodeTextView = null;
    target.mTermsConditionsTextView = null;
    target.mSavedCardsProgressBar = null;

    // Each listener is removed before the held view reference is released.
    view2131493006.setOnClickListener(null);
    view2131493006 = null;
    view2131493007.setOnClickListener(null);
    view2131493007 = null;
    view2131493008.setOnClickListener(null);
    view2131493008 = null;

    this.target = null;
  }
}
