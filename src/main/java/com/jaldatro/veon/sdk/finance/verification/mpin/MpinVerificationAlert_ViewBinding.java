/*
 * Fills MpinVerificationAlert's six view fields and its link colour from a view tree, and clears
 * the view fields on unbind. When built with just the alert, the alert itself is searched. Each
 * lookup fails if its id is missing or the view has the wrong type, so the layout must contain all
 * six ids.
 */
package com.jaldatro.veon.sdk.finance.verification.mpin;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.pinentry.PinEntryEditText;

public class MpinVerificationAlert_ViewBinding implements Unbinder {
  private MpinVerificationAlert target;

  public MpinVerificationAlert_ViewBinding(MpinVerificationAlert target) {
    this(target, target);
  }

  public MpinVerificationAlert_ViewBinding(MpinVerificationAlert target, View source) {
    this.target = target;

    target.mCancelButtoNextView = Utils.findRequiredViewAsType(source, R.id.finance_verification_mpin_cancel, "field 'mCancelButtoNextView'", TextView.class);
    target.mOkButtonTextView = Utils.findRequiredViewAsType(source, R.id.finance_verification_mpin_ok, "field 'mOkButtonTextView'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.finance_verification_mpin_title, "field 'mTitle'", TextView.class);
    target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.finance_verification_mpin_error, "field 'mErrorTextView'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.finance_verification_mpin_subtitle, "field 'mSubTitle'", TextView.class);
    target.mPinEntryEditText = Utils.findRequiredViewAsType(source, R.id.finance_verification_mpin_entry, "field 'mPinEntryEditText'", PinEntryEditText.class);
    Context context = source.getContext();
    // The colour is resolved once from the source's context and stored as an int, so later
    // resource changes do not update it.
    target.mLinkColor = ContextCompat.getColor(context, R.color.veon_blue);
  }

  @Override
  public void unbind() {
    MpinVerificationAlert target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Only view references are nulled; mLinkColor is a primitive and keeps its value after unbind.
    target.mCancelButtoNextView = null;
    target.mOkButtonTextView = null;
    target.mTitle = null;
    target.mErrorTextView = null;
    target.mSubTitle = null;
    target.mPinEntryEditText = null;
  }
}
