/*
 * ButterKnife binding that looks up three views of a VeonOutFragment in the given source view on
 * construction and clears them on unbind.
 */
package com.solrevik.button;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutLayout;

public class VeonOutFragment_ViewBinding implements Unbinder {
  private VeonOutFragment target;

  public VeonOutFragment_ViewBinding(VeonOutFragment target, View source) {
    this.target = target;

    // root is required, so a layout without it makes construction throw; the other two are
    // optional and stay null when absent.
    target.root = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.veonOutLayout = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.veon_out_layout, "field 'veonOutLayout'", VeonOutLayout.class);
    target.rootBottomSheet = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.root_bottom_sheet, "field 'rootBottomSheet'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    VeonOutFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.veonOutLayout = null;
    target.rootBottomSheet = null;
  }
}
