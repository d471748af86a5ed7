/*
 * Binds the cancel, unlink and header text views of UnassociateAccountAlert by id from a source
 * view, and nulls them on unbind. A missing or mistyped view throws from the constructor.
 */
package com.jaldatro.veon.sdk.association;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class UnassociateAccountAlert_ViewBinding implements Unbinder {
  private UnassociateAccountAlert target;

  public UnassociateAccountAlert_ViewBinding(UnassociateAccountAlert target, View source) {
    this.target = target;

    target.mCancelButtonTextView = Utils.findRequiredViewAsType(source, R.id.association_unassociate_button_cancel, "field 'mCancelButtonTextView'", TextView.class);
    target.mUnlinkButtonTextView = Utils.findRequiredViewAsType(source, R.id.association_unassociate_button_unlink, "field 'mUnlinkButtonTextView'", TextView.class);
    target.mHeaderTextView = Utils.findRequiredViewAsType(source, R.id.association_unassociate_popup_header_text, "field 'mHeaderTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    UnassociateAccountAlert target = this.target;
    // A cleared target marks the binding as spent, so unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelButtonTextView = null;
    target.mUnlinkButtonTextView = null;
    target.mHeaderTextView = null;
  }
}
