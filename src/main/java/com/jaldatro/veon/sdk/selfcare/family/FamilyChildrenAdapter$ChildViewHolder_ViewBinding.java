/*
 * Butter Knife binding that looks up the list item's required TextView and assigns it to the
 * holder's mChildView when constructed, and clears that field on unbind.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class FamilyChildrenAdapter$ChildViewHolder_ViewBinding
implements Unbinder {
    private FamilyChildrenAdapter.ChildViewHolder target;

    public FamilyChildrenAdapter$ChildViewHolder_ViewBinding(FamilyChildrenAdapter.ChildViewHolder childViewHolder, View view) {
        this.target = childViewHolder;
        childViewHolder.mChildView = Utils.findRequiredViewAsType(view, R.id.selfcare_dashboard_family_children_bottom_sheet_list_item, "field 'mChildView'", TextView.class);
    }

    @Override
    public void unbind() {
        FamilyChildrenAdapter.ChildViewHolder childViewHolder = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (childViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        childViewHolder.mChildView = null;
    }
}
