/*
 * Android view for the onboarding code-verification step. It shows the user's number, takes the
 * PIN and turns taps and typing into RxJava streams for VerificationPresenter. Its Func1 actions
 * then render the presenter's Loading, Success and Failure results. Construction inflates the
 * layout, injects the presenter and RestoreFlags, and builds one shared, replayed PIN text stream.
 * Each attach binds the presenter and toolbar into a fresh CompositeSubscription, which detach
 * unsubscribes. Two request families share the screen, code submission and code resend, and
 * lastError routes the error overlay's retry tap to whichever of them failed last.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.context.ViewUtils;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiErrorCode;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.onboarding.RestoreFlags;
import com.jaldatro.veon.sdk.onboarding.account.CreateAccountKey;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;
import com.jaldatro.veon.sdk.widget.pinentry.PinEntryEditText;
import com.jaldatro.veon.sdk.widget.bindings.TextViewBindings;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class VerificationLayout extends RelativeLayout implements BackHandler, VerificationActions {

    /**
     * Injected in init; bind runs on every attach and pulls each stream and action below from this
     * view.
     */
    @Inject
    VerificationPresenter presenter;

    @BindView(R.id.onboarding_verification_toolbar)
    VeonSimpleToolbar mVeonSimpleToolbar;

    @BindView(R.id.onboarding_verification_policy)
    TextView mVerificationPolicy;

    @BindView(R.id.onboarding_verification_pin_entry)
    PinEntryEditText mPinEntryEditText;

    @BindView(R.id.onboarding_verification_error)
    TextView mErrorView;

    @BindView(R.id.onboarding_verification_resend_code)
    TextView mResendCode;

    @BindView(R.id.onboarding_verification_confirm)
    Button mConfirmButton;

    /**
     * Color for the resend link span, resolved once when the views are bound rather than on each
     * use.
     */
    @BindColor(R.color.veon_blue)
    int mLinkColor;

    @BindView(R.id.onboarding_verification_loading)
    VeonOverlayLoader mLoadingLayout;

    @BindView(R.id.onboarding_verification_overlay_error)
    OverlayErrorLayout mOverlayErrorLayout;

    /**
     * Shared onboarding flags. They are marked when this view is built, and reset on back, on a
     * toolbar action and after a successful verification.
     */
    @Inject
    RestoreFlags router;

    /**
     * Replaced on every attach, because an unsubscribed CompositeSubscription immediately
     * unsubscribes anything added later. It is null until the first attach.
     */
    private CompositeSubscription subscriptions;
    /**
     * Built once in init and kept across detach and attach, so its cached last value survives a
     * re-attach.
     */
    private Observable<String> pinText;
    /**
     * Last value delivered by getVerifiedAction; it gates the keyboard Done action the way that
     * action gates the confirm button.
     */
    private boolean confirmEnabled;
    /**
     * Formatted number received in getChallengeAction and reused for the resend-success message;
     * it is null until that action has run.
     */
    private CharSequence phoneNumber;
    /**
     * Both the proof and resend streams listen to the same overlay subtitle clicks. Each one
     * filters on this value, so a retry re-runs only the request that failed.
     */
    private enum ApiError {
        VERIFY_CODE,
        RESENT_CODE
    }

    /**
     * Null until an overlay error is shown. Only getErrorAction and getDismissErrorAction assign
     * it and nothing clears it, so the most recent overlay failure decides where a retry goes.
     */
    private ApiError lastError;

    /**
     * All three constructors run init, so inflation and injection happen however the view is
     * created.
     */
    public VerificationLayout(final Context context) {
        super(context);
        init(context);
    }

    public VerificationLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerificationLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // Inflation comes first because the steps below use bound child views such as
        // mPinEntryEditText.
        LayoutUtils.inflateInto(R.layout.onboarding_verification_layout, this);
        // Layout editor previews run in edit mode, where there is no injector. Injection and Rx
        // wiring are skipped there, leaving presenter, router and pinText null.
        if (!isInEditMode()) {
            final VeonDagger dagger = VeonDagger.getInstance(context);
            dagger.get(OnboardingComponent.class).inject(this);
            // Marked as soon as the view is built, before any code is entered or submitted.
            router.markSmsVerified();
            setupPinKeyboard();
            // RxBinding's textChanges emits the current text on subscription and then on every
            // edit; skip(1) drops that first snapshot so only edits count. replay(1).autoConnect()
            // shares one watcher among all subscribers and caches the newest string. For example,
            // typing 1, 2 and 3 emits "1", "12" and "123", and a later confirm reads "123" from
            // the cache at once. If nothing has been typed, the cache is empty and readers wait
            // for the next edit.
            pinText = com.jakewharton.rxbinding.widget.RxTextView.textChanges(mPinEntryEditText)
                    .map(new Func1<CharSequence, String>() {
                        @Override
                        public String call(final CharSequence text) {
                            return text.toString();
                        }
                    })
                    .skip(1)
                    .replay(1)
                    .autoConnect();
        }
    }

    /**
     * Runs on the main thread with the formatted number the presenter emits. It fills the policy
     * line and keeps the number for the resend-success text.
     */
    @NonNull
    @Override
    public Func1<Observable<String>, Subscription> getChallengeAction() {
        return RxTransformers.subscribeWith(new Action1<CharSequence>() {
            @Override
            public void call(final CharSequence phoneNumber) {
                VerificationLayout.this.phoneNumber = phoneNumber;
                mVerificationPolicy.setText(getContext().getString(R.string.onboarding_verification_policy, phoneNumber));
                // The resend wording is embedded in the code-policy string. The colored span
                // starts at the first occurrence of linkText and runs to the end of the whole
                // string, so any characters after it are colored too. The policy string must
                // contain linkText, because indexOf gives -1 otherwise and setSpan rejects that
                // range.
                final String linkText = getContext().getString(R.string.onboarding_verification_resend_code);
                final String text = getContext().getString(R.string.onboarding_verification_code_policy, linkText);
                final SpannableString spannable = new SpannableString(text);
                final int linkStart = text.indexOf(linkText);
                spannable.setSpan(new ForegroundColorSpan(mLinkColor), linkStart, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mResendCode.setText(spannable);
                // Clicks on this view are observed in getCompletionSignal as resend requests.
                mResendCode.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Pan mode moves the window so the focused PIN field stays visible above the keyboard; detach
     * switches back to resize mode.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            subscriptions = new CompositeSubscription();
            // The presenter subscribes to this view's streams here, so the click observables are
            // created anew on each attach.
            subscriptions.add(presenter.bind(VerificationLayout.this));
            final ClickEvent clickEvent = new ClickEvent(
                    getResources().getString(R.string.click_onboarding_verification_back_id),
                    getResources().getString(R.string.click_onboarding_verification_back_name));

            // Toolbar actions that pass ToolbarActionFilter reset the router before
            // ToolbarAnalyticsListener, the subscriber, receives them with the back click event.
            subscriptions.add(mVeonSimpleToolbar.getActions()
                    .filter(new ToolbarActionFilter())
                    .doOnNext(new Action1<VeonBaseToolbar.ToolbarAction>() {
                        @Override
                        public void call(final VeonBaseToolbar.ToolbarAction toolbarAction) {
                            router.reset();
                        }
                    })
                    .subscribe(new ToolbarAnalyticsListener(getContext(), clickEvent, true)));

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtils.unsubscribe(subscriptions);
        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Unsubscribing cancels any request in flight, so no Success or Failure arrives to
            // stop the loader; it is stopped here instead.
            mLoadingLayout.stop();
        }
    }

    /**
     * Defers hiding the keyboard to mPinEntryEditText's global layout through
     * ViewUtils.runOnGlobalLayout, so the screen opens with the keyboard hidden.
     */
    private void setupPinKeyboard() {
        ViewUtils.runOnGlobalLayout(mPinEntryEditText, new Runnable() {
            @Override
            public void run() {
                ActivityHelper.hideKeyboard(mPinEntryEditText);
            }
        });
    }

    /**
     * Returns the shared pinText, so subscribing adds no second text watcher, and a new subscriber
     * first receives the cached latest PIN.
     */
    @NonNull
    @Override
    public Observable<String> getChallengeState() {
        return pinText;
    }

    /**
     * Three triggers each emit the latest PIN once: confirm clicks, overlay retry taps after a
     * verification failure, and keyboard Done while confirmEnabled is true. Each trigger logs its
     * own analytics event before the PIN is read.
     */
    @NonNull
    @Override
    public Observable<String> getProofState() {

        final ClickEvent confirmClickEvent = new ClickEvent(getResources().getString(R.string
                .click_onboarding_verification_confirm_id), getResources().getString(R.string
                .click_onboarding_verification_confirm_name));

        final Observable<Void> confirmClicks = com.jakewharton.rxbinding.view.RxView.clicks(mConfirmButton)
                .compose(AnalyticsTransformers.<Void>analyticsTransformer(confirmClickEvent));

        final ClickEvent tryAgainClickEvent = new ClickEvent(getResources()
                .getString(R.string.click_onboarding_verification_try_again_id), getResources()
                .getString(R.string.click_onboarding_verification_try_again_name));


        // Only retries for VERIFY_CODE pass. The general-failure branch of getErrorAction leaves
        // the PIN in place, so this retry resubmits the same code after hiding the overlay.
        final Observable<Void> tryAgainClicks = mOverlayErrorLayout.getSubtitleClicks()
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(final Void ignored) {
                        return lastError != null && lastError == ApiError.VERIFY_CODE;
                    }
                })
                .compose(AnalyticsTransformers.<Void>analyticsTransformer(tryAgainClickEvent))
                .doOnNext(new Action1<Void>() {
            @Override
            public void call(final Void ignored) {
                mOverlayErrorLayout.setVisibility(GONE);
            }
        });

        // The Done key is ignored until getVerifiedAction has enabled confirmation, which matches
        // the button's rule.
        final Observable<Void> pinCompletionClicks = TextViewBindings.editorActions(mPinEntryEditText, EditorInfo.IME_ACTION_DONE)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(final Void ignored) {
                        return confirmEnabled;
                    }
                });

        // switchMap with take(1) turns each trigger into exactly one PIN string. If a new trigger
        // arrives while an earlier one still waits on an empty cache, the earlier wait is dropped.
        // For example, PIN "123456" followed by a confirm tap emits "123456" once.
        return Observable.merge(confirmClicks, tryAgainClicks, pinCompletionClicks)
                .switchMap(new Func1<Void, Observable<String>>() {
                    @Override
                    public Observable<String> call(final Void ignored) {
                        return pinText.take(1);
                    }
                });

    }

    /**
     * Receives the Boolean that the presenter derives from each PIN through
     * MinLengthFilter.minLength(6), and applies it to both the button and confirmEnabled.
     */
    @NonNull
    @Override
    public Func1<Observable<Boolean>, Subscription> getVerifiedAction() {
        return RxTransformers.subscribeWith(new Action1<Boolean>() {
            @Override
            public void call(final Boolean verified) {
                confirmEnabled = verified;
                mConfirmButton.setEnabled(verified);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Emits once per resend request. The trigger is a tap on the resend text, or an overlay retry
     * tap when the last overlay error came from a resend.
     */
    @NonNull
    @Override
    public Observable<Void> getCompletionSignal() {
        final ClickEvent clickEvent = new ClickEvent(
                getResources().getString(R.string.click_onboarding_verification_resend_id),
                getResources().getString(R.string.click_onboarding_verification_resend_name));

        final Observable<Void> createAccountClicks = com.jakewharton.rxbinding.view.RxView.clicks(mResendCode)
                .compose(AnalyticsTransformers.<Void>analyticsTransformer(clickEvent))
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(final Void aVoid) {
                        // Clearing the field also makes pinText emit an empty string, which
                        // reaches getVerifiedAction through the presenter. The button is disabled
                        // here at once instead of waiting for that round trip.
                        mPinEntryEditText.setText(null);
                        mConfirmButton.setEnabled(false);
                    }
                });

        final ClickEvent tryAgainClickEvent = new ClickEvent(getResources()
                .getString(R.string.click_onboarding_verification_try_again_id), getResources()
                .getString(R.string.click_onboarding_verification_try_again_name));

        final Observable<Void> tryAgainClicks = mOverlayErrorLayout.getSubtitleClicks()
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(final Void ignored) {
                        // Only retries for RESENT_CODE pass, so a failed resend is retried as a
                        // resend and never as a code submission.
                        return lastError != null && lastError == ApiError.RESENT_CODE;
                    }
                })
                .compose(AnalyticsTransformers.<Void>analyticsTransformer(tryAgainClickEvent))
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(final Void ignored) {
                        mOverlayErrorLayout.setVisibility(GONE);
                    }
                });

        return Observable.merge(createAccountClicks, tryAgainClicks);
    }

    /**
     * Loading for a code submission: it hides the keyboard, shows the loader, disables confirm and
     * clears any inline error left by an earlier wrong code.
     */
    @NonNull
    @Override
    public Func1<Observable<Loading>, Subscription> getLoadingAction() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(final Loading loading) {
                ActivityHelper.hideKeyboard(getContext());
                mLoadingLayout.start();
                mConfirmButton.setEnabled(false);
                mErrorView.setVisibility(GONE);
                mPinEntryEditText.setErrorState(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * The router is reset before FlowNavigator moves on to CreateAccountKey, and the loader is
     * stopped first so it does not outlive the screen change.
     */
    @NonNull
    @Override
    public Func1<Observable<Success>, Subscription> getSuccessAction() {
        return RxTransformers.subscribeWith(new Action1<Success>() {
            @Override
            public void call(final Success success) {
                mLoadingLayout.stop();
                router.reset();
                FlowNavigator.goTo(getContext(), new CreateAccountKey());
            }
        }, AndroidSchedulers.mainThread());
    }

    @NonNull
    @Override
    public Func1<Observable<Failure>, Subscription> getErrorAction() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(final Failure result) {
                final Throwable error = result.getError();
                // A rejected code is shown inline: error text, PIN error state and an emptied
                // field for retyping. The overlay stays hidden and lastError is left unchanged.
                if (error instanceof VeonApiException && ((VeonApiException) error).getErrorCode() == VeonApiErrorCode.CODE_VERIFICATION_ERROR) {
                    mLoadingLayout.stop();
                    mErrorView.setVisibility(VISIBLE);
                    mPinEntryEditText.setErrorState(true);
                    mPinEntryEditText.setText(null);
                } else {
                    mLoadingLayout.stop();
                    mOverlayErrorLayout.setVisibility(VISIBLE);
                    mOverlayErrorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
                    mOverlayErrorLayout.setSubtitleVisible(true);
                    lastError = ApiError.VERIFY_CODE;
                    ActivityHelper.hideKeyboard(getContext());
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Loading for a resend; unlike getLoadingAction, it leaves the keyboard as it is.
     */
    @NonNull
    @Override
    public Func1<Observable<Loading>, Subscription> getDismissLoadingAction() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(final Loading loading) {
                mLoadingLayout.start();
                mErrorView.setVisibility(GONE);
                mPinEntryEditText.setErrorState(false);
                mConfirmButton.setEnabled(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * After a resend succeeds, the link text is replaced by plain text, which drops the earlier
     * span, and the whole view is colored instead. The policy line switches to the resend wording
     * with the stored phoneNumber.
     */
    @NonNull
    @Override
    public Func1<Observable<Success>, Subscription> getDismissSuccessAction() {
        return RxTransformers.subscribeWith(new Action1<Success>() {
            @Override
            public void call(final Success success) {
                mLoadingLayout.stop();
                mResendCode.setText(R.string.onboarding_verification_resend_one_more_time);
                mVerificationPolicy.setText(getContext().getString(R.string.onboarding_verification_policy_resend,
                        phoneNumber));
                mResendCode.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_blue));
                mConfirmButton.setEnabled(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * A failed resend always uses the overlay. Setting RESENT_CODE routes the retry tap to
     * getCompletionSignal rather than to submission.
     */
    @NonNull
    @Override
    public Func1<Observable<Failure>, Subscription> getDismissErrorAction() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(final Failure failure) {
                mLoadingLayout.stop();
                mConfirmButton.setEnabled(false);
                mOverlayErrorLayout.setVisibility(VISIBLE);
                mOverlayErrorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
                mOverlayErrorLayout.setSubtitleVisible(true);
                lastError = ApiError.RESENT_CODE;
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Resets the flags on back, as the toolbar action and success path do, and returns false in
     * every case.
     */
    @Override
    public boolean onBack() {
        router.reset();
        return false;
    }
}
