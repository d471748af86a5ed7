/*
 * Store for the access token, its expiry and the refresh token, which AuthenticationServiceImpl
 * writes after each token response.
 */
package com.solvarel.identity.session;

import java.util.Date;

public interface TokenStorage {

    String getAccessToken();

    void saveAccessToken(String accessToken, long expirationTime);

    void saveTokens(String accessToken, long expirationTime, String refreshToken);

    String getRefreshToken();

    Date getExpirationDate();

    void clear();
}
