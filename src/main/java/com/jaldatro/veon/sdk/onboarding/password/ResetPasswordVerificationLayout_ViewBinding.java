/*
 * Fills the seven view fields and the link colour of a ResetPasswordVerificationLayout from an
 * inflated hierarchy, and clears the views again on unbind. Each lookup by id goes through
 * findRequiredViewAsType, which throws an exception naming the field when its view is missing or
 * of another type. The layout therefore must contain all seven ids with matching view classes.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.pinentry.PinEntryEditText;

public class ResetPasswordVerificationLayout_ViewBinding implements Unbinder {
  private ResetPasswordVerificationLayout target;

  public ResetPasswordVerificationLayout_ViewBinding(ResetPasswordVerificationLayout target,
      View source) {
    this.target = target;

    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_password_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
    target.mVerificationPolicy = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_password_verification_policy, "field 'mVerificationPolicy'", TextView.class);
    target.mPinEntryEditText = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_password_verification_pin_entry, "field 'mPinEntryEditText'", PinEntryEditText.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_password_verification_error, "field 'mErrorView'", TextView.class);
    target.mResendCode = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_password_verification_resend_code, "field 'mResendCode'", TextView.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_password_verification_confirm, "field 'mConfirmButton'", Button.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_password_verification_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    Context context = source.getContext();
    // The colour is read once from the source view's context; later changes to resources do not
    // reach mLinkColor.
    target.mLinkColor = ContextCompat.getColor(context, R.color.veon_blue);
  }

  /**
   * Usable once: the target is dropped before the fields are nulled, and a second call throws
   * IllegalStateException. mLinkColor is a primitive and keeps its value.
   */
  @Override
  public void unbind() {
    ResetPasswordVerificationLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVeonToolbar = null;
    target.mVerificationPolicy = null;
    target.mPinEntryEditText = null;
    target.mErrorView = null;
    target.mResendCode = null;
    target.mConfirmButton = null;
    target.mLoadingLayout = null;
  }
}
