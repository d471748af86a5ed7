/*
 * Hosts the Evlabex card form inside a vertical Android layout and turns the form's state codes
 * into UI changes and Rx streams. buildLayout runs from every constructor: it inflates the layout
 * and prepares the shared info-click stream. onAttachedToWindow creates the form fragment, places
 * it in mEvlabexCardEntry and starts the input state manager, whose callbacks arrive in
 * onStateChanged. That method toggles the info and error views and emits on the focus, entry-state
 * and card subjects. onDetachedFromWindow tears down what attach set up, so the two must run in
 * pairs.
 */
package com.jaldatro.veon.sdk.finance.psp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.android.ext.ContextKt;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.cardentry.views.CreditCardModel;
import com.jaldatro.veon.sdk.finance.paymentoptions.add.MultiCardEntryLayout;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import de.evlabex.paymentsdk.EvlabexCardFormFragment;
import de.evlabex.paymentsdk.EvlabexInputFormsStateChangedListener;
import de.evlabex.paymentsdk.EvlabexInputFormsStateManager;
import de.evlabex.paymentsdk.EvlabexTransactionType;
import de.evlabex.paymentsdk.models.EvlabexExtendedCardPayment;

import java.math.BigDecimal;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import rx.subjects.PublishSubject;

/**
 * Card entry view that hosts the Evlabex card form fragment inside mEvlabexCardEntry. Subclasses
 * decide how a finished card is published. All three subjects are PublishSubjects, so subscribers
 * see only values emitted after they subscribe.
 */
public abstract class EvlabexCardEntry extends LinearLayout implements EvlabexInputFormsStateChangedListener {

    /**
     * Passed to the form builder's setTextSize.
     */
    private static final int TEXT_SIZE = 14;
    /**
     * Protected so subclasses can emit the finished card from publishCreditCard. onStateChanged
     * also emits null here for any state code that has no case of its own.
     */
    protected final PublishSubject<CreditCardModel> mPublishSubject = PublishSubject.create();
    private final PublishSubject<MultiCardEntryLayout.FocusArea> mFocusAreaSubject = PublishSubject.create();
    /**
     * Only the subscription made in onAttachedToWindow reads this subject, and it sets the border
     * of mEvlabexCardEntry. Values emitted while the view is detached change nothing.
     */
    private final PublishSubject<EntryState> mEntryStateSubject = PublishSubject.create();

    private EvlabexCardFormFragment mEvlabexCardFormFragment;
    private EvlabexInputFormsStateManager mEvlabexInputFormsStateManager;
    private Observable<Void> mInfoClicksObservable;
    @BindView(R.id.finance_evlabex_card_entry)
    FrameLayout mEvlabexCardEntry;

    @BindView(R.id.finance_evlabex_info)
    ImageView mInfoImage;

    @BindView(R.id.finance_evlabex_error)
    TextView mErrorTextView;

    @BindDrawable(R.drawable.shape_border_blue)
    Drawable mShapeBlueBorder;

    @BindDrawable(R.drawable.shape_red_line_border)
    Drawable mShapeRedBorder;

    /**
     * A new CompositeSubscription is created on each attach and cleared on detach.
     */
    private CompositeSubscription mSubscription;

    public EvlabexCardEntry(final Context context) {
        super(context);
        buildLayout(context);
    }

    public EvlabexCardEntry(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public EvlabexCardEntry(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // In edit mode (the layout editor preview) all setup is skipped. onDetachedFromWindow
        // skips teardown under the same check, which keeps the two symmetric.
        if (isInEditMode()) {
            return;
        }

        mSubscription = new CompositeSubscription();

        // The fragment is added through an AppCompatActivity reached from this view's context. A
        // null result throws IllegalStateException, and the cast throws ClassCastException if the
        // activity is not an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) ContextUtils.findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("Activity is null");
        }

        // This subscribes before the manager starts, so the first entry state reported after
        // startReceivingEvents already updates the border. INVALID selects the red border; VALID,
        // or any other value, selects the blue one.
        mSubscription.add(
                mEntryStateSubject.asObservable().subscribe(new Action1<EntryState>() {
                    @Override
                    public void call(EntryState state) {
                        switch (state) {
                            case INVALID:
                                mEvlabexCardEntry.setBackground(mShapeRedBorder);
                                break;
                            case VALID:
                            default:
                                mEvlabexCardEntry.setBackground(mShapeBlueBorder);
                                break;
                        }
                    }
                }));

        // The manager calls back onStateChanged on this view. It delivers nothing until
        // startReceivingEvents runs at the end of this method.
        mEvlabexInputFormsStateManager = new EvlabexInputFormsStateManager(activity, this);

        // The form is built around a payment of type AUTHORIZATION with an amount of 0.00. The
        // details the user enters are read back later through getCardPayment.
        EvlabexExtendedCardPayment cardPayment = new EvlabexExtendedCardPayment("", "", "",
                EvlabexTransactionType.AUTHORIZATION, new BigDecimal("0.00"), "", "");

        // Only the language part of the locale is passed on; for example, a locale of it_IT gives
        // "it".
        String locale = ContextKt.getLocale(getContext()).getLanguage();

        mEvlabexCardFormFragment = new EvlabexCardFormFragment.Builder(cardPayment)
                .setLocale(locale)
                .setTextSize(TEXT_SIZE)
                .setTextColorID(R.color.card_entry_text_color)
                .setRequestFocus(true)
                .build();

        // replace swaps out any fragment already in the container, so attaching again does not
        // stack a second form. disallowAddToBackStack stops the Back button from undoing this
        // insert.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(mEvlabexCardEntry.getId(), mEvlabexCardFormFragment)
                .disallowAddToBackStack()
                .commit();

        // Started last, after the fragment transaction is committed and the border subscription
        // exists.
        mEvlabexInputFormsStateManager.startReceivingEvents();
    }

    // We are implementing the input forms change listener;
    // the state codes are the ones reported by EvlabexInputFormsStateManager
    @Override
    public void onStateChanged(int state) {
        // Cases 0 to 3 report which field is active. Each hides the error and emits the matching
        // FocusArea for getFocusArea subscribers. Case 0 hides the info icon, while cases 1 to 3
        // show it.
        switch (state) {
            case 0:
                mInfoImage.setVisibility(GONE);
                mErrorTextView.setVisibility(GONE);
                mFocusAreaSubject.onNext(MultiCardEntryLayout.FocusArea.NUMBER_FIELD);
                break;
            case 1:
            case 2:
                mInfoImage.setVisibility(VISIBLE);
                mErrorTextView.setVisibility(GONE);
                mFocusAreaSubject.onNext(MultiCardEntryLayout.FocusArea.EXPIRY_FIELD);
                break;
            case 3:
                mInfoImage.setVisibility(VISIBLE);
                mErrorTextView.setVisibility(GONE);
                mFocusAreaSubject.onNext(MultiCardEntryLayout.FocusArea.CVV_FIELD);
                break;

            // Emits INVALID, which turns the border red, and shows the invalid card message.
            case 9:
                mEntryStateSubject.onNext(EntryState.INVALID);
                mErrorTextView.setVisibility(VISIBLE);
                mErrorTextView.setText(R.string.card_entry_invalid_credit_card);
                break;

            // Emits VALID, which restores the blue border, and hides any error that case 9 showed.
            case 10:
            case 11:
                mErrorTextView.setVisibility(GONE);
                mEntryStateSubject.onNext(EntryState.VALID);
                break;

            case 18:
                mErrorTextView.setVisibility(GONE);
                mInfoImage.setVisibility(GONE);
                break;

            // The subclass decides how the finished card is published.
            case 19:
                publishCreditCard();
                break;

            // Any code without its own case emits null on the card stream, so getCreditCard
            // subscribers must accept null values.
            default:
                mPublishSubject.onNext(null);
                break;
        }
    }

    abstract protected void publishCreditCard();

    /**
     * Get card publish credit.
     * @return credit cart
     */
    public Observable<CreditCardModel> getCreditCard() {
        return mPublishSubject.asObservable();
    }

    public Observable<MultiCardEntryLayout.FocusArea> getFocusArea() {
        return mFocusAreaSubject.asObservable();
    }

    public void requestFocusOnCreditCardField() {

    }

    /**
     * Set in buildLayout, so it is available from construction onward. Because of share, several
     * subscribers use a single click listener on the info image.
     */
    public Observable<Void> onInfoClicks() {
        return mInfoClicksObservable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            // Teardown uses the objects created in onAttachedToWindow, so it relies on attach
            // having run first. After clear, entry states no longer change the border; the manager
            // then stops delivering callbacks.
            mSubscription.clear();
            mEvlabexInputFormsStateManager.stopReceivingEvents();

            AppCompatActivity activity = (AppCompatActivity) ContextUtils.findActivity(getContext());
            if (activity != null) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where a plain commit would throw.
                activity.getSupportFragmentManager().beginTransaction()
                        .remove(mEvlabexCardFormFragment)
                        .disallowAddToBackStack()
                        .commitAllowingStateLoss();
            }
        }
    }

    protected void buildLayout(final Context context) {
        LayoutUtils.inflateInto(R.layout.finance_evlabex_add_card_layout, this);

        setOrientation(LinearLayout.VERTICAL);
        // With FOCUS_BEFORE_DESCENDANTS, the container itself takes focus before its children do.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // RxView.clicks needs mInfoImage to be set when this line runs.
        mInfoClicksObservable = RxView.clicks(mInfoImage).share();
    }

    /**
     * Needs the fragment created in onAttachedToWindow; before the first attach,
     * mEvlabexCardFormFragment is null.
     */
    protected EvlabexExtendedCardPayment getCardPayment() {
        return mEvlabexCardFormFragment.getEvlabexExtendedCardPayment();
    }


    /**
     * Only the entry-state subscription reads these: INVALID selects the red border and VALID the
     * blue one.
     */
    public enum EntryState {
        VALID,
        INVALID
    }
}
