/*
 * A linear layout that shows which phone number a top-up is for and lets the user switch to
 * another line or type a new number. Construction inflates the layout, injects the repositories
 * and builds a presenter. Attaching to the window binds the presenter and the click and text
 * listeners, and detaching drops those subscriptions and the line picker. The presenter drives the
 * view through the PhoneNumberView functions and reads the typed number and new-number flag back
 * through the subjects this layout publishes. The edit field is read-only except while a new
 * number is being entered.
 */
package com.jaldatro.veon.sdk.finance.widget;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.text.method.KeyListener;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.solvarel.features.FeatureSet;
import com.solvarel.identity.Opco;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.Identity;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.widget.models.SelectableLine;
import com.jaldatro.veon.sdk.finance.widget.sheet.LinesBottomSheet;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class PhoneNumberLayout extends LinearLayout implements PhoneNumberView {
    /**
     * Milliseconds that setPhoneNumberEnable waits, after making the field editable, before it
     * asks for the keyboard.
     */
    public static final int KEYBOARD_DELAY = 200;

    @BindView(R.id.selfcare_topup_widget_phone_number_layout)
    ViewGroup mPhoneNumberLayout;
    @BindView(R.id.selfcare_topup_widget_phone_number_telephone_image)
    ImageView mPhoneImage;
    @BindView(R.id.selfcare_topup_widget_phone_number_text)
    EditText mPhoneNumberEditText;
    @BindView(R.id.selfcare_topup_widget_phone_number_change)
    TextView mChangePhoneNumberText;

    /**
     * Emits true when a lines load starts and false once a default line arrives or the load fails;
     * outside views read it through getLoadingIndicator. As a PublishSubject it gives late
     * subscribers none of the earlier values.
     */
    private final PublishSubject<Boolean> mLoadingIndicatorSubject = PublishSubject.create();
    /**
     * Emits a null once for each lines failure; outside views read it through getErrorIndicator.
     */
    private final PublishSubject<Void> mErrorIndicatorSubject = PublishSubject.create();
    /**
     * Tells whether the shown number is a new one typed by the user; the presenter combines it
     * with mItemPublisher.
     */
    private final PublishSubject<Boolean> mNewNumberSubject = PublishSubject.create();
    /**
     * Holds the latest edited text of the field. As a BehaviorSubject it replays the last text to
     * a new subscriber, so the presenter's combineLatest can pair it with a flag that arrives
     * later.
     */
    private final BehaviorSubject<String> mItemPublisher = BehaviorSubject.create();
    /**
     * Owns every subscription made in bindViews, including those of the lazily built sheet; it is
     * created anew on each attach and unsubscribed on detach.
     */
    private CompositeSubscription mSubscription;
    private PhoneNumberPresenter mPresenter;
    private Identity mIdentity;
    private LinesBottomSheet mPhoneLineSheet;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * The field's original key listener and movement method, kept so that setPhoneNumberEnable can
     * restore them after nulling them to make the field read-only.
     */
    private KeyListener mKeyListener;
    private MovementMethod mMovementMethod;
    private FeatureSet mFeatureSet;

    @Inject
    LinesRepository mLinesRepository;
    @Inject
    IdentityRepository mIdentityRepository;

    public PhoneNumberLayout(final Context context) {
        super(context);
        buildLayout(context);
    }

    public PhoneNumberLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public PhoneNumberLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Edit mode is the layout preview, where buildLayout skipped injection and mPresenter
        // stays null.
        if (!isInEditMode()) {
            bindViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the presenter binding and every listener; the next attach builds a fresh
        // CompositeSubscription.
        RxUtils.unsubscribe(mSubscription);
        // The sheet's subscriptions are gone, so the sheet is built again on the next click.
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
        mBottomSheetDialog = null;
        mPhoneLineSheet = null;
    }

    private void buildLayout(final Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_widget_phone_number_layout, this);
        if (!isInEditMode()) {
            // Injection fills mLinesRepository and mIdentityRepository, which the presenter and
            // the identity lookup below need.
            VeonDagger
                    .getInstance(context)
                    .get(SelfcareComponent.class)
                    .inject(this);
            final SingleTransactionDataProvider singleTransactionDataProvider = VeonDagger
                    .getInstance(context)
                    .get(SelfcareComponent.class)
                    .provideSingleTransactionDataProvider();

            mPresenter = new PhoneNumberPresenter(singleTransactionDataProvider, mLinesRepository);
            // The identity is guarded here because both the operator and the country prefix digits
            // are read from it later.
            mIdentity = Preconditions.checkNotNull(mIdentityRepository.getIdentity(), "mIdentityRepository.getIdentity()");
            mFeatureSet = FeatureSet.forOpco(mIdentity.getOpco());
            // For this one operator the change link starts hidden; enableMsisdnSelection can show
            // it again.
            if (mIdentity.getOpco() == Opco.BEELINE_RUSSIA) {
                mChangePhoneNumberText.setVisibility(GONE);
            }
            // This capture has to come before the setPhoneNumberEnable(false) call below, or the
            // saved values would be the nulls that call sets.
            mMovementMethod = mPhoneNumberEditText.getMovementMethod();
            mKeyListener = mPhoneNumberEditText.getKeyListener();
            setPhoneNumberEnable(false);
        }
    }

    private void bindViews() {
        mSubscription = new CompositeSubscription();
        // The presenter subscribes to this view's functions and subjects, and its subscription
        // ends with the others on detach.
        mSubscription.add(mPresenter.bind(this));

        mSubscription.add(RxView.clicks(mPhoneNumberLayout)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // The line picker is created lazily on the first click
                                if (mPhoneLineSheet == null && mBottomSheetDialog == null) {
                                    mPhoneLineSheet = new LinesBottomSheet(getContext());
                                    mBottomSheetDialog = new BottomSheetDialog(getContext());
                                    // Closing the sheet and picking a line both dismiss the
                                    // dialog.
                                    mSubscription.add(Observable.merge(mPhoneLineSheet.getDismisses(), mPhoneLineSheet.getSelectedItems())
                                            .subscribe(new ObservableAdapter<Object>() {
                                                @Override
                                                public void onNext(Object item) {
                                                    mBottomSheetDialog.dismiss();
                                                }
                                            }));
                                    mBottomSheetDialog.setContentView(mPhoneLineSheet);
                                    ClickEvent autoPhoneNumber = new ClickEvent(getResources()
                                            .getString(R.string.click_selfcare_topup_auto_phone_number_id),
                                            getResources()
                                                    .getString(R.string.click_selfcare_topup_auto_phone_number_name));
                                    // Each pick passes through the analytics step once and is then
                                    // shared, so the two filtered branches below reuse one
                                    // upstream subscription instead of running that step once per
                                    // branch.
                                    rx.Observable<SelectableLine> sharedLine = mPhoneLineSheet.getSelectedItems()
                                            .compose(AnalyticsTransformers.analyticsTransformer(autoPhoneNumber))
                                            .share();
                                    // Choosing the new-number entry makes the field editable and
                                    // seeds it with the country prefix digits. Clearing first
                                    // sends an empty text through mItemPublisher, which the
                                    // presenter ignores as blank, before the prefix arrives.
                                    mSubscription.add(sharedLine
                                            .filter(new Func1<SelectableLine, Boolean>() {
                                                @Override
                                                public Boolean call(final SelectableLine selectableLine) {
                                                    return selectableLine.isNewNumber();
                                                }
                                            })
                                            .subscribe(new Action1<SelectableLine>() {
                                                @Override
                                                public void call(final SelectableLine selectableLine) {
                                                    mPhoneImage.setSelected(true);
                                                    final CharSequence countryPrefixDigits = mIdentity.getCountryPrefixDigits();
                                                    setPhoneNumberEnable(true);
                                                    mPhoneNumberEditText.setText("");
                                                    mPhoneNumberEditText.append(countryPrefixDigits);
                                                    // Marks the number as new; together with the latest
                                                    // text, the presenter turns it into the receiver.
                                                    mNewNumberSubject.onNext(true);
                                                }
                                            }));
                                    // Picking an existing line shows its msisdn, locks the field
                                    // and clears the new-number flag.
                                    mSubscription.add(sharedLine.filter(new Func1<SelectableLine, Boolean>() {
                                        @Override
                                        public Boolean call(final SelectableLine sharedLine) {
                                            return !sharedLine.isNewNumber();
                                        }
                                    })
                                            .subscribe(new Action1<SelectableLine>() {
                                                @Override
                                                public void call(final SelectableLine sharedLine) {
                                                    mPhoneImage.setSelected(false);
                                                    mPhoneNumberEditText.setText(sharedLine.getMsisdn());
                                                    setPhoneNumberEnable(false);
                                                    mNewNumberSubject.onNext(false);
                                                }
                                            }));
                                }
                                // Reached on every click, whether the sheet was just built or is
                                // being reused.
                                mBottomSheetDialog.show();
                            }
                        })
        );

        // textChanges emits the current text as soon as it is subscribed; skip(1) drops that first
        // value so that only real edits reach mItemPublisher.
        mSubscription.add(RxTextView.textChanges(mPhoneNumberEditText)
                .skip(1)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        mItemPublisher.onNext(charSequence.toString());
                    }
                }));
    }

    @Override
    public Func1<Observable<SelectableLine>, Subscription> setDefaultLine() {
        return RxTransformers.subscribeWith(new Action1<SelectableLine>() {
            @Override
            public void call(SelectableLine sharedLine) {
                mLoadingIndicatorSubject.onNext(false);
                mPhoneNumberEditText.append(sharedLine.getMsisdn());
                mNewNumberSubject.onNext(sharedLine.isNewNumber());
                setPhoneNumberEnable(sharedLine.isNewNumber());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> onMsisdnChanged() {
        return mItemPublisher.asObservable();
    }

    @Override
    public Observable<Boolean> onNewNumberChanged() {
        return mNewNumberSubject.asObservable();
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getLinesStarted() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading loading) {
                mLoadingIndicatorSubject.onNext(true);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getLinesException() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(final Failure failure) {
                Logger.d(failure.getError(), "getLinesException");
                mLoadingIndicatorSubject.onNext(false);
                mErrorIndicatorSubject.onNext(null);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> enableMsisdnSelection() {
        return RxTransformers.subscribeWith(canSelectAccount -> {
            if (canSelectAccount || mFeatureSet.isMsisdnSelectionEnabled()) {
                mPhoneNumberLayout.setClickable(true);
                mChangePhoneNumberText.setVisibility(VISIBLE);
            } else {
                mPhoneNumberLayout.setClickable(false);
                mChangePhoneNumberText.setVisibility(GONE);
            }
        }, AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> getLoadingIndicator() {
        return mLoadingIndicatorSubject.asObservable();
    }

    public Observable<Void> getErrorIndicator() {
        return mErrorIndicatorSubject.asObservable();
    }

    /**
     * Enabling restores the saved key listener and movement method so typing works, then shows the
     * keyboard after KEYBOARD_DELAY ms. Disabling nulls both and clears focus so the text cannot
     * be edited.
     */
    private void setPhoneNumberEnable(boolean enabled) {
        mPhoneNumberEditText.setEnabled(enabled);
        if (enabled) {
            mPhoneNumberEditText.setFocusable(true);
            mPhoneNumberEditText.setFocusableInTouchMode(true);
            mPhoneNumberEditText.setMovementMethod(mMovementMethod);
            mPhoneNumberEditText.setKeyListener(mKeyListener);
            // A Handler created this way uses the looper of the calling thread, which here is the
            // main thread all callers run on.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityHelper.showKeyboard(mPhoneNumberEditText);
                }
            }, KEYBOARD_DELAY);
        } else {
            mPhoneNumberEditText.setMovementMethod(null);
            mPhoneNumberEditText.setKeyListener(null);
            mPhoneNumberEditText.clearFocus();
        }
    }
}
