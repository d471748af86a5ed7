/*
 * Runs a screen where the user types an amount and confirms it, and applies presenter result
 * streams to that screen. Construction inflates the layout and injects the presenter. Each attach
 * builds a fresh CompositeSubscription holding the text stream, the confirm-button toggle, the
 * toolbar analytics listener and the presenter binding, and each detach ends all of them.
 * verifyAmount hands out the typed amount on each confirm click, and four callbacks consume
 * Loading, Failure, VerificationRetry and VerificationSuccessful streams. Failure and success pass
 * a new key to FlowNavigator.replaceTop, while retry lowers the attempt count stored on the
 * current HoldVerificationKey.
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
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.models.state.VerificationRetry;
import com.jaldatro.veon.sdk.finance.models.state.VerificationSuccessful;
import com.jaldatro.veon.sdk.finance.paymentoptions.add.AddCreditCardErrorKey;
import com.jaldatro.veon.sdk.finance.paymentoptions.add.AddCreditCardSuccessKey;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment.HoldVerificationPresenter;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment.HoldVerificationView;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class HoldLayout extends RelativeLayout implements HoldVerificationView {
    /*package*/ HoldVerificationPresenter mPresenter;

    /**
     * These package-private fields are filled by HoldLayout_ViewBinding, which throws if any of
     * these ids is missing from the inflated layout.
     */
    @BindView(com.jaldatro.veon.R.id.finance_verification_hold_toolbar)
    /*package*/ VeonToolbar mVeonToolbar;
    @BindView(com.jaldatro.veon.R.id.finance_verification_hold_amount)
    /*package*/ EditText mAmountVerificationField;
    @BindView(com.jaldatro.veon.R.id.finance_verification_hold_currency)
    /*package*/ TextView mCurrency;
    @BindView(R.id.finance_verification_hold_confirm_amount)
    /*package*/ Button mConfirmAmount;
    @BindView(R.id.finance_verification_error)
    /*package*/ TextView mErrorMessage;
    @BindView(R.id.finance_verification_hold_amount_layout)
    /*package*/ View mHoldAmountWrapper;
    @BindView(R.id.finance_verification_hold_progress_layout)
    /*package*/ VeonOverlayLoader mLoadingLayout;

    /**
     * Swapped onto mHoldAmountWrapper: blue for the normal, loading and success states, red after
     * a retry.
     */
    @BindDrawable(R.drawable.shape_blue_line_border)
    /*package*/ Drawable mShapeBlueBorder;
    @BindDrawable(R.drawable.shape_red_border_line)
    /*package*/ Drawable mShapeRedBorder;

    /**
     * Recreated on every attach, because in RxJava 1 an unsubscribed CompositeSubscription at once
     * unsubscribes anything added to it later.
     */
    private CompositeSubscription mSubscription;
    /**
     * Shared stream of the amount text that replays the latest value; verifyAmount reads it at
     * click time.
     */
    private Observable<CharSequence> mAmountObservable;

    //region Constructors
    public HoldLayout(final Context context) {
        super(context);
        buildLayout(context);
    }

    public HoldLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public HoldLayout(final Context context, final AttributeSet attrs,
                      final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }
    //endregion

    //region Init
    private void buildLayout(final Context context) {
        // Inflation comes first because the toolbar title below needs mVeonToolbar to refer to a
        // view.
        LayoutUtils.inflateInto(R.layout.finance_verification_hold_layout, this);
        // isInEditMode is true in layout editor previews, so injection and toolbar setup are
        // skipped there.
        if(!isInEditMode()) {
            VeonDagger.getInstance(context)
                .get(SelfcareComponent.class)
                .inject(this);
            mVeonToolbar.setVeonTitle(R.string.finance_verification_hold_toolbar_title);
        }
    }
    //endregion

    //region View lifecycle
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Streams are set up on attach rather than in the constructor so they pair with the
        // teardown in onDetachedFromWindow. A detach followed by a re-attach builds them again.
        if(!isInEditMode()) {
            bindViews();
        }
    }

    private void bindViews() {
        mSubscription = new CompositeSubscription();

        // textChanges emits the current text on subscribe, and skip(1) drops that value, so only
        // user edits reach the toggle and the cache. replay(1) keeps the latest text for
        // verifyAmount. autoConnect(1, ...) connects on the first subscriber and gives the
        // connection to mSubscription, so detaching also stops the text watcher. Example: the
        // field is empty and the user types 5 then 0; the toggle sees "5" and then "50", and a
        // click afterwards yields "50".
        mAmountObservable = RxTextView.textChanges(mAmountVerificationField)
            .skip(1).replay(1).autoConnect(1, new Action1<Subscription>() {
                @Override
                public void call(final Subscription connection) {
                    mSubscription.add(connection);
                }
            });

        mSubscription.add(mAmountObservable
            .subscribe(new Action1<CharSequence>() {
                @Override
                public void call(final CharSequence charSequence) {
                    // The button is enabled only for non-empty text, so clearing the field
                    // disables it again. Before the first edit, its state is whatever the layout
                    // sets.
                    mConfirmAmount.setEnabled(charSequence.length() > 0);
                }
            })
        );

        final ClickEvent closeEvent = new ClickEvent(
            getResources().getString(R.string.click_finance_paymentmeans_verification_hold_cancel_id),
            getResources().getString(R.string.click_finance_paymentmeans_verification_hold_cancel_name));
        mSubscription.add(mVeonToolbar
            .getFilteredActions(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT))
            .subscribe(new ToolbarAnalyticsListener(getContext(), closeEvent)));

        // Added to mSubscription so the presenter binding ends on detach along with the other
        // streams.
        mSubscription.add(mPresenter.bind(this));

        // Posted to the view's message queue instead of run inline, so the focus request runs
        // after the current attach pass.
        post(new Runnable() {
            @Override
            public void run() {
                mAmountVerificationField.requestFocus();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // One call ends the text watcher, toolbar listener, presenter binding and autoConnect
        // connection. The loader that verificationStarted may have started is then stopped.
        RxUtils.unsubscribe(mSubscription);
        mLoadingLayout.stop();

        super.onDetachedFromWindow();
    }
    //endregion

    //region HoldVerificationView
    @Override
    public Observable<CharSequence> verifyAmount() {
        // Each confirm click hides the keyboard, then switchMap takes one value from the replayed
        // text stream, which is the latest typed amount. If the field has not been edited since
        // attach, nothing is cached, and that click emits only after the next edit. A newer click
        // replaces one that is still waiting.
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
        // Loading state: the confirm button is disabled so no more clicks are taken, the overlay
        // loader starts, the error text is hidden and the styling resets to blue.
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(final Loading loading) {
                Logger.debug("Hold verification started.");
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
        // Hard failure: instead of going back to the input, FlowNavigator.replaceTop receives an
        // error key carrying the title and body string resource ids.
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(final Failure failure) {
                Logger.debug("Hold verification failed with result " + failure);
                FlowNavigator.replaceTop(getContext(), new AddCreditCardErrorKey(
                    R.string.finance_verification_hold_error_title,
                    R.string.finance_verification_hold_error_body
                ));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<VerificationRetry>, Subscription> verificationRetry() {
        return RxTransformers.subscribeWith(new Action1<VerificationRetry>() {
            @Override
            public void call(final VerificationRetry verificationRetry) {
                Logger.debug("Hold verification failed. User should retry");
                // Retry stops the loader, shows the error text and turns the border and currency
                // red. The button stays disabled until the text changes, because only the text
                // toggle enables it again.
                mConfirmAmount.setEnabled(false);
                mLoadingLayout.stop();
                mErrorMessage.setVisibility(View.VISIBLE);
                mHoldAmountWrapper.setBackground(mShapeRedBorder);
                mCurrency.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_red));

                // The remaining attempts live on the current navigation key, so the count travels
                // with that key's parcelled state. Example: a key built with
                // HoldVerificationKey(3) starts at 3; the first retry stores 2 and formats the
                // message with 2, and the next stores 1. If no key comes back, the count and
                // message text stay unchanged.
                HoldVerificationKey screen = (HoldVerificationKey) FlowNavigator.getCurrentKey(getContext());
                if (screen != null) {
                    int remainingCount = screen.getCurrentAttemptCount() - 1;
                    screen.setCurrentAttemptCount(remainingCount);
                    String errorString = getResources().getString(
                        R.string.finance_verification_hold_error_invalid_amount,
                        remainingCount);
                    mErrorMessage.setText(errorString);
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<VerificationSuccessful>, Subscription> verificationSuccessful() {
        return RxTransformers.subscribeWith(new Action1<VerificationSuccessful>() {
            @Override
            public void call(final VerificationSuccessful verificationSuccessful) {
                Logger.debug("Hold verification succeed.");
                // Success resets the input styling and enables the button, then passes
                // FlowNavigator.replaceTop a success key with its title and body resource ids.
                mConfirmAmount.setEnabled(true);
                mLoadingLayout.stop();
                mErrorMessage.setVisibility(GONE);
                mHoldAmountWrapper.setBackground(mShapeBlueBorder);
                mCurrency.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_blue));
                FlowNavigator.replaceTop(getContext(), new AddCreditCardSuccessKey(
                    R.string.finance_paymentmeans_add_success_title,
                    R.string.finance_paymentmeans_add_success_body
                ));
            }
        }, AndroidSchedulers.mainThread());
    }
    //endregion
}
