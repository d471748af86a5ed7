/*
 * Hosts a reset-password step that has no inputs of its own: on attach it binds the presenter and
 * holds the one resulting subscription until detach. The presenter reaches the screen through two
 * action functions, each subscribing on the Android main thread. A success replaces the current
 * screen with the reset-password verification key. A failure shows the recovery-not-possible
 * dialog and steps back in the flow.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solvarel.di.VeonDagger;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.onboarding.authentication.RecoveryNotPossibleAlert;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.solvarel.common.rx.util.RxTransformers;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ResetPasswordCheckLayout extends FrameLayout implements ResetPasswordCheckView
{
    /**
     * Must be non-null when the view attaches, because onAttachedToWindow binds it with no
     * edit-mode check.
     */
    ResetPasswordCheckPresenter presenter;
    private Subscription subscription;

    public ResetPasswordCheckLayout(Context context) {
        super(context);
        init(context);
    }

    public ResetPasswordCheckLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ResetPasswordCheckLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The single subscription is kept so detach can release it; each attach replaces it with a
        // fresh binding.
        subscription = presenter.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        RxUtils.unsubscribe(subscription);
    }

    private void init(Context context) {
        LayoutUtils.inflateInto(R.layout.onboarding_password_check_layout, this);
        // Injection is skipped in the layout editor.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(OnboardingComponent.class).inject(this);
        }
    }

    @Override
    public Func1<Observable<Success>, Subscription> successAction() {
        return RxTransformers.subscribeWith(new Action1<Success>() {
            @Override
            public void call(Success ignored) {
                onSuccess(ignored);
            }

            // The Success value is not read; the log line marks the transition before the current
            // screen is swapped for verification.
            public void onSuccess(Success ignored) {
                Logger.debug("reset success - navigating to ResetPasswordVerification");
                FlowNavigator.replaceTop(getContext(), new ResetPasswordVerificationKey());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> errorAction() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure failure) {
                onError(failure);
            }

            // Every failure leads to the same alert; it is shown with this view's context while
            // the screen is still current, and only then does the flow step back.
            public void onError(Failure failure) {

                RecoveryNotPossibleAlert recoveryNotPossibleAlert
                        = new RecoveryNotPossibleAlert(getContext());
                DialogHelper.showConfirmDialog(getContext(),
                        recoveryNotPossibleAlert);
                FlowNavigator.goBack(getContext());
            }
        }, AndroidSchedulers.mainThread());
    }

}
