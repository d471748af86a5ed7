/*
 * Looks up FixedAmountBottomSheet's recycler view and cancel button by id and assigns them to its
 * bound fields; unbind clears both fields and releases the target.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class FixedAmountBottomSheet_ViewBinding implements Unbinder {
  private FixedAmountBottomSheet target;

  public FixedAmountBottomSheet_ViewBinding(FixedAmountBottomSheet target) {
    // The sheet's own view tree is the source searched for both ids.
    this(target, target);
  }

  public FixedAmountBottomSheet_ViewBinding(FixedAmountBottomSheet target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given type; the quoted field name
    // identifies which field failed.
    target.mBottomSheetRecyclerView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_widget_amountentry_fixed_bottom_sheet_recycler, "field 'mBottomSheetRecyclerView'", RecyclerView.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_widget_amountentry_fixed_bottom_sheet_cancel, "field 'mCancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    FixedAmountBottomSheet target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are nulled so the sheet no longer holds views after unbinding.
    target.mBottomSheetRecyclerView = null;
    target.mCancelButton = null;
  }
}
