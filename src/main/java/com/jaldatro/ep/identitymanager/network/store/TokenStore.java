package com.jaldatro.ep.identitymanager.network.store;

/**
 * OAuth tokens storage
 */
public interface TokenStore {
    /**
     * JWT token creation requires device-id.
     *
     * @return provide device-id
     */
    String getDeviceID();

    /**
     * JWT token creation requires root_token.
     *
     * @return provide root (returns hash of root token)
     */
    String getRootTokenHash();

    /**
     * Get access token value
     *
     * @return access token value
     */
    String getAccessToken();

    /**
     * Get refresh token value
     *
     * @return refresh token value
     */
    String getRefreshToken();

    /**
     * Store access token value
     *
     * @param accessToken value from server
     */
    void storeAccessToken(String accessToken);

    /**
     * Store refresh token value
     *
     * @param refreshToken value from server
     */
    void storeRefreshToken(String refreshToken);

    /**
     * Set device-id value
     *
     * @param value device-id
     */
    void storeDeviceID(String value);

    /**
     * Set root token hash value
     *
     * @param value root token hash
     */
    void storeRootTokenHash(String value);
}
