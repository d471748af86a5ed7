/*
 * Content view for a confirm dialog that shows the given text in its email label above an OK
 * control. As ConfirmDialogEvents it offers only a yes stream: dismiss and no are empty
 * observables that complete without emitting, and yes emits OK clicks after they are logged
 * through the analytics transformer.
 */
package com.jaldatro.veon.sdk.onboarding.password;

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

public class ResetAgainPasswordAlert extends LinearLayout implements ConfirmDialogEvents {

    @BindView(R.id.onboarding_reset_again_password_email)
    TextView mOnboardingResetAgainPasswordEmail;
    @BindView(R.id.onboarding_reset_password_ok)
    TextView mOnboardingResetPasswordOk;

    public ResetAgainPasswordAlert(Context context, CharSequence layout) {
        super(context);
        init(layout);
    }

    private void init(CharSequence layout) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutUtils.inflateInto(R.layout.onboarding_reset_again_password_dialog, this);

        // Written after inflation so the bound label exists, and only outside edit mode.
        if (!isInEditMode()) {
            mOnboardingResetAgainPasswordEmail.setText(layout);
        }

    }

    @Override
    public Observable<Void> getDismiss() {
        // Completes at once without emitting, so a subscriber never sees a dismiss event from this
        // alert.
        return Observable.empty();
    }

    @Override
    public Observable<Void> getNo() {
        return Observable.empty();
    }

    /**
     * Each call makes a new click stream and ClickEvent; every OK click is logged before
     * subscribers receive it.
     */
    @Override
    public Observable<Void> getYes() {

        ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_reset_password_again_alert_ok_id),
                getResources().getString(R.string.click_onboarding_reset_password_again_alert_ok_name));

        return RxView.clicks(mOnboardingResetPasswordOk).compose(AnalyticsTransformers.<Void>analyticsTransformer(clickEvent));
    }
}
