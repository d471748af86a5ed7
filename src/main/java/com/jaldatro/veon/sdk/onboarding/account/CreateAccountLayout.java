/*
 * Builds the account-creation form (first name, last name, email, password) as a view that feeds
 * an injected CreateAccountViewModel. On attach, bindActions wires the scroll divider, the toolbar
 * back action and the confirm streams, then passes this view to presenter.bindViewInputs. The
 * input methods expose text changes, focus changes, clicks and enter keys as Observables, and the
 * Func1 binders each take an Observable and subscribe view updates to it on the main thread. When
 * bindRetryVisible receives true, the typed values go into the identity repository and
 * CreateAccountState, and the flow moves to the consents screen with the password. All streams sit
 * in one CompositeSubscription that detach unsubscribes.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindString;
import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.common.Strings;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.context.ViewUtils;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsKey;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryKey;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.onboarding.password.PasswordIndicator;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.bindings.TextViewBindings;
import com.jaldatro.veon.sdk.widget.password.PasswordHints;
import com.jaldatro.veon.sdk.widget.password.PasswordIndicatorHint;
import com.jaldatro.veon.sdk.widget.password.PasswordValidator;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public final class CreateAccountLayout extends LinearLayout implements BackHandler, AccountViewModel {

    /**
     * Holds the current identity; bindRetryVisible rebuilds it with the typed names and email and
     * saves it back.
     */
    @Inject
    IdentityRepository identity;

    /**
     * Receives this view in bindActions; the subscription it returns joins subscriptions, so
     * detach releases it.
     */
    @Inject
    CreateAccountViewModel presenter;

    @BindView(R.id.onboarding_create_account_scroll_view)
    ScrollView mContentScrollView;
    @BindView(R.id.onboarding_account_create_toolbar)
    VeonSimpleToolbar mVeonToolbar;
    @BindView(R.id.onboarding_first_name)
    TextInputLayoutIme mFirstNameView;
    @BindView(R.id.onboarding_last_name)
    TextInputLayoutIme mLastNameView;
    @BindView(R.id.onboarding_email_text_input)
    TextInputLayoutIme mEmailView;
    @BindView(R.id.onboarding_next_fullscreen)
    Button mConfirmButton;
    @BindView(R.id.onboarding_password_view)
    CreateAccountPasswordView mPasswordView;
    /**
     * Its validateLength result decides in bindActions whether the password shows hints or
     * NO_HINT.
     */
    @Inject
    PasswordValidator passwordIndicatorChecker;

    @BindView(R.id.onboarding_create_account_header_delimeter)
    View mHeaderDelimeter;

    @BindView(R.id.onboarding_next_keyboard)
    Button mConfirmButtonKeyboard;
    /**
     * Gets the first name, last name and email once bindRetryVisible receives true.
     */
    @Inject
    CreateAccountState accountInfo;

    @BindString(R.string.onboarding_create_account_name_too_short)
    String mNameTooShortError;
    @BindString(R.string.onboarding_create_account_first_name_invalid)
    String mFirstNameInvalid;
    @BindString(R.string.onboarding_create_account_last_name_invalid)
    String mLastNameInvalid;
    @BindString(R.string.onboarding_enter_email_optional)
    String mEmailHintOptional;
    @BindString(R.string.onboarding_enter_email_email_not_valid)
    String mEmailNotValid;

    /**
     * Emits the password text when IME done fires on the password field, but only while a confirm
     * button is enabled; rebuilt in bindActions.
     */
    private Observable<CharSequence> passwordText;
    /**
     * Emits the password text on each tap of either confirm button; rebuilt in bindActions.
     */
    private Observable<CharSequence> confirmClicks;
    /**
     * A new instance is created on every attach and unsubscribed on detach, so the streams of one
     * attachment stop at its detach.
     */
    private CompositeSubscription subscriptions;
    /**
     * Kept as a field so detach can remove the same listener instance that bindActions added.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollListener;
    /**
     * The email hint as first read, before the optional suffix; stored once so later attaches
     * don't append the suffix again.
     */
    private CharSequence mEmailHintBase;

    /**
     * Each constructor ends in setup, so the form is inflated and, outside the layout editor,
     * injected before any attach.
     */
    public CreateAccountLayout(Context context) {
        super(context);
        setup(context);
    }

    public CreateAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public CreateAccountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor, where setup does not inject, so presenter and the other
        // injected fields stay null.
        if (!isInEditMode()) {
            // Adjust-resize makes the window shrink above the soft keyboard, so the scroll view
            // can still reach the lower fields.
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            bindActions();
            updateEmailHint();

            //hide keyboard on start
            EditText view = mFirstNameView.getEditText();
            if (view != null) {
                // Runs at pre-draw so the keyboard is hidden once the view is laid out. It then
                // shows the regular confirm button and hides the keyboard-attached one.
                ViewUtils.runOnPreDraw(view, () -> {
                    ActivityHelper.hideKeyboard(view);
                    setupConfirmButtons(false);
                });
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the toolbar, password-hint and presenter streams added in bindActions, so none of
        // them updates this view after detach.
        RxUtils.unsubscribe(subscriptions);
        if (!isInEditMode()) {
            // Removal needs the same listener instance that bindActions registered.
            mContentScrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void setup(Context context) {
        LayoutUtils.inflateInto(R.layout.onboarding_create_account_layout, this);
        setOrientation(VERTICAL);

        //disallow surrogate characters and other symbols (e.g. emoji)
        EditText firstName = mFirstNameView.getEditText();
        EditText lastName = mLastNameView.getEditText();
        // setFilters replaces any filters these fields already had; one filter instance serves
        // both, which works because it keeps no state.
        if (firstName != null && lastName != null) {
            InputFilter filter = new ControlCharFilter();
            InputFilter[] filters = new InputFilter[]{filter};
            firstName.setFilters(filters);
            lastName.setFilters(filters);
        }
        if (!isInEditMode()) {
            // Injection is skipped in the layout editor; onAttachedToWindow checks the same flag
            // before using injected fields.
            VeonDagger.getInstance(context).get(OnboardingComponent.class).inject(this);
        }

    }

    /**
     * Runs on every attach, rebuilding the scroll listener, the CompositeSubscription and both
     * confirm streams each time.
     */
    private void bindActions() {
        // Shows the header divider once the content is scrolled down and hides it again at the
        // top; the visibility checks limit setVisibility calls to actual changes.
        mScrollListener = () -> {
            if (mContentScrollView.getScrollY() > 0 && mHeaderDelimeter.getVisibility() == GONE) {
                mHeaderDelimeter.setVisibility(VISIBLE);
            } else if (mContentScrollView.getScrollY() == 0 && mHeaderDelimeter.getVisibility() == VISIBLE) {
                mHeaderDelimeter.setVisibility(GONE);
            }
        };
        mContentScrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollListener);

        subscriptions = new CompositeSubscription();
        mVeonToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.LEFT, R.drawable.ic_arrow_back);
        mVeonToolbar.setActionVisibility(0, GONE);
        ClickEvent analyticEventBack = new ClickEvent(getResources().getString(R.string.click_selfcare_topup_back_id),
                getResources().getString(R.string.click_selfcare_topup_back_name));

        // Actions passing ToolbarActionFilter are logged with the back click event, then navigate
        // back to the discovery screen.
        Observable<VeonBaseToolbar.ToolbarAction> backObservable = mVeonToolbar.getActions().filter(new ToolbarActionFilter());
        subscriptions.add(backObservable
                .compose(AnalyticsTransformers.analyticsTransformer(analyticEventBack))
                .subscribe(action -> FlowNavigator.goBack(getContext(), new DiscoveryKey())));

        // On IME done in the password field, emits the field's current text, but only while at
        // least one confirm button is enabled, a state set by bindProgress.
        passwordText = TextViewBindings.editorActions(mPasswordView.getPasswordInput().getEditText(), EditorInfo.IME_ACTION_DONE)
                .filter(actionId -> mConfirmButton.isEnabled() || mConfirmButtonKeyboard.isEnabled())
                .map(actionId -> mPasswordView.getPasswordInput().getEditText().getText());

        ClickEvent analyticEventNext = new ClickEvent(getResources().getString(R.string.click_onboarding_account_create_next_id),
                getResources().getString(R.string.click_onboarding_account_create_next_name));

        // Either confirm button logs the next click event and emits the password text at the
        // moment of the tap. Both confirm streams must be assigned before presenter.bindViewInputs
        // below, because confirmation() merges these fields.
        confirmClicks = Observable.merge(
                RxView.clicks(mConfirmButton),
                RxView.clicks(mConfirmButtonKeyboard))
                .compose(AnalyticsTransformers.analyticsTransformer(analyticEventNext))
                .map(click -> mPasswordView.getPasswordInput().getEditText().getText());

        //bind presenter actions
        subscriptions.add(presenter.bindViewInputs(this));
        //step actions
        Observable<PasswordIndicatorHint> hitsStream = Observable.combineLatest(
                hint().flatMap(s ->
                        passwordIndicatorChecker.validateLength(s == null ? "" : s)),
                hint(),
                Pair2::new
        ).flatMap(pair -> {
            // combineLatest pairs the latest length check with the latest password text, with a
            // null text checked as empty; a text that passes gets the list from PasswordHints, and
            // one that fails gets NO_HINT.
            if (pair.first) {
                return PasswordHints.getHints(pair.second);
            } else {
                return Observable.just(PasswordIndicatorHint.NO_HINT);
            }
        });
        // The password view's hint binder subscribes to the stream; keeping that subscription here
        // lets detach stop it.
        subscriptions.add(mPasswordView.passwordHintAction().call(hitsStream));
    }

    private void updateEmailHint() {
        // isAccountValid is true only for the Italy build. Elsewhere the hint becomes the original
        // hint, a space, then the optional suffix.
        if (!isAccountValid()) {
            // Read on the first attach only: for a hint of "Email" and a suffix of "(optional)",
            // every attach shows "Email (optional)" instead of adding the suffix again.
            if (mEmailHintBase == null) {
                mEmailHintBase = mEmailView.getHint();
            }
            mEmailView.setHint(mEmailHintBase + " " + mEmailHintOptional);
        }
    }

    @Override
    public Boolean isAccountValid() {
        return BuildProvider.isItalyApp(getContext());
    }


    @Override
    public Observable<CharSequence> username() {
        // RxTextView.textChanges emits the current text on subscribe; skip(1) drops it so only
        // edits to the first-name field come through.
        return RxTextView.textChanges(mFirstNameView.getEditText()).skip(1);
    }

    @Override
    public Observable<Boolean> firstNameFocus() {
        // With no skip, the first emission is the first-name field's focus state at subscribe
        // time.
        return RxView.focusChanges(mFirstNameView.getEditText());
    }

    @Override
    public Observable<Void> nextClicks() {
        return RxView.clicks(mFirstNameView.getEditText());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> bindLoadingState() {
        // true clears the first-name error; false shows the too-short message with an alert icon.
        // bindErrorVisible writes the same error slot, so the later emission of the two wins.
        return RxTransformers.subscribeWith((Boolean hasError) -> {
            if (hasError) {
                mFirstNameView.setErrorEnabled(false);
            } else {
                mFirstNameView.setErrorEnabled(true);
                mFirstNameView.setError(createErrorMessage(mNameTooShortError, R.drawable.ic_alert));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> bindErrorVisible() {
        // Same slot as bindLoadingState, but false shows the invalid-first-name message.
        return RxTransformers.subscribeWith((Boolean hasError) -> {
            if (hasError) {
                mFirstNameView.setErrorEnabled(false);
            } else {
                mFirstNameView.setErrorEnabled(true);
                mFirstNameView.setError(createErrorMessage(mFirstNameInvalid, R.drawable.ic_alert));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Void>, Subscription> bindDone() {
        // Scrolls the content to the first-name field's top offset, posted through
        // scrollContentTo.
        return RxTransformers.subscribeWith(it ->
                scrollContentTo(0, mFirstNameView.getTop()), AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CharSequence> password() {
        // Text edits of the last-name field, with the initial text skipped as in username().
        return RxTextView.textChanges(mLastNameView.getEditText()).skip(1);
    }

    @Override
    public Observable<Boolean> passwordValid() {
        // Focus changes of the last-name field, current state included.
        return RxView.focusChanges(mLastNameView.getEditText());
    }

    @Override
    public Observable<Void> backClicks() {
        return RxView.clicks(mLastNameView.getEditText());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> bindNextEnabled() {
        // Last-name counterpart of bindLoadingState: true clears the error and false shows the
        // too-short message; it shares the slot with bindBackEnabled.
        return RxTransformers.subscribeWith((Boolean hasError) -> {
            if (hasError) {
                mLastNameView.setErrorEnabled(false);
            } else {
                mLastNameView.setErrorEnabled(true);
                mLastNameView.setError(createErrorMessage(mNameTooShortError, R.drawable.ic_alert));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> bindBackEnabled() {
        // false shows the invalid-last-name message in the slot that bindNextEnabled also writes.
        return RxTransformers.subscribeWith((Boolean hasError) -> {
            if (hasError) {
                mLastNameView.setErrorEnabled(false);
            } else {
                mLastNameView.setErrorEnabled(true);
                mLastNameView.setError(createErrorMessage(mLastNameInvalid, R.drawable.ic_alert));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Void>, Subscription> bindFinish() {
        return RxTransformers.subscribeWith(it ->
                scrollContentTo(0, mLastNameView.getTop()), AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CharSequence> email() {
        // Email edits only; the initial text is skipped, but text set by bindHint still comes
        // through as an edit.
        return RxTextView.textChanges(mEmailView.getEditText()).skip(1);
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> bindProgress() {
        // Enables or disables both confirm buttons together; this state also gates the IME done
        // stream in passwordText.
        return RxTransformers.subscribeWith((Boolean valid) -> {
            mConfirmButton.setEnabled(valid);
            mConfirmButtonKeyboard.setEnabled(valid);
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CharSequence> confirmation() {
        // Each emission is the password text taken when a confirm button was tapped or IME done
        // was accepted.
        return Observable.merge(confirmClicks, passwordText);
    }

    @Override
    public Observable<Void> retryClicks() {
        // Enter key presses from any of the four inputs, merged into one stream.
        return Observable.merge(
                mFirstNameView.enterKeyPresses(),
                mLastNameView.enterKeyPresses(),
                mEmailView.enterKeyPresses(),
                mPasswordView.getPasswordInput().enterKeyPresses());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> bindRetryVisible() {
        return RxTransformers.subscribeWith((Boolean visible) -> {
            // false emissions do nothing; only true submits the form.
            if (visible) {
                mPasswordView.showNormalState();
                ActivityHelper.hideKeyboard(getContext());
                //save identity and go to consent screen
                EditText firstNameEditText = mFirstNameView.getEditText();
                String firstName = firstNameEditText == null ? "" : firstNameEditText.getText().toString();

                EditText lastNameEditText = mLastNameView.getEditText();
                String lastName = lastNameEditText == null ? "" : lastNameEditText.getText().toString();

                EditText emailEditText = mEmailView.getEditText();
                String email = emailEditText == null ? "" : emailEditText.getText().toString();

                EditText passwordEditText = mPasswordView.getPasswordInput().getEditText();
                String password = passwordEditText == null ? "" : passwordEditText.getText().toString();


                Identity identityResult;
                // When the email field shows an error, the saved identity gets ""; the typed email
                // still goes to accountInfo below. Both branches set keepLoggedIn to true.
                if (!mEmailView.isErrorEnabled()) {
                    identityResult = identity
                            .getIdentity()
                            .toBuilder()
                            .setFirstName(firstName)
                            .setLastName(lastName)
                            .setEmail(email)
                            .setKeepLoggedIn(true)
                            .build();
                } else {
                    identityResult = identity
                            .getIdentity()
                            .toBuilder()
                            .setFirstName(firstName)
                            .setLastName(lastName)
                            .setEmail("")
                            .setKeepLoggedIn(true)
                            .build();
                }
                // Both stores are written before navigation, so the identity repository and
                // accountInfo hold the form values when the consents screen opens. The email error
                // tested above is the one bindTermsEnabled sets.
                identity.saveIdentity(identityResult);
                accountInfo.setFirstName(mFirstNameView.getEditText().getText());
                accountInfo.setLastName(mLastNameView.getEditText().getText());
                accountInfo.setEmail(mEmailView.getEditText().getText());

                // The password is passed only in the ConsentsKey; neither the identity nor
                // accountInfo stores it.
                FlowNavigator.goTo(getContext(), new ConsentsKey(password));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> bindErrorShown() {
        // true shows the keyboard-attached confirm button and hides the regular one; false does
        // the reverse.
        return RxTransformers.subscribeWith(this::setupConfirmButtons, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Pair2<CharSequence, Boolean>> changes() {
        // Skips the initial focus state; each later focus change is paired with the email text at
        // that moment, e.g. leaving the field emits (text, false).
        return RxView.focusChanges(mEmailView.getEditText()).skip(1)
                .map(aBoolean -> new Pair2<>(mEmailView.getEditText().getText(), aBoolean));
    }

    @Override
    public Observable<Void> termsClicks() {
        return RxView.clicks(mEmailView.getEditText());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> bindTermsEnabled() {
        return RxTransformers.subscribeWith((Boolean valid) -> {
            // An invalid but blank email raises no error, so an empty email is not flagged. For
            // example, valid=false with "" clears the error, and valid=false with "ab@" shows it.
            // That error state later decides whether bindRetryVisible saves the email.
            if (!valid && !Strings.isBlank(mEmailView.getEditText().getText())) {
                mEmailView.setErrorEnabled(true);
                mEmailView.setError(createErrorMessage(mEmailNotValid, R.drawable.ic_alert));
            } else {
                mEmailView.setErrorEnabled(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Void>, Subscription> bindRefresh() {
        return RxTransformers.subscribeWith(it ->
                scrollContentTo(0, mEmailView.getTop()), AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<CharSequence>, Subscription> bindHint() {
        // Overwrites the email field; email() emits the new text too, because setText counts as an
        // edit.
        return RxTransformers.subscribeWith((CharSequence text) ->
                mEmailView.getEditText().setText(text), AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CharSequence> hint() {
        // Also subscribed twice by hitsStream in bindActions, once for the length check and once
        // for the text.
        return mPasswordView.passwordChanges();
    }

    @Override
    public Observable<Boolean> termsAccepted() {
        // Focus changes of the password field after the initial state.
        return RxView.focusChanges(mPasswordView.getPasswordInput().getEditText()).skip(1);
    }

    @Override
    public Observable<Void> continueClicks() {
        return RxView.clicks(mPasswordView.getPasswordInput().getEditText());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> bindPasswordValid() {
        // true shows the password view's switch and scrolls to the keyboard confirm button's
        // bottom offset; false only hides the switch.
        return RxTransformers.subscribeWith((Boolean isValid) -> {
            mPasswordView.setSwitchVisible(isValid);
            if (isValid) {
                scrollContentTo(0, mConfirmButtonKeyboard.getBottom());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Void>, Subscription> bindLoading() {
        // Each emission empties the password field.
        return RxTransformers.subscribeWith(it ->
                mPasswordView.getPasswordInput().getEditText().setText(""), AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<PasswordIndicator>, Subscription> bindPasswordIndicator() {
        // Handled entirely by the password view's own binder.
        return mPasswordView.passwordStrengthAction();
    }

    @Override
    public Func1<Observable<CharSequence>, Subscription> bindUsername() {
        return RxTransformers.subscribeWith((text) -> {
            // Moves the cursor to the end of the new text; setting the text also makes username()
            // emit it as an edit.
            mFirstNameView.getEditText().setText(text);
            mFirstNameView.getEditText().setSelection(text.length());
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<CharSequence>, Subscription> bindPassword() {
        return RxTransformers.subscribeWith((text) -> {
            // Same as bindUsername for the last-name field, which password() then reports as an
            // edit.
            mLastNameView.getEditText().setText(text);
            mLastNameView.getEditText().setSelection(text.length());
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public boolean onBack() {
        // Restores the regular confirm button and returns true on every call.
        setupConfirmButtons(false);
        return true;
    }

    private SpannableStringBuilder createErrorMessage(String msg, int icon) {
        final Drawable drawable = ContextCompat.getDrawable(getContext().getApplicationContext(), icon);
        // Sized to its intrinsic bounds, which ImageSpan needs in order to draw it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        final ImageSpan image = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        // The leading space is the placeholder the icon replaces: for "Name too short" the text is
        // " Name too short", with the icon spanning index 0 to 1.
        final SpannableString spannableString = new SpannableString(" " + msg);
        spannableString.setSpan(image, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence errorText;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(spannableString);
        errorText = ssb;
        return (SpannableStringBuilder) errorText;
    }

    private void setupConfirmButtons(boolean visible) {
        // Exactly one of the two confirm buttons is visible at a time.
        mConfirmButton.setVisibility(visible ? GONE : VISIBLE);
        mConfirmButtonKeyboard.setVisibility(visible ? VISIBLE : GONE);
    }

    private void scrollContentTo(int x, int y) {
        // Posted so the scroll runs after work already queued on the view, such as a pending
        // layout.
        mContentScrollView.post(
                () -> mContentScrollView.scrollTo(x, y)
        );
    }


    /**
     * InputFilter that setup places on the name fields: returns null to accept the input
     * unchanged, or the input with disallowed characters removed.
     */
    private static class ControlCharFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder filtered = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int type = Character.getType(c);
                // Drops each UTF-16 surrogate half, so any character outside the BMP goes, and
                // each OTHER_SYMBOL character; e.g. "Ann©" is filtered to "Ann".
                if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                    filtered.append(c);
                }
            }
            String result = filtered.toString();
            // Returning null when nothing was removed keeps the source as typed, spans included;
            // the String result carries no spans.
            if (result.equals(source.toString())) {
                return null;
            } else {
                return result;
            }
        }
    }
}
