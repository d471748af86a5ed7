package com.solvarel.features;

import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.solvarel.identity.Opco;

/**
 * The features an operator offers, derived from its branding. Association needs a known operator;
 * the self-care features (dashboard, subscriptions, offers, usage, lines and top-up) are on exactly
 * where the operator's branding has self-care enabled. A null opco counts as UNKNOWN.
 */
public final class FeatureSet {

    private final boolean mKnownOpco;
    private final boolean mSelfCare;

    private FeatureSet(Opco opco) {
        mKnownOpco = opco != null && opco != Opco.UNKNOWN;
        mSelfCare = new OpcoConfigFactory().forOpco(opco).isSelfCareEnabled();
    }

    public static FeatureSet of(Opco opco) {
        return new FeatureSet(opco);
    }

    public static FeatureSet forOpco(Opco opco) {
        return of(opco);
    }

    public static FeatureSet from(Opco opco) {
        return of(opco);
    }

    public boolean isAssociationEnabled() {
        return mKnownOpco;
    }

    public boolean isAllowed() {
        return mSelfCare;
    }

    public boolean isLineInfoEnabled() {
        return mSelfCare;
    }

    public boolean isSubscriptionStateEnabled() {
        return mSelfCare;
    }

    public boolean isMySubscriptionsEnabled() {
        return mSelfCare;
    }

    public boolean canViewMySubscriptions() {
        return isMySubscriptionsEnabled();
    }

    public boolean isOffersEnabled() {
        return mSelfCare;
    }

    public boolean canViewOffers() {
        return isOffersEnabled();
    }

    public boolean isWhatsNewEnabled() {
        return mSelfCare;
    }

    public boolean isUsageHistoryEnabled() {
        return mSelfCare;
    }

    public boolean isEmailReportEnabled() {
        return mSelfCare;
    }

    public boolean isDocumentsAllowed() {
        return mSelfCare;
    }

    public boolean hasFamilyPlan() {
        return mSelfCare;
    }

    public boolean hasAddOns() {
        return mSelfCare;
    }

    public boolean isAutoTopUpEnabled() {
        return mSelfCare;
    }

    public boolean isTopUpHistoryEnabled() {
        return mSelfCare;
    }

    public boolean isFreeAmount() {
        return mSelfCare;
    }

    public boolean isMsisdnSelectionEnabled() {
        return mSelfCare;
    }

    public boolean hasTermsAndConditions() {
        return mSelfCare;
    }

    public boolean hasPromoTerms() {
        return mSelfCare;
    }

    public boolean isSaveCardChecked() {
        return mSelfCare;
    }

    public boolean canPayWithSavedCard() {
        return mSelfCare;
    }
}
