/*
 * Stores one boolean under "onboarding_code_sent" as a VerificationStorage. The constructor reads
 * the key once into a field, and isVerified returns that cached field.
 */
package com.jaldatro.veon.sdk.onboarding;

import com.jaldatro.veon.sdk.onboarding.verification.VerificationStorage;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class CodeSentStorage implements VerificationStorage {

    private final PreferenceStore dataPersistence;

    private boolean codeSent;

    public CodeSentStorage(PreferenceStore dataPersistance) {
        this.dataPersistence = checkNotBlank(dataPersistance, "dataPersistence");
        codeSent = dataPersistence.getBoolean("onboarding_code_sent");
    }

    @Override
    public boolean isVerified() {
        return codeSent;
    }

    @Override
    public void setVerified(boolean isVerified) {
        // The field and the key are written together, so a later instance built from the same
        // store starts with this value.
        codeSent = isVerified;
        dataPersistence.putBoolean("onboarding_code_sent", isVerified);
    }
}
