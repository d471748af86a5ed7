/*
 * Screen for choosing whether receipts go to an email address or a mobile number: one tab and text
 * field for each, plus a toolbar whose left action cancels and right action saves. On attach, it
 * gets its presenter from Dagger, and bindActions wires tab clicks, toolbar actions and the
 * presenter, collecting every subscription so detach can drop them. The ReceiptDetailView methods
 * give the presenter streams of text changes, saves and cancels. They also return subscribers for
 * stored values, the preferred tab and validity results. Validity plus the current tab decides
 * whether save is enabled.
 */
package com.jaldatro.veon.sdk.widget.receipt;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar.ActionState;
import com.solvarel.components.toolbars.VeonBaseToolbar.ToolbarAction;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreference;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.detail.ReceiptDetailPresenter;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.detail.ReceiptDetailView;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * A layout for editing the receipt email address or mobile number.
 */
public final class ReceiptDetailLayout extends LinearLayout implements BackHandler, ReceiptDetailView {

    /**
     * These view fields are filled by ReceiptDetailLayout_ViewBinding, which looks each one up by
     * id and fails if it is missing.
     */
    @BindView(R.id.widget_edit_receipt_preference_email_tab)
    View mWidgetEditReceiptPreferenceEmailTab;
    @BindView(R.id.widget_edit_receipt_preference_mobile_tab)
    View mWidgetEditReceiptPreferenceMobileTab;
    @BindView(R.id.widget_edit_receipt_preference_email_edit_text)
    TextInputEditText mWidgetEditReceiptPreferenceEmailEditText;
    @BindView(R.id.widget_edit_receipt_preference_email_input_layout)
    View mWidgetEditReceiptPreferenceEmailInputLayout;
    @BindView(R.id.widget_edit_receipt_preference_msisdn_edit_text)
    TextInputEditText mWidgetEditReceiptPreferenceMsisdnEditText;
    @BindView(R.id.widget_edit_receipt_preference_msisdn_input_layout)
    View mWidgetEditReceiptPreferenceMsisdnInputLayout;
    @BindView(R.id.widget_edit_receipt_preference_toolbar)
    VeonToolbar mToolbar;
    @BindView(R.id.widget_edit_receipt_preference_msisdn_prefix)
    TextView mWidgetEditReceiptPreferenceMsisdnPrefix;

    /**
     * Set by Dagger field injection in onAttachedToWindow; bindActions relies on it being set by
     * then.
     */
    ReceiptDetailPresenter presenter;

    /**
     * PublishSubjects deliver only to observers subscribed at the time; they are exposed read-only
     * through onCancel and onSaved.
     */
    private final PublishSubject<Void> cancelSubject = PublishSubject.create();
    private final PublishSubject<ReceiptPreference> savedSubject = PublishSubject.create();

    /**
     * Recreated on each attach and unsubscribed on detach, so repeated attach/detach cycles do not
     * stack handlers.
     */
    private CompositeSubscription subscriptions;
    /**
     * Current tab, read by the save handler and the validation subscribers; it starts on email.
     */
    private ReceiptDetailState tabState = ReceiptDetailState.EMAIL;
    /**
     * Latest validity of each field, kept so switching tabs can set the save action at once
     * without waiting for new validation.
     */
    private boolean emailValid;
    private boolean msisdnValid;

    public ReceiptDetailLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public ReceiptDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ReceiptDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Injection must come before bindActions, which passes this view to presenter.bind.
            VeonDagger.getInstance(getContext()).get(SelfcareComponent.class).inject(this);
            bindActions();
            updateMsisdnPrefix();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtils.unsubscribe(subscriptions);
    }

    /**
     * Called from every constructor, so the child views exist before any attach.
     */
    private void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.widget_receipt_detail_layout, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void bindActions() {
        subscriptions = new CompositeSubscription();

        ClickEvent emailTabEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_receipt_email_tab_id),
                getResources().getString(R.string.click_selfcare_receipt_email_tab_name));
        // share() gives the analytics step and mapping a single upstream click subscription,
        // however many subscribers attach.
        Observable<ReceiptDetailState> emailTabStates = RxView.clicks(mWidgetEditReceiptPreferenceEmailTab)
                .compose(AnalyticsTransformers.analyticsTransformer(emailTabEvent))
                .map(new Func1<Void, ReceiptDetailState>() {
                    @Override
                    public ReceiptDetailState call(Void v) {
                        return ReceiptDetailState.EMAIL;
                    }
                }).share();
        subscriptions.add(RxTransformers.applyTransform(emailTabStates, createTabStateSetter()));

        ClickEvent mobileTabEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_receipt_mobile_tab_id),
                getResources().getString(R.string.click_selfcare_receipt_mobile_tab_name));
        Observable<ReceiptDetailState> mobileTabStates = RxView.clicks(mWidgetEditReceiptPreferenceMobileTab)
                .compose(AnalyticsTransformers.analyticsTransformer(mobileTabEvent))
                .map(new Func1<Void, ReceiptDetailState>() {
                    @Override
                    public ReceiptDetailState call(Void v) {
                        return ReceiptDetailState.MOBILE;
                    }
                }).share();
        subscriptions.add(RxTransformers.applyTransform(mobileTabStates, createTabStateSetter()));

        // Shared so the LEFT and RIGHT filters below read from one toolbar action stream.
        Observable<ToolbarAction> toolbarActions = mToolbar.getActions().share();

        ClickEvent cancelEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_receipt_cancel_id),
                getResources().getString(R.string.click_selfcare_receipt_cancel_name));
        subscriptions.add(toolbarActions.filter(new ToolbarActionFilter(ToolbarAction.LEFT))
                .compose(AnalyticsTransformers.analyticsTransformer(cancelEvent))
                .subscribe(new Action1<ToolbarAction>() {
                    @Override
                    public void call(ToolbarAction toolbarAction) {
                        // Cancel is emitted before navigating back, so current subscribers see it
                        // while the screen is still attached.
                        cancelSubject.onNext(null);
                        ContextUtils.goBack(getContext());
                    }
                }));

        ClickEvent saveEvent = new ClickEvent(getResources().getString(R.string.click_selfcare_receipt_save_id),
                getResources().getString(R.string.click_selfcare_receipt_save_name));
        subscriptions.add(toolbarActions.filter(new ToolbarActionFilter(ToolbarAction.RIGHT))
                .compose(AnalyticsTransformers.analyticsTransformer(saveEvent))
                .subscribe(new Action1<ToolbarAction>() {
                    @Override
                    public void call(ToolbarAction toolbarAction) {
                        final ReceiptPreference receiptPreference;
                        // The MOBILE tab saves MSISDN; any other state saves EMAIL.
                        switch (tabState) {
                            case MOBILE:
                                receiptPreference = ReceiptPreference.MSISDN;
                                break;
                            default:
                                receiptPreference = ReceiptPreference.EMAIL;
                                break;
                        }
                        savedSubject.onNext(receiptPreference);
                        FlowNavigator.goBack(getContext());
                    }
                }));


        // Added last so the presenter's subscription is dropped on detach along with the view's
        // own.
        subscriptions.add(presenter.bind(this));
    }

    private void updateMsisdnPrefix() {
        // Only the Russia build gets the "+7" prefix; otherwise the prefix view keeps its layout
        // text.
        if (BuildProvider.isRussiaApp(getContext())) {
            mWidgetEditReceiptPreferenceMsisdnPrefix.setText("+7");
        }
    }

    /**
     * Returns a new subscriber function on each call, passing the main-thread scheduler, so each
     * tab stream gets its own subscription.
     */
    private Func1<Observable<ReceiptDetailState>, Subscription> createTabStateSetter() {
        return RxTransformers.subscribeWith(new Action1<ReceiptDetailState>() {
            @Override
            public void call(ReceiptDetailState state) {
                setTabState(state);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Shared by tab clicks and presenter-driven tab changes; it is the only place tabState
     * changes.
     */
    private void setTabState(ReceiptDetailState state) {
        ActionState nextEnabledState;
        tabState = state;
        switch (state) {
            case MOBILE:
                // Visibility and activation are swapped only when the tab is not already active,
                // so repeat taps change nothing visible.
                if (!mWidgetEditReceiptPreferenceMobileTab.isActivated()) {
                    mWidgetEditReceiptPreferenceEmailInputLayout.setVisibility(GONE);
                    mWidgetEditReceiptPreferenceEmailTab.setActivated(false);
                    mWidgetEditReceiptPreferenceMsisdnInputLayout.setVisibility(VISIBLE);
                    mWidgetEditReceiptPreferenceMobileTab.setActivated(true);
                }
                // The save action follows the cached validity of the newly shown field; e.g.
                // switching to mobile while msisdnValid is false disables save even if the email
                // is valid.
                nextEnabledState = msisdnValid ? ActionState.NORMAL : ActionState.DISABLED;
                mToolbar.setActionState(ToolbarAction.RIGHT, nextEnabledState);
                break;
            default:
                if (!mWidgetEditReceiptPreferenceEmailTab.isActivated()) {
                    mWidgetEditReceiptPreferenceEmailInputLayout.setVisibility(VISIBLE);
                    mWidgetEditReceiptPreferenceEmailTab.setActivated(true);
                    mWidgetEditReceiptPreferenceMsisdnInputLayout.setVisibility(GONE);
                    mWidgetEditReceiptPreferenceMobileTab.setActivated(false);
                }
                nextEnabledState = emailValid ? ActionState.NORMAL : ActionState.DISABLED;
                mToolbar.setActionState(ToolbarAction.RIGHT, nextEnabledState);
                break;
        }
    }

    @Override
    public Observable<Void> onLoad() {
        // Emits one null item and completes, signalling that the view is ready to be loaded.
        return Observable.just((Void) null);
    }

    @Override
    public Func1<Observable<String>, Subscription> msisdnPreferenceSet() {
        return RxTransformers.subscribeWith(new Action1<String>() {
            @Override
            public void call(String msisdn) {
                // setText changes the field and so also emits on onMsisdnChanged.
                mWidgetEditReceiptPreferenceMsisdnEditText.setText(msisdn);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<String>, Subscription> emailPreferenceSet() {
        return RxTransformers.subscribeWith(new Action1<String>() {
            @Override
            public void call(String email) {
                mWidgetEditReceiptPreferenceEmailEditText.setText(email);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<ReceiptPreference>, Subscription> preferenceSet() {
        return RxTransformers.subscribeWith(new Action1<ReceiptPreference>() {
            @Override
            public void call(ReceiptPreference receiptPreference) {
                // MSISDN opens the mobile tab; any other preference opens the email tab.
                switch (receiptPreference) {
                    case MSISDN:
                        setTabState(ReceiptDetailState.MOBILE);
                        break;
                    default:
                        setTabState(ReceiptDetailState.EMAIL);
                        break;
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CharSequence> onEmailChanged() {
        // Each subscription gets the field's text changes, starting with its current text.
        return RxTextView.textChanges(mWidgetEditReceiptPreferenceEmailEditText);
    }

    @Override
    public Observable<CharSequence> onMsisdnChanged() {
        return RxTextView.textChanges(mWidgetEditReceiptPreferenceMsisdnEditText);
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> emailValidation() {
        return RxTransformers.subscribeWith(new Action1<Boolean>() {
            @Override
            public void call(Boolean isValid) {
                // Cached even while the email tab is hidden, so switching to it later applies the
                // right save state.
                emailValid = isValid;
                if (tabState == ReceiptDetailState.EMAIL) {
                    mToolbar.setActionState(ToolbarAction.RIGHT,
                            isValid ? ActionState.NORMAL : ActionState.DISABLED);
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Boolean>, Subscription> msisdnValidation() {
        return RxTransformers.subscribeWith(new Action1<Boolean>() {
            @Override
            public void call(Boolean isValid) {
                // Cached for the same reason as the email flag; the toolbar changes only while the
                // mobile tab is shown.
                msisdnValid = isValid;
                if (tabState == ReceiptDetailState.MOBILE) {
                    mToolbar.setActionState(ToolbarAction.RIGHT,
                            isValid ? ActionState.NORMAL : ActionState.DISABLED);
                }
            }
        }, AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<ReceiptPreference> onSaved() {
        return savedSubject.asObservable();
    }

    @Override
    public Observable<Void> onCancel() {
        return cancelSubject.asObservable();
    }

    @Override
    public boolean onBack() {
        // Emits the same cancel signal as the toolbar's left action but does not navigate; it
        // returns false.
        cancelSubject.onNext(null);
        return false;
    }
}
