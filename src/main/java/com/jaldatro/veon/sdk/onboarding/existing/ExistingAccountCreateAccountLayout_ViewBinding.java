/*
 * Fills the three view fields of an ExistingAccountCreateAccountLayout by looking up their ids in
 * a source view, and clears them again on unbind. The string passed with each lookup names the
 * field in the error thrown when a view is missing or has the wrong type.
 */
package com.jaldatro.veon.sdk.onboarding.existing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;

public class ExistingAccountCreateAccountLayout_ViewBinding implements Unbinder {
  private ExistingAccountCreateAccountLayout target;

  public ExistingAccountCreateAccountLayout_ViewBinding(ExistingAccountCreateAccountLayout target,
      View source) {
    this.target = target;

    target.mVeonSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.onboarding_existing_user_create_account_toolbar, "field 'mVeonSimpleToolbar'", VeonSimpleToolbar.class);
    target.mMsisdnTextView = Utils.findRequiredViewAsType(source, R.id.onboarding_existing_user_create_account_msisdn, "field 'mMsisdnTextView'", TextView.class);
    target.mCreateAccountButton = Utils.findRequiredViewAsType(source, R.id.onboarding_existing_create_account, "field 'mCreateAccountButton'", Button.class);
  }

  @Override
  public void unbind() {
    ExistingAccountCreateAccountLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException instead of passing
    // silently.
    this.target = null;

    target.mVeonSimpleToolbar = null;
    target.mMsisdnTextView = null;
    target.mCreateAccountButton = null;
  }
}
