/*
 * Fills the success test layout's message, sub-message and button fields from a view tree and
 * clears them on unbind. The single-argument form searches the layout itself. Each lookup fails if
 * its id is missing or the view has the wrong type.
 */
package com.jaldatro.veon.sdk.finance.verification.test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AddCreditCardSuccessTestLayout_ViewBinding implements Unbinder {
  private AddCreditCardSuccessTestLayout target;

  public AddCreditCardSuccessTestLayout_ViewBinding(AddCreditCardSuccessTestLayout target) {
    this(target, target);
  }

  public AddCreditCardSuccessTestLayout_ViewBinding(AddCreditCardSuccessTestLayout target,
      View source) {
    this.target = target;

    target.mSubMessageText = Utils.findRequiredViewAsType(source, R.id.status_sub_message, "field 'mSubMessageText'", TextView.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.status_message, "field 'mMessageText'", TextView.class);
    target.mStatusButton = Utils.findRequiredViewAsType(source, R.id.status_button, "field 'mStatusButton'", Button.class);
  }

  @Override
  public void unbind() {
    AddCreditCardSuccessTestLayout target = this.target;
    // Bindings can be cleared only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mSubMessageText = null;
    target.mMessageText = null;
    target.mStatusButton = null;
  }
}
