/*
 * ButterKnife-style binding for the four bottom-sheet fields of VeonOutLayout. The constructor
 * looks up each id in the source view and casts it to the field's type, and unbind nulls the
 * fields and forgets the target.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class VeonOutLayout_ViewBinding implements Unbinder {

    private VeonOutLayout target;

    public VeonOutLayout_ViewBinding(VeonOutLayout target, View source) {
        this.target = target;
        target.mBottomSheetView = Utils.findRequiredViewAsType(source, R.id.root_bottom_sheet, "field 'mBottomSheetView'", ViewGroup.class);
        target.mBottomSheetTitleView = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_title, "field 'mBottomSheetTitleView'", TextView.class);
        target.mBottomSheetList = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_list, "field 'mBottomSheetList'", ViewGroup.class);
        target.mBottomSheetCancel = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_cancel, "field 'mBottomSheetCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        VeonOutLayout target = this.target;
        // The target is cleared on the first unbind, so a second call finds null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mBottomSheetView = null;
            target.mBottomSheetTitleView = null;
            target.mBottomSheetList = null;
            target.mBottomSheetCancel = null;
        }
    }
}
