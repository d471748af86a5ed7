/*
 * Butter Knife binding that finds the required OK button in the inflated source and clears it on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import android.view.View;

import butterknife.Unbinder;

import com.jaldatro.veon.R;

public class FamilyPlanNoChildrenLayout_ViewBinding implements Unbinder {
    private FamilyPlanNoChildrenLayout target;

    public FamilyPlanNoChildrenLayout_ViewBinding(FamilyPlanNoChildrenLayout target, View source) {
        this.target = target;

        // findRequiredView throws if the id is not found in source.
        target.mOkButton = butterknife.internal.Utils.findRequiredView(source, R.id.selfcare_family_plan_no_children_button, "field 'mOkButton'");
    }

    @Override
    public void unbind() {
        FamilyPlanNoChildrenLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOkButton = null;
    }
}
