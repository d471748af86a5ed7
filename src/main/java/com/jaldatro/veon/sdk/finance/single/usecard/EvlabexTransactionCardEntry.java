/*
 * A card entry view that, when the base class publishes a card, first hands the entered card
 * payment to the injected transaction service and then emits a CreditCardModel built from the
 * payment's card bundle. buildLayout injects mService through the dependency graph, so
 * publishCreditCard depends on buildLayout having run outside edit mode. The card brand is
 * upper-cased with the context's locale and mapped to a CardType, falling back to UNKNOWN_CARD.
 * The card date is split on a slash into the two expiry parts.
 */
package com.jaldatro.veon.sdk.finance.single.usecard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;

import com.solvarel.common.android.ext.ContextKt;
import com.solvarel.di.VeonDagger;
import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;
import com.jaldatro.veon.sdk.finance.cardentry.views.CreditCardModel;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.psp.EvlabexCardEntry;
import com.jaldatro.veon.sdk.finance.psp.evlabex.transaction.EvlabexTransactionService;

import de.evlabex.paymentsdk.api.models.CardBundle;

/**
 * Card entry that hands the entered card payment to EvlabexTransactionService and emits it as a
 * CreditCardModel.
 */
public class EvlabexTransactionCardEntry extends EvlabexCardEntry {
    public static final String MASK = "***";
    public static final String SPLITTER = "/";
    /**
     * Set by the members injector during buildLayout; left unset when the view is in edit mode.
     */
    EvlabexTransactionService mService;

    public EvlabexTransactionCardEntry(Context context) {
        super(context);
    }

    public EvlabexTransactionCardEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvlabexTransactionCardEntry(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void buildLayout(Context context) {
        super.buildLayout(context);
        // Injection is skipped whenever isInEditMode() is true, so mService is only assigned in a
        // running app.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);
        }
    }

    @Override
    protected void publishCreditCard() {
        // The service receives the payment before the model is emitted, so anything reacting to
        // mPublishSubject can already find it there.
        mService.setCardPayment(getCardPayment());

        CardBundle cardBundle = getCardPayment().getCardBundle();
        CardType cardType = CardType.forValue(
                cardBundle.getCardBrand().toUpperCase(ContextKt.getLocale(getContext())));
        // forValue returns null for a brand it does not recognise; mapping that to UNKNOWN_CARD
        // keeps the model's card type non-null.
        if (cardType == null) {
            cardType = CardType.UNKNOWN_CARD;
        }
        // Text with exactly one slash, such as "x/y", yields first "x" and second "y"; any other
        // shape yields two nulls.
        Pair<String, String> expiryDate = getExpiryDate(cardBundle.getCardDate());
        mPublishSubject.onNext(new CreditCardModel(cardType, cardBundle.getCardNumber(), MASK, expiryDate.first, expiryDate.second));
    }

    private Pair<String, String> getExpiryDate(String date) {
        // split takes a regex and drops trailing empty strings, so "x/" gives one part and "x/y/z"
        // gives three, both ending in the null pair.
        String[] parts = date.split(SPLITTER);
        if (parts.length == 2) {
            return new Pair<>(parts[0], parts[1]);
        } else {
            return new Pair<>(null, null);
        }
    }
}
