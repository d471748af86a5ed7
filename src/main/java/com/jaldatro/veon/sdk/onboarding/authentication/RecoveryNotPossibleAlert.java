/*
 * Builds a centred vertical alert for the confirm-dialog contract with one acknowledgement button.
 * The yes stream is the OK view's clicks, each reported through analytics first. The dismiss and
 * no streams complete without emitting. The error icon is set from code only outside the layout
 * editor.
 */
package com.jaldatro.veon.sdk.onboarding.authentication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;

public class RecoveryNotPossibleAlert extends LinearLayout implements ConfirmDialogEvents {

    @BindView(R.id.onboarding_authentication_recovery_icon)
    ImageView mIcon;
    @BindView(R.id.onboarding_authentication_recovery_ok)
    View mRecoveryOk;

    public RecoveryNotPossibleAlert(Context context) {
        super(context);
        init();
    }

    @SuppressLint("StringFormatInvalid")
    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutUtils.inflateInto(R.layout.onboarding_authentication_recovery_dialog, this);
        // Edit mode skips setting the icon, so the layout editor shows only the inflated layout.
        if (!isInEditMode()) {
            mIcon.setImageResource(R.drawable.ic_error_alert);
        }

    }

    @Override
    public Observable<Void> getDismiss() {
        // Empty streams complete at once, so a listener here never sees a dismiss or no event;
        // only getYes produces events.
        return Observable.empty();
    }

    @Override
    public Observable<Void> getNo() {
        return Observable.empty();
    }

    @Override
    public Observable<Void> getYes() {
        ClickEvent clickEvent = new ClickEvent(
                getResources().getString(R.string.click_onboarding_authentication_recovery_ok_id),
                getResources().getString(R.string.click_onboarding_authentication_recovery_ok_name)
        );
        // Every OK click is reported with the recovery-ok ClickEvent before it is passed on.
        return com.jakewharton.rxbinding.view.RxView.clicks(mRecoveryOk)
                .compose(AnalyticsTransformers.analyticsTransformer(clickEvent));
    }
}
