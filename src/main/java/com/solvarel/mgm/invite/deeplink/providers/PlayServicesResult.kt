/*
 * Play services status as three cases; both unavailable cases carry the ConnectionResult code that
 * produced them.
 */
package com.solvarel.mgm.invite.deeplink.providers

sealed class PlayServicesResult {

    object Available: PlayServicesResult()
    data class NotAvailableResolvable(val errorCode: Int): PlayServicesResult()
    data class NotAvailableNotResolvable(val errorCode: Int): PlayServicesResult()
}
