/*
 * Checks Google Play services on the device and sorts the status code into three outcomes:
 * available, unavailable but resolvable by the user, or unavailable and not resolvable. Both
 * unavailable outcomes keep the raw code for later handling.
 */
package com.solvarel.mgm.invite.deeplink.providers

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.Single

class PlayServicesAvailabilityChecker(

        val context: Context

) : DeepLinkResultSource {

    override fun observeResult(): Single<PlayServicesResult> = Single.fromCallable {
        val resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        when (resultCode) {
            ConnectionResult.SUCCESS ->  PlayServicesResult.Available
            else -> {
                // A code the user can act on, such as a required update, becomes
                // NotAvailableResolvable; every other failure code is treated as final.
                if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                    PlayServicesResult.NotAvailableResolvable(resultCode)
                } else {
                    PlayServicesResult.NotAvailableNotResolvable(resultCode)
                }
            }
        }
    }
}
