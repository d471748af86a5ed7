/*
 * Fills VerifyEmailDialog's bound view fields from its layout, resolves the edit icon colour, and
 * wires taps on the email row and the verify button to onClickEdit and onClickVerify. The
 * constructor throws if a required id is missing or a view has the wrong type. unbind may run only
 * once, and it clears the fields and removes both click listeners. The cancel button is bound here
 * without a listener, because the dialog handles its clicks through its own RxBinding
 * subscription.
 */
package com.solrevik.button.stories.common.dialogs;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaldatro.veon.R;

public class VerifyEmailDialog_ViewBinding implements Unbinder {
  private VerifyEmailDialog target;

  /**
   * Both clickable views are kept so unbind can clear their listeners after the target's fields
   * are nulled.
   */
  private View emailLayoutView;

  private View verifyButtonView;

  public VerifyEmailDialog_ViewBinding(final VerifyEmailDialog target, View source) {
    this.target = target;

    View view;
    target.progressView = butterknife.internal.Utils.findRequiredView(source, R.id.progress_bar, "field 'progressView'");
    target.emailView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextView.class);
    target.emailEditView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'emailEditView'", TextInputEditText.class);
    target.emailEditLayout = butterknife.internal.Utils.findRequiredView(source, R.id.email_edit_layout, "field 'emailEditLayout'");
    // The email row is both a field and a click target, and tapping it switches the dialog into
    // edit mode.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.email_layout, "field 'emailLayout' and method 'onClickEdit'");
    target.emailLayout = view;
    emailLayoutView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.button_verify, "field 'verifyButton' and method 'onClickVerify'");
    target.verifyButton = view;
    verifyButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVerify();
      }
    });
    // Bound as a plain View with no click listener; a listener set here would be replaced by the
    // dialog's RxBinding click stream.
    target.cancelButton = butterknife.internal.Utils.findRequiredView(source, R.id.button_cancel, "field 'cancelButton'");
    target.editDoneView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.email_ok, "field 'editDoneView'", ImageView.class);
    Context context = source.getContext();
    // Resolved through ContextCompat from the layout's context; unbind leaves this int as it is.
    target.editIconColor = android.support.v4.content.ContextCompat.getColor(context, R.color.veon_blue);
  }

  @Override
  public void unbind() {
    VerifyEmailDialog target = this.target;
    // The first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.emailView = null;
    target.emailEditView = null;
    target.emailEditLayout = null;
    target.emailLayout = null;
    target.verifyButton = null;
    target.cancelButton = null;
    target.editDoneView = null;

    // Removing the listeners stops a later tap from calling into a dialog whose view fields are
    // null.
    emailLayoutView.setOnClickListener(null);
    emailLayoutView = null;
    verifyButtonView.setOnClickListener(null);
    verifyButtonView = null;
  }
}
