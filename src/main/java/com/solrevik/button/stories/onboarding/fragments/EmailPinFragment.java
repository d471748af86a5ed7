/*
 * Email-verification PIN screen built on AbstractPinFragment. Each resume attaches pinLifecycle
 * with this fragment as its PinView and submits right away. Each pause removes the text watcher
 * and detaches it. Continue, from the button or from an editor action on pinEdit, hides the
 * keyboard and calls pinLifecycle.onStop. Resend calls resetAndRestart, and back resets
 * OnboardingState to step 0.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.eventbus.onboarding.BEOnbUpdateScreen;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.solrevik.button.stories.onboarding.presenters.DigitListener;
import com.solrevik.button.stories.onboarding.presenters.pin.PinLifecycle;
import com.solrevik.button.stories.onboarding.presenters.pin.PinView;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.bindings.TextViewBindings;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Email PIN screen. pinLifecycle (PinLifecycle.NO_OP until a subclass sets one) is both the digit
 * presenter and the lifecycle presenter.
 */
public class EmailPinFragment extends AbstractPinFragment implements AnalyticsEvent2, PinView {

    @BindView(R.id.email)
    protected TextView emailView;

    @BindView(R.id.resend_pin)
    protected TextView resendPinView;

    /**
     * createPresenter returns this same object, so the base class's presenter and pinLifecycle are
     * one instance.
     */
    protected PinLifecycle pinLifecycle = PinLifecycle.NO_OP;

    /**
     * Subscription to pinEdit editor actions. It is created in onViewCreated and released in
     * onDestroyView so it lasts only as long as the view.
     */
    private Subscription subscription;

    @Override
    public ScreenView getScreenView() {
        return new ScreenView(AnalyticsContract.ID.SCREEN_580, AnalyticsContract.Category.PROFILE, AnalyticsContract.ContentType.VERIFICATION_CODE_EMAIL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // attach comes before submit on every resume, and onPause undoes it with detach.
        pinLifecycle.attach(getActivity(), this);
        pinLifecycle.submit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this, typed digits no longer reach the watcher until addPinWatcher runs again, for
        // example from showSuccess.
        removePinWatcher();
        pinLifecycle.detach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each emitted editor action follows the same path as tapping the continue button.
        subscription = TextViewBindings.editorActions(pinEdit, 6)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object event) {
                        onClickContinue();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.unsubscribe(subscription);
    }

    @Override
    public void showEmail(String email) {
        if (emailView != null) {
            emailView.setText(email);
        }
    }

    @Override
    public void setBusy(boolean busy, boolean success) {
        // The success flag is ignored. INVISIBLE, unlike GONE, keeps the view's layout space when
        // not busy.
        resendPinView.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void setupViews() {
        // underline resend view
        resendPinView.setPaintFlags(resendPinView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_onb_check_email_pin;
    }

    @OnClick(R.id.back_key)
    public void onClickBack() {
        // clean state
        OnboardingState.getInstance(getActivity()).setState(0);
        EventBus.getDefault().post(new BEOnbUpdateScreen());
    }

    @Override
    protected DigitListener createPresenter() {
        // Returns the pinLifecycle held when onViewCreated runs. If the field is reassigned later,
        // the base class's presenter still points to the old object.
        return pinLifecycle;
    }

    @OnClick(R.id.continue_button)
    public void onClickContinue() {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_230, AnalyticsContract.ContentType.EMAIL_VERIFICATION_CODE_CONTINUE);
        ActivityHelper.hideKeyboard(getContext());
        pinLifecycle.onStop();
    }

    @OnClick(R.id.resend_pin)
    public void onClickResend() {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_231, AnalyticsContract.ContentType.RESEND_CODE);
        pinLifecycle.resetAndRestart();
        // Focus goes back to pinEdit so the user can type the new code without tapping.
        pinEdit.requestFocus();
    }
}
