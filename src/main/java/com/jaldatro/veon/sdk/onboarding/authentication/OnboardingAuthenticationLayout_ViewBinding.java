/*
 * Connects OnboardingAuthenticationLayout's nine view fields to views found by id in a source tree
 * and checks each against the field's declared type. It disconnects them again on unbind.
 * findRequiredViewAsType throws when an id is missing or the view has another type, and the quoted
 * field name goes into that error. The target reference is kept only so unbind can null the same
 * fields.
 */
package com.jaldatro.veon.sdk.onboarding.authentication;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.jaldatro.veon.R;

public class OnboardingAuthenticationLayout_ViewBinding implements Unbinder {
  private OnboardingAuthenticationLayout mTarget;

  public OnboardingAuthenticationLayout_ViewBinding(OnboardingAuthenticationLayout target,
      View source) {
    this.mTarget = target;

    // Each lookup is independent, but a single missing view aborts the constructor and leaves the
    // remaining fields unset.
    target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.onboarding_authentication_toolbar, "field 'mVeonSimpleToolbar'", VeonBaseToolbar.class);
    target.mAuthenticationError = Utils.findRequiredViewAsType(source, R.id.onboarding_authentication_error, "field 'mAuthenticationError'", TextView.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.onboarding_authentication_password, "field 'mPasswordEditText'", EditText.class);
    target.mContinue = Utils.findRequiredViewAsType(source, R.id.onboarding_authentication_continue, "field 'mContinue'", Button.class);
    target.mDifferentNumberTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_authentication_different_number, "field 'mDifferentNumberTextView'", TextView.class);
    target.mOnboardingMsisdn = Utils.findRequiredViewAsType(source, R.id.onboarding_authentication_msisdn, "field 'mOnboardingMsisdn'", TextView.class);
    target.mAccountRecoveryTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_authentication_recovery, "field 'mAccountRecoveryTextView'", TextView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_authentication_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mPasswordSwitch = Utils.findRequiredViewAsType(source, R.id.onboarding_authentication_password_switch, "field 'mPasswordSwitch'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingAuthenticationLayout target = this.mTarget;
    // Throws on a second call because the first call cleared mTarget, so callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared before the fields so the guard above trips on any later call.
    this.mTarget = null;

    // Nulling every field drops the layout's references to the view tree.
    target.mVeonSimpleToolbar = null;
    target.mAuthenticationError = null;
    target.mPasswordEditText = null;
    target.mContinue = null;
    target.mDifferentNumberTextView = null;
    target.mOnboardingMsisdn = null;
    target.mAccountRecoveryTextView = null;
    target.mLoadingLayout = null;
    target.mPasswordSwitch = null;
  }
}
