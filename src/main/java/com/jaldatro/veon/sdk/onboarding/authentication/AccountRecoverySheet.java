/*
 * Builds the vertical account-recovery sheet shown in a picker dialog and exposes its buttons as
 * Rx streams. The cancel view becomes the dismiss stream, and the create and reset views are
 * merged into one stream of Recovery values. Every click first passes through the analytics
 * transformer with its own ClickEvent, so subscribing both reports a click and delivers it. The
 * stream methods read mCancel, mCreate and mReset at the moment they are called, so the layout
 * must be inflated by the constructor before any of them runs.
 */
package com.jaldatro.veon.sdk.onboarding.authentication;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.SelectionEvents;

import rx.Observable;
import rx.functions.Func1;

public class AccountRecoverySheet extends LinearLayout implements SelectionEvents<AccountRecoverySheet.Recovery> {

    @BindView(R.id.onboarding_authentication_sheet_reset)
    View mReset;
    @BindView(R.id.onboarding_authentication_sheet_create)
    View mCreate;
    @BindView(R.id.onboarding_authentication_sheet_cancel)
    View mCancel;

    public AccountRecoverySheet(Context context) {
        super(context);

        init();
    }

    /**
     * Each subscriber gets every cancel click after the dismiss ClickEvent has been reported for
     * it.
     */
    @Override
    public Observable<Void> getDismisses() {
        ClickEvent clickEvent = new ClickEvent(
                getResources().getString(R.string.click_onboarding_authentication_account_recovery_sheet_dismiss_id),
                getResources().getString(R.string.click_onboarding_authentication_account_recovery_sheet_dismiss_name)
        );

        return com.jakewharton.rxbinding.view.RxView.clicks(mCancel).compose(AnalyticsTransformers.analyticsTransformer(clickEvent));
    }

    @Override
    public Observable<Recovery> getSelectedItems() {
        ClickEvent clickEvent = new ClickEvent(
                getResources().getString(R.string.click_onboarding_authentication_account_recovery_sheet_create_id),
                getResources().getString(R.string.click_onboarding_authentication_account_recovery_sheet_create_name)
        );
        // Create clicks are tagged with the create ClickEvent and mapped to Recovery.CREATE; the
        // Void click payload is ignored.
        Observable<Recovery> create = com.jakewharton.rxbinding.view.RxView.clicks(mCreate).compose(AnalyticsTransformers.analyticsTransformer(clickEvent)).map(new Func1<Void, Recovery>() {
            @Override
            public Recovery call(Void aVoid) {
                return Recovery.CREATE;
            }
        });

        ClickEvent resetEvent = new ClickEvent(
                getResources().getString(R.string.click_onboarding_authentication_account_recovery_sheet_reset_id),
                getResources().getString(R.string.click_onboarding_authentication_account_recovery_sheet_reset_name)
        );
        // Merging lets one subscriber receive both choices in click order: tapping reset and then
        // create yields RESET followed by CREATE.
        return Observable.merge(create, com.jakewharton.rxbinding.view.RxView.clicks(mReset).compose(AnalyticsTransformers.analyticsTransformer(resetEvent)).map(new Func1<Void, Recovery>() {
            @Override
            public Recovery call(Void aVoid) {
                return Recovery.RESET;
            }
        }));
    }

    /**
     * Called from the only constructor; the orientation is set before inflating so the inflated
     * children stack top to bottom.
     */
    private void init() {
        setOrientation(VERTICAL);
        LayoutUtils.inflateInto(R.layout.onboarding_authentication_recovery_sheet, this);
    }

    /**
     * Package-private choice type; the authentication layout branches on CREATE and treats any
     * other value as reset.
     */
    enum Recovery {
        RESET, CREATE
    }
}
