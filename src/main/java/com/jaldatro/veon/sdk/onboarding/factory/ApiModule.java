/*
 * Dagger module that turns each onboarding and identity HTTP interface into a Retrofit-generated
 * implementation. Every method takes the same injected Retrofit, so base URL, client and
 * converters are shared across all nine APIs. No method carries a scope annotation, so Dagger
 * calls these methods each time one is requested.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.solvarel.identity.association.AssociationApi;
import com.solvarel.identity.authentication.AuthenticationApi;
import com.jaldatro.veon.sdk.onboarding.account.AccountApi;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsApi;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordApi;
import com.jaldatro.veon.sdk.onboarding.password.EmailVerificationApi;
import com.jaldatro.veon.sdk.onboarding.password.PasswordApi;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationApi;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

@Module
public class ApiModule {

    @Provides
    AuthenticationApi authenticationApi(Retrofit retrofit) {
        // retrofit.create reads the interface's annotated methods and returns a proxy that
        // implements them; it throws if the class is not a valid Retrofit interface.
        return retrofit.create(AuthenticationApi.class);
    }

    @Provides
    DiscoveryApi discoveryApi(Retrofit retrofit) {
        return retrofit.create(DiscoveryApi.class);
    }

    @Provides
    PasswordApi passwordApi(Retrofit retrofit) {
        return retrofit.create(PasswordApi.class);
    }

    @Provides
    ChangePasswordApi changePasswordApi(Retrofit retrofit) {
        return retrofit.create(ChangePasswordApi.class);
    }

    @Provides
    VerificationApi verificationApi(Retrofit retrofit) {
        return retrofit.create(VerificationApi.class);
    }

    @Provides
    EmailVerificationApi emailVerificationApi(Retrofit retrofit) {
        return retrofit.create(EmailVerificationApi.class);
    }

    @Provides
    ConsentsApi consentsApi(Retrofit retrofit) {
        return retrofit.create(ConsentsApi.class);
    }


    @Provides
    AssociationApi associationApi(Retrofit retrofit) {
        return retrofit.create(AssociationApi.class);
    }


    @Provides
    AccountApi accountApi(Retrofit retrofit) {
        return retrofit.create(AccountApi.class);
    }
}
