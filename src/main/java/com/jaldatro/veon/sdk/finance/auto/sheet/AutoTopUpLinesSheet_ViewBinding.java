/*
 * Connects the sheet's mRecyclerView field to its layout view by id and clears it on unbind.
 */
package com.jaldatro.veon.sdk.finance.auto.sheet;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AutoTopUpLinesSheet_ViewBinding implements Unbinder {
    private AutoTopUpLinesSheet target;

    /**
     * Uses the sheet itself as the root searched for the view.
     */
    public AutoTopUpLinesSheet_ViewBinding(AutoTopUpLinesSheet target) {
        this(target, target);
    }

    public AutoTopUpLinesSheet_ViewBinding(AutoTopUpLinesSheet target, View source) {
        this.target = target;

        // Fails if the id is absent or the view found is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_widget_lines_bottom_sheet_recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AutoTopUpLinesSheet target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
