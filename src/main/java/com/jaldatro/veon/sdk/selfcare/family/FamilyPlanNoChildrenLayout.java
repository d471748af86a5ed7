/*
 * Alert content shown to a plan owner who has no members; its single OK button drives every
 * ConfirmDialogEvents stream.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;

public class FamilyPlanNoChildrenLayout extends LinearLayout implements ConfirmDialogEvents {

    @BindView(R.id.selfcare_family_plan_no_children_button) View mOkButton;

    public FamilyPlanNoChildrenLayout(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        LayoutUtils.inflateInto(R.layout.selfcare_family_plan_no_children_layout, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * getDismiss, getNo and getYes each return clicks of the same OK button. Each subscription to
     * an RxView.clicks stream sets the button's click listener, so only the most recent
     * subscription receives taps.
     */
    @Override
    public Observable<Void> getDismiss() {
        return com.jakewharton.rxbinding.view.RxView.clicks(mOkButton);
    }

    @Override
    public Observable<Void> getNo() {
        return com.jakewharton.rxbinding.view.RxView.clicks(mOkButton);
    }

    @Override
    public Observable<Void> getYes() {
        return com.jakewharton.rxbinding.view.RxView.clicks(mOkButton);
    }
}
