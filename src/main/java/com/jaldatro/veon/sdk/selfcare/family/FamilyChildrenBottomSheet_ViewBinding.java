/*
 * Butter Knife binding that, on construction, assigns the sheet's required RecyclerView and cancel
 * view from the given root view, and on unbind clears the target reference and both fields.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class FamilyChildrenBottomSheet_ViewBinding
implements Unbinder {
    private FamilyChildrenBottomSheet target;

    public FamilyChildrenBottomSheet_ViewBinding(FamilyChildrenBottomSheet familyChildrenBottomSheet, View view) {
        this.target = familyChildrenBottomSheet;
        familyChildrenBottomSheet.mChildrenList = Utils.findRequiredViewAsType(view, R.id.selfcare_dashboard_family_children_bottom_sheet_list, "field 'mChildrenList'", RecyclerView.class);
        familyChildrenBottomSheet.mCancel = Utils.findRequiredView(view, R.id.selfcare_dashboard_family_bottom_sheet_cancel, "field 'mCancel'");
    }

    @Override
    public void unbind() {
        FamilyChildrenBottomSheet familyChildrenBottomSheet = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (familyChildrenBottomSheet == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        familyChildrenBottomSheet.mChildrenList = null;
        familyChildrenBottomSheet.mCancel = null;
    }
}
