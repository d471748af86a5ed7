/*
 * Supplies an access token and refreshes it only when the stored one has expired.
 * getValidAccessToken defers the expiry check until subscription, so each subscriber sees the
 * current stored date. An expired token leads to fetchAccessToken, which asks
 * AuthenticationService to refresh and maps its Success result to the TokenResponse access token.
 * toSingle fails unless exactly one Success passes the filter.
 */
package com.solvarel.identity.session

import com.solvarel.common.Nullables
import com.solvarel.identity.authentication.AuthenticationService
import com.solvarel.identity.model.TokenResponse
import com.jaldatro.common.rx.loaders.stateful.result.Success
import java.util.Date
import rx.Single
import rx.functions.Func1

class AccessTokenProvider(
    private val authenticationService: AuthenticationService,
    private val tokenRepository: TokenStorage
) {

    fun getValidAccessToken(): Single<String?> {

        return Single.defer {
            val tokenExpiryDate = tokenRepository.expirationDate
            if (isExpired(tokenExpiryDate.time)) {
                fetchAccessToken()
            } else {
                Single.just(tokenRepository.accessToken)
            }
        }
    }

    fun fetchAccessToken(): Single<String?> {
        return authenticationService.refreshToken()
            .ofType(Success::class.java)
            .toSingle()
            .map(AccessTokenMapper())
    }

    private fun isExpired(dateMillis: Long?): Boolean {
        // A null date becomes the epoch, so it always counts as expired; PersistentTokenRepository
        // also reports a missing token as the epoch.
        return Date().after(Date(dateMillis ?: 0L))
    }

    internal class AccessTokenMapper : Func1<Success<*>, String?> {
        override fun call(tokenResponseSuccess: Success<*>?): String? {
            return Nullables.cast<TokenResponse>((tokenResponseSuccess as Success<*>).value)?.accessToken
        }
    }
}
