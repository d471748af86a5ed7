/*
 * Butterknife binding for CreateAccountLayout. On construction it looks up nine child views of the
 * source view by id, assigns them to the layout's fields, and then resolves five error and hint
 * strings from the view's resources. unbind clears the view fields so the layout stops holding
 * them after teardown.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;

public final class CreateAccountLayout_ViewBinding implements Unbinder {
  private CreateAccountLayout target;

  public CreateAccountLayout_ViewBinding(CreateAccountLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent from
    // the inflated layout or the view has another type, so layout ids and field types must stay in
    // step.
    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.onboarding_account_create_toolbar, "field 'mVeonToolbar'", VeonSimpleToolbar.class);
    target.mContentScrollView = Utils.findRequiredViewAsType(source, R.id.onboarding_create_account_scroll_view, "field 'mContentScrollView'", ScrollView.class);
    target.mFirstNameView = Utils.findRequiredViewAsType(source, R.id.onboarding_first_name, "field 'mFirstNameView'", TextInputLayoutIme.class);
    target.mLastNameView = Utils.findRequiredViewAsType(source, R.id.onboarding_last_name, "field 'mLastNameView'", TextInputLayoutIme.class);
    // The header delimiter is bound as a plain View, so any view type works for that id.
    target.mHeaderDelimeter = Utils.findRequiredView(source, R.id.onboarding_create_account_header_delimeter, "field 'mHeaderDelimeter'");
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.onboarding_email_text_input, "field 'mEmailView'", TextInputLayoutIme.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.onboarding_password_view, "field 'mPasswordView'", CreateAccountPasswordView.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.onboarding_next_fullscreen, "field 'mConfirmButton'", Button.class);
    target.mConfirmButtonKeyboard = Utils.findRequiredViewAsType(source, R.id.onboarding_next_keyboard, "field 'mConfirmButtonKeyboard'", Button.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are read once at bind time; a later locale or configuration change does not refresh
    // them unless the binding is created again.
    target.mNameTooShortError = res.getString(R.string.onboarding_create_account_name_too_short);
    target.mFirstNameInvalid = res.getString(R.string.onboarding_create_account_first_name_invalid);
    target.mLastNameInvalid = res.getString(R.string.onboarding_create_account_last_name_invalid);
    target.mEmailNotValid = res.getString(R.string.onboarding_enter_email_email_not_valid);
    target.mEmailHintOptional = res.getString(R.string.onboarding_enter_email_optional);
  }

  @Override
  public void unbind() {
    CreateAccountLayout target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again. Only
    // the view fields are nulled; the resolved strings stay on the layout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVeonToolbar = null;
    target.mContentScrollView = null;
    target.mFirstNameView = null;
    target.mLastNameView = null;
    target.mHeaderDelimeter = null;
    target.mEmailView = null;
    target.mPasswordView = null;
    target.mConfirmButton = null;
    target.mConfirmButtonKeyboard = null;
  }
}
