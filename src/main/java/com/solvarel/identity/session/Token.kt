/*
 * Session tokens: the refresh token is required, while the access token and expiry millis are
 * optional.
 */
package com.solvarel.identity.session

data class Token(val accessToken: String?, val refreshToken: String, val expiryDate: Long?)
