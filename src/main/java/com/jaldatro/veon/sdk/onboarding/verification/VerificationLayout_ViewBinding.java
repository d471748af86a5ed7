/*
 * Connects VerificationLayout's annotated fields to its views. The constructor looks up each child
 * view by id in source and casts it, then resolves the link color. unbind nulls the view fields
 * and may run only once. ButterKnife's findRequiredViewAsType throws when a view is missing or has
 * another type, and its message names the field, so source must contain all eight ids with
 * matching view classes.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;
import com.jaldatro.veon.sdk.widget.pinentry.PinEntryEditText;

public class VerificationLayout_ViewBinding implements Unbinder {
  private VerificationLayout target;

  @UiThread
  public VerificationLayout_ViewBinding(VerificationLayout target, View source) {
    this.target = target;

    // The lookups search source, the view holding the inflated layout, not the whole window.
    target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.onboarding_verification_toolbar, "field 'mVeonSimpleToolbar'", VeonSimpleToolbar.class);
    target.mVerificationPolicy = Utils.findRequiredViewAsType(source, R.id.onboarding_verification_policy, "field 'mVerificationPolicy'", TextView.class);
    target.mPinEntryEditText = Utils.findRequiredViewAsType(source, R.id.onboarding_verification_pin_entry, "field 'mPinEntryEditText'", PinEntryEditText.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.onboarding_verification_error, "field 'mErrorView'", TextView.class);
    target.mResendCode = Utils.findRequiredViewAsType(source, R.id.onboarding_verification_resend_code, "field 'mResendCode'", TextView.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.onboarding_verification_confirm, "field 'mConfirmButton'", Button.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_verification_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mOverlayErrorLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_verification_overlay_error, "field 'mOverlayErrorLayout'", OverlayErrorLayout.class);
    Context context = source.getContext();
    // The color is resolved once through ContextCompat with the source's context, and it is stored
    // as a plain int.
    target.mLinkColor = ContextCompat.getColor(context, R.color.veon_blue);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationLayout target = this.target;
    // A second unbind throws instead of passing silently. target is cleared first so this binding
    // no longer holds the layout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are nulled; mLinkColor is a primitive and keeps its value.
    target.mVeonSimpleToolbar = null;
    target.mVerificationPolicy = null;
    target.mPinEntryEditText = null;
    target.mErrorView = null;
    target.mResendCode = null;
    target.mConfirmButton = null;
    target.mLoadingLayout = null;
    target.mOverlayErrorLayout = null;
  }
}
