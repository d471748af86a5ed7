/*
 * Card-entry view for adding a card through the Evlabex SDK. publishCreditCard first hands the
 * current card payment to the injected store service. It then emits a CreditCardModel on the
 * inherited mPublishSubject. The brand is looked up from the bundle's brand text and the expiry is
 * split from its date on SPLITTER.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;

import com.solvarel.common.android.ext.ContextKt;
import com.solvarel.di.VeonDagger;
import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;
import com.jaldatro.veon.sdk.finance.cardentry.views.CreditCardModel;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.psp.EvlabexCardEntry;
import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.EvlabexCreditCardStoreService;

import de.evlabex.paymentsdk.api.models.CardBundle;

/**
 * Evlabex entry for adding a card. It turns the entered card bundle into a CreditCardModel with
 * the CVV replaced by MASK.
 */
public class EvlabexAddCardEntry extends EvlabexCardEntry {
    public static final String SPLITTER = "/";
    public static final String MASK = "***";

    EvlabexCreditCardStoreService mService;

    public EvlabexAddCardEntry(final Context context) {
        super(context);
    }

    public EvlabexAddCardEntry(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EvlabexAddCardEntry(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void buildLayout(final Context context) {
        super.buildLayout(context);

        // Outside the layout editor's preview, Dagger fills mService here; in edit mode it stays
        // null, so publishing needs a view built at runtime.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);
        }
    }

    @Override
    protected void publishCreditCard() {
        // The service receives the payment before the model is emitted, so subscribers reacting to
        // the model find it already stored.
        mService.setCardPayment(getCardPayment());

        final CardBundle cardBundle = getCardPayment().getCardBundle();
        // The brand text is upper-cased with the context's locale before lookup; when forValue
        // finds no match it gives null, which becomes UNKNOWN_CARD.
        final CardType cardBrandEnum = CardType.forValue(cardBundle.getCardBrand().toUpperCase(ContextKt.getLocale(getContext())));
        final CardType brand = cardBrandEnum == null ? CardType.UNKNOWN_CARD : cardBrandEnum;
        final Pair<String, String> expiryParts = getExpiryDate(cardBundle.getCardDate());
        final CreditCardModel cardModel = new CreditCardModel(brand, cardBundle.getCardNumber(), MASK,
                expiryParts.first, expiryParts.second);
        mPublishSubject.onNext(cardModel);
    }

    private Pair<String, String> getExpiryDate(String date) {
        // split takes a regex and drops trailing empty parts: "12/25" gives ("12", "25"), while
        // "1225", "12/" or "12/25/x" do not give exactly two parts and yield a pair of nulls.
        final String[] cardDates = date.split(SPLITTER);
        final Pair<String, String> expiryDate = cardDates.length == 2? new Pair<>(cardDates[0], cardDates[1]) : new Pair<String, String>(null, null);

        return expiryDate;
    }
}
