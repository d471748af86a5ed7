/*
 * Butter Knife binding for CountryCodeSheet. The constructor finds the required RecyclerView by id
 * inside the given view and stores it in the sheet's field. unbind nulls that field and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class CountryCodeSheet_ViewBinding implements Unbinder {
    private CountryCodeSheet target;

    public CountryCodeSheet_ViewBinding(CountryCodeSheet target, View view) {
        this.target = target;

        target.mBottomSheetRecyclerView = Utils.findRequiredViewAsType(view, R.id.onboarding_discovery_country_code_bottom_sheet_list, "field 'mBottomSheetRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CountryCodeSheet target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomSheetRecyclerView = null;
    }
}
