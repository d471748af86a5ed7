/*
 * Finds the dialog's cancel and OK text views by id and assigns them to its fields; unbind clears
 * them once and throws if called again.
 */
package com.jaldatro.veon.sdk.finance.auto.current;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class DeleteAutoTopUpDialog_ViewBinding implements Unbinder {
  private DeleteAutoTopUpDialog target;

  public DeleteAutoTopUpDialog_ViewBinding(DeleteAutoTopUpDialog target) {
    this(target, target);
  }

  /**
   * Each lookup throws if its id is absent from the source or the view is not a TextView.
   */
  public DeleteAutoTopUpDialog_ViewBinding(DeleteAutoTopUpDialog target, View source) {
    this.target = target;

    target.mDeactivateNoButtonTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_current_deactivate_button_cancel, "field 'mDeactivateNoButtonTextView'", TextView.class);
    target.mDeactivateYesButtonTextView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_current_deactivate_button_ok, "field 'mDeactivateYesButtonTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DeleteAutoTopUpDialog target = this.target;
    // Nulling target on the first unbind makes this guard reject a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeactivateNoButtonTextView = null;
    target.mDeactivateYesButtonTextView = null;
  }
}
