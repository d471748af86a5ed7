/*
 * Factory methods for launch dependencies: a Retrofit-created discovery API, restore flags backed
 * by a preference store, and the session state, supplied as an ActiveUserProviderImpl built from
 * the identity and token stores.
 */
package com.solvarel.launch

import com.solvarel.identity.ActiveUserProviderImpl
import com.solvarel.identity.IdentityRepository
import com.solvarel.identity.IdentitySessionState
import com.solvarel.identity.session.TokenStorage
import com.jaldatro.veon.sdk.onboarding.RestoreFlags
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore
import retrofit2.Retrofit

class LaunchModule {
    fun createDiscoveryApi(retrofit: Retrofit): DiscoveryApi {
        return retrofit.create(DiscoveryApi::class.java)
    }

    fun createOnboardingRepository(dataPersistence: PreferenceStore): RestoreFlags {
        return RestoreFlags(dataPersistence)
    }



    fun createIdentityService(identityRepository: IdentityRepository, tokenRepository: TokenStorage): IdentitySessionState {
        return ActiveUserProviderImpl(identityRepository, tokenRepository)
    }
}
