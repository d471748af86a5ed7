/*
 * Vertical LinearLayout that shows a list with a cancel control and reports taps as
 * SelectionEvents. init fills identityManager and partnerProvider through the Dagger component,
 * picks the branding for the current identity's opco, creates the adapter and inflates the layout.
 * The list gets its layout manager and adapter only in onAttachedToWindow. Both steps are skipped
 * in edit mode, so childrenAdapter stays null there.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsComponent;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.SelectionEvents;
import com.jaldatro.veon.sdk.widget.bindings.RecyclerViewBindings;

import java.util.List;

import rx.Observable;

public class FamilyChildrenBottomSheet
extends LinearLayout
implements SelectionEvents<String> {
    IdentityRepository identityManager;
    OpcoConfigFactory partnerProvider;
    @BindView(R.id.selfcare_dashboard_family_children_bottom_sheet_list)
    RecyclerView mChildrenList;
    private FamilyChildrenAdapter childrenAdapter;
    @BindView(R.id.selfcare_dashboard_family_bottom_sheet_cancel)
    View mCancel;

    public FamilyChildrenBottomSheet(Context context) {
        super(context);
        this.init(context);
    }

    private void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        if (this.isInEditMode()) return;
        // Injection must come before the next lines, which read identityManager and
        // partnerProvider.
        VeonDagger.getInstance(context).get(SubscriptionsComponent.class).injectFamilyChildrenBottomSheet(this);
        Opco opco = this.identityManager.getIdentity().getOpco();
        OpcoBranding opcoBranding = this.partnerProvider.forOpco(opco);
        this.childrenAdapter = new FamilyChildrenAdapter(opcoBranding);
        LayoutUtils.inflateInto(R.layout.selfcare_dashboard_family_children_bottom_sheet, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.isInEditMode()) return;
        this.mChildrenList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.mChildrenList.setAdapter(this.childrenAdapter);
    }

    /**
     * In edit mode childrenAdapter is null, so this call needs a view created outside edit mode.
     */
    public void setChildren(List<String> list) {
        this.childrenAdapter.setItems(list);
    }

    @Override
    public Observable<Void> getDismisses() {
        return com.jakewharton.rxbinding.view.RxView.clicks(this.mCancel);
    }

    @Override
    public Observable<String> getSelectedItems() {
        // Clicked positions are mapped to their strings; the footer and any position outside the
        // items map to null and are filtered out, so only real items are emitted.
        Observable<Integer> clicks = RecyclerViewBindings.clicks(this.mChildrenList);
        FamilyChildrenAdapter familyChildrenAdapter = this.childrenAdapter;
        return clicks.map(familyChildrenAdapter::getItem).filter(ObservableFilters.NON_NULL);
    }
}
