/*
 * A fixed top-up choice: an id, an amount, an optional bonus and label, and a default flag, on top
 * of the type and currency kept by MoneyAmountRestriction. Instances come from the public
 * constructor or from newInstance, which the deserializer calls with a parsed JSON node. Equality
 * and hashing use the id alone.
 */
package com.jaldatro.veon.sdk.finance.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.solvarel.common.Preconditions;

import java.math.BigDecimal;

public final class FixedMoneyAmountRestriction extends MoneyAmountRestriction {

    private static final String ID = "id";
    private static final String LABEL = "label";
    private static final String BONUS = "bonus";
    private static final String AMOUNT = "amount";
    private static final String CURRENCY = "currency";
    private static final String DEFAULT = "default";
    private final String mId;
    private final BigDecimal mAmount;
    private final BigDecimal mBonus;
    private final String mLabel;
    private final boolean mIsDefault;

    public FixedMoneyAmountRestriction(MoneyAmountType type, String id, String currency, BigDecimal amount,
                                       BigDecimal bonus, String label, boolean isDefault) {
        super(type, currency);
        // Only id and amount are checked; bonus and label may be null. A null id would break
        // hashCode and equals, which dereference it.
        mId = (String) Preconditions.checkNotBlank((Object) id, ID);
        mAmount = Preconditions.checkNotBlank(amount, AMOUNT);
        mBonus = bonus;
        mLabel = label;
        mIsDefault = isDefault;
    }

    static FixedMoneyAmountRestriction newInstance(MoneyAmountType moneyAmountType, JsonNode jsonNode) {
        // id, currency, amount and default must be present, since JsonNode.get returns null for a
        // missing key and asText then throws NullPointerException. Bonus and label are read only
        // when present and not JSON null, otherwise stored as null. Amounts are parsed from text,
        // so "10.50" becomes a BigDecimal of scale 2.
        return new FixedMoneyAmountRestriction(moneyAmountType, jsonNode.get(ID).asText(),
                jsonNode.get(CURRENCY).asText(), new BigDecimal(jsonNode.get(AMOUNT).asText()),
                jsonNode.hasNonNull(BONUS) ? new BigDecimal(jsonNode.get(BONUS)
                        .asText()) : null, jsonNode.hasNonNull(LABEL) ? jsonNode.get(LABEL)
                .asText() : null, jsonNode.get(DEFAULT).asBoolean());
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public BigDecimal getBonus() {
        return mBonus;
    }

    public String getId() {
        return mId;
    }

    @Override
    public int hashCode() {
        // Hashes on id alone to match equals: two restrictions with id "x" and different amounts
        // are equal and hash alike.
        return mId.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o == null || getClass() != o.getClass()) return false;
            FixedMoneyAmountRestriction thatMoneyAmountRestriction = (FixedMoneyAmountRestriction) o;
            return this.mId.equals(thatMoneyAmountRestriction.mId);
        } else {
            return true;
        }
    }

    public String getLabel() {
        return mLabel;
    }

    public boolean isDefault() {
        return mIsDefault;
    }
}
