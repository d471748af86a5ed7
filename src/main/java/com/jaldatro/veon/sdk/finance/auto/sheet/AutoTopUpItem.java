/*
 * Immutable row for one configured automatic top-up, holding its id, amount, strategy and payment
 * mean id and description on top of the msisdn and scopes kept by BaseAutoTopUpItem. getType
 * reports AUTO_TOP_UP, which the lines sheet uses to pick the delegate registered under that
 * constant's ordinal.
 */
package com.jaldatro.veon.sdk.finance.auto.sheet;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.models.AutoTopupScopes;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;

import java.util.List;

public final class AutoTopUpItem extends BaseAutoTopUpItem
{
    private final String mId;
    private final MoneyAmount mAmount;
    private final AutoTopUpStrategy mStrategy;
    private final String mPaymentMeanId;
    private final String mPaymentMeanDescription;

    /**
     * Each argument except paymentMeanDescription goes through Preconditions.checkNotBlank, and
     * the returned value is stored; the description is stored unchecked, so
     * getPaymentMeanDescription can return null.
     */
    public AutoTopUpItem(String id, MoneyAmount amount, String msisdn, List<AutoTopupScopes> scope,
                         AutoTopUpStrategy strategy, String paymentMeanId, String paymentMeanDescription)
    {
        super(msisdn, scope);
        mId = Preconditions.checkNotBlank(id, "id");
        mAmount = Preconditions.checkNotBlank(amount, "amount");
        mStrategy = Preconditions.checkNotBlank(strategy, "strategy");
        mPaymentMeanId = Preconditions.checkNotBlank(paymentMeanId, "paymentMeanId");
        mPaymentMeanDescription = paymentMeanDescription;
    }

    public String getId()
    {
        return mId;
    }

    public MoneyAmount getAmount()
    {
        return mAmount;
    }

    public AutoTopUpStrategy getStrategy()
    {
        return mStrategy;
    }

    public String getPaymentMeanId()
    {
        return mPaymentMeanId;
    }

    /**
     * Fixed for this subclass; LINE belongs to LineItem.
     */
    @Override
    public AutoTopUpItemType getType()
    {
        return AutoTopUpItemType.AUTO_TOP_UP;
    }

    public String getPaymentMeanDescription()
    {
        return mPaymentMeanDescription;
    }
}
