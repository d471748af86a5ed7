/*
 * Immutable holder for the four lists of an auto top-up summary: current top-ups, strategies,
 * payment restrictions and scopes. Each list is bound to a JSON key and passed through
 * checkNotBlank on construction. The getters hand out the same list instances without copying
 * them, so callers share the stored lists.
 */
package com.jaldatro.veon.sdk.finance.auto.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaldatro.veon.sdk.finance.models.AutoTopupScopes;
import com.jaldatro.veon.sdk.finance.models.PaymentRestriction;

import java.util.Collections;
import java.util.List;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class AutoTopUpSummary {

    private static final String CURRENT = "current";
    private static final String STRATEGIES = "strategies";
    private static final String PAYMENT_RESTRICTIONS = "paymentRestrictions";
    private static final String SCOPES = "scopes";

    @JsonProperty(value = CURRENT)
    private final List<CurrentAutoTopUp> mCurrentList;
    @JsonProperty(value = STRATEGIES)
    private final List<AutoTopUpStrategy> mStrategyList;
    @JsonProperty(value = PAYMENT_RESTRICTIONS)
    private final List<PaymentRestriction> mPaymentRestrictionList;
    @JsonProperty(value = SCOPES)
    private final List<AutoTopupScopes> mScopes;

    /**
     * The constructor parameters repeat the fields' JSON names, so the same keys apply to both.
     * Strategy entries are typed as the abstract AutoTopUpStrategy, and each one is a concrete
     * subtype.
     */
    public AutoTopUpSummary(@JsonProperty(value = CURRENT) List<CurrentAutoTopUp> currentList,
                            @JsonProperty(value = STRATEGIES) List<AutoTopUpStrategy> strategyList,
                            @JsonProperty(value = PAYMENT_RESTRICTIONS) List<PaymentRestriction> paymentRestrictionList,
                            @JsonProperty(value = SCOPES) List<AutoTopupScopes> scopes) {

        mCurrentList = checkNotBlank(currentList, CURRENT);
        mStrategyList = checkNotBlank(strategyList, STRATEGIES);
        mPaymentRestrictionList = checkNotBlank(paymentRestrictionList, PAYMENT_RESTRICTIONS);
        mScopes = checkNotBlank(scopes, SCOPES);
    }

    public List<AutoTopupScopes> getScopes() {
        return mScopes;
    }

    /**
     * The null fallback lets callers iterate the result without a null check. getScopes has no
     * such fallback and returns its field as is.
     */
    public List<CurrentAutoTopUp> getCurrentList() {
        return mCurrentList == null ? Collections.<CurrentAutoTopUp>emptyList() : mCurrentList;
    }

    public List<PaymentRestriction> getPaymentRestrictionList() {
        return mPaymentRestrictionList == null ? Collections.<PaymentRestriction>emptyList() : mPaymentRestrictionList;
    }

    public List<AutoTopUpStrategy> getStrategyList() {
        return mStrategyList == null ? Collections.<AutoTopUpStrategy>emptyList() : mStrategyList;
    }
}
