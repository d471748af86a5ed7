/*
 * Fills the view fields of a CardEntryLayout by looking each one up by id under a source view, and
 * reads two text colors from that view's context. Every lookup is required, so a layout that lacks
 * one of these ids, or holds one with an unexpected class, fails when the binding is built rather
 * than later. unbind nulls the view fields and drops the target, so it may run only once. The two
 * color fields are left as they are on unbind.
 */
package com.jaldatro.veon.sdk.finance.cardentry.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.sdk.finance.cardentry.R;

public class CardEntryLayout_ViewBinding implements Unbinder {
  private CardEntryLayout target;

  /**
   * Uses the layout itself as the root to search, for when the target's own children carry these
   * ids.
   */
  public CardEntryLayout_ViewBinding(CardEntryLayout target) {
    this(target, target);
  }

  /**
   * The quoted field names only serve the exception message raised when a lookup fails.
   */
  public CardEntryLayout_ViewBinding(CardEntryLayout target, View source) {
    this.target = target;

    target.mCardIconView = Utils.findRequiredViewAsType(source, R.id.cardIconView, "field 'mCardIconView'", CardIconView.class);
    target.mCardNumberEditText = Utils.findRequiredViewAsType(source, R.id.creditCardNumberEditText, "field 'mCardNumberEditText'", CreditCardEditText.class);
    target.mExpirationMonthEditText = Utils.findRequiredViewAsType(source, R.id.expirationMonthEditText, "field 'mExpirationMonthEditText'", CreditCardEditText.class);
    target.mDateSeparatorEditText = Utils.findRequiredViewAsType(source, R.id.expirationForwardFlashEditText, "field 'mDateSeparatorEditText'", EditText.class);
    target.mExpirationYearEditText = Utils.findRequiredViewAsType(source, R.id.expirationYearEditText, "field 'mExpirationYearEditText'", CreditCardEditText.class);
    target.mCvvEditText = Utils.findRequiredViewAsType(source, R.id.cvvEditText, "field 'mCvvEditText'", CreditCardEditText.class);
    target.mExtraFieldsLinearLayout = Utils.findRequiredViewAsType(source, R.id.extraFieldsLinearLayout, "field 'mExtraFieldsLinearLayout'", LinearLayout.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'mErrorView'", TextView.class);
    // These four are kept as plain View, so no class check is made for them.
    target.mCardEntryWrapper = Utils.findRequiredView(source, R.id.card_entry_wrapper, "field 'mCardEntryWrapper'");
    target.mActionNextView = Utils.findRequiredView(source, R.id.action_next, "field 'mActionNextView'");
    target.mActionScanView = Utils.findRequiredView(source, R.id.action_scan, "field 'mActionScanView'");
    target.mActionInfoView = Utils.findRequiredView(source, R.id.action_info, "field 'mActionInfoView'");
    // Colors come from the source view's context through ContextCompat, so they follow that
    // context's resources and theme.
    Context context = source.getContext();
    target.mCardEntryTextColor = ContextCompat.getColor(context, R.color.card_entry_text_color);
    target.mCardEntryHintTextColor = ContextCompat.getColor(context, R.color.card_entry_hint_text);
  }

  @Override
  public void unbind() {
    CardEntryLayout target = this.target;
    // this.target is null after the first call, so a second unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCardIconView = null;
    target.mCardNumberEditText = null;
    target.mExpirationMonthEditText = null;
    target.mDateSeparatorEditText = null;
    target.mExpirationYearEditText = null;
    target.mCvvEditText = null;
    target.mExtraFieldsLinearLayout = null;
    target.mErrorView = null;
    target.mCardEntryWrapper = null;
    target.mActionNextView = null;
    target.mActionScanView = null;
    target.mActionInfoView = null;

    // Clearing the target is what marks the binding as spent for the check above.
    this.target = null;
  }
}
