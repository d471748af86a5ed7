/*
 * Finds the sheet's recycler and cancel button by id, assigns them to its fields, and clears both
 * on unbind.
 */
package com.jaldatro.veon.sdk.finance.widget.sheet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class LinesBottomSheet_ViewBinding implements Unbinder {
  private LinesBottomSheet target;

  public LinesBottomSheet_ViewBinding(LinesBottomSheet target) {
    this(target, target);
  }

  public LinesBottomSheet_ViewBinding(LinesBottomSheet target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type, naming the field in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_widget_lines_bottom_sheet_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_widget_lines_bottom_sheet_cancel, "field 'mCancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    LinesBottomSheet target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mRecyclerView = null;
    target.mCancelButton = null;
  }
}
