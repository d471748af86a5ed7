/*
 * A continue-only confirmation view for the permissions dialog: it inflates its own layout,
 * exposes no dismiss or no events, and reports continue clicks as yes events tagged with an
 * analytics click event.
 */
package com.jaldatro.veon.sdk.onboarding.permissions;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;

public class PermissionsDialogAlert extends LinearLayout implements ConfirmDialogEvents {

    /**
     * Filled in by PermissionsDialogAlert_ViewBinding; the constructor does not bind it, so it
     * must be bound before getYes is called.
     */
    @BindView(R.id.onboarding_permissions_dialog_continue)
    TextView mContinue;

    public PermissionsDialogAlert(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutUtils.inflateInto(R.layout.onboarding_permissions_dialog, this);
    }

    @Override
    public Observable<Void> getDismiss() {
        // Like getNo, returns an Observable that completes without emitting, so subscribers never
        // receive a dismiss.
        return Observable.empty();
    }

    @Override
    public Observable<Void> getNo() {
        return Observable.empty();
    }

    @Override
    public Observable<Void> getYes() {
        // The click event is built on each call from string resources for its id and name, and the
        // analytics transformer attaches it to every click.
        ClickEvent event = new ClickEvent(getResources().getString(R.string.click_onboarding_permissions_dialog_continue_id),
                getResources().getString(R.string.click_onboarding_permissions_dialog_continue_name));

        return RxView.clicks(mContinue).compose(AnalyticsTransformers.analyticsTransformer(event));
    }
}
