/*
 * Renders the password-login screen and serves as the AuthenticationCallbacks for the presenter.
 * It supplies input streams (password text, continue clicks, keep-logged-in toggles) and returns
 * functions that subscribe the presenter's output streams to UI updates on the main thread.
 * Attaching to a window binds the presenter and wires the toolbar, change-number and
 * account-recovery clicks into one CompositeSubscription; detaching unsubscribes it and the
 * recovery picker subscription. Injection happens in init and is skipped in edit mode, so the
 * layout editor only inflates the layout. The soft-input mode is pan while attached and resize
 * after detach.
 */
package com.jaldatro.veon.sdk.onboarding.authentication;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.model.OpcoInfo;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.context.ViewUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.filters.PasswordHiddenFilter;
import com.jaldatro.common.rx.filters.PasswordShownFilter;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoverState;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryKey;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryState;
import com.jaldatro.veon.sdk.onboarding.existing.CreateNewAccountScreen;
import com.jaldatro.veon.sdk.onboarding.password.ResetPasswordCheckKey;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationStorage;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.ItemPickerDialog;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.subjects.PublishSubject;

public class OnboardingAuthenticationLayout extends RelativeLayout implements AuthenticationCallbacks {

    @BindView(R.id.onboarding_authentication_toolbar)
    VeonBaseToolbar mVeonSimpleToolbar;

    @BindView(R.id.onboarding_authentication_error)
    TextView mAuthenticationError;

    @BindView(R.id.onboarding_authentication_password)
    EditText mPasswordEditText;

    @BindView(R.id.onboarding_authentication_continue)
    Button mContinue;

    @BindView(R.id.onboarding_authentication_different_number)
    TextView mDifferentNumberTextView;

    @BindView(R.id.onboarding_authentication_msisdn)
    TextView mOnboardingMsisdn;

    @BindView(R.id.onboarding_authentication_recovery)
    TextView mAccountRecoveryTextView;

    @BindView(R.id.onboarding_authentication_loading)
    VeonOverlayLoader mLoadingLayout;

    @BindView(R.id.onboarding_authentication_password_switch)
    TextView mPasswordSwitch;

    /**
     * Bound on each attach; the Subscription it returns is owned by mSubscriptions.
     */
    @Inject
    OnboardingAuthenticationPresenter mPresenter;

    /**
     * Set to unverified before moving to account creation.
     */
    @Inject
    VerificationStorage mVerificationRouter;

    /**
     * Its msisdn is cleared before navigating back to discovery to change the number.
     */
    @Inject
    DiscoveryState mDiscoveryRouter;

    /**
     * Recreated on every attach, because an RxJava CompositeSubscription that has been
     * unsubscribed immediately unsubscribes anything added to it later.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Kept apart from mSubscriptions so each recovery tap can drop the previous picker
     * subscription before opening a new one.
     */
    private Subscription mRecoverySubscription;

    private PublishSubject<Boolean> mLoadingSubject = PublishSubject.create();

    public OnboardingAuthenticationLayout(Context context) {
        super(context);
        init(context);
    }

    public OnboardingAuthenticationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OnboardingAuthenticationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; edit mode skips injection and the toggle wiring, so the
     * layout editor only inflates the layout.
     */
    private void init(Context context) {
        LayoutUtils.inflateInto(R.layout.onboarding_authentication_layout, this);
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(OnboardingComponent.class).inject(this);
            bindPasswordToggle();
        }
    }

    private void bindPasswordToggle() {
        // Before the field is first drawn, its text is cleared and the keyboard hidden, so the
        // screen opens with an empty password field.
        ViewUtils.runOnPreDraw(mPasswordEditText, () -> {
            mPasswordEditText.setText("");
            ActivityHelper.hideKeyboard(mPasswordEditText);
        });

        // Each switch click maps to whether the label currently reads the show string, compared
        // ignoring case; share() lets both filtered branches below see every click through a
        // single subscription.
        Observable<Boolean> isCurrentShow = com.jakewharton.rxbinding.view.RxView.clicks(mPasswordSwitch)
                .map(v -> mPasswordSwitch.getText().toString().equalsIgnoreCase(getContext().getString(R.string.onboarding_authentication_password_show))).share();

        Observable<Boolean> showClicks = isCurrentShow.filter(PasswordShownFilter.INSTANCE);
        Observable<Boolean> hideClicks = isCurrentShow.filter(PasswordHiddenFilter.INSTANCE);

        // The two branches are complementary: one switches to visible text and relabels the switch
        // to hide, and the other masks input and relabels it to show, so the label names the next
        // action.
        showClicks.subscribe(passwordToggleAction(R.string.onboarding_authentication_password_hide, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
        hideClicks.subscribe(passwordToggleAction(R.string.onboarding_authentication_password_show, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
    }

    /**
     * Returns the action run on a toggle click; the boolean it receives is unused, and only the
     * label and input type passed in here matter.
     */
    private Action1<Boolean> passwordToggleAction(int buttonText, int inputType) {
        return showPasswordClicked -> {

            // setInputType can move the cursor, so its position is read first and restored
            // afterwards; a cursor after the third character stays there after toggling.
            int selectionStart = mPasswordEditText.getSelectionStart();
            mPasswordSwitch.setText(buttonText);
            mPasswordEditText.setInputType(inputType);

            mPasswordEditText.setSelection(selectionStart);
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Panning keeps the focused password field above the keyboard without resizing this
            // layout; onDetachedFromWindow switches back to resize.
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mSubscriptions = new CompositeSubscription();
            // Presenter wiring is added first, so its keepLoggedInChanges subscription is already
            // live when the keep-logged-in checkbox is set to its default at the end of this
            // method, and a changed value reaches the presenter.
            mSubscriptions.add(mPresenter.bind(this));

            ClickEvent backEvent = new ClickEvent(
                    getResources().getString(R.string.click_onboarding_authentication_back_id),
                    getResources().getString(R.string.click_onboarding_authentication_back_name)
            );

            ClickEvent numberEvent = new ClickEvent(
                    getResources().getString(R.string.click_onboarding_authentication_different_number_id),
                    getResources().getString(R.string.click_onboarding_authentication_different_number_name)
            );

            ClickEvent recoveryEvent = new ClickEvent(
                    getResources().getString(R.string.click_onboarding_authentication_account_recovery_id),
                    getResources().getString(R.string.click_onboarding_authentication_account_recovery_name)
            );

            // Toolbar actions that pass ToolbarActionFilter go to ToolbarAnalyticsListener with
            // the back ClickEvent.
            mSubscriptions.add(mVeonSimpleToolbar
                    .getFilteredActions(new ToolbarActionFilter())
                    .subscribe(new ToolbarAnalyticsListener(getContext(), backEvent, true)));

            // After analytics, a different-number tap clears the stored msisdn and navigates to
            // discovery in CHANGE_NUMBER state.
            mSubscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mDifferentNumberTextView).compose(AnalyticsTransformers.analyticsTransformer(numberEvent)).subscribe(aVoid -> {
                mDiscoveryRouter.setMsisdn(null);
                FlowNavigator.goTo(getContext(), new DiscoveryKey(DiscoverState.CHANGE_NUMBER));
            }));

            mSubscriptions.add(com.jakewharton.rxbinding.view.RxView.clicks(mAccountRecoveryTextView).compose(AnalyticsTransformers.analyticsTransformer(recoveryEvent)).subscribe(aVoid -> {
                // A fresh sheet is built for each tap, and the previous picker subscription is
                // dropped first so an older sheet can no longer trigger navigation.
                AccountRecoverySheet recoveryLayout = new AccountRecoverySheet(getContext());
                RxUtils.unsubscribe(mRecoverySubscription);
                mRecoverySubscription = ItemPickerDialog.showItemPicker(getContext(), recoveryLayout).subscribe(new Action1<AccountRecoverySheet.Recovery>() {
                    @Override
                    public void call(AccountRecoverySheet.Recovery recovery) {
                        handleRecovery(recovery);
                    }

                    public void handleRecovery(AccountRecoverySheet.Recovery recovery) {
                        // CREATE hides the keyboard, marks verification false and opens account
                        // creation; any other value, which with the current enum means RESET,
                        // opens the password reset check.
                        if (recovery == AccountRecoverySheet.Recovery.CREATE) {
                            // create new
                            ActivityHelper.hideKeyboard(getContext());
                            mVerificationRouter.setVerified(false);
                            FlowNavigator.goTo(getContext(), new CreateNewAccountScreen());
                        } else {
                            FlowNavigator.goTo(getContext(), new ResetPasswordCheckKey());
                        }
                    }
                });
            }));

            ((CompoundButton) ButterKnife.findById(this, R.id.onboarding_authentication_keep_logged_in))
                    .setChecked(BuildProvider.keepLoggedInByDefault(getContext()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both subscriptions are released on detach, so presenter streams and the recovery picker
        // stop with the view.
        RxUtils.unsubscribe(mSubscriptions);
        RxUtils.unsubscribe(mRecoverySubscription);
        if (!isInEditMode()) {
            // Restores the resize mode that was replaced on attach.
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

    }

    @Override
    public Func1<Observable<String>, Subscription> msisdnText() {
        // Returns a function that subscribes a string stream to the msisdn TextView's text setter
        // on the main thread; the presenter feeds it the prefixed number.
        return RxTransformers.subscribeWith(com.jakewharton.rxbinding.widget.RxTextView.text(mOnboardingMsisdn), rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CharSequence> passwordChanges() {
        // Every text change hides the error with GONE, including the current text that RxBinding
        // emits on subscribe, so the error takes no space while the user types.
        return com.jakewharton.rxbinding.widget.RxTextView.textChanges(mPasswordEditText).doOnNext(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mAuthenticationError.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public Observable<Void> continueClicks() {
        // A continue click makes the error INVISIBLE rather than GONE, so it keeps its space and
        // the layout does not shift during the attempt.
        return com.jakewharton.rxbinding.view.RxView.clicks(mContinue).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mAuthenticationError.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public Func1<Observable<Loading>, Subscription> loadingStart() {
        // On each Loading result the keyboard is hidden, the overlay loader starts and continue is
        // disabled, so no second attempt can start while one runs.
        return RxTransformers.subscribeWith(loading -> {
            ActivityHelper.hideKeyboard(getContext());
            mLoadingLayout.start();
            mContinue.setEnabled(false);
        }, rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Success>, Subscription> loginSuccess() {
        // Success results move to the main thread and go to the SDK bridge's open-chat action; the
        // loader is not stopped here.
        return success -> success.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(SdkBridge.getInstance().openChatAction());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> loginFailure() {
        // A failure logs, stops the loader, re-enables continue and shows the error, undoing what
        // loadingStart set.
        return RxTransformers.subscribeWith(failure -> {
            Logger.error("Authentication failed");
            mLoadingLayout.stop();
            mContinue.setEnabled(true);
            mAuthenticationError.setVisibility(View.VISIBLE);
        },rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> loadingStop() {
        return mLoadingSubject.asObservable().doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mLoadingLayout.start();
            }
        });
    }

    @Override
    public Func1<Observable<OpcoInfo>, Subscription> identityResult() {
        return getFinalFunc();
    }

    /**
     * Shared by identityResult and identityFinished: each OpcoInfo stops the loader and re-enables
     * continue on the main thread before it reaches the open-chat action.
     */
    private Func1<Observable<OpcoInfo>, Subscription> getFinalFunc() {
        return identity -> identity.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(opcoInfo -> {
            mLoadingLayout.stop();
            mContinue.setEnabled(true);
        }).subscribe(SdkBridge.getInstance().openChatAction());
    }

    @Override
    public Func1<Observable<OpcoInfo>, Subscription> identityFinished() {
        return getFinalFunc();
    }

    @Override
    public Func1<Observable<CharSequence>, Subscription> enableContinue() {
        // Receives the passwords that the presenter's validity filter passes; disableContinue
        // receives the invalid ones.
        return RxTransformers.subscribeWith(input -> mContinue.setEnabled(true), rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<CharSequence>, Subscription> disableContinue() {
        return RxTransformers.subscribeWith(input -> mContinue.setEnabled(false), rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> keepLoggedInChanges() {
        // The checkbox has no bound field, so it is looked up by id on each call; RxBinding emits
        // its current state first and then each change.
        return com.jakewharton.rxbinding.widget.RxCompoundButton.checkedChanges((CompoundButton) ButterKnife.findById(this, R.id.onboarding_authentication_keep_logged_in));
    }

}
