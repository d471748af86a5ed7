/*
 * Butter Knife binding for FamilyPlanLayout: the constructor looks up the three required views in
 * source and loads the two icons from the source's context, and unbind clears the views once.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaldatro.veon.R;

public class FamilyPlanLayout_ViewBinding implements Unbinder {
    private FamilyPlanLayout target;

    public FamilyPlanLayout_ViewBinding(FamilyPlanLayout target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted field name is used in that error message.
        target.mFamilyPlanAction = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selfcare_family_plan_action, "field 'mFamilyPlanAction'", ImageView.class);
        target.mFamilyPlanTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selfcare_family_plan_title, "field 'mFamilyPlanTitle'", TextView.class);
        target.mFamilyPlanDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selfcare_family_plan_description, "field 'mFamilyPlanDescription'", TextView.class);

        Context context = source.getContext();
        target.mIconFamilyRemove = ContextCompat.getDrawable(context, R.drawable.ic_delete_blue);
        target.mIconFamilySettings = ContextCompat.getDrawable(context, R.drawable.ic_settings_small);
    }

    /**
     * A second unbind throws IllegalStateException; only the views are set to null, and the
     * drawables are left in place.
     */
    @Override public void unbind() {
        FamilyPlanLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFamilyPlanAction = null;
        target.mFamilyPlanTitle = null;
        target.mFamilyPlanDescription = null;
    }
}
