/*
 * Shows the hold-verification screen, where the user types an amount and confirms it. Construction
 * inflates the layout and injects the presenter through Dagger. Attaching to the window creates a
 * fresh CompositeSubscription that holds the text-change stream, the toolbar cancel analytics and
 * the presenter binding, and detaching releases all three. The presenter reads the confirmed text
 * through verifyAmount. It then reports progress through four subscriber factories, which update
 * the button, loader, error text and border colours or move the flow to the success screen.
 */
package com.jaldatro.veon.sdk.finance.verification.hold;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.state.VerificationRetry;
import com.jaldatro.veon.sdk.finance.models.state.VerificationSuccessful;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment.HoldVerificationPresenter;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment.HoldVerificationView;
import com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessKey;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class HoldAfterPaymentLayout extends RelativeLayout implements HoldVerificationView {

    @BindView(R.id.finance_verification_hold_toolbar)
    VeonToolbar mVeonToolbar;
    @BindView(R.id.finance_verification_hold_amount)
    EditText mAmountVerificationField;
    @BindView(R.id.finance_verification_hold_currency)
    TextView mCurrency;
    @BindView(R.id.finance_verification_hold_confirm_amount)
    Button mConfirmAmount;
    @BindView(R.id.finance_verification_error)
    TextView mErrorMessage;
    @BindView(R.id.finance_verification_hold_amount_layout)
    View mHoldAmountWrapper;
    @BindView(R.id.finance_verification_hold_progress_layout)
    VeonOverlayLoader mLoadingLayout;

    @BindDrawable(R.drawable.shape_blue_line_border)
    Drawable mShapeBlueBorder;

    @BindDrawable(R.drawable.shape_red_border_line)
    Drawable mShapeRedBorder;

    /**
     * Package-private so the generated members injector can assign it during the inject call in
     * buildLayout.
     */
    HoldVerificationPresenter mPresenter;

    /**
     * Replaced on every attach and unsubscribed on every detach, so it only lives for one attached
     * period.
     */
    private CompositeSubscription mSubscription;
    /**
     * Shared, replayed text stream built in bindViews; verifyAmount reads this field at click
     * time, so it must be assigned before any confirm click arrives.
     */
    private Observable<CharSequence> mAmountObservable;

    public HoldAfterPaymentLayout(final Context context) {
        super(context);
        buildLayout(context);
    }

    public HoldAfterPaymentLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public HoldAfterPaymentLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    /**
     * All three constructors end here. The layout is inflated before injection so that the toolbar
     * exists when its title is set.
     */
    private void buildLayout(final Context context) {
        LayoutUtils.inflateInto(R.layout.finance_verification_hold_layout, this);

        // The layout editor preview runs this code too, so dependency injection and the toolbar
        // title are skipped in edit mode.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);

            mVeonToolbar.setVeonTitle(R.string.finance_verification_hold_toolbar_title);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            bindViews();
        }
    }

    /**
     * mSubscription must be created first because the autoConnect callback below adds the upstream
     * connection to it as soon as the first subscriber arrives.
     */
    private void bindViews() {
        mSubscription = new CompositeSubscription();

        // skip(1) drops the current text that textChanges emits on subscription, so only user
        // edits count. replay(1) caches the latest edit for the take(1) in verifyAmount.
        // autoConnect(1, …) connects on the first subscriber below and hands the connection to
        // mSubscription, so detach also disconnects it. Because of skip(1), a click before any
        // edit finds nothing cached, and its inner stream waits for the next change.
        mAmountObservable = RxTextView.textChanges(mAmountVerificationField).skip(1).replay(1)
                .autoConnect(1, new Action1<Subscription>() {
                    @Override
                    public void call(final Subscription connection) {
                        mSubscription.add(connection);
                    }
                });

        mSubscription.add(mAmountObservable.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(final CharSequence charSequence) {
                // The button follows the text, for example typing "5" enables it and deleting that
                // character (length 0) disables it again.
                mConfirmAmount.setEnabled(charSequence.length() > 0);
            }
        }));

        // The event ids and names come from string resources, and the listener reports this event
        // when the right toolbar action is tapped.
        final ClickEvent cancelClickEvent = new ClickEvent(
                getResources().getString(R.string.click_finance_paymentmeans_verification_hold_after_payment_cancel_id),
                getResources().getString(R.string.click_finance_paymentmeans_verification_hold_after_payment_cancel_name));

        mSubscription.add(mVeonToolbar.getFilteredActions(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT))
                .subscribe(new ToolbarAnalyticsListener(getContext(), cancelClickEvent)));

        // The subscription returned by the presenter is kept here, so detaching also unbinds the
        // presenter from this view.
        mSubscription.add(mPresenter.bind(this));

        // Posting defers the focus request until the view has been laid out in its attached
        // hierarchy.
        post(new Runnable() {
            @Override
            public void run() {
                mAmountVerificationField.requestFocus();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Subscriptions are released before the loader stops, so no late result can restart it
        // after detach.
        RxUtils.unsubscribe(mSubscription);

        mLoadingLayout.stop();

        super.onDetachedFromWindow();
    }

    @Override
    public Observable<CharSequence> verifyAmount() {
        return RxView.clicks(mConfirmAmount)
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(final Void aVoid) {
                        ActivityHelper.hideKeyboard(getContext());
                    }
                })
                .switchMap(new Func1<Void, Observable<? extends CharSequence>>() {
                    @Override
                    public Observable<? extends CharSequence> call(final Void aVoid) {
                        return mAmountObservable
                                .take(1)
                                .map(new Func1<CharSequence, CharSequence>() {
                                    @Override
                                    public CharSequence call(final CharSequence charSequence) {
                                        return charSequence;
                                    }
                                });
                    }
                });
    }

    @Override
    public Func1<Observable<Loading>, Subscription> verificationStarted() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(final Loading loading) {
                Logger.log("Hold verification started.");

                mConfirmAmount.setEnabled(false);

                mLoadingLayout.start();

                mErrorMessage.setVisibility(GONE);

                mHoldAmountWrapper.setBackground(mShapeBlueBorder);
                mCurrency.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_blue));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> verificationFailed() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(final Failure failure) {
                Logger.log("Hold verification failed with result " + failure);

                FlowNavigator.replaceTop(getContext(), new SingleTopUpSuccessKey(true));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<VerificationRetry>, Subscription> verificationRetry() {
        return RxTransformers.subscribeWith(new Action1<VerificationRetry>() {
            @Override
            public void call(final VerificationRetry verificationRetry) {
                Logger.log("Hold verification failed. User should retry");

                mConfirmAmount.setEnabled(false);

                mLoadingLayout.stop();

                mErrorMessage.setVisibility(VISIBLE);

                mHoldAmountWrapper.setBackground(mShapeRedBorder);
                mCurrency.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_red));

                // The cast assumes the current flow key is a HoldVerificationAfterPaymentKey, and
                // any other key type throws. When the key is null, the error keeps whatever text
                // it had before.
                final HoldVerificationAfterPaymentKey key = (HoldVerificationAfterPaymentKey) FlowNavigator.getCurrentKey(getContext());
                if (key != null) {
                    // The remaining attempt count lives on the navigation key and is decremented
                    // in place, for example 3 becomes 2 and the message is then formatted with 2.
                    key.setCurrentAttemptCount(key.getCurrentAttemptCount() - 1);

                    final String errorMessage = getResources()
                            .getString(R.string.finance_verification_hold_error_invalid_amount, key.getCurrentAttemptCount());

                    mErrorMessage.setText(errorMessage);
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<VerificationSuccessful>, Subscription> verificationSuccessful() {
        return RxTransformers.subscribeWith(new Action1<VerificationSuccessful>() {
            @Override
            public void call(final VerificationSuccessful verificationSuccessful) {
                Logger.log("Hold verification succeed.");

                mConfirmAmount.setEnabled(true);

                mLoadingLayout.stop();

                mErrorMessage.setVisibility(GONE);

                mHoldAmountWrapper.setBackground(mShapeBlueBorder);
                mCurrency.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_blue));

                FlowNavigator.replaceTop(getContext(), new SingleTopUpSuccessKey(true));
            }
        }, AndroidSchedulers.mainThread());
    }
}
