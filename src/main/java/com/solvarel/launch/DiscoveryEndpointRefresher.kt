/*
 * Decides at launch whether to refetch service endpoints and, if so, asks the discovery API for
 * them using the user's dial number. A locally stored counter is compared with one from remote
 * config, and the request runs only when the remote value is higher. A successful response saves
 * the endpoint URLs and the returned country, then stores the remote counter locally, so the
 * refresh is skipped until the remote value rises again.
 */
package com.solvarel.launch

import android.content.Context
import android.preference.PreferenceManager
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig
import com.solvarel.identity.IdentityRepository
import com.solvarel.identity.model.Identity
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi
import com.jaldatro.veon.sdk.onboarding.discovery.model.DiscoveryUrl
import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Completable
import io.reactivex.Single

internal class DiscoveryEndpointRefresher(private val appContext: Context,
                                          private val discoveryApi: DiscoveryApi,
                                          private val identityRepository: IdentityRepository,
                                          private val wayfRepository: EndpointSource
) : LaunchInitializer {

    override fun initialize(): Completable {
        return Single.fromCallable {
            val startupPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)
            // A missing key reads as 0, so any positive remote count triggers the first refresh;
            // e.g. local 0 and remote 2 runs it, and once 2 is saved, 2 < 2 skips it.
            val localRefreshCount = startupPreferences.getInt(REMOTE_REFRESH_COUNT, 0)
            val remoteRefreshCount = VeonRemoteConfig.endpointRefreshCount
            // Refresh only when the remote count is ahead of the locally stored one
            localRefreshCount < remoteRefreshCount
        }.filter { forceRefresh -> forceRefresh }
                .flatMapCompletable {
                    // Reached only when the check was true; otherwise the filter emits nothing and
                    // the Completable completes without a request.
                    val identity = identityRepository.getIdentity()
                    val discoveryResponseObservable = discoveryApi.getEndpoints(identity.dialNumber.toString())
                    // Unsuccessful responses are dropped before the counter is saved, so the check
                    // passes again on the next launch.
                    RxJavaInterop.toV2Observable(discoveryResponseObservable)
                            .filter { it.isSuccessful }
                            .doOnNext { response ->
                                val discoveryResponse = response.body()
                                storeEndpoints(discoveryResponse?.endpoints)
                                val country = discoveryResponse?.country
                                updateIdentityEndpoint(country, identity)
                                // Saved last, with the remote value read at this moment, after the
                                // endpoints and identity are stored.
                                PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                                        .putInt(REMOTE_REFRESH_COUNT, VeonRemoteConfig.endpointRefreshCount)
                                        .apply()
                            }
                            .flatMapCompletable { Completable.complete() }
                }
    }

    private fun storeEndpoints(endpoints: Map<String, DiscoveryUrl>?) {
        if (endpoints != null) {
            val endpointsMap = HashMap<String, String>()
            for ((key, value) in endpoints) {
                // Only the URL string of each entry is kept.
                endpointsMap[key] = value.getUrl()
            }
            wayfRepository.setEndpoints(endpointsMap)
        }
    }

    /**
     * The response's country becomes the identity's ISO country code; null leaves the saved
     * identity unchanged.
     */
    private fun updateIdentityEndpoint(endpoint: String?,  identity: Identity) {
        if (endpoint != null) {
            val oldIdentity = identity
            val newIdentity = oldIdentity.toBuilder()
                    .setCountryCodeIso(endpoint)
                    .build()
            identityRepository.saveIdentity(newIdentity)
        }
    }

    companion object {
        private const val REMOTE_REFRESH_COUNT = "remote_refresh_count"
    }
}
