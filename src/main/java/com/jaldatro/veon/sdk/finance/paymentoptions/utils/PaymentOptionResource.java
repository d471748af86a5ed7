/*
 * Maps payment means and payment options to display resources: drawable ids for icons, strings for
 * short and long labels and subtitles, and the string id for the save-details checkbox. Each
 * public PaymentMean method checks its argument and defers to a private overload keyed on
 * PaymentMeanType, issuer and card tail. Each PaymentOption method switches on the option's type
 * and reads card and wallet data through a SavedPaymentMean or CreditCard cast. Card labels go
 * through the tail formatter with four visible characters, and unrecognised types or issuers fall
 * back to the unknown-card icon or a default string.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.utils;

import android.content.Context;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;
import com.jaldatro.veon.sdk.finance.models.PaymentMeanType;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMean;
import com.jaldatro.veon.sdk.finance.paymentoptions.WalletType;
import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;
import com.jaldatro.veon.sdk.finance.psp.utils.CreditCardTailFormatter;

/**
 * A helper class that resolves icons, labels and subtitles for payment means and payment options.
 */
public final class PaymentOptionResource {


    /**
     * Count of trailing card characters left visible, passed to every CreditCardTailFormatter
     * call.
     */
    private static final int VISIBLE_CARD_TAIL = 4;

    /**
     * Only static members exist, and the private constructor prevents instances.
     */
    private PaymentOptionResource() {
    }

    /**
     * Simple class names used as the argument names reported by failed precondition checks.
     */
    private static final String PAYMENT_MEAN = PaymentMean.class.getSimpleName();
    private static final String PAYMENT_OPTION = PaymentOption.class.getSimpleName();

    /**
     * Unpacks type and issuer so that the private type-based overload holds the icon rules for
     * payment means.
     */
    public static int getIcon(final PaymentMean paymentMean) {
        Preconditions.checkNotBlank(paymentMean, PAYMENT_MEAN);
        return getIcon(paymentMean.getPaymentMeanType(),
                paymentMean.getPaymentMeanIssuer());
    }

    /**
     * The card tail is passed along too, but the private overload reads it only for PAYMENT_CARD.
     */
    public static String getLabel(Context context, final PaymentMean paymentMean) {
        Preconditions.checkNotBlank(paymentMean, PAYMENT_MEAN);
        return getLabel(context, paymentMean.getPaymentMeanType(), paymentMean.getPaymentMeanIssuer(), paymentMean.getPaymentMeanCardTail());
    }


    public static String getSubtitle(Context context, final PaymentMean paymentMean) {
        Preconditions.checkNotBlank(paymentMean, PAYMENT_MEAN);
        return getSubtitle(context, paymentMean.getPaymentMeanType());
    }

    /**
     * Starts from the unknown-card icon, so every branch that cannot resolve a brand or wallet
     * keeps it. A null type makes the switch itself throw NullPointerException.
     */
    public static int getIcon(final PaymentOption paymentOption) {
        Preconditions.checkNotBlank(paymentOption, PAYMENT_OPTION);

        int resource = CardType.UNKNOWN_CARD.getIconRes();
        switch (paymentOption.getType()) {

            case PAYPAL:
            case SAVED_PAYPAL:
                resource = R.drawable.ic_paypal;
                break;
            case PAYMENT_CARD:
                // Relies on an option of type PAYMENT_CARD being a CreditCard; its card type value
                // then goes through CardType.forValue, and a null result keeps the fallback icon.
                final CreditCard paymentCard = Nullables.cast(paymentOption);
                final CardType cardType = CardType.forValue(paymentCard.getCardType());
                if (null != cardType) {
                    resource = cardType.getIconRes();
                }
                break;
            // Saved cards are matched by exact, case-sensitive comparison of the issuer with the
            // Visa, Mastercard and American Express names; any other or null issuer keeps the
            // fallback icon.
            case SAVED_PAYMENT_CARD:
                final SavedPaymentMean savedCard = Nullables.cast(paymentOption);
                final String cardIssuer = savedCard.getIssuer();
                if (null != cardIssuer) {
                    Logger.log("CardType %s", cardIssuer);
                    if (cardIssuer.equals(CardType.VISA.getName())) {
                        resource = CardType.VISA.getIconRes();
                    } else if (cardIssuer.equals(CardType.MASTERCARD.getName())) {
                        resource = CardType.MASTERCARD.getIconRes();
                    } else if (cardIssuer.equals(CardType.AMERICAN_EXPRESS.getName())) {
                        resource = CardType.AMERICAN_EXPRESS.getIconRes();
                    }
                }
                break;

            // Only the Jazz wallet has its own icon; other or missing wallet issuers keep the
            // unknown-card icon.
            case SAVED_WALLET:
                final SavedPaymentMean savedWallet = Nullables.cast(paymentOption);
                final String walletIssuer = savedWallet.getIssuer();
                if (null != walletIssuer) {
                    if (WalletType.JAZZ_WALLET.getName().equals(walletIssuer)) {
                        resource = WalletType.JAZZ_WALLET.getIconRes();
                    }
                }
                break;
            default:
                resource = CardType.UNKNOWN_CARD.getIconRes();

        }
        return resource;
    }

    /**
     * Short label: the PayPal name for both PayPal types, the masked label for both card types, a
     * wallet name for wallets. Any other type gets the default subtitle string, reused here as a
     * label.
     */
    public static String getLabel(Context context, final PaymentOption paymentOption) {
        Preconditions.checkNotBlank(paymentOption, PAYMENT_OPTION);

        String resource;
        switch (paymentOption.getType()) {

            case PAYPAL:
            case SAVED_PAYPAL:
                resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_paypal);
                break;
            case PAYMENT_CARD:
                resource = CreditCardTailFormatter.getMaskedCreditCardNumber(paymentOption.getLabel(), VISIBLE_CARD_TAIL);
                break;
            case SAVED_PAYMENT_CARD:
                final SavedPaymentMean savedCard = Nullables.cast(paymentOption);
                resource = CreditCardTailFormatter.getMaskedCreditCardNumber(savedCard.getLabel(), VISIBLE_CARD_TAIL);
                break;

            case SAVED_WALLET:

                final SavedPaymentMean savedWallet = Nullables.cast(paymentOption);

                final String issuer = savedWallet.getIssuer();

                // Calling equals on the constant's name means a null issuer selects the default
                // wallet name instead of throwing.
                if (WalletType.JAZZ_WALLET.getName().equals(issuer)) {
                    resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_wallet_jazz);
                } else {
                    resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_wallet_default);
                }
                break;

            default:
                resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_default_subtitle);
                break;
        }
        return resource;
    }

    /**
     * Same as getLabel except for cards, where the masked number becomes the argument of the long
     * card-label format string rather than the whole result.
     */
    public static String getLongLabel(Context context, final PaymentOption paymentOption) {
        Preconditions.checkNotBlank(paymentOption, PAYMENT_OPTION);

        String resource;
        switch (paymentOption.getType()) {

            case PAYPAL:
            case SAVED_PAYPAL:
                resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_paypal);
                break;
            case PAYMENT_CARD:
                resource = context.getString(R.string.selfcare_payment_mean_credit_card_label_long,
                        CreditCardTailFormatter.getMaskedCreditCardNumber(paymentOption.getLabel(), VISIBLE_CARD_TAIL));
                break;
            case SAVED_PAYMENT_CARD:
                final SavedPaymentMean savedCard = Nullables.cast(paymentOption);
                resource = context.getString(R.string.selfcare_payment_mean_credit_card_label_long,
                        CreditCardTailFormatter.getMaskedCreditCardNumber(savedCard.getLabel(), VISIBLE_CARD_TAIL));
                break;

            case SAVED_WALLET:

                final SavedPaymentMean savedWallet = Nullables.cast(paymentOption);

                final String issuer = savedWallet.getIssuer();

                if (WalletType.JAZZ_WALLET.getName().equals(issuer)) {
                    resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_wallet_jazz);
                } else {
                    resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_wallet_default);
                }
                break;

            default:
                resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_default_subtitle);
                break;
        }
        return resource;
    }

    /**
     * Unlike the label methods, this one also checks the context. Both PayPal types return null,
     * so callers must cope with a missing subtitle, while both card types share the card-number
     * caption.
     */
    public static String getSubtitle(Context context, final PaymentOption paymentOption) {
        Preconditions.checkNotBlank(paymentOption, PAYMENT_OPTION);
        Preconditions.checkNotBlank(context, "context");

        String resource = null;
        switch (paymentOption.getType()) {

            case PAYPAL:
            case SAVED_PAYPAL:
                break;
            case PAYMENT_CARD:
            case SAVED_PAYMENT_CARD:
                resource = context.getString(R.string.finance_paymentmeans_list_card_number_caption);
                break;

            case SAVED_WALLET:
                resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_wallet_subtitle);
                break;

            default:
                resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_default_subtitle);
                break;
        }
        return resource;
    }

    /**
     * Only an unsaved PAYMENT_CARD gets the card-specific text; every other type,
     * SAVED_PAYMENT_CARD and PayPal included, gets the generic payment-method text.
     */
    public static int getSaveDataCheckBoxString(final PaymentOption paymentOption) {
        Preconditions.checkNotBlank(paymentOption, PAYMENT_OPTION);

        int resource;
        switch (paymentOption.getType()) {
            case PAYMENT_CARD:
                resource = R.string.selfcare_topup_single_save_credit_card_details;
                break;
            default:
                resource = R.string.selfcare_topup_single_save_payment_method_details;
                break;
        }
        return resource;
    }


    /**
     * PaymentMeanType counterpart of the option icon logic. PAYPAL maps to the PayPal icon, and
     * PAYMENT_CARD matches the issuer against the three brand names with no CardType.forValue
     * lookup. WALLET recognises only Jazz, and everything else keeps the unknown-card icon.
     */
    private static int getIcon(final PaymentMeanType paymentMeanType, final String issuer) {
        int resource = CardType.UNKNOWN_CARD.getIconRes();
        switch (paymentMeanType) {

            case PAYPAL:
                resource = R.drawable.ic_paypal;
                break;
            case PAYMENT_CARD:
                if (null != issuer) {
                    Logger.log("CardType %s", issuer);
                    if (issuer.equals(CardType.VISA.getName())) {
                        resource = CardType.VISA.getIconRes();
                    } else if (issuer.equals(CardType.MASTERCARD.getName())) {
                        resource = CardType.MASTERCARD.getIconRes();
                    } else if (issuer.equals(CardType.AMERICAN_EXPRESS.getName())) {
                        resource = CardType.AMERICAN_EXPRESS.getIconRes();
                    }
                }
                break;
            case WALLET:
                if (null != issuer) {
                    if (WalletType.JAZZ_WALLET.getName().equals(issuer)) {
                        resource = WalletType.JAZZ_WALLET.getIconRes();
                    }
                }
                break;
            default:
                resource = CardType.UNKNOWN_CARD.getIconRes();
                break;
        }
        return resource;
    }

    /**
     * The card tail is read only in the PAYMENT_CARD branch and the issuer only in the WALLET
     * branch; a PayPal mean ignores both.
     */
    private static String getLabel(Context context, final PaymentMeanType paymentMeanType, final String issuer, final String cardTail) {
        String resource;
        switch (paymentMeanType) {

            case PAYPAL:
                resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_paypal);
                break;
            case PAYMENT_CARD:
                resource = CreditCardTailFormatter.getMaskedCreditCardNumber(cardTail, VISIBLE_CARD_TAIL);
                break;
            case WALLET:
                if (WalletType.JAZZ_WALLET.getName().equals(issuer)) {
                    resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_wallet_jazz);
                } else {
                    resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_wallet_default);
                }
                break;
            default:
                resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_default_subtitle);
                break;
        }
        return resource;
    }

    /**
     * PAYPAL yields null, matching the PaymentOption overload, so both subtitle paths give callers
     * no text for PayPal.
     */
    private static String getSubtitle(Context context, final PaymentMeanType paymentMeanType) {
        String resource;
        switch (paymentMeanType) {
            case PAYPAL:
                resource = null;
                break;
            case PAYMENT_CARD:
                resource = context.getString(R.string.finance_paymentmeans_list_card_number_caption);
                break;
            case WALLET:
                resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_wallet_subtitle);
                break;
            default:
                resource = context.getString(com.jaldatro.veon.sdk.finance.R.string.finance_payment_mean_default_subtitle);
                break;
        }
        return resource;
    }

}
