/*
 * Fills the four view fields of a ResetSetPasswordLayout from an inflated hierarchy and clears
 * them on unbind. Each lookup throws an exception naming the field when its id is missing or has
 * another view class.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.password.PasswordEntryLayout;

public class ResetSetPasswordLayout_ViewBinding implements Unbinder {
  private ResetSetPasswordLayout target;

  public ResetSetPasswordLayout_ViewBinding(ResetSetPasswordLayout target, View source) {
    this.target = target;

    target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_set_password_toolbar, "field 'mVeonSimpleToolbar'", VeonSimpleToolbar.class);
    target.mContinue = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_set_password_continue, "field 'mContinue'", Button.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_set_password_progress_layout, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    target.mNewPasswordInput = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_set_password_input, "field 'mNewPasswordInput'", PasswordEntryLayout.class);
  }

  /**
   * Usable once: the target is dropped before its fields are nulled, and a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    ResetSetPasswordLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVeonSimpleToolbar = null;
    target.mContinue = null;
    target.mLoadingLayout = null;
    target.mNewPasswordInput = null;
  }
}
