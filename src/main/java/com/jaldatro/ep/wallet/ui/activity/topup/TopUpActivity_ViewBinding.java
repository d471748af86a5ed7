/*
 * Connects a TopUpActivity to the views of its top-up layout and routes their events back to it.
 * The constructor looks up each view by id, type-checks it and stores it in the activity's fields.
 * On interactive views it attaches click, check-change or text-change listeners that call methods
 * on the activity. It keeps its own references to those views, and to the two text watchers, so
 * that unbind can later detach every listener and null every field. Construction must run on the
 * UI thread. unbind may run only once, after which the binding is spent.
 */
package com.jaldatro.ep.wallet.ui.activity.topup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.ep.lib.creditcard.views.FieldHolder;
import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.ui.customviews.MonitoringEditText;

/**
 * T lets the same binding serve TopUpActivity or a subclass, since it only touches fields and
 * methods that TopUpActivity declares.
 */
public class TopUpActivity_ViewBinding<T extends TopUpActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the sign that it already
   * ran.
   */
  protected T target;

  /**
   * These view fields hold each view that got a listener, so unbind can remove that listener
   * without a fresh lookup.
   */
  private View payWithNewCardCheckBoxView;

  private View payPalCheckBoxView;

  private View useDifferentCardTextViewView;

  private View topUpButtonTextViewView;

  private View insertNumberEditTextView;
  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher insertNumberTextWatcher;

  private View confirmNumberEditTextView;
  private TextWatcher confirmNumberTextWatcher;

  private View payWithExistingCardCheckBoxView;

  private View cameraImageViewView;

  private View termsConditionsTextViewView;

  private View editAmountWrapperLayoutView;

  private View editNumberWrapperLayoutView;

  @UiThread
  public TopUpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has the wrong class, so a layout change breaks here at startup rather than later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.walletToolbar, "field 'mToolbar'", Toolbar.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.phoneTextView, "field 'mPhoneTextView'", TextView.class);
    target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.amountTextView, "field 'mAmountTextView'", TextView.class);
    // For views that also get a listener, lookup and cast are split: the raw View is needed both
    // for the listener and for the stored reference.
    view = Utils.findRequiredView(source, R.id.payWithNewCardCheckBox, "field 'mPayWithNewCardCheckBox' and method 'onPayWithNewCardCheckChanged'");
    target.mPayWithNewCardCheckBox = Utils.castView(view, R.id.payWithNewCardCheckBox, "field 'mPayWithNewCardCheckBox'", CheckBox.class);
    payWithNewCardCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The new checked state p1 is dropped. The handler receives only the button, cast to
        // AppCompatCheckBox, and must read isChecked itself.
        target.onPayWithNewCardCheckChanged(Utils.<AppCompatCheckBox>castParam(p0, "onCheckedChanged", 0, "onPayWithNewCardCheckChanged", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.payPalCheckBox, "field 'mPayPalCheckBox' and method 'onPayWithPayPalCheckChanged'");
    target.mPayPalCheckBox = Utils.castView(view, R.id.payPalCheckBox, "field 'mPayPalCheckBox'", CheckBox.class);
    payPalCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Same pattern as the new-card box: the handler gets the button and reads its state
        // itself.
        target.onPayWithPayPalCheckChanged(Utils.<AppCompatCheckBox>castParam(p0, "onCheckedChanged", 0, "onPayWithPayPalCheckChanged", 0));
      }
    });
    target.mCreditCardFieldHolder = Utils.findRequiredViewAsType(source, R.id.creditCardFieldHolder, "field 'mCreditCardFieldHolder'", FieldHolder.class);
    target.mCreditCardWrapperRelativeLayout = Utils.findRequiredViewAsType(source, R.id.creditCardWrapperRelativeLayout, "field 'mCreditCardWrapperRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.useDifferentCardTextView, "field 'mUseDifferentCardTextView' and method 'onUseDifferentCardClick'");
    target.mUseDifferentCardTextView = Utils.castView(view, R.id.useDifferentCardTextView, "field 'mUseDifferentCardTextView'", TextView.class);
    useDifferentCardTextViewView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not fire
    // onUseDifferentCardClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseDifferentCardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.topUpButtonTextView, "field 'mTopUpButtonTextView' and method 'onTopUpClick'");
    target.mTopUpButtonTextView = Utils.castView(view, R.id.topUpButtonTextView, "field 'mTopUpButtonTextView'", TextView.class);
    topUpButtonTextViewView = view;
    // Debounced for the same reason; it matters most here, where a repeat would start a second
    // top-up request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.insertNumberEditText, "field 'mInsertNumberEditText' and method 'onInsertNumberTextChanged'");
    target.mInsertNumberEditText = Utils.castView(view, R.id.insertNumberEditText, "field 'mInsertNumberEditText'", MonitoringEditText.class);
    insertNumberEditTextView = view;
    // Only onTextChanged forwards, so the handler runs on every edit, including programmatic
    // setText calls; the other two callbacks are empty.
    insertNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onInsertNumberTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(insertNumberTextWatcher);
    // Both number fields call the same onInsertNumberTextChanged, so the activity re-checks the
    // pair whichever one changes.
    view = Utils.findRequiredView(source, R.id.confirmNumberEditText, "field 'mConfirmNumberEditText' and method 'onInsertNumberTextChanged'");
    target.mConfirmNumberEditText = Utils.castView(view, R.id.confirmNumberEditText, "field 'mConfirmNumberEditText'", MonitoringEditText.class);
    confirmNumberEditTextView = view;
    confirmNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onInsertNumberTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(confirmNumberTextWatcher);
    target.mInsertNumberWrapperLinearLayout = Utils.findRequiredViewAsType(source, R.id.insertNumberWrapperLinearLayout, "field 'mInsertNumberWrapperLinearLayout'", LinearLayout.class);
    target.mCreditCardNewWrapperLinearLayout = Utils.findRequiredViewAsType(source, R.id.creditCardNewWrapperLinearLayout, "field 'mCreditCardNewWrapperLinearLayout'", LinearLayout.class);
    target.mCreditCardImageView = Utils.findRequiredViewAsType(source, R.id.creditCardImageView, "field 'mCreditCardImageView'", ImageView.class);
    target.mCreditCardNumberEndWithTextView = Utils.findRequiredViewAsType(source, R.id.creditCardNumberEndWithTextView, "field 'mCreditCardNumberEndWithTextView'", TextView.class);
    target.mCreditCardExpirationTextView = Utils.findRequiredViewAsType(source, R.id.creditCardExpirationTextView, "field 'mCreditCardExpirationTextView'", TextView.class);
    // The third payment-choice check box; all three route to separate handlers, and any mutual
    // exclusion between them is left to the activity.
    view = Utils.findRequiredView(source, R.id.payWithExistingCardCheckBox, "field 'mPayWithExistingCardCheckBox' and method 'onPayWithExistingCardCheckChanged'");
    target.mPayWithExistingCardCheckBox = Utils.castView(view, R.id.payWithExistingCardCheckBox, "field 'mPayWithExistingCardCheckBox'", CheckBox.class);
    payWithExistingCardCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPayWithExistingCardCheckChanged(Utils.<AppCompatCheckBox>castParam(p0, "onCheckedChanged", 0, "onPayWithExistingCardCheckChanged", 0));
      }
    });
    target.mCreditCardExistingWrapperLinearLayout = Utils.findRequiredViewAsType(source, R.id.creditCardExistingWrapperLinearLayout, "field 'mCreditCardExistingWrapperLinearLayout'", LinearLayout.class);
    // A click on the camera image calls onCameraImageOrInfoClick; that handler's name suggests it
    // may also be reached from another view.
    view = Utils.findRequiredView(source, R.id.cameraImageView, "field 'mCameraImageView' and method 'onCameraImageOrInfoClick'");
    target.mCameraImageView = Utils.castView(view, R.id.cameraImageView, "field 'mCameraImageView'", ImageView.class);
    cameraImageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraImageOrInfoClick();
      }
    });
    target.mConfirmNumberErrorTextView = Utils.findRequiredViewAsType(source, R.id.confirmNumberErrorTextView, "field 'mConfirmNumberErrorTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.termsConditionsTextView, "field 'mTermsConditionsTextView' and method 'onTermsConditionsClick'");
    target.mTermsConditionsTextView = Utils.castView(view, R.id.termsConditionsTextView, "field 'mTermsConditionsTextView'", TextView.class);
    termsConditionsTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsConditionsClick();
      }
    });
    // The whole amount wrapper layout is the click target, not just the text inside it; the phone
    // wrapper below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.editAmountWrapperLayout, "field 'mEditAmountWrapperLayout' and method 'onAmountEditClick'");
    target.mEditAmountWrapperLayout = Utils.castView(view, R.id.editAmountWrapperLayout, "field 'mEditAmountWrapperLayout'", RelativeLayout.class);
    editAmountWrapperLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAmountEditClick();
      }
    });
    target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'mErrorTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editNumberWrapperLayout, "field 'mEditNumberWrapperLayout' and method 'onPhoneEditClick'");
    target.mEditNumberWrapperLayout = Utils.castView(view, R.id.editNumberWrapperLayout, "field 'mEditNumberWrapperLayout'", RelativeLayout.class);
    editNumberWrapperLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneEditClick();
      }
    });
    target.mPayPalNoticeTextView = Utils.findRequiredViewAsType(source, R.id.payPalNoticeTextView, "field 'mPayPalNoticeTextView'", TextView.class);
    target.mPayWithCardHeaderTextView = Utils.findRequiredViewAsType(source, R.id.payWithCardHeaderTextView, "field 'mPayWithCardHeaderTextView'", TextView.class);
    target.mErrorWalletRelativeLayout = Utils.findRequiredViewAsType(source, R.id.errorWalletRelativeLayout, "field 'mErrorWalletRelativeLayout'", RelativeLayout.class);
    // The remaining views have no listeners, so no extra reference is kept for unbind.
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running twice, since the listener references below are
    // already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields stops it from holding views from a destroyed layout; any later
    // access to them throws NullPointerException.
    target.mToolbar = null;
    target.mPhoneTextView = null;
    target.mAmountTextView = null;
    target.mPayWithNewCardCheckBox = null;
    target.mPayPalCheckBox = null;
    target.mCreditCardFieldHolder = null;
    target.mCreditCardWrapperRelativeLayout = null;
    target.mUseDifferentCardTextView = null;
    target.mTopUpButtonTextView = null;
    target.mInsertNumberEditText = null;
    target.mConfirmNumberEditText = null;
    target.mInsertNumberWrapperLinearLayout = null;
    target.mCreditCardNewWrapperLinearLayout = null;
    target.mCreditCardImageView = null;
    target.mCreditCardNumberEndWithTextView = null;
    target.mCreditCardExpirationTextView = null;
    target.mPayWithExistingCardCheckBox = null;
    target.mCreditCardExistingWrapperLinearLayout = null;
    target.mCameraImageView = null;
    target.mConfirmNumberErrorTextView = null;
    target.mTermsConditionsTextView = null;
    target.mEditAmountWrapperLayout = null;
    target.mErrorTextView = null;
    target.mEditNumberWrapperLayout = null;
    target.mPayPalNoticeTextView = null;
    target.mPayWithCardHeaderTextView = null;
    target.mErrorWalletRelativeLayout = null;
    target.mLoadingProgressBar = null;

    ((CompoundButton) payWithNewCardCheckBoxView).setOnCheckedChangeListener(null);
    // Removing each listener breaks the view-to-activity reference held by the anonymous classes;
    // each stored view is nulled only after its listener is gone.
    payWithNewCardCheckBoxView = null;
    ((CompoundButton) payPalCheckBoxView).setOnCheckedChangeListener(null);
    payPalCheckBoxView = null;
    useDifferentCardTextViewView.setOnClickListener(null);
    useDifferentCardTextViewView = null;
    topUpButtonTextViewView.setOnClickListener(null);
    topUpButtonTextViewView = null;
    ((TextView) insertNumberEditTextView).removeTextChangedListener(insertNumberTextWatcher);
    // The watcher is removed from its EditText before both references are dropped, because removal
    // needs both objects.
    insertNumberTextWatcher = null;
    insertNumberEditTextView = null;
    ((TextView) confirmNumberEditTextView).removeTextChangedListener(confirmNumberTextWatcher);
    confirmNumberTextWatcher = null;
    confirmNumberEditTextView = null;
    ((CompoundButton) payWithExistingCardCheckBoxView).setOnCheckedChangeListener(null);
    payWithExistingCardCheckBoxView = null;
    cameraImageViewView.setOnClickListener(null);
    cameraImageViewView = null;
    termsConditionsTextViewView.setOnClickListener(null);
    termsConditionsTextViewView = null;
    editAmountWrapperLayoutView.setOnClickListener(null);
    editAmountWrapperLayoutView = null;
    editNumberWrapperLayoutView.setOnClickListener(null);
    editNumberWrapperLayoutView = null;

    // Cleared last, so the guard at the top rejects any further call.
    this.target = null;
  }
}
