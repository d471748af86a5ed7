/*
 * Immutable bundle of what a recurring PayPal completion needs: task id, optional token, target
 * msisdn, amount, auto top-up strategy and verified status. PayPalPresenter builds it through the
 * package-private constructor from a PayPalStatus and the first values of
 * AutoTransactionDataProvider, and hands it to completeRecurringTransaction.
 */
package com.jaldatro.veon.sdk.finance.transactions.paypal;

import static com.solvarel.common.Preconditions.checkNotBlank;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.model.TransactionStatus;

public class PayPalRecurringTransactionData
{
    @NonNull
    private final String mTaskId;

    /**
     * The only field left unchecked, so getToken may return null.
     */
    @Nullable
    private final String mToken;

    @NonNull
    private final String mTargetMsisdn;

    @NonNull
    private final MoneyAmount mMoneyAmount;

    @NonNull
    private final AutoTopUpStrategy mAutoTopUpStrategy;

    @NonNull
    private final TransactionStatus mStatus;

    PayPalRecurringTransactionData(@NonNull String taskId, @Nullable String token, @NonNull String targetMsisdn, @NonNull MoneyAmount moneyAmount, @NonNull AutoTopUpStrategy autoTopUpStrategy, @NonNull TransactionStatus status)
    {
        // The cast to Object selects the Object-typed checkNotBlank, so the result is cast back to
        // String; every field except the token passes through this check.
        mTaskId = (String) checkNotBlank((Object) taskId, "taskId");
        mTargetMsisdn = (String) checkNotBlank((Object) targetMsisdn, "targetMsisdn");
        mMoneyAmount = checkNotBlank(moneyAmount, "moneyAmount");
        mAutoTopUpStrategy = checkNotBlank(autoTopUpStrategy, "autoTopUpStrategy");
        mStatus = checkNotBlank(status, "status");
        mToken = token;
    }

    public String getTaskId()
    {
        return mTaskId;
    }

    public String getToken()
    {
        return mToken;
    }

    public String getTargetMsisdn()
    {
        return mTargetMsisdn;
    }

    public MoneyAmount getMoneyAmount()
    {
        return mMoneyAmount;
    }

    public AutoTopUpStrategy getAutoTopUpStrategy()
    {
        return mAutoTopUpStrategy;
    }

    public TransactionStatus getStatus()
    {
        return mStatus;
    }
}
