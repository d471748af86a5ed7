/*
 * Looks up the toolbar, password button, not-you text and number text of an ExistingAccountLayout
 * by id in a source view and stores them in its fields; unbind sets them back to null. A missing
 * view, or one of the wrong type, makes the lookup throw with the quoted field name in the
 * message.
 */
package com.jaldatro.veon.sdk.onboarding.existing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.jaldatro.veon.R;

public class ExistingAccountLayout_ViewBinding implements Unbinder {
  private ExistingAccountLayout target;

  public ExistingAccountLayout_ViewBinding(ExistingAccountLayout target, View source) {
    this.target = target;

    target.mVeonLogoToolbar = Utils.findRequiredViewAsType(source, R.id.onboarding_existing_user_toolbar, "field 'mVeonLogoToolbar'", VeonLogoToolbar.class);
    target.mEnterPasswordButton = Utils.findRequiredViewAsType(source, R.id.onboarding_existing_enter_password, "field 'mEnterPasswordButton'", Button.class);
    target.mNotYouTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_existing_not_you, "field 'mNotYouTextView'", TextView.class);
    target.mMsisdnTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_existing_user_msisdn, "field 'mMsisdnTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ExistingAccountLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields means a repeated unbind throws
    // IllegalStateException.
    this.target = null;

    target.mVeonLogoToolbar = null;
    target.mEnterPasswordButton = null;
    target.mNotYouTextView = null;
    target.mMsisdnTextView = null;
  }
}
