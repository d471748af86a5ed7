/*
 * Stateless Dagger factory that supplies the EmailRepository built by
 * OnboardingModule.createEmailRepository and rejects a null result.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.password.EmailRepository;

import dagger.internal.Factory;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class PasswordValidatorFactory implements Factory<EmailRepository> {
    /**
     * The factory holds no fields, so every create() call returns this one shared instance.
     */
    private static final PasswordValidatorFactory INSTANCE = new PasswordValidatorFactory();

    @Override
    public EmailRepository get() {
        return providePasswordValidator();
    }

    public static Factory<EmailRepository> create() {
        return INSTANCE;
    }

    public EmailRepository providePasswordValidator() {
        return checkNotNull(OnboardingModule.createEmailRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
