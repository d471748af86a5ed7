/*
 * Shows one of two card-entry widgets and routes card, focus, scan and focus-request calls to
 * whichever one is active. The choice is made once at construction, from the operator of the
 * signed-in identity. buildLayout inflates the layout, maps the operator to a payment service
 * provider, records the choice in mCurrentCardEntry and hides the other widget. While the view is
 * attached, info clicks from either widget open a CVV info dialog; that subscription is created on
 * attach and cleared on detach. The routing methods rely on mCurrentCardEntry having been set,
 * which happens only outside edit mode.
 */
package com.jaldatro.veon.sdk.finance.single.usecard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.model.Identity;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.finance.cardentry.views.CardEntryLayout;
import com.jaldatro.veon.sdk.finance.cardentry.views.CreditCardModel;
import com.jaldatro.veon.sdk.finance.paymentoptions.add.MultiCardEntryLayout;
import com.jaldatro.veon.sdk.finance.psp.PaymentServiceProvider;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.receipt.ReceiptPreferenceWidgetLayout;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public final class TransactionCardEntryLayout extends LinearLayout {

    /**
     * Names the active widget; it is set only in buildLayout and never changed afterwards.
     */
    public enum CardEntry {
        VEON_CARD_ENTRY,
        EVLABEX_CARD_ENTRY
    }

    @BindView(R.id.finance_paymentmeans_add_card_entry)
    CardEntryLayout mCardEntry;
    @BindView(R.id.finance_paymentmeans_evlabex_card_entry)
    EvlabexTransactionCardEntry mEvlabexCardEntry;
    @BindView(R.id.finance_payment_means_add_card_entry_receipt_preference)
    ReceiptPreferenceWidgetLayout mReceiptPreference;

    private CardEntry mCurrentCardEntry;

    private CompositeSubscription mSubscription;

    public TransactionCardEntryLayout(Context context) {
        super(context);
        buildLayout(context);
    }

    public TransactionCardEntryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public TransactionCardEntryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    /**
     * Moves focus to the card number field of the active widget only; the hidden widget is never
     * touched.
     */
    void requestFocusOnCreditCardField() {
        switch (mCurrentCardEntry) {
            case EVLABEX_CARD_ENTRY:
                mEvlabexCardEntry.requestFocusOnCreditCardField();
                break;
            // Any state other than EVLABEX_CARD_ENTRY uses the VEON entry.
            default:
                mCardEntry.requestFocusOnCreditCardField();
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh composite on each attach lets clear() in onDetachedFromWindow drop only this
        // attach's subscription.
        mSubscription = new CompositeSubscription();
        if (!isInEditMode()) {
            // Info clicks from both widgets are merged into one stream, so the dialog appears
            // whichever widget is active; if getContext() returns null, the click is ignored.
            mSubscription.add(Observable.merge(
                    mCardEntry.onInfoClicks(),
                    mEvlabexCardEntry.onInfoClicks())
                    .subscribe(aVoid -> {
                        Context context = getContext();
                        if (context != null) {
                            DialogHelper.showCvvInfoDialog(context).show();
                        }
                    }));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear() unsubscribes the info-click stream; the next attach builds a new composite
        // rather than reusing this one.
        mSubscription.clear();
    }

    Observable<CreditCardModel> getCreditCard() {
        switch (mCurrentCardEntry) {
            case EVLABEX_CARD_ENTRY:
                return mEvlabexCardEntry.getCreditCard();
            default:
                return mCardEntry.getCreditCard();
        }
    }

    /**
     * The EVLABEX_CARD_ENTRY widget already emits MultiCardEntryLayout.FocusArea values. The other
     * widget's own focus values are translated by name; for example, its CVV_FIELD becomes
     * MultiCardEntryLayout.FocusArea.CVV_FIELD.
     */
    Observable<MultiCardEntryLayout.FocusArea> getFocusArea() {
        switch (mCurrentCardEntry) {
            case EVLABEX_CARD_ENTRY:
                return mEvlabexCardEntry.getFocusArea();
            default:
                return mCardEntry.focusArea().map(focusArea -> {
                    switch (focusArea) {
                        case CVV_FIELD:
                            return MultiCardEntryLayout.FocusArea.CVV_FIELD;
                        case EXPIRY_FIELD:
                            return MultiCardEntryLayout.FocusArea.EXPIRY_FIELD;
                        case NUMBER_FIELD:
                            return MultiCardEntryLayout.FocusArea.NUMBER_FIELD;
                        default:
                            // Any value outside the three mapped fields ends the focus stream with
                            // an error instead of emitting a guess.
                            throw new IllegalStateException("Unknown focusArea: " + focusArea);
                    }
                });
        }
    }

    /**
     * Only the VEON entry forwards scan clicks; the Evlabex branch never touches mCardEntry.
     */
    Observable<Void> onScanClicks() {
        switch (mCurrentCardEntry) {
            case EVLABEX_CARD_ENTRY:
                return Observable.empty();
            case VEON_CARD_ENTRY:
                return mCardEntry.onScanClicks();
            default:
                // Reached only if CardEntry gains a constant that has no case here.
                throw new IllegalStateException("Unknown card entry state: " + mCurrentCardEntry);
        }
    }

    /**
     * A scanned number is applied only to the VEON entry; for Evlabex it is dropped without
     * error.
     */
    void setScannedCardNumber(CharSequence scannedCardNumber) {
        switch (mCurrentCardEntry) {
            case EVLABEX_CARD_ENTRY:
                return;
            case VEON_CARD_ENTRY:
                mCardEntry.setCardNumber(scannedCardNumber);
                return;
            default:
                throw new IllegalStateException("Unknown card entry state: " + mCurrentCardEntry);
        }
    }

    private void buildLayout(Context context) {
        LayoutUtils.inflateInto(R.layout.finance_transaction_card_layout, this);
        if (!isInEditMode()) {
            // The dependency lookup and identity check are skipped in the layout editor, which
            // leaves mCurrentCardEntry null there.
            AppComponent appComponent = VeonDagger.getInstance(context).get(AppComponent.class);

            Identity associatedIdentity = appComponent.identityManager().getIdentity();
            if (associatedIdentity == null || associatedIdentity.getOpco() == null) {
                // Construction fails outright without an identity and an operator, because neither
                // the provider nor the widget can be chosen.
                throw new IllegalStateException("Trying to add card for non-associated user");
            }

            // Every provider other than EVLABEX falls back to the VEON entry.
            switch (PaymentServiceProvider.findByOpco(associatedIdentity.getOpco())) {
                case EVLABEX:
                    mCurrentCardEntry = CardEntry.EVLABEX_CARD_ENTRY;
                    // Exactly one widget is visible; the other is set to GONE so it takes no space
                    // in the vertical stack.
                    mEvlabexCardEntry.setVisibility(VISIBLE);
                    mCardEntry.setVisibility(GONE);
                    break;
                default:
                    mCurrentCardEntry = CardEntry.VEON_CARD_ENTRY;
                    mEvlabexCardEntry.setVisibility(GONE);
                    mCardEntry.setVisibility(VISIBLE);
            }

            // The receipt preference widget is shown only when BuildProvider.isRussiaApp returns
            // true for this context.
            mReceiptPreference.setVisibility(BuildProvider.isRussiaApp(getContext()) ? VISIBLE : GONE);
        }

        // Set in every mode, the layout editor included, so the children always stack vertically.
        setOrientation(VERTICAL);
    }
}
