/*
 * Keeps two association values in memory and writes every change through to a PreferenceStore.
 * Both are loaded once in the constructor, so a new instance starts from the saved values.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

public class PrefsAssociationUrlStore implements AssociationStateRepository {

    private String lastUrl;
    private String callbackUrl;

    private final PreferenceStore preferences;

    public PrefsAssociationUrlStore(final PreferenceStore store) {
        preferences = Preconditions.checkNotBlank(store, " preferences");
        loadSavedUrls();
    }

    private void loadSavedUrls() {
        lastUrl = preferences.getString("onboarding.association.lasturl");
        callbackUrl = preferences.getString("onboarding.association.callbackurl");
    }

    @Override
    public String getMsisdn() {
        return lastUrl;
    }

    /**
     * setMsisdn updates lastUrl and the lasturl key. getAssociationId and setAssociationId use
     * callbackUrl and the callbackurl key.
     */
    @Override
    public void setMsisdn(final String msisdn) {
        Logger.debug("storing urlLoaded %s", msisdn);
        lastUrl = msisdn;
        preferences.putString("onboarding.association.lasturl", msisdn);
    }

    @Override
    public String getAssociationId() {
        return callbackUrl;
    }

    @Override
    public void setAssociationId(final String associationId) {
        callbackUrl = associationId;
        preferences.putString("onboarding.association.callbackurl", associationId);
    }

    @Override
    public void clear() {
        // Both fields are nulled first, and null is then written under both keys.
        lastUrl = null;
        callbackUrl = null;
        preferences.putString("onboarding.association.lasturl", lastUrl);
        preferences.putString("onboarding.association.callbackurl", callbackUrl);
    }
}
