/*
 * A custom view that hosts the onboarding phone-number screen: a country code field, a number
 * field, a submit button, a note line, a loading overlay and an error overlay. On attach it
 * injects its collaborators, builds shared text-change streams and binds to the presenter. The
 * presenter then reads the view's observables (inputChanges, validationInputs, submitClicks) and
 * drives the UI through the Func1 action factories this class returns. Every subscription goes
 * into one CompositeSubscription that is created on attach and released on detach. The country
 * picker dialog is tracked separately. The DiscoverState of the current flow key picks the title,
 * the country code handling, the screen reached after a strategy and the back behaviour.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindInt;
import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.results.ActivityResultReceiver;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.context.ViewUtils;
import com.jaldatro.common.rx.filters.Predicates;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.flow.ActivityResult;
import com.jaldatro.veon.sdk.flow.FlowActivity;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.legal.PrivacyPolicySpan;
import com.jaldatro.veon.sdk.localisation.countries.model.CountryInfo;
import com.jaldatro.veon.sdk.onboarding.authentication.AuthenticationKey;
import com.jaldatro.veon.sdk.onboarding.discovery.indicator.BottomLineDrawable;
import com.jaldatro.veon.sdk.onboarding.discovery.strategy.ExistingSubscriberStrategy;
import com.jaldatro.veon.sdk.onboarding.discovery.strategy.NewSubscriberStrategy;
import com.jaldatro.veon.sdk.onboarding.discovery.util.CountryDetectionService;
import com.jaldatro.veon.sdk.onboarding.existing.ExistingAccountScreen;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationScreen;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationStorage;
import com.jaldatro.veon.sdk.onboarding.welcome.WelcomeScreen;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.utils.permissions.PermissionsHelper;
import com.jaldatro.veon.sdk.widget.ItemPickerDialog;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;
import com.jaldatro.veon.sdk.widget.bindings.TextViewBindings;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements three interfaces: it is the presenter's DiscoveryView, it receives activity results
 * so detection can resume after a permission request, and it intercepts back presses.
 */
public class DiscoveryLayout extends RelativeLayout implements ActivityResultReceiver, BackHandler, DiscoveryView
{
    @Inject
    DiscoveryPresenter presenter;

    @Inject
    PreferenceStore preferenceStore;

    @Inject
    VerificationStorage verificationStorage;

    @Inject
    CountryDetectionService countryDetectionService;

    @Inject
    IdentityRepository identityRepository;

    @BindView(R.id.onboarding_discovery_country_code)
    TextView mCountryCode;

    @BindView(R.id.onboarding_discovery_title)
    TextView mTitle;

    @BindView(R.id.onboarding_discovery_country_code_single)
    TextView mCountryCodeSingleTextView;

    @BindView(R.id.onboarding_discovery_country_code_single_group)
    View mCountryCodeSingleViewGroup;

    @BindView(R.id.onboarding_discovery_subtitle)
    TextView mSubTitle;

    @BindView(R.id.onboarding_discovery_loading)
    VeonOverlayLoader mLoadingLayout;

    @BindView(R.id.onboarding_discovery_msisdn)
    EditText mMsisdnEntry;

    @BindView(R.id.onboarding_discovery_msisdn_separator)
    View mMsisdnSeparator;

    @BindView(R.id.onboarding_discovery_submit)
    TextView mSubmitButtonTextView;

    @BindView(R.id.onboarding_discovery_note)
    TextView mNoteTextView;

    @BindView(R.id.onboarding_discovery_overlay_error)
    OverlayErrorLayout mOverlayErrorLayout;

    @BindView(R.id.onboarding_authentication_toolbar)
    VeonBaseToolbar mVeonToolbar;

    @BindInt(R.integer.msisdn_max_length)
    int mMsisdnMaxLength;

    @BindColor(R.color.veon_blue)
    int mSeparatorColor;

    @BindColor(R.color.veon_red)
    int mErrorColor;

    @BindView(R.id.onboarding_discovery_policy)
    TextView mPrivacyStatement;

    @BindView(R.id.onboarding_discovery_inputs)
    View mDiscoveryInputsViewGroup;

    /**
     * A new instance is made on every attach and unsubscribed on detach. The replay connections of
     * msisdnInput and countryCodeInput are also added here, so detaching stops their text watchers
     * too.
     */
    private CompositeSubscription subscriptions;

    /**
     * Emits when a validation result asks for a resubmit. It is merged into submitClicks, so a
     * submit can start without a tap on the error overlay. It never completes or errors.
     */
    private final PublishSubject<Void> retrySubject = PublishSubject.create();

    /**
     * Both input streams are assigned in setup on every attach. They drop the value textChanges
     * emits at subscription time, and they replay the latest value to later subscribers.
     */
    private Observable<CharSequence> msisdnInput;
    private Observable<CharSequence> countryCodeInput;

    /**
     * Mirrors the last value pushed through submitEnabledAction. The keyboard's done action is not
     * blocked by a disabled button, so validationInputs checks this flag instead.
     */
    private boolean submitEnabled;

    /**
     * Subscription to the country picker dialog that is currently open. It is kept apart from the
     * composite so that opening the picker again cancels only the previous picker. It is released
     * on detach.
     */
    private Subscription sheetSubscription;

    public DiscoveryLayout(Context context)
    {
        super(context);
        initView();
    }

    public DiscoveryLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public DiscoveryLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor calls this, so the children exist before attach. The same soft input mode
     * is applied again on attach and on detach.
     */
    private void initView()
    {
        LayoutUtils.inflateInto(R.layout.onboarding_discovery_layout, this);
        WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A composite that has been unsubscribed cancels anything added to it afterwards, so the
        // one released by the previous detach cannot be reused.
        subscriptions = new CompositeSubscription();
        // In the layout editor preview, injection, presenter binding and all subscriptions are
        // skipped; only the inflated layout is shown.
        if(!isInEditMode())
        {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setup();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        RxUtils.unsubscribe(subscriptions);
        // The picker subscription is not part of the composite, so it has to be released on its
        // own.
        RxUtils.unsubscribe(sheetSubscription);
        if(!isInEditMode())
        {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The loader may still be running from errorStateAction, so it is stopped here.
            mLoadingLayout.stop();
        }
    }

    private void setup()
    {
        // Injection has to come first: presenter, preferenceStore, verificationStorage and
        // countryDetectionService are used further down in this method.
        VeonDagger.getInstance(getContext()).get(OnboardingComponent.class).inject(this);

        // skip(1) ignores the text present when observation starts, so only real edits count.
        // replay(1) with autoConnect(1) shares a single text watcher and hands its connection to
        // the composite, so it ends on detach. The country code stream also drops blank text, so
        // it never emits an empty code.
        msisdnInput = RxTextView.textChanges(mMsisdnEntry).skip(1).replay(1).autoConnect(1, connection -> subscriptions.add(connection));
        countryCodeInput = RxTextView.textChanges(mCountryCode).skip(1).filter(text -> !Strings.isBlank(text)).replay(1).autoConnect(1, connection -> subscriptions.add(connection));

        // Any non-empty number shows the grey verification note, and a blank number hides the
        // note.
        final Subscription validationSubscription = msisdnInput.filter(Predicates.NOT_EMPTY)
                .subscribe(ignored -> setVerificationNote(true));
        subscriptions.add(validationSubscription);

        final Subscription resetInputSubscription = msisdnInput.filter(Strings::isBlank)
                .subscribe(ignored -> setVerificationNote(false));
        subscriptions.add(resetInputSubscription);

        // Binding comes after both input streams are built, because inputChanges and submitClicks
        // read those fields.
        subscriptions.add(presenter.bind(this));

        // When the number is being changed, the subtitle is made invisible but keeps its space.
        // The title goes to mTitle if the inflated layout has one, otherwise to the toolbar when
        // it is a VeonToolbar.
        if(getDiscoverState() == DiscoverState.CHANGE_NUMBER)
        {
            mSubTitle.setVisibility(INVISIBLE);
            if(mTitle != null)
            {
                mTitle.setText(R.string.onboarding_discovery_change_number_title);
            }
            else if(mVeonToolbar instanceof VeonToolbar)
            {
                ((VeonToolbar) mVeonToolbar).setVeonTitle(R.string.onboarding_discovery_change_number_title);
            }
        }

        final ClickEvent discoveryBackEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_discovery_back_id),
                getResources().getString(R.string.click_onboarding_discovery_back_name));
        // Taps on the toolbar's left action are logged as the discovery back click.
        final Subscription subscribe = mVeonToolbar.getFilteredActions(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.LEFT))
                .subscribe(new ToolbarAnalyticsListener(getContext(), discoveryBackEvent,true));
        subscriptions.add(subscribe);

        Context context = getContext();
        final boolean showCountryCodeSheet = BuildProvider.isCountryCodeSelectable(context);

        // This runs before the branch below because the non-selectable case writes a fixed code
        // into the field here.
        setupCountryCodeTextView(showCountryCodeSheet);

        // Both the input group and the single-code group start hidden. A later setDiscoveryMode
        // call, reached through msisdnTextAction or the single picker, shows one of them.
        if(showCountryCodeSheet)
        {
            mDiscoveryInputsViewGroup.setVisibility(GONE);
            mCountryCodeSingleViewGroup.setVisibility(GONE);
            subscriptions.add(RxView.clicks(mCountryCode).subscribe(countryCodeSelectorAction()));
            subscriptions.add(RxView.clicks(mCountryCodeSingleTextView).subscribe(singleCountryCodeSelectorAction()));

            // The stored code is the one the pickers saved earlier. Country detection runs only
            // when no code is stored.
            if(Strings.isBlank(preferenceStore.getString("discoveryCountryCodeKey")))
            {
                detectCountry();
            }
            else
            {
                mCountryCode.setText(preferenceStore.getString("discoveryCountryCodeKey"));
            }
        }
        else if(BuildProvider.isItalyApp(context))
        {
            final String item = context.getString(R.string.onboarding_discovery_privacy_statement);
            final String template = context.getString(R.string.onboarding_discovery_policy, item);
            SpannableString spannableString = new SpannableString(template);
            // The span runs from the first occurrence of the statement text to the end of the
            // template. So with a template like "Read our Privacy Statement." the span covers
            // "Privacy Statement." including the full stop.
            int policyStart = template.indexOf(item);

            ClickEvent privacyPolicyEvent = new ClickEvent(context.getString(R.string.click_onboarding_discovery_privacy_id),
                    context.getString(R.string.click_onboarding_discovery_privacy_name));
            PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(privacyPolicyEvent);

            spannableString.setSpan(privacyPolicySpan, policyStart, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPrivacyStatement.setText(spannableString);
            // LinkMovementMethod is what sends taps on the text to the clickable span.
            mPrivacyStatement.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            mPrivacyStatement.setVisibility(GONE);
        }

        ClickEvent selectionCountryCodeEvent = new ClickEvent(context.getString(R.string.click_onboarding_discovery_cc_code_selector_id),
                context.getString(R.string.click_onboarding_discovery_cc_code_selector_name));

        // The country code and the msisdn share the maximum length; a leading '+' is not counted
        subscriptions.add(RxTextView.textChanges(mCountryCode).compose(AnalyticsTransformers.analyticsTransformer(selectionCountryCodeEvent)).subscribe(text -> {
            // Example: with a maximum of 12, "+7" gives 12 - (2 - 1) = 11 digits, and "7" without
            // a plus also gives 12 - 1 = 11.
            int maxLength = mMsisdnMaxLength - text.length();

            if(text.length() > 0 && text.charAt(0) == '+')
            {
                maxLength = mMsisdnMaxLength - (text.length() - 1);
            }

            // setFilters replaces every filter on the field, so the old limit is removed each time
            // the code changes.
            mMsisdnEntry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

            String msisdnText = mMsisdnEntry.getText().toString();
            // A LengthFilter only limits new edits, so a number that is already longer than the
            // new limit is cut here. For example, 12 digits with a limit of 11 are cut to the
            // first 11.
            if (msisdnText.length() > maxLength)
            {
                mMsisdnEntry.setText(msisdnText.substring(0, maxLength));
            }
        }));
    }

    /**
     * In the enabled state the field is styled as a tappable selector: a blue bottom line and a
     * down arrow. In the disabled state it gets a grey line, no arrow, and a fixed code: "+7" when
     * BuildProvider reports the Russia app, "+39" otherwise.
     */
    private void setupCountryCodeTextView(boolean isEnabled)
    {
        if(isEnabled)
        {
            mCountryCode.setEnabled(true);
            mCountryCode.setBackground(new BottomLineDrawable(getContext(), R.dimen.height_1dp,
                    R.color.veon_blue));

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_down_arrow);
            // setCompoundDrawables draws using the drawable's current bounds, so they are set to
            // its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mCountryCode.setCompoundDrawables(drawable, null,null,null);
        }
        else
        {
            mCountryCode.setEnabled(false);
            mCountryCode.setBackground(new BottomLineDrawable(getContext(), R.dimen.height_1dp,
                    R.color.veon_lightish_grey));
            mCountryCode.setCompoundDrawables(null, null,null,null);
            mCountryCode.setText(BuildProvider.isRussiaApp(getContext()) ? "+7" : "+39");
        }
    }

    /**
     * Each emitted text replaces the whole number field, and the cursor is moved past the last
     * character so typing continues at the end. Updates run on the main thread.
     */
    @Override
    public Func1<Observable<CharSequence>, Subscription> countryCodeTextAction()
    {
        return RxTransformers.subscribeWith(text ->
                {
                    mMsisdnEntry.setText(text);
                    final int length = mMsisdnEntry.getText().toString().length();
                    mMsisdnEntry.setSelection(length);
                }
                ,AndroidSchedulers.mainThread());
    }

    /**
     * Each emitted text is treated as a country code. For example, in a selectable build with
     * state NONE, the text "+" is swapped for the default code. For builds that are neither the
     * Russia nor the Italy app that default is "", so the single-code group is shown with the
     * country code subtitle.
     */
    @Override
    public Func1<Observable<CharSequence>, Subscription> msisdnTextAction()
    {
        return RxTransformers.subscribeWith(text ->
                {
                    String countryCode = text.toString();
                    boolean noCountryCodeSet = false;

                    // In the two "another number" states, a non-selectable build ignores the
                    // emitted code and always uses the build default.
                    if(getDiscoverState() == DiscoverState.ANOTHER_NUMBER ||
                            getDiscoverState() == DiscoverState.EXISTING_ANOTHER_NUMBER)
                    {
                        noCountryCodeSet = !BuildProvider.isCountryCodeSelectable(getContext());
                    }

                    if(noCountryCodeSet || text.toString().isEmpty() ||
                            String.valueOf('+').equalsIgnoreCase(text.toString()))
                    {
                        countryCode = getDefaultCountryCode();
                    }

                    if(Strings.isBlank(countryCode))
                    {
                        setDiscoveryMode(false);
                        // The keyboard request is posted to run after the focus change has been
                        // processed. The listener stays on the number field from this point on.
                        mMsisdnEntry.setOnFocusChangeListener((v, hasFocus) -> mMsisdnEntry.post(() -> {
                            if (getContext() != null) {
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                assert imm != null;
                                imm.showSoftInput(mMsisdnEntry, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }));
                    }
                    else
                    {
                        // With a usable code the input group is shown, the code is written into
                        // the field, and the keyboard is requested for the number field.
                        setDiscoveryMode(true);
                        mCountryCode.setText(countryCode);
                        focusMsisdnEntry();
                    }

                }
                ,AndroidSchedulers.mainThread());
    }

    /**
     * Emits a pair only after both streams have produced at least one post-skip value. Because
     * blank codes are filtered out, a cleared code field keeps the last non-blank code in the
     * pairs.
     */
    @Override
            public Observable<Pair<CharSequence, CharSequence>> inputChanges()
    {
        return Observable.combineLatest(countryCodeInput, msisdnInput, (country, msisdn) ->
                new Pair<>(country, msisdn));
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> submitEnabledAction()
    {
        // The flag is stored before the button is updated, so the done action in validationInputs
        // sees the same state as the button.
        return RxTransformers.subscribeWith(isEnabled ->
                {
                    submitEnabled = isEnabled;
                    mSubmitButtonTextView.setEnabled(isEnabled);
                }
                ,AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> maxLengthErrorAction()
    {
        // true shows the red invalid-number note. false falls back to the grey note or no note,
        // depending on whether the number field has text.
        return RxTransformers.subscribeWith(isError -> updateNote(isError), AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Pair<String, CharSequence>> validationInputs()
    {
        final ClickEvent confirmNumberEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_discovery_confirm_id),
                getResources().getString(R.string.click_onboarding_discovery_confirm_name));
        // Done actions pass only while submit is enabled. A disabled button already blocks its own
        // clicks.
        final Observable actions = TextViewBindings.editorActions(mMsisdnEntry, EditorInfo.IME_ACTION_DONE)
                .filter(ignored -> submitEnabled);

        // Button taps and keyboard done actions share one analytics event. Each one reads the code
        // and number as they are at that moment, not from the input streams.
        return Observable.merge(RxView.clicks(mSubmitButtonTextView), actions)
                .compose(AnalyticsTransformers.analyticsTransformer(confirmNumberEvent))
                .flatMap(i -> Observable.just(new Pair<>(mCountryCode.getText().toString(),
                        mMsisdnEntry.getText())));
    }

    @Override
    public Func1<Observable<Pair<CharSequence, Boolean>>, Subscription> validationResultAction()
    {
        // pair.first replaces the number field's text. If pair.second is true, retrySubject fires,
        // and submitClicks then emits the current inputs.
        return RxTransformers.subscribeWith(pair ->
                {
                    mMsisdnEntry.setText(pair.first);
                    if(pair.second)
                    {
                        retrySubject.onNext(null);
                    }
                }
                ,AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Pair<CharSequence, CharSequence>> submitClicks()
    {
        final ClickEvent confirmRetryEvent = new ClickEvent(getResources().getString(R.string.click_onboarding_discovery_try_again_id),
                getResources().getString(R.string.click_onboarding_discovery_try_again_name));
        // Tapping the error overlay's subtitle logs a try-again event and hides the overlay before
        // the retry goes on.
        final Observable<Void> overlayClicks = mOverlayErrorLayout.getSubtitleClicks()
                .compose(AnalyticsTransformers.analyticsTransformer(confirmRetryEvent))
                .doOnNext(aVoid -> mOverlayErrorLayout.setVisibility(GONE));

        // Both input streams replay their latest value, so take(1) finishes at once and each
        // trigger gives exactly one pair. If either field has never emitted after the skip, the
        // trigger gives nothing.
        return Observable.merge(overlayClicks, retrySubject.asObservable())
                .flatMap(i -> Observable.combineLatest(countryCodeInput.take(1), msisdnInput.take(1),
                        (prefix, number) -> new Pair<>(prefix, number)));
    }

    @Override
    public Func1<Observable<Failure>, Subscription> loaderStateAction()
    {
        // Runs for each Failure. It stops the loader, re-enables submit, and shows the general
        // error overlay with its subtitle, which is the retry target that submitClicks listens to.
        return RxTransformers.subscribeWith(loadState ->
                {
                    mLoadingLayout.stop();
                    mSubmitButtonTextView.setEnabled(true);
                    mOverlayErrorLayout.setVisibility(VISIBLE);
                    mOverlayErrorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
                    mOverlayErrorLayout.setSubtitleVisible(true);
                }
                ,AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> errorStateAction()
    {
        // Runs for each Loading state. It starts the loader, blocks submit, hides the keyboard,
        // resets the note and returns the separator to its normal colour.
        return RxTransformers.subscribeWith(errorState ->
                {
                    mLoadingLayout.start();
                    mSubmitButtonTextView.setEnabled(false);
                    ActivityHelper.hideKeyboard(getContext());
                    updateNote(false);
                    mMsisdnSeparator.setBackgroundColor(mSeparatorColor);
                }
                ,AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<NewSubscriberStrategy>, Subscription> firstStrategyAction()
    {
            // Clears the verified flag in VerificationStorage before opening the verification
            // screen.
            return RxTransformers.subscribeWith(strategy ->
                    {
                        updateNote(false);
                        mMsisdnSeparator.setBackgroundColor(mSeparatorColor);
                        verificationStorage.setVerified(false);
                        FlowNavigator.goTo(getContext(), new VerificationScreen());
                    }
                    ,AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<ExistingSubscriberStrategy>, Subscription> secondStrategyAction()
    {
            // The return keeps the existing-account navigation below from also running in the two
            // EXISTING states.
            return RxTransformers.subscribeWith(strategy ->
                    {
                        updateNote(false);
                        mMsisdnSeparator.setBackgroundColor(mSeparatorColor);
                        ActivityHelper.hideKeyboard(getContext());

                        if(getDiscoverState() == DiscoverState.EXISTING ||
                                getDiscoverState() == DiscoverState.EXISTING_ANOTHER_NUMBER)
                        {
                            FlowNavigator.goTo(getContext(), new AuthenticationKey());
                            return;
                        }

                        FlowNavigator.goTo(getContext(), new ExistingAccountScreen());
                    }
                    ,AndroidSchedulers.mainThread());
    }

    /**
     * The error path sets the alert icon and red style. The other path leaves it to
     * setVerificationNote, which resets both icon and style.
     */
    private void updateNote(boolean isError)
    {
        if(isError)
        {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(mNoteTextView, R.drawable.ic_alert, 0, 0, 0);
            TextViewCompat.setTextAppearance(mNoteTextView, R.style.Veon_Text_12sp_Magenta);
            mNoteTextView.setText(R.string.onboarding_discovery_invalid_msisdn);
            mNoteTextView.setVisibility(VISIBLE);
        }
        else
        {
            boolean isInputFilled = !mMsisdnEntry.getText().toString().isEmpty();
            setVerificationNote(isInputFilled);
        }
    }

    private void setVerificationNote(boolean isInputFilled)
    {
        if(isInputFilled)
        {
            // The icon and text appearance are reset because updateNote may have left the error
            // styling on this view.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(mNoteTextView, 0, 0, 0, 0);
            TextViewCompat.setTextAppearance(mNoteTextView, R.style.Veon_Text_12sp_Grey);
            mNoteTextView.setText(R.string.onboarding_discovery_verification_code_note);
            mNoteTextView.setVisibility(VISIBLE);
        }
        else
        {
            mNoteTextView.setVisibility(GONE);
        }
    }

    /**
     * Returns "" for builds that are neither the Russia nor the Italy app. msisdnTextAction then
     * treats that as blank and shows the single-code picker.
     */
    private String getDefaultCountryCode()
    {
        String defaultCountryCode = "";

        boolean isRussian = BuildProvider.isRussiaApp(getContext());
        boolean isItalian = BuildProvider.isItalyApp(getContext());

        if(isRussian)
        {
            defaultCountryCode = "+7";
        }
        else if(isItalian)
        {
            defaultCountryCode = "+39";
        }

        return defaultCountryCode;
    }

    private void focusMsisdnEntry()
    {
        // Showing the keyboard is deferred through ViewUtils.runOnPreDraw rather than done at
        // once.
        ViewUtils.runOnPreDraw(mMsisdnEntry, () ->
                    ActivityHelper.showKeyboard(mMsisdnEntry)
        );
    }

    private DiscoverState getDiscoverState()
    {
        // Reads the current flow key on every call, so the state always reflects the screen now on
        // top. Any key that is not a DiscoveryKey maps to NONE.
        LayoutKey layoutKey = FlowNavigator.getCurrentKey(getContext());
        return layoutKey instanceof DiscoveryKey ? ((DiscoveryKey) layoutKey).getDiscoverState() : DiscoverState.NONE;
    }

    // Asks for the phone state permission unless a result for that request is already known
    private void detectCountry()
    {
        final Activity activity = ContextUtils.findActivity(getContext());
        // The permission is checked against the hosting activity found from this view's context.
        boolean hasReadPhoneStatePermission = PermissionsHelper.hasPermission(Manifest.permission.READ_PHONE_STATE, activity);

        if(!hasReadPhoneStatePermission)
        {
            final ActivityResult activityResult = FlowActivity.getActivityResult(getContext(), 10001);
            // A stored result with an intent for request 10001 means the request has already been
            // answered. Detection then goes ahead without asking again.
            final boolean previousRequestDenied = activityResult != null && activityResult.getIntent() != null;
            if(!previousRequestDenied)
            {
                // After requesting, the method returns. onActivityResultReceived calls it again
                // once the answer arrives.
                PermissionsHelper.requestPermissions(getContext(), new String[]{Manifest.permission.READ_PHONE_STATE});
                return;
            }
        }

        // A null result leaves both input groups hidden. A found code goes through
        // msisdnTextAction, just like any other code, so an empty code still falls back to the
        // default.
        final CountryInfo countryInfo = countryDetectionService.detectCountry(getContext());
        if(countryInfo != null)
        {
            subscriptions.add(RxTransformers.applyTransform(Observable.<CharSequence>just(countryInfo.getCountryCode()), msisdnTextAction()));
        }
    }

    /**
     * Opens the country picker from the code field. The previous picker subscription is cancelled
     * first. The chosen code and ISO code are saved, so on the next attach setup restores the code
     * instead of detecting it.
     */
    private Action1<Void> countryCodeSelectorAction()
    {
        return ignored ->
        {
            ClickEvent selectionCountryCode = new ClickEvent(getResources().getString(R.string.click_onboarding_discovery_cc_code_selector_id),
                    getResources().getString(R.string.click_onboarding_discovery_cc_code_selector_name));

            Analytics.getInstance().logContentSelection(selectionCountryCode);

            CountryCodeSheet countryCodeSheet = new CountryCodeSheet(getContext());
            RxUtils.unsubscribe(sheetSubscription);
            sheetSubscription = ItemPickerDialog.showItemPicker(getContext(), countryCodeSheet)
                    .subscribe(item ->
                    {
                        Preconditions.checkNotNull(item);
                        String countryCode = item.getCountryCode();
                        mCountryCode.setText(countryCode);
                        preferenceStore.putString("discoveryCountryCodeKey", countryCode);
                        preferenceStore.putString("discoveryCountryCodeIsoKey", item.getIsoCode());
                        focusMsisdnEntry();
                    });
        };
    }

    /**
     * Opens the picker from the single-code group. After a choice it switches to the input group,
     * saves the code and ISO code like the main picker, and requests focus on this layout.
     */
    private Action1<Void> singleCountryCodeSelectorAction()
    {
        return ignored ->
        {
            ClickEvent selectionCountryCode = new ClickEvent(getResources().getString(R.string.click_onboarding_discovery_cc_code_single_selector_id),
                    getResources().getString(R.string.click_onboarding_discovery_cc_code_single_selector_name));

            Analytics.getInstance().logContentSelection(selectionCountryCode);
            CountryCodeSheet countryCodeSheet = new CountryCodeSheet(getContext());
            RxUtils.unsubscribe(sheetSubscription);
            sheetSubscription = ItemPickerDialog.showItemPicker(getContext(), countryCodeSheet)
                    .subscribe(item ->
                    {
                        String countryCode = item.getCountryCode();
                        setDiscoveryMode(true);
                        mCountryCode.setText(countryCode);
                        preferenceStore.putString("discoveryCountryCodeKey", countryCode);
                        preferenceStore.putString("discoveryCountryCodeIsoKey", item.getIsoCode());
                        requestFocus();
                    });
        };
    }

    /**
     * true shows the input group with the welcome subtitle and hides the single-code group. false
     * shows the single-code group with the country code subtitle and hides the input group.
     */
    private void setDiscoveryMode(boolean focused)
    {
        mDiscoveryInputsViewGroup.setVisibility(focused ? VISIBLE : GONE);
        mCountryCodeSingleViewGroup.setVisibility(!focused ? VISIBLE : GONE);
        mSubTitle.setText(focused ? R.string.onboarding_discovery_welcome_subtitle : R.string.onboarding_discovery_country_code_subtitle);
    }

    @Override
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data)
    {
        // Only results with request code 10001, the one detectCountry reads back, start detection
        // again.
        if(requestCode == 10001)
        {
            detectCountry();
        }
    }

    @Override
    public boolean onBack()
    {
        boolean isCaught = false;

        // When changing the number the press is not consumed. Every other state sets the flow
        // history to WelcomeScreen and reports the press as handled.
        switch (getDiscoverState())
        {
            case CHANGE_NUMBER:
                isCaught = false;
                break;
            default:
                FlowNavigator.setHistory(getContext(), new WelcomeScreen());
                isCaught = true;
                break;
        }

        return isCaught;
    }
}
