/*
 * Shows the reset-password verification step, where the user types a code into a PIN field,
 * confirms it, and can ask for a new code. An injected PasswordPresenter binds to the view on
 * every attach through the PasswordView methods. The view hands out input streams (PIN text,
 * confirm clicks, resend-link taps and an attach signal). It also returns functions that subscribe
 * view-updating actions to the presenter's result streams. Injection and the shared PIN stream are
 * set up once at construction, while subscriptions last from attach to detach and are rebuilt on
 * each attach.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.context.ViewUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.widget.pinentry.PinEntryEditText;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class ResetPasswordVerificationLayout extends RelativeLayout implements PasswordView{

    /**
     * Set by injection in initView; bind is called on it at every attach, so it must be set before
     * the view is attached outside the layout editor.
     */
    PasswordPresenter presenter;

    @BindView(R.id.onboarding_reset_password_toolbar)
    VeonToolbar mVeonToolbar;

    @BindView(R.id.onboarding_reset_password_verification_policy)
    TextView mVerificationPolicy;

    @BindView(R.id.onboarding_reset_password_verification_pin_entry)
    PinEntryEditText mPinEntryEditText;

    @BindView(R.id.onboarding_reset_password_verification_error)
    TextView mErrorView;

    @BindView(R.id.onboarding_reset_password_verification_resend_code)
    TextView mResendCode;

    @BindView(R.id.onboarding_reset_password_verification_confirm)
    Button mConfirmButton;

    @BindView(R.id.onboarding_reset_password_verification_loading)
    VeonOverlayLoader mLoadingLayout;

    /**
     * Used in setupResendText to tint the resend link.
     */
    @BindColor(R.color.veon_blue)
    int mLinkColor;

    /**
     * Signals the presenter once per attach; a PublishSubject keeps no value, so only subscribers
     * present at onNext receive it.
     */
    private final PublishSubject<Void> resendSubject = PublishSubject.create();
    /**
     * Shared, cached PIN text stream built in initView; it stays null in the layout editor.
     */
    private Observable<CharSequence> pinEntryChanges;
    /**
     * Holds the subscriptions for one attach-to-detach span; it is replaced on each attach.
     */
    private CompositeSubscription subscriptions;

    public ResetPasswordVerificationLayout(Context context) {
        super(context);
        initView(context);
    }

    public ResetPasswordVerificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ResetPasswordVerificationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated first so the views used below are in the hierarchy; outside the
     * layout editor the presenter is then injected, keyboard focus is scheduled and the PIN stream
     * is built.
     */
    private void initView(Context context) {
        LayoutUtils.inflateInto(R.layout.onboarding_password_reset_verification_layout, this);

        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(OnboardingComponent.class).inject(this);
            focusPinEntry();
            // textChanges emits the current text on subscription, and skip(1) drops it so only
            // edits pass. replay(1).autoConnect() shares one watcher from the first subscriber on
            // and caches the latest text, so after typing 1234 a later subscriber receives 1234 at
            // once.
            pinEntryChanges = RxTextView.textChanges(mPinEntryEditText).skip(1).replay(1).autoConnect();
            setupResendText();
        }
    }

    /**
     * Formats the policy string around the link text, then tints from the first occurrence of the
     * link text to the end. If the link text is the last 11 of 40 characters, start is 29 and the
     * span covers 29 to 40. The formatted string must contain the link text, because indexOf gives
     * -1 otherwise and setSpan rejects a negative start.
     */
    private void setupResendText() {
        String linkText = getContext().getString(R.string.onboarding_reset_password_verification_resend_code);
        String wholeText = getContext().getString(R.string.onboarding_reset_password_verification_code_policy, linkText);
        Spannable spannable = new SpannableString(wholeText);
        int start = wholeText.indexOf(linkText);
        // Colours the text from the resend link to the end
        ForegroundColorSpan span = new ForegroundColorSpan(mLinkColor);
        spannable.setSpan(span, start, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mResendCode.setText(spannable);
        mResendCode.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            setupSubscriptions();
        }
    }

    private void setupSubscriptions() {
        // A fresh composite per attach, since the previous one was unsubscribed on detach and an
        // unsubscribed CompositeSubscription at once unsubscribes anything added to it later.
        subscriptions = new CompositeSubscription();

        // Pans rather than resizes the window while the PIN keyboard is up; onDetachedFromWindow
        // switches back to resize.
        WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_reset_password_cancel_id), getResources().getString(R.string.click_onboarding_reset_password_cancel_name));
        subscriptions.add(mVeonToolbar.getFilteredActions(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT)).subscribe(new ToolbarAnalyticsListener(getContext(), clickEvent)));
        // Must come before the onNext below, because a PublishSubject does not replay and the
        // presenter only sees the attach signal if it subscribed to getResendClicks during bind.
        subscriptions.add(presenter.bind(this));
        // Emits once each time the view is attached
        resendSubject.onNext(null);
    }


    /**
     * Cancels the last attach's subscriptions, restores ADJUST_RESIZE and stops the loader so it
     * is not left running on a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtils.unsubscribe(subscriptions);
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mLoadingLayout.stop();
        }
    }

    /**
     * Shows the keyboard only after the next global layout pass, once the field is laid out; it is
     * called again after a PIN failure.
     */
    private void focusPinEntry() {
        ViewUtils.runOnGlobalLayout(mPinEntryEditText, new Runnable() {
                @Override
                public void run() {
                    ActivityHelper.showKeyboard(mPinEntryEditText);
                }
            });
        }

        @Override
        public Observable<CharSequence> getPinInput() {
        return pinEntryChanges;
    }

    /**
     * Each confirm tap is tracked with the verify click event and mapped to the cached PIN through
     * take(1). switchMap drops a pending lookup when another tap arrives, and if nothing has been
     * typed yet take(1) waits for the first edit.
     */
    @Override
    public Observable<CharSequence> getPasswordInput() {
        ClickEvent clickEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_reset_password_verify_id), getResources().getString(R.string.click_onboarding_reset_password_verify_name));
        return RxView.clicks(mConfirmButton)
                .compose(AnalyticsTransformers.analyticsTransformer(clickEvent))
                .switchMap(new Func1<Void, Observable<CharSequence>>() {
                    @Override
                    public Observable<CharSequence> call(Void aVoid) {
                        return pinEntryChanges.take(1);
                    }
                });
    }

    /**
     * Enables or disables the confirm button from the presenter's stream, logging each value.
     */
    @Override
    public Func1<Observable<Boolean>, Subscription> getSubmitEnabledAction() {
        return RxTransformers.subscribeWith(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                Logger.debug("Continue button enabled: %s", enabled);
                mConfirmButton.setEnabled(enabled);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Emits once per attach from setupSubscriptions, not on a tap.
     */
    @Override
    public Observable<Void> getResendClicks() {
        return resendSubject.asObservable();
    }

    /**
     * Taps on the resend text.
     */
    @Override
    public Observable<Void> getResetClicks() {
        return RxView.clicks(mResendCode);
    }

    /**
     * On Loading shows the loader and clears both the error text and the PIN field's error state.
     */
    @Override
    public Func1<Observable<Loading>, Subscription> getPasswordErrorAction() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading loading) {
                mLoadingLayout.start();
                mErrorView.setVisibility(GONE);
                mPinEntryEditText.setErrorState(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * On Success replaces the current flow screen with ResetPasswordScreen instead of pushing on
     * top of it.
     */
    @Override
    public Func1<Observable<Success>, Subscription> getPinStateAction() {
        return RxTransformers.subscribeWith(new Action1<Success>() {
            @Override
            public void call(Success success) {
                mLoadingLayout.stop();
                FlowNavigator.replaceTop(getContext(), new ResetPasswordScreen());
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * On Failure shows the error and clears the field. The clear fires a text change, so the
     * cached PIN becomes empty and a confirm tap sends an empty value until the user types. Focus
     * is requested again afterwards.
     */
    @Override
    public Func1<Observable<Failure>, Subscription> getPinErrorAction() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure failure) {
                mLoadingLayout.stop();
                mErrorView.setVisibility(VISIBLE);
                mPinEntryEditText.setText(null);
                mPinEntryEditText.setErrorState(true);
                focusPinEntry();
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getPasswordStateAction() {
        // Unlike getPinStateAction, this Loading handler starts the loader and clears the error
        // styling.
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading loading) {
                mLoadingLayout.start();
                mErrorView.setVisibility(GONE);
                mPinEntryEditText.setErrorState(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<String>, Subscription> getEmailAction() {
        return RxTransformers.subscribeWith(new Action1<String>() {
            @Override
            public void call(String userEmail) {
                mLoadingLayout.stop();
                mVerificationPolicy.setText(getContext().getString(R.string.onboarding_reset_password_verification_policy, userEmail));
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Fills the policy text with the number, stops the loader and opens a confirm dialog built
     * from the same number.
     */
    @Override
    public Func1<Observable<String>, Subscription> getMessageAction() {
        return RxTransformers.subscribeWith(new Action1<String>() {
            @Override
            public void call(String msisdn) {
                mVerificationPolicy.setText(getContext().getString(R.string.onboarding_reset_password_verification_policy, msisdn));
                mLoadingLayout.stop();
                showAlert(msisdn);

            }
        }, AndroidSchedulers.mainThread());
    }

    private void showAlert(CharSequence msisdn) {
        ResetAgainPasswordAlert dialog = new ResetAgainPasswordAlert(getContext(), msisdn);
        DialogHelper.showConfirmDialog(getContext(), dialog);
    }

    /**
     * A reset failure only stops the loader; no error text is shown.
     */
    @Override
    public Func1<Observable<Failure>, Subscription> getResetStateAction() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure failure) {
                mLoadingLayout.stop();
            }
        }, AndroidSchedulers.mainThread());
    }
}
