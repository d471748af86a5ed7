/*
 * Butterknife binding that assigns the five child views of CreateAccountPasswordView by id and
 * nulls them again on unbind.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class CreateAccountPasswordView_ViewBinding implements Unbinder {
  private CreateAccountPasswordView target;

  public CreateAccountPasswordView_ViewBinding(CreateAccountPasswordView target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from the inflated layout
    // or the view has a different type.
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.onboarding_password_text_input, "field 'mPasswordView'", TextInputLayoutIme.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.onboarding_password_edit_text, "field 'mPasswordInput'", EditText.class);
    target.mPasswordSwitch = Utils.findRequiredViewAsType(source, R.id.onboarding_password_switch, "field 'mPasswordSwitch'", TextView.class);
    target.mPasswordLabel = Utils.findRequiredViewAsType(source, R.id.onboarding_password_label, "field 'mPasswordLabel'", TextView.class);
    target.mPasswordHint = Utils.findRequiredViewAsType(source, R.id.onboarding_password_hint, "field 'mPasswordHint'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateAccountPasswordView target = this.target;
    // Nulling target before clearing the fields turns a second unbind into an
    // IllegalStateException instead of a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordView = null;
    target.mPasswordInput = null;
    target.mPasswordSwitch = null;
    target.mPasswordLabel = null;
    target.mPasswordHint = null;
  }
}
