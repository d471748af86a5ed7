/*
 * Common base for amount restrictions, holding the amount type and currency; subclasses add
 * fixed-amount or range data, and the deserializer picks the subclass from the type.
 */
package com.jaldatro.veon.sdk.finance.models;

import com.solvarel.common.Preconditions;

public abstract class MoneyAmountRestriction {

    private static final String CURRENCY = "currency";
    private static final String TYPE = "type";
    private final MoneyAmountType mType;
    private final String mCurrency;

    public MoneyAmountRestriction(MoneyAmountType type, String currency) {
        // Both arguments are checked here, so every subclass constructor runs these checks through
        // super.
        mType = Preconditions.checkNotBlank(type, TYPE);
        mCurrency = (String) Preconditions.checkNotBlank((Object) currency, CURRENCY);
    }

    public String getCurrency() {
        return mCurrency;
    }

    public MoneyAmountType getType() {
        return mType;
    }
}
