/*
 * Finds the layout's required value TextView by id and stores it in the layout's field. unbind
 * clears that field once, and a second call throws IllegalStateException.
 */
package com.jaldatro.veon.sdk.widget.receipt;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class ReceiptPreferenceWidgetLayout_ViewBinding implements Unbinder {
  private ReceiptPreferenceWidgetLayout target;

  public ReceiptPreferenceWidgetLayout_ViewBinding(ReceiptPreferenceWidgetLayout target,
      View source) {
    this.target = target;

    // A required view: a missing id or a wrong view type makes binding fail instead of leaving the
    // field null.
    target.mWidgetReceiptValue = Utils.findRequiredViewAsType(source, R.id.widget_receipt_value, "field 'mWidgetReceiptValue'", TextView.class);
  }

  @Override
  public void unbind() {
    ReceiptPreferenceWidgetLayout target = this.target;
    // The target is cleared first, so each binding can be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWidgetReceiptValue = null;
  }
}
