/*
 * Looks up the top-up button inside a TopUpButtonLayout, assigns it to the layout's field, and
 * clears that field again on unbind.
 */
package com.jaldatro.veon.sdk.finance.widget.button;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class TopUpButtonLayout_ViewBinding implements Unbinder {
  private TopUpButtonLayout target;

  public TopUpButtonLayout_ViewBinding(TopUpButtonLayout target) {
    // Uses the layout itself as the root view to search.
    this(target, target);
  }

  public TopUpButtonLayout_ViewBinding(TopUpButtonLayout target, View source) {
    this.target = target;

    target.mTopUpButton = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_widget_button, "field 'mTopUpButton'", Button.class);
  }

  @Override
  public void unbind() {
    TopUpButtonLayout target = this.target;
    // A second unbind throws, since target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mTopUpButton = null;
  }
}
