package com.jaldatro.ep.identitymanager.network;

import java.nio.charset.Charset;
import java.security.Key;

import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.NumericDate;
import org.jose4j.jwx.HeaderParameterNames;
import org.jose4j.keys.HmacKey;
import org.jose4j.lang.JoseException;

/**
 * JWT workloads manager
 */
public final class JWTManager {

    /**
     * Expected audience
     */
    public static final String AUDIENCE = "idm.jaldatro.com";
    /**
     * Expiration minute
     */
    private static final int EXPIRY_TIME = 240; //4 hours
    /**
     * Issued at (iat) claim can little bit set in the past(due to time lags on clock)
     */
    private static final long ISSUED_AT_TOLERANCE = 600000L; //10 min.
    private static final int MIN_IN_PAST = 1;

    private JWTManager() {
    }

    /**
     * Builds a compact HS256 JWT whose issuer and subject are both the device id. The server can
     * verify it only if it holds the same rootToken secret.
     */
    static String createJWT(final String deviceId, final String rootToken) throws JoseException {

        // Create the Claims, which will be the content of the JWT
        JwtClaims claims = new JwtClaims();
        claims.setIssuer(deviceId);                   // iss (issuer) claim
        claims.setAudience(AUDIENCE);                 // aud (audience) claim
        // exp is 240 minutes, or 4 hours, after now.
        claims.setExpirationTimeMinutesInTheFuture(EXPIRY_TIME);       // exp (expiration time) claim
        // A fresh jti is generated on each call, so no two JWTs are identical.
        claims.setGeneratedJwtId();                   // jti (JWT ID) claim
        // iat is backdated by 600000 ms (10 minutes) so that a server clock running behind still
        // accepts it. Together with exp, the token spans 250 minutes.
        claims.setIssuedAt(NumericDate.fromMilliseconds(System.currentTimeMillis() - ISSUED_AT_TOLERANCE)); // iat (issued at) claim
        claims.setSubject(deviceId);                  // sub (subject) claim

        // Sign the JWT
        JsonWebSignature jws = new JsonWebSignature();
        jws.setPayload(claims.toJson());
        jws.setKey(createHmacKey(rootToken));
        jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.HMAC_SHA256);
        jws.setHeader(HeaderParameterNames.TYPE, "JWT");

        // Get the JWT
        return jws.getCompactSerialization();
    }

    public static Key createHmacKey(String password) {
        // The key bytes are the string's UTF-8 encoding, so equal text always gives an equal key.
        return new HmacKey(password.getBytes(Charset.forName("UTF-8")));
    }
}
