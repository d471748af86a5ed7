/*
 * Binds the seven view fields of a WelcomeUserLayout to views found by id in a source view, and
 * clears them again on unbind. Each lookup is required: a missing id or a wrong view type throws,
 * naming the field in the message. The binding keeps its target until unbind, which may be called
 * only once.
 */
package com.jaldatro.veon.sdk.onboarding.welcome;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.widget.PercentageCropImageView;
import com.jaldatro.veon.R;

public class WelcomeUserLayout_ViewBinding implements Unbinder {
  private WelcomeUserLayout target;

  public WelcomeUserLayout_ViewBinding(
          WelcomeUserLayout target, View source) {
    this.target = target;

    // The quoted field name appears only in the exception message, when the view is missing or of
    // another type.
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_welcome_user_header_message, "field 'mMessageTextView'", TextView.class);
    target.mTermsConditionsTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_welcome_user_terms, "field 'mTermsConditionsTextView'", TextView.class);
    // These two fields are plain View, so no type cast is checked for them.
    target.mTermsBackgroundTransitionView = Utils.findRequiredView(source, R.id.onboarding_welcome_user_terms_background_transition, "field 'mTermsBackgroundTransitionView'");
    target.mTermsBackgroundView = Utils.findRequiredView(source, R.id.onboarding_welcome_user_terms_background, "field 'mTermsBackgroundView'");
    target.mBackgroundPercantageCropImageView = Utils.findRequiredViewAsType(source, R.id.onboarding_welcome_user_background, "field 'mBackgroundPercantageCropImageView'", PercentageCropImageView.class);
    target.mStartButton = Utils.findRequiredViewAsType(source, R.id.onboarding_welcome_user_start, "field 'mStartButton'", Button.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_authentication_loading, "field 'mLoadingLayout'", VeonOverlayLoader.class);
  }

  @Override
  public void unbind() {
    WelcomeUserLayout target = this.target;
    // A second unbind throws IllegalStateException, because the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTextView = null;
    target.mTermsConditionsTextView = null;
    target.mTermsBackgroundTransitionView = null;
    target.mTermsBackgroundView = null;
    target.mBackgroundPercantageCropImageView = null;
    target.mStartButton = null;
    target.mLoadingLayout = null;
  }
}
