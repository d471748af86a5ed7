/*
 * Fills MpinHelpAlert's dismiss-button field from a view tree and clears it again on unbind. The
 * single-argument constructor searches the alert itself, and the lookup fails if the id is absent
 * or the view is not a TextView.
 */
package com.jaldatro.veon.sdk.finance.verification.mpin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class MpinHelpAlert_ViewBinding implements Unbinder {
  private MpinHelpAlert target;

  public MpinHelpAlert_ViewBinding(MpinHelpAlert target) {
    this(target, target);
  }

  public MpinHelpAlert_ViewBinding(MpinHelpAlert target, View source) {
    this.target = target;

    target.mDismissButtonTextView = Utils.findRequiredViewAsType(source, R.id.finance_mpi_help_dismiss_button, "field 'mDismissButtonTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MpinHelpAlert target = this.target;
    // A binding can be cleared only once; a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mDismissButtonTextView = null;
  }
}
