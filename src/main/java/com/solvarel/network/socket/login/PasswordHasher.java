/*
 * Derives the step-two secret with PBKDF2 and HMAC-SHA256 over the UTF-8 bytes of passphrase and
 * salt, returning the key as an uppercase hex string.
 */
package com.solvarel.network.socket.login;

import com.solvarel.common.Preconditions;

import java.nio.charset.Charset;

import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.params.KeyParameter;

final class PasswordHasher {

    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    static String deriveHexKey(String passphrase, String salt, int iterations, int keyLength) {
        final char[] passphraseChars = Preconditions.checkNotBlank(passphrase, "passphrase").toCharArray();
        final byte[] saltBytes = Preconditions.checkNotBlank(salt, "salt").getBytes(Charset.forName("UTF-8"));

        final PKCS5S2ParametersGenerator pBKDF2SHA256 = new PKCS5S2ParametersGenerator(new SHA256Digest());
        pBKDF2SHA256.init(PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(passphraseChars), saltBytes, iterations);
        // keyLength is in bytes while the generator takes bits, so 32 bytes requests 256 bits and
        // returns a 32-byte key.
        final byte[] key = ((KeyParameter) pBKDF2SHA256.generateDerivedMacParameters(keyLength * 8)).getKey();

        final char[] keyChars = new char[key.length * 2];
        for (int i = 0; i < key.length; i++) {
            // Masking turns a signed byte into 0–255. For example, -81 becomes 175, whose high
            // nibble 10 and low nibble 15 print as "AF".
            int v = key[i] & 0xFF;
            keyChars[i * 2] = HEX_CHARS[v >>> 4];
            keyChars[i * 2 + 1] = HEX_CHARS[v & 0x0F];
        }
        return new String(keyChars);
    }
}
