/*
 * Reports an active user only when a stored identity exists with keep-logged-in set and the token
 * store holds a non-blank access token.
 */
package com.solvarel.identity

import com.solvarel.common.Strings
import com.solvarel.identity.session.TokenStorage

class ActiveUserProviderImpl(
    private val identityRepository: IdentityRepository,
    private val tokenRepository: TokenStorage
) : IdentitySessionState {

    override fun isActive(): Boolean {
        val identity = identityRepository.identity
        val hasCredentials = identity != null && identity.isKeepLoggedIn

        val hasToken = !Strings.isBlank(tokenRepository.accessToken)

        return hasCredentials && hasToken
    }
}
