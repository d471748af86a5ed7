/*
 * Immutable snapshot of one card-entry state. The constructor strips whitespace from the number,
 * detects its card type, builds the grouped display number, formats the expiry month and year, and
 * computes the validity flags once. The static factories return RxJava Observable.Transformers for
 * use with compose. Each one maps a stream of snapshots to a single property or flag, or filters
 * the stream by validity. Validation is delegated to ValidateCreditCard and formatting to
 * CreditCardFormatter.
 */
package com.jaldatro.veon.sdk.finance.cardentry.internal.model;

import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.veon.sdk.finance.cardentry.formatter.CreditCardFormatter;
import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;
import com.jaldatro.veon.sdk.finance.cardentry.validator.ValidateCreditCard;

import java.util.Calendar;

import rx.Observable;
import rx.functions.Func1;

/**
 * Represent RX transformers for card filed validation
 */
public final class RawCreditCard {

    /**
     * Card number with all whitespace removed. It is the basis for type detection, validation and
     * the length checks.
     */
    private final String mRawCardNumber;
    /**
     * Display form grouped by spaces, using AMEX grouping when the detected type is
     * AMERICAN_EXPRESS.
     */
    private final String mFormattedCardNumber;
    private final CardType mCardType;
    /**
     * Needs both the type's minimum length and ValidateCreditCard.isValid. The public getter
     * recomputes only the second of these.
     */
    private final boolean mIsCreditCardNumberValid;
    private final boolean mIsCvvValid;
    private final boolean mIsExpirationDateValid;
    private final String mExpireMonth;
    private final String mExpireYear;
    private final String mCVV;

    /**
     * cardNumber, month and year must be non-blank, because CreditCardFormatter checks them with
     * Preconditions. cvv must be non-null because its length is read. The type is detected before
     * formatting because the grouping depends on it.
     */
    public RawCreditCard(final String cardNumber, final String month, final String year, final String cvv) {
        mRawCardNumber = CreditCardFormatter.formatWhitespace(cardNumber);
        mCardType = ValidateCreditCard.getCardType(mRawCardNumber);
        String formattedNumber =
                CreditCardFormatter.formatCardNumber(mRawCardNumber, mCardType == CardType.AMERICAN_EXPRESS);
        // When the input ends with a space, the trailing separator is dropped. For a non-AMEX
        // type, "4111 1111 " gives raw "41111111", and formatCardNumber returns "4111 1111 " with
        // spaces after the 4th and 8th digits. trim then yields "4111 1111". Input "41111111" with
        // no trailing space keeps the formatted trailing space.
        if (cardNumber.endsWith(" ")) {
            mFormattedCardNumber = formattedNumber.trim();
        } else {
            mFormattedCardNumber = formattedNumber;
        }
        mCVV = cvv;
        // formatExpiryMonth pads a single digit above 1 and cuts a two-digit value above 12 to its
        // first digit. For example, "3" becomes "03" and "15" becomes "1".
        mExpireMonth = CreditCardFormatter.formatExpiryMonth(month);
        mExpireYear = CreditCardFormatter.formatExpiryYear(year);

        mIsCreditCardNumberValid =
                mRawCardNumber.length() >= mCardType.getMinCardLength() &&
                        ValidateCreditCard.isValid(mRawCardNumber);
        // The check receives the unformatted month argument. The year is the formatted one,
        // widened by getFullYear, which prepends the first two digits of the current year, so "27"
        // is read as year 27 of the current century.
        mIsExpirationDateValid = !StringUtils.isBlank(mExpireMonth) && !StringUtils.isBlank(mExpireYear) &&
                isExpirationDateValid(month, CreditCardFormatter.getFullYear(mExpireYear));
        // The CVV counts as valid only at exactly the type's maximum CVV length, so a shorter code
        // is invalid.
        mIsCvvValid = mCVV.length() == mCardType.getMaxCvvLength();
    }

    /**
     * Each transformer of this form builds a fresh anonymous Transformer that maps every emitted
     * snapshot to one getter's value, without filtering anything.
     */
    public static Observable.Transformer<RawCreditCard, String> transformToRawCardNumber() {
        return new Observable.Transformer<RawCreditCard, String>() {
            @Override
            public Observable<String> call(final Observable<RawCreditCard> observable) {
                return observable.map(new Func1<RawCreditCard, String>() {
                    @Override
                    public String call(RawCreditCard creditCard) {
                        return creditCard.getRawCardNumber();
                    }
                });
            }
        };
    }

    public static Observable.Transformer<RawCreditCard, String> transformToFormattedCardNumber() {
        return new Observable.Transformer<RawCreditCard, String>() {
            @Override
            public Observable<String> call(final Observable<RawCreditCard> observable) {
                return observable.map(new Func1<RawCreditCard, String>() {
                    @Override
                    public String call(RawCreditCard creditCard) {
                        return creditCard.getFormattedCardNumber();
                    }
                });
            }
        };
    }

    public static Observable.Transformer<RawCreditCard, String> transformToFormattedExpiryMonth() {
        return new Observable.Transformer<RawCreditCard, String>() {
            @Override
            public Observable<String> call(final Observable<RawCreditCard> observable) {
                return observable.map(new Func1<RawCreditCard, String>() {
                    @Override
                    public String call(RawCreditCard creditCard) {
                        return creditCard.getExpireMonth();
                    }
                });
            }
        };
    }

    public static Observable.Transformer<RawCreditCard, String> transformToFormattedExpiryYear() {
        return new Observable.Transformer<RawCreditCard, String>() {
            @Override
            public Observable<String> call(final Observable<RawCreditCard> observable) {
                return observable.map(new Func1<RawCreditCard, String>() {
                    @Override
                    public String call(RawCreditCard creditCard) {
                        return creditCard.getExpireYear();
                    }
                });
            }
        };
    }

    public static Observable.Transformer<RawCreditCard, CardType> transformToCardType() {
        return new Observable.Transformer<RawCreditCard, CardType>() {
            @Override
            public Observable<CardType> call(final Observable<RawCreditCard> observable) {
                return observable.map(new Func1<RawCreditCard, CardType>() {
                    @Override
                    public CardType call(RawCreditCard creditCard) {
                        return creditCard.getCardType();
                    }
                });
            }
        };
    }

    public static Observable.Transformer<RawCreditCard, Boolean> transformToIsCardNumberValid() {
        return new Observable.Transformer<RawCreditCard, Boolean>() {
            @Override
            public Observable<Boolean> call(final Observable<RawCreditCard> observable) {
                return observable.map(new Func1<RawCreditCard, Boolean>() {
                    @Override
                    public Boolean call(RawCreditCard creditCard) {
                        return creditCard.isCreditCardNumberValid();
                    }
                });
            }
        };
    }

    public static Observable.Transformer<RawCreditCard, Boolean> transformToIsCardNumberLengthReachMinimum() {
        return new Observable.Transformer<RawCreditCard, Boolean>() {
            @Override
            public Observable<Boolean> call(final Observable<RawCreditCard> observable) {
                return observable.map(new Func1<RawCreditCard, Boolean>() {
                    @Override
                    public Boolean call(RawCreditCard creditCard) {
                        return creditCard.isCardNumberLengthReachMinimum();
                    }
                });
            }
        };
    }

    public static Observable.Transformer<RawCreditCard, Boolean> transformToIsExpirationDateValid() {
        return new Observable.Transformer<RawCreditCard, Boolean>() {
            @Override
            public Observable<Boolean> call(final Observable<RawCreditCard> observable) {
                return observable.map(new Func1<RawCreditCard, Boolean>() {
                    @Override
                    public Boolean call(RawCreditCard creditCard) {
                        return creditCard.isExpirationDateValid();
                    }
                });
            }
        };
    }

    /**
     * Maps each snapshot to its card type first, then emits true only for MAESTRO and false for
     * every other type.
     */
    public static Observable.Transformer<RawCreditCard, Boolean> transformToIsCardTypeMaestro() {
        return new Observable.Transformer<RawCreditCard, Boolean>() {
            @Override
            public Observable<Boolean> call(final Observable<RawCreditCard> observable) {
                return observable
                        .map(new Func1<RawCreditCard, CardType>() {
                            @Override
                            public CardType call(RawCreditCard creditCard) {
                                return creditCard.getCardType();
                            }
                        })
                        .map(new Func1<CardType, Boolean>() {
                            @Override
                            public Boolean call(CardType cardType) {
                                return CardType.MAESTRO == cardType;
                            }
                        });
            }
        };
    }

    /**
     * Passes only snapshots whose number (including the minimum length), expiry and CVV checks all
     * succeeded in the constructor.
     */
    public static Observable.Transformer<RawCreditCard, RawCreditCard> transformFilterByIsValid() {
        return new Observable.Transformer<RawCreditCard, RawCreditCard>() {
            @Override
            public Observable<RawCreditCard> call(final Observable<RawCreditCard> observable) {
                return observable.filter(new Func1<RawCreditCard, Boolean>() {
                    @Override
                    public Boolean call(RawCreditCard creditCard) {
                        return creditCard.isValid();
                    }
                });
            }
        };
    }

    /**
     * Filters through the isCreditCardNumberValid getter, so a number that passes
     * ValidateCreditCard.isValid is emitted even when it is shorter than the type's minimum
     * length.
     */
    public static Observable.Transformer<RawCreditCard, RawCreditCard> transformFilterByIsCreditCardNumberValid() {
        return new Observable.Transformer<RawCreditCard, RawCreditCard>() {
            @Override
            public Observable<RawCreditCard> call(final Observable<RawCreditCard> observable) {
                return observable.filter(new Func1<RawCreditCard, Boolean>() {
                    @Override
                    public Boolean call(RawCreditCard creditCard) {
                        return creditCard.isCreditCardNumberValid();
                    }
                });
            }
        };
    }

    /**
     * Returns false instead of throwing when either string is empty or does not parse as an
     * integer. Otherwise it compares the values with the current month and year through
     * ValidateCreditCard.validateExpiry.
     */
    private static boolean isExpirationDateValid(final String expiryMonth, final String expiryYear) {
        boolean result = false;
        if (!StringUtils.isEmpty(expiryMonth) && !StringUtils.isEmpty(expiryYear)) {
            int month;
            int year;
            try {
                month = Integer.parseInt(expiryMonth);
                year = Integer.parseInt(expiryYear);
            } catch (NumberFormatException | StringIndexOutOfBoundsException ex) {
                return false;
            }
            final int currentFullYear = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to match the 1 to 12 month written on a
            // card.
            final int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            result = ValidateCreditCard.validateExpiry(month, currentMonth, year, currentFullYear);
        }

        return result;
    }

    public String getRawCardNumber() {
        return mRawCardNumber;
    }

    public String getFormattedCardNumber() {
        return mFormattedCardNumber;
    }

    public CardType getCardType() {
        return mCardType;
    }

    /**
     * Recomputed on each call instead of reading mIsCreditCardNumberValid, and without that
     * field's minimum-length test. isValid() still uses the field.
     */
    public boolean isCreditCardNumberValid() {
        return ValidateCreditCard.isValid(mRawCardNumber);
    }

    public boolean isCvvNumberValid() {
        return mIsCvvValid;
    }

    public boolean isExpirationDateValid() {
        return mIsExpirationDateValid;
    }

    public boolean isValid() {
        return (mIsCreditCardNumberValid && mIsExpirationDateValid && mIsCvvValid);
    }

    public String getExpireMonth() {
        return mExpireMonth;
    }

    public String getExpireYear() {
        return mExpireYear;
    }

    public String getCvv() {
        return mCVV;
    }

    /**
     * Repeats the length test from mIsCreditCardNumberValid, exposed separately from the
     * checksum-style validity check.
     */
    public boolean isCardNumberLengthReachMinimum() {
        return mRawCardNumber.length() >= mCardType.getMinCardLength();
    }
}
