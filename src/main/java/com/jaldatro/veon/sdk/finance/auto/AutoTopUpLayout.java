/*
 * Screen section for automatic top-ups: it shows the selected phone line, lets the user pick
 * another, and fills a wrapper with a create, current or status panel for that line. The injected
 * AutoTopUpPresenter drives it through the AutoTopUpView methods, each returning a function that
 * subscribes a stream on the main thread, while picked lines flow back through onItemSelected.
 * Loading and error signals from this view and from the child panel it adds are merged into two
 * subjects that outside code can observe. All subscriptions live from window attach to detach.
 */
package com.jaldatro.veon.sdk.finance.auto;

import com.solvarel.common.rx.util.RxTransformers;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.android.analytics.core.events.ScreenEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiErrorCode;
import com.jaldatro.common.rx.loaders.stateful.error.VeonApiException;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.finance.auto.create.CreateAutoTopUpLayout;
import com.jaldatro.veon.sdk.finance.auto.current.CurrentAutoTopUpLayout;
import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpItem;
import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpLinesSheet;
import com.jaldatro.veon.sdk.finance.auto.sheet.BaseAutoTopUpItem;
import com.jaldatro.veon.sdk.finance.auto.status.AutoTopUpStatusLayout;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.ItemPickerDialog;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class AutoTopUpLayout extends LinearLayout implements AutoTopUpView {

    /**
     * Container for the panel of the current line: emptied when a line is selected, then given one
     * panel by setStatus.
     */
    @BindView(R.id.selfcare_topup_auto_wrapper)
    ViewGroup mAutoWrapperLayout;

    /**
     * Row showing the phone number; tapping it opens the line picker, and it is clickable only
     * while enableMsisdnSelection passes true.
     */
    @BindView(R.id.selfcate_topup_auto_phone_number_layout)
    ViewGroup mPhoneNumberLayout;

    @BindView(R.id.selfcare_topup_widget_phone_number_text)
    TextView mPhoneNumberTextView;

    @BindView(R.id.selfcare_topup_widget_phone_number_change)
    TextView mChangePhoneNumberText;

    /**
     * Set by injection in buildLayout; it stays null in edit mode, which is why bindViews is
     * skipped there.
     */
    AutoTopUpPresenter mPresenter;

    /**
     * Holds every subscription made while attached; a new one is built on each attach because an
     * unsubscribed CompositeSubscription cancels anything later added to it.
     */
    private CompositeSubscription mSubscription;

    /**
     * Emits true when loading starts and false when a result or failure arrives; child panels also
     * push into it.
     */
    private final PublishSubject<Boolean> mLoadingIndicatorPublisher = PublishSubject.create();
    /**
     * Emits null, the only Void value, each time an error should be shown.
     */
    private final PublishSubject<Void> mErrorIndicatorPublisher = PublishSubject.create();

    /**
     * Lines chosen in the picker dialog, read by the presenter through onItemSelected.
     */
    private final PublishSubject<BaseAutoTopUpItem> mItemSelectedSubject = PublishSubject.create();

    public AutoTopUpLayout(Context context) {
        super(context);
        buildLayout(context);
    }

    public AutoTopUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public AutoTopUpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bindings start only outside edit-mode previews, since only then is a presenter injected.
        if (!isInEditMode()) {
            bindViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the click stream, the presenter binding and any child-panel forwarding held in
        // mSubscription.
        RxUtils.unsubscribe(mSubscription);
    }

    private void buildLayout(Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_auto_layout, this);
        setOrientation(VERTICAL);

        // isInEditMode is true only in layout tool previews, so the presenter is injected only at
        // run time.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context)
                    .get(SelfcareComponent.class)
                    .inject(this);
        }
    }

    private void bindViews() {
        mSubscription = new CompositeSubscription();

        // Click event attached to each tap of the phone number row through the analytics
        // transformer below.
        ClickEvent clickEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_auto_phone_number_id),
                getResources().getString(R.string.click_selfcare_topup_auto_phone_number_name)
        );

        mSubscription.add(RxView.clicks(mPhoneNumberLayout)
                .compose(AnalyticsTransformers.analyticsTransformer(clickEvent))
                .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Each tap builds a fresh sheet of lines and shows it in a picker whose emissions
                // are forwarded into mItemSelectedSubject.
                AutoTopUpLinesSheet linesSheet = new AutoTopUpLinesSheet(getContext());

                ItemPickerDialog
                        .showItemPicker(getContext(), linesSheet)
                        .subscribe((Observer<BaseAutoTopUpItem>) mItemSelectedSubject);
            }
        }));

        // The presenter returns one subscription for all its bindings; adding it here ties their
        // lifetime to the attach period.
        mSubscription.add(mPresenter.bind(this));
    }

    @Override
    public Observable<BaseAutoTopUpItem> onItemSelected() {
        // asObservable hides the subject, so callers can observe picks but not emit them.
        return mItemSelectedSubject.asObservable();
    }

    @Override
    public Func1<Observable<BaseAutoTopUpItem>, Subscription> autoTopUpItemSelected() {
        return RxTransformers.subscribeWith(
                new Action1<BaseAutoTopUpItem>() {
                    @Override
                    public void call(BaseAutoTopUpItem item) {
                        mLoadingIndicatorPublisher.onNext(false);
                        // Only an AutoTopUpItem counts as an existing auto top-up; any other
                        // BaseAutoTopUpItem means none exists yet.
                        boolean hasCurrentAutoTopUp = item instanceof AutoTopUpItem;

                        Logger.info("Auto top-up info fetching completed. Has current auto top-up? = " + hasCurrentAutoTopUp);
                        ScreenEvent screenEvent = hasCurrentAutoTopUp ?
                                new ScreenEvent(
                                        getContext().getString(R.string.screen_selfcare_topup_auto_current_name),
                                        getContext().getString(R.string.screen_selfcare_topup_auto_current_category),
                                        getContext().getString(R.string.screen_selfcare_topup_auto_current_id)
                                ) :
                                new ScreenEvent(
                                        getContext().getString(R.string.screen_selfcare_topup_auto_create_name),
                                        getContext().getString(R.string.screen_selfcare_topup_auto_create_category),
                                        getContext().getString(R.string.screen_selfcare_topup_auto_create_id)
                                );

                        Analytics.getInstance().logViewItem(screenEvent);

                        // isCreateAllowed is checked first, so a disallowed item shows the
                        // not-allowed panel even when a current auto top-up exists.
                        if (item.isCreateAllowed()) {
                            if (hasCurrentAutoTopUp) {
                                setStatus(Status.CURRENT_AUTO_TOP_UP);
                            } else {
                                setStatus(Status.CREATE_AUTO_TOP_UP);
                            }
                        } else {
                            setStatus(Status.NOT_ALLOWED);
                        }
                    }
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<Failure>, Subscription> loadAutoTopUpInfoError() {
        return RxTransformers.subscribeWith(
                new Action1<Failure>() {
                    @Override
                    public void call(Failure failure) {
                        Throwable error = failure.getError();
                        // Loading is ended before the branch, so the indicator stops on both
                        // outcomes.
                        mLoadingIndicatorPublisher.onNext(false);
                        if (error instanceof VeonApiException &&
                                ((VeonApiException) error).getErrorCode() == VeonApiErrorCode.OPERATION_PENDING) {

                            setStatus(Status.PENDING);
                        } else {
                            Logger.error(error, "loadAutoTopUpInfoError");
                            mErrorIndicatorPublisher.onNext(null);
                        }
                    }
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<Loading>, Subscription> loadAutoTopUpInfoStarted() {
        return RxTransformers.subscribeWith(
                new Action1<Loading>() {
                    @Override
                    public void call(Loading s) {
                        mLoadingIndicatorPublisher.onNext(true);
                    }
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> enableMsisdnSelection() {
        return RxTransformers.subscribeWith(
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean enable) {
                        mPhoneNumberLayout.setClickable(enable);
                        mChangePhoneNumberText.setVisibility(enable ? VISIBLE : GONE);
                    }
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<String>, Subscription> msisdnSelected() {
        return RxTransformers.subscribeWith(
                new Action1<String>() {
                    @Override
                    public void call(String msisdn) {
                        mPhoneNumberTextView.setText(msisdn);
                        // The old panel goes as soon as the line changes; the next loaded item
                        // adds a new one through setStatus.
                        mAutoWrapperLayout.removeAllViews();
                    }
                },
                AndroidSchedulers.mainThread()
        );
    }

    public Observable<Boolean> getLoadingIndicatorObservable() {
        return mLoadingIndicatorPublisher.asObservable();
    }

    public Observable<Void> getErrorIndicatorObservable() {
        return mErrorIndicatorPublisher.asObservable();
    }

    /**
     * Adds one panel to the wrapper without removing any; the wrapper is emptied only in
     * msisdnSelected.
     */
    private void setStatus(Status status) {
        switch (status) {
            case CURRENT_AUTO_TOP_UP:
                showCurrent();
                break;
            case CREATE_AUTO_TOP_UP:
                showCreate();
                break;
            case PENDING:
                showStatus(AutoTopUpStatusLayout.State.PENDING);
                break;
            // NOT_ALLOWED is handled by this branch.
            default:
                showStatus(AutoTopUpStatusLayout.State.NOT_ALLOWED);
                break;
        }
    }

    private void showCreate() {
        CreateAutoTopUpLayout createLayout = new CreateAutoTopUpLayout(getContext());
        // Child loading and error signals are forwarded into this layout's subjects; their
        // subscriptions join mSubscription so they stop on detach.
        mSubscription.add(createLayout.getLoadingIndicatorObservable().subscribe((Observer<Boolean>) mLoadingIndicatorPublisher));
        mSubscription.add(createLayout.getErrorIndicatorObservable().subscribe((Observer<Void>) mErrorIndicatorPublisher));
        mAutoWrapperLayout.addView(createLayout);
    }

    private void showCurrent() {
        CurrentAutoTopUpLayout currentLayout = new CurrentAutoTopUpLayout(getContext());
        // Same forwarding as in showCreate, for the current auto top-up panel.
        mSubscription.add(currentLayout.getLoadingIndicatorObservable().subscribe((Observer<Boolean>) mLoadingIndicatorPublisher));
        mSubscription.add(currentLayout.getErrorIndicatorObservable().subscribe((Observer<Void>) mErrorIndicatorPublisher));
        mAutoWrapperLayout.addView(currentLayout);
    }

    private void showStatus(AutoTopUpStatusLayout.State state) {
        // Status panels expose no loading or error streams, so only their state is set.
        AutoTopUpStatusLayout layout = new AutoTopUpStatusLayout(getContext());
        layout.setState(state);
        mAutoWrapperLayout.addView(layout);
    }

    /**
     * Outcome of loading a line, mapped by setStatus to the panel that is shown.
     */
    private enum Status {
        CURRENT_AUTO_TOP_UP,
        CREATE_AUTO_TOP_UP,
        PENDING,
        NOT_ALLOWED
    }
}
