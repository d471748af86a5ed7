/*
 * Binds the activity's annotated view fields to views in the inflated layout and hooks the forgot
 * row's click to the activity's onClick. The constructor looks up each id with
 * findRequiredViewAsType, which throws if a view is missing or of the wrong type, so the layout
 * must contain every bound id. unbind undoes all of it and may be called only once.
 */
package com.jaldatro.ep.wallet.ui.activity.pinentry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.ep.wallet.R;

public class PinEntryActivity_ViewBinding<T extends PinEntryActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; cleared in unbind so a second unbind can be detected.
   */
  protected T target;

  /**
   * Holds the forgot row so unbind can remove its click listener.
   */
  private View view2131492996;

  @UiThread
  public PinEntryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.walletToolbar, "field 'mToolbar'", Toolbar.class);
    target.mPinTitle = Utils.findRequiredViewAsType(source, R.id.pinTitle, "field 'mPinTitle'", TextView.class);
    target.mPinSubtitle = Utils.findRequiredViewAsType(source, R.id.pinSubtitle, "field 'mPinSubtitle'", TextView.class);
    target.mPinEntryView = Utils.findRequiredViewAsType(source, R.id.pinEntryView, "field 'mPinEntryView'", com.jaldatro.ep.wallet.ui.customviews.pinentry.PinEntryView.class);
    target.mPinErrorIconImageView = Utils.findRequiredViewAsType(source, R.id.pinErrorIconImageView, "field 'mPinErrorIconImageView'", ImageView.class);
    target.mPinErrorTextView = Utils.findRequiredViewAsType(source, R.id.pinErrorTextView, "field 'mPinErrorTextView'", TextView.class);
    target.mPinErrorWrapper = Utils.findRequiredViewAsType(source, R.id.pinErrorWrapper, "field 'mPinErrorWrapper'", LinearLayout.class);
    target.mPinForgotTextView = Utils.findRequiredViewAsType(source, R.id.pinForgotTextView, "field 'mPinForgotTextView'", TextView.class);
    // The forgot row is fetched once and used both as the bound field and as the click source.
    view = Utils.findRequiredView(source, R.id.pinForgotWrapper, "field 'mPinForgotWrapper' and method 'onClick'");
    target.mPinForgotWrapper = Utils.castView(view, R.id.pinForgotWrapper, "field 'mPinForgotWrapper'", LinearLayout.class);
    view2131492996 = view;
    // The debouncing listener drops a rapid repeat tap, so a double tap does not finish the
    // activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mCcNumberWrapperLayout = Utils.findRequiredViewAsType(source, R.id.ccNumberWrapperLayout, "field 'mCcNumberWrapperLayout'", LinearLayout.class);
    target.mPinCCImageView = Utils.findRequiredViewAsType(source, R.id.pinCCImageView, "field 'mPinCCImageView'", ImageView.class);
    target.mCcNumberTailTextView = Utils.findRequiredViewAsType(source, R.id.ccNumberTailTextView, "field 'mCcNumberTailTextView'", TextView.class);
  }

  /**
   * Nulls every bound field and detaches the click listener so the activity no longer holds views;
   * a second call throws IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mPinTitle = null;
    target.mPinSubtitle = null;
    target.mPinEntryView = null;
    target.mPinErrorIconImageView = null;
    target.mPinErrorTextView = null;
    target.mPinErrorWrapper = null;
    target.mPinForgotTextView = null;
    target.mPinForgotWrapper = null;
    target.mCcNumberWrapperLayout = null;
    target.mPinCCImageView = null;
    target.mCcNumberTailTextView = null;

    view2131492996.setOnClickListener(null);
    view2131492996 = null;

    this.target = null;
  }
}
