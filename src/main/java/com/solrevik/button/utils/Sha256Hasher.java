/*
 * Returns the lowercase hexadecimal SHA-256 digest of a string's UTF-8 bytes, falling back to the
 * platform charset, or "" if SHA-256 is unavailable.
 */
package com.solrevik.button.utils;

import com.jaldatro.common.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Hasher {
    public synchronized static String sha256Hex(String str) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException ex) {
            Logger.error(ex);
            return "";
        }
        try {
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            messageDigest.update(str.getBytes());
        }
        byte[] digest = messageDigest.digest();
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            String h = Integer.toHexString(toUnsigned(b));
            // Example: byte 0x0a gives "a" and is padded to "0a", so every digest yields exactly
            // 64 characters.
            if (h.length() == 1) {
                sb.append('0');
            }
            sb.append(h);
        }
        return sb.toString();
    }

    /**
     * Maps negative bytes into 128 to 255; for example, -1 becomes 255, written "ff".
     */
    private static int toUnsigned(byte b) {
        int i = b;
        return i < 0 ? i + 256 : i;
    }
}
