/*
 * Tracks which restore path onboarding last took, as three booleans and an offer-association
 * string, each mirrored to its own preference key. The constructor loads all four. Each mutator
 * sets one marker and clears the other three, so after any mutator call at most one of SMS, opco,
 * top-up or offer association is active. Every in-memory change is followed at once by a write of
 * the same key, which keeps the fields and the store in step.
 */
package com.jaldatro.veon.sdk.onboarding;

import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class RestoreFlags {

    private final PreferenceStore dataPersistence;

    private String offerAssociation;

    private boolean opcoVerified;

    private boolean smsVerified;

    private boolean topupAssociated;

    /**
     * For keys that were never written, the fields start from whatever the store returns; that
     * default depends on PreferenceStore.
     */
    public RestoreFlags(PreferenceStore dataPersistance) {
        this.dataPersistence = checkNotBlank(dataPersistance, "dataPersistance");
        load();
    }

    private void load() {
        smsVerified = dataPersistence.getBoolean("onboarding.restore_sms_verification");
        opcoVerified = dataPersistence.getBoolean("onboarding.restore_opco_verification");
        offerAssociation = dataPersistence.getString("onboarding.restore_offer_association");
        topupAssociated = dataPersistence.getBoolean("onboarding.restore_topup_association");
    }

    /**
     * Choosing SMS verification clears the other paths: opco becomes false, the offer association
     * becomes null and the top-up flag becomes false.
     */
    public void markSmsVerified() {
        smsVerified = true;
        dataPersistence.putBoolean("onboarding.restore_sms_verification", smsVerified);

        opcoVerified = false;
        dataPersistence.putBoolean("onboarding.restore_opco_verification", opcoVerified);

        offerAssociation = null;
        dataPersistence.putString("onboarding.restore_offer_association", offerAssociation);

        topupAssociated = false;
        dataPersistence.putBoolean("onboarding.restore_topup_association", topupAssociated);
    }

    public void markOpcoVerified() {
        opcoVerified = true;
        dataPersistence.putBoolean("onboarding.restore_opco_verification", opcoVerified);

        smsVerified = false;
        dataPersistence.putBoolean("onboarding.restore_sms_verification", smsVerified);

        offerAssociation = null;
        dataPersistence.putString("onboarding.restore_offer_association", offerAssociation);

        topupAssociated = false;
        dataPersistence.putBoolean("onboarding.restore_topup_association", topupAssociated);
    }

    /**
     * Top-up association takes precedence over the other three, which are cleared exactly as in
     * the other mark methods.
     */
    public void markTopupAssociated() {
        topupAssociated = true;
        dataPersistence.putBoolean("onboarding.restore_topup_association", topupAssociated);

        offerAssociation = null;
        dataPersistence.putString("onboarding.restore_offer_association", offerAssociation);

        opcoVerified = false;
        dataPersistence.putBoolean("onboarding.restore_opco_verification", opcoVerified);

        smsVerified = false;
        dataPersistence.putBoolean("onboarding.restore_sms_verification", smsVerified);
    }

    /**
     * Returns all four values to their cleared state, the same outcome as the clearing half of
     * every mark method; the offer association is written as null.
     */
    public void reset() {
        smsVerified = false;
        dataPersistence.putBoolean("onboarding.restore_sms_verification", smsVerified);

        opcoVerified = false;
        dataPersistence.putBoolean("onboarding.restore_opco_verification", opcoVerified);

        offerAssociation = null;
        dataPersistence.putString("onboarding.restore_offer_association", offerAssociation);

        topupAssociated = false;
        dataPersistence.putBoolean("onboarding.restore_topup_association", topupAssociated);
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isOpcoVerified() {
        return opcoVerified;
    }

    /**
     * Any string, including null, is stored as the offer association, so a null argument leaves
     * all four paths cleared, as reset does.
     */
    public void setOfferAssociation(String offerAssociation) {
        this.offerAssociation = offerAssociation;
        dataPersistence.putString("onboarding.restore_offer_association", this.offerAssociation);

        opcoVerified = false;
        dataPersistence.putBoolean("onboarding.restore_opco_verification", opcoVerified);

        smsVerified = false;
        dataPersistence.putBoolean("onboarding.restore_sms_verification", smsVerified);

        topupAssociated = false;
        dataPersistence.putBoolean("onboarding.restore_topup_association", topupAssociated);
    }
}
