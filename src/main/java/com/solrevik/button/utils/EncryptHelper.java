/*
 * Derives keys with PBKDF2 over HMAC-SHA256 through Spongy Castle, and turns strings into SHA-256,
 * MD5 or HMAC-SHA1 digests. The string-returning hash methods render each digest byte as two
 * lowercase hex digits, using intval or a 0xFF mask to read signed bytes as 0 to 255. Failures are
 * logged and give an empty string, or null for the raw HMAC bytes. The hash methods are static
 * synchronized, so calls to them run one at a time on the class lock.
 */
package com.solrevik.button.utils;

import com.solrevik.button.logger.ButtonLogger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.params.KeyParameter;

public class EncryptHelper {

    public static final String HMAC_SHA_1 = "HmacSHA1";

    /**
     * outputKeyLength is in bytes and is multiplied by 8 because generateDerivedMacParameters
     * takes bits, so 32 becomes 256 bits and returns a 32-byte key.
     */
    public static byte[] generateKey(String passphraseOrPin, String salt, int iterations, int outputKeyLength) throws NoSuchAlgorithmException, InvalidKeySpecException {
        char[] pass = passphraseOrPin.toCharArray();
        byte[] saltBytes = salt.getBytes(Charset.forName("UTF-8"));

        // Create the key
        PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator(new SHA256Digest());
        // PKCS5PasswordToUTF8Bytes encodes the passphrase characters as UTF-8, the same encoding
        // used for the salt.
        gen.init(PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(pass), saltBytes, iterations);
        KeyParameter key = (KeyParameter) gen.generateDerivedMacParameters(outputKeyLength * 8);
        return key.getKey();
    }

    /**
     * Always 64 hex characters on success, empty if SHA-256 is unavailable; a null input throws
     * NullPointerException at getBytes.
     */
    public static synchronized String hashSha256(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            ButtonLogger.exception(e);
            return "";
        }
        try {
            digest.update(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if UTF-8 is rejected.
            digest.update(s.getBytes());
        }

        byte messageDigest[] = digest.digest();

        StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
        for (byte aMessageDigest : messageDigest) {
            // intval lifts negative bytes, so -1 becomes 255 and "ff", while 10 gives "a" and is
            // padded to "0a".
            String h = Integer.toHexString(intval(aMessageDigest));
            if (h.length() == 1) hexString.append('0');
            hexString.append(h);
        }
        return hexString.toString();
    }

    /**
     * Key and value use getBytes() with the platform default charset, not UTF-8 as in the other
     * hashes. A null key returns "" directly, and any exception, such as a null value, is logged
     * and also returns "". Success gives 40 hex characters.
     */
    public static synchronized String hashHmacSha1(String secretKey, String value) {
        if (secretKey == null) return "";
        try {
            final Mac mac = Mac.getInstance(HMAC_SHA_1);
            final byte[] secretKeyBytes = secretKey.getBytes();
            final SecretKeySpec secretKeySpec = new SecretKeySpec(secretKeyBytes, HMAC_SHA_1);
            mac.init(secretKeySpec);
            final byte[] digestBytes = mac.doFinal(value.getBytes());

            StringBuilder hexString = new StringBuilder(digestBytes.length * 2);
            for (byte digestByte : digestBytes) {
                String h = Integer.toHexString(intval(digestByte));
                if (h.length() == 1) hexString.append('0');
                hexString.append(h);
            }
            return hexString.toString();
        } catch (Exception e) {
            ButtonLogger.exception(e);
            return "";
        }
    }

    /**
     * Same keyed hash as hashHmacSha1 but returns the raw 20 digest bytes, or null on a null key
     * or any exception.
     */
    public static synchronized byte[] hashHmacSha1Digest(String secretKey, String value) {
        if (secretKey == null) return null;
        try {
            final Mac mac = Mac.getInstance(HMAC_SHA_1);
            final byte[] secretKeyBytes = secretKey.getBytes();
            final SecretKeySpec secretKeySpec = new SecretKeySpec(secretKeyBytes, HMAC_SHA_1);
            mac.init(secretKeySpec);
            return mac.doFinal(value.getBytes());
        } catch (Exception e) {
            ButtonLogger.exception(e);
            return null;
        }
    }

    /**
     * Maps a signed byte to 0 to 255, so -128 becomes 128; same result as b & 0xFF.
     */
    private static int intval(byte b) {
        int result = (int)b;
        if (result < 0) result += 256;
        return result;
    }

    /**
     * Hashes the UTF-8 bytes and returns 32 hex characters; a null key or missing MD5 support
     * gives an empty string.
     */
    public static synchronized String hashMD5(String key) {
        if (key == null) return "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes;
            try {
                bytes = key.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                bytes = key.getBytes();
            }
            if (bytes == null) return "";
            if (digest == null) return "";

            digest.reset();
            digest.update(bytes, 0, bytes.length);
            byte md[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < md.length; i++) {
                // Masking with 0xFF gives the same 0 to 255 value as intval; the while loop then
                // pads "7" to "07".
                String hash = Integer.toHexString(0xFF & md[ i ]);
                while (hash.length() < 2)
                    hash = "0" + hash;
                hexString.append(hash);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            ButtonLogger.exception(e);
            return "";
        }
    }
}
