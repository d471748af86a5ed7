/*
 * Hosts two card-entry views and shows exactly one of them, chosen in buildLayout from the current
 * identity's opco through PaymentServiceProvider.findByOpco. mCurrentCardEntry records that
 * choice. The package-visible focus, card, scan and scanned-number methods route through it to the
 * matching view; it is set only outside edit mode, so those methods need a view built at runtime.
 * While the view is attached, info clicks from both views open the CVV info dialog, and that
 * subscription is dropped on detach. Construction throws when there is no identity or opco.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import com.jaldatro.veon.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.model.Identity;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.finance.cardentry.views.CardEntryLayout;
import com.jaldatro.veon.sdk.finance.cardentry.views.CreditCardModel;
import com.jaldatro.veon.sdk.finance.psp.PaymentServiceProvider;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.receipt.ReceiptPreferenceWidgetLayout;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public final class MultiCardEntryLayout extends LinearLayout {
    public enum CardEntry {
        VEON_CARD_ENTRY, EVLABEX_CARD_ENTRY
    }

    public enum FocusArea {
        CVV_FIELD, EXPIRY_FIELD, NUMBER_FIELD
    }
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    @BindView(R.id.finance_paymentmeans_add_card_entry)
    CardEntryLayout mCardEntry;
    @BindView(R.id.finance_paymentmeans_evlabex_card_entry)
    EvlabexAddCardEntry mEvlabexCardEntry;
    @BindView(R.id.finance_payment_means_add_card_entry_receipt_preference)
    ReceiptPreferenceWidgetLayout mReceiptPreference;

    /**
     * Names the one visible view; null until buildLayout picks one, and it stays null in edit
     * mode.
     */
    private CardEntry mCurrentCardEntry;

    public MultiCardEntryLayout(final Context context) {
        super(context);
        buildLayout(context);
    }

    public MultiCardEntryLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public MultiCardEntryLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // Info clicks of both views are merged, the hidden one's included, so one subscription
            // covers either choice.
            mSubscription.add(Observable.merge(mCardEntry.onInfoClicks(), mEvlabexCardEntry.onInfoClicks())
                    .subscribe(ignore -> {
                        final Context context = getContext();

                        if (context != null) {
                            DialogHelper.showCvvInfoDialog(context).show();
                        }
                    }));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // clear unsubscribes and empties the composite but leaves it usable, so onAttachedToWindow
        // can add a fresh subscription after the view is reattached.
        mSubscription.clear();
    }

    void requestFocusOnCreditCardField() {
        switch (mCurrentCardEntry) {
            case EVLABEX_CARD_ENTRY:
                mEvlabexCardEntry.requestFocusOnCreditCardField();
                break;
            case VEON_CARD_ENTRY:
            default:
                mCardEntry.requestFocusOnCreditCardField();
                break;
        }
    }

    /**
     * The Evlabex view already yields this class's FocusArea; the VEON view's own FocusArea is
     * translated constant by constant.
     */
    Observable<FocusArea> getFocusArea() {
        Observable<FocusArea> observable;
        switch (mCurrentCardEntry) {
            case EVLABEX_CARD_ENTRY:
                observable = mEvlabexCardEntry.getFocusArea();
                break;
            case VEON_CARD_ENTRY:
            default:
                observable = mCardEntry.focusArea().map(new Func1<CardEntryLayout.FocusArea, FocusArea>() {
                    @Override
                    public FocusArea call(final CardEntryLayout.FocusArea focusArea) {
                        FocusArea focusAreaResult;

                        switch (focusArea) {
                            case CVV_FIELD:
                                focusAreaResult = FocusArea.CVV_FIELD;
                                break;
                            case EXPIRY_FIELD:
                                focusAreaResult = FocusArea.EXPIRY_FIELD;
                                break;
                            case NUMBER_FIELD:
                                focusAreaResult = FocusArea.NUMBER_FIELD;
                                break;
                            default:
                                // A value outside the three known ones throws inside map, which
                                // RxJava delivers to the subscriber as onError rather than to the
                                // caller of getFocusArea.
                                throw new IllegalStateException("Unknown focusArea: " + focusArea);
                        }

                        return focusAreaResult;
                    }
                });
        }
        return observable;
    }

    Observable<CreditCardModel> getCreditCard() {
        Observable<CreditCardModel> observable;
        switch (mCurrentCardEntry) {
            case EVLABEX_CARD_ENTRY:
                observable = mEvlabexCardEntry.getCreditCard();
                break;
            case VEON_CARD_ENTRY:
            default:
                observable = mCardEntry.getCreditCard();
                break;
        }

        return observable;
    }

    Observable<Void> onScanClicks() {
        Observable<Void> observable;
        // Unlike the focus and card methods, where any other state falls to the VEON view, this
        // and setScannedCardNumber accept only the two named states and throw otherwise. For
        // Evlabex, empty completes at once without emitting, so subscribers never see a scan
        // click.
        switch (mCurrentCardEntry) {
            case EVLABEX_CARD_ENTRY:
                //Evlabex card entry does not support scan functionality
                observable = Observable.empty();
                break;
            case VEON_CARD_ENTRY:
                observable = mCardEntry.onScanClicks();
                break;
            default:
                throw new IllegalStateException("Unknown card entry state: " + mCurrentCardEntry);
        }

        return observable;
    }

    void setScannedCardNumber(final CharSequence number) {
        switch (mCurrentCardEntry) {
            case EVLABEX_CARD_ENTRY:
                // A scanned number is dropped without effect for the Evlabex entry.
                break;
            case VEON_CARD_ENTRY:
                mCardEntry.setCardNumber(number);
                break;
            default:
                throw new IllegalStateException("Unknown card entry state: " + mCurrentCardEntry);
        }
    }

    private void buildLayout(final Context context) {
        LayoutUtils.inflateInto(com.jaldatro.veon.R.layout.finance_add_card_layout, this);

        if (!isInEditMode()) {
            // The identity is read once, at construction; a later change of identity does not
            // switch the visible view.
            final Identity idetntity = VeonDagger.getInstance(context).get(AppComponent.class).identityManager().getIdentity();
            if (idetntity != null && idetntity.getOpco() != null) {

                // Only EVLABEX selects the Evlabex entry, and every other provider gets the VEON
                // entry. Exactly one of the two is left visible.
                switch (PaymentServiceProvider.findByOpco(idetntity.getOpco())) {
                    case EVLABEX:
                        mCurrentCardEntry = CardEntry.EVLABEX_CARD_ENTRY;
                        mEvlabexCardEntry.setVisibility(VISIBLE);
                        mCardEntry.setVisibility(GONE);
                        break;
                    default:
                        mCurrentCardEntry = CardEntry.VEON_CARD_ENTRY;
                        mEvlabexCardEntry.setVisibility(GONE);
                        mCardEntry.setVisibility(VISIBLE);
                        break;
                }

                // The receipt preference depends only on BuildProvider.isRussiaApp, not on which
                // card entry was chosen.
                mReceiptPreference.setVisibility(BuildProvider.isRussiaApp(getContext()) ? VISIBLE : GONE);
            } else {
                // Thrown from the constructor, so inflating this view outside edit mode without an
                // identity that has an opco fails.
                throw new IllegalStateException("Trying to add card for non-associated user");
            }
        }

        setOrientation(VERTICAL);
    }
}
