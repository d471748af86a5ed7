/*
 * Generated ButterKnife binding that looks up the three bound views of an InviteBottomSheetHolder
 * and routes clicks on the sheet root and the cancel button to onClickRootBottomSheet through
 * debouncing listeners. unbind nulls the fields and listeners and throws if called a second time.
 */
package com.solrevik.button.stories.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class InviteBottomSheetHolder_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null afterwards marks the binding as released.
   */
  private InviteBottomSheetHolder target;

  private View rootBottomSheetView;

  private View cancelView;

  public InviteBottomSheetHolder_ViewBinding(final InviteBottomSheetHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing, so a layout
    // without one of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.root_bottom_sheet, "field 'mRootBottomSheet' and method 'onClickRootBottomSheet'");
    target.mRootBottomSheet = Utils.castView(view, R.id.root_bottom_sheet, "field 'mRootBottomSheet'", ViewGroup.class);
    rootBottomSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRootBottomSheet();
      }
    });
    target.mBottomSheetTitle = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_title, "field 'mBottomSheetTitle'", TextView.class);
    target.mBottomSheetList = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_list, "field 'mBottomSheetList'", ViewGroup.class);
    // The cancel view has no field in the target; it is kept here only so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.bottom_sheet_cancel, "method 'onClickRootBottomSheet'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRootBottomSheet();
      }
    });
  }

  @Override
  public void unbind() {
    InviteBottomSheetHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootBottomSheet = null;
    target.mBottomSheetTitle = null;
    target.mBottomSheetList = null;

    rootBottomSheetView.setOnClickListener(null);
    rootBottomSheetView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
