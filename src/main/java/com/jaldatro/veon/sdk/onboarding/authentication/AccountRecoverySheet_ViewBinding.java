/*
 * Fills AccountRecoverySheet's three button fields from a view tree by id and clears them again on
 * unbind; findRequiredView fails if any id is absent and names the field in its error.
 */
package com.jaldatro.veon.sdk.onboarding.authentication;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AccountRecoverySheet_ViewBinding implements Unbinder {
  private AccountRecoverySheet mTarget;

  public AccountRecoverySheet_ViewBinding(AccountRecoverySheet target, View source) {
    this.mTarget = target;

    target.mCreate = Utils.findRequiredView(source, R.id.onboarding_authentication_sheet_create, "field 'mCreate'");
    target.mReset = Utils.findRequiredView(source, R.id.onboarding_authentication_sheet_reset, "field 'mReset'");
    target.mCancel = Utils.findRequiredView(source, R.id.onboarding_authentication_sheet_cancel, "field 'mCancel'");
  }

  @Override
  public void unbind() {
    AccountRecoverySheet target = this.mTarget;
    // A second unbind finds mTarget already null and throws, so unbinding works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.mTarget = null;

    target.mCreate = null;
    target.mReset = null;
    target.mCancel = null;
  }
}
