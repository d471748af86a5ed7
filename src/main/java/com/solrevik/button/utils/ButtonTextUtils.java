/*
 * String helpers for display: scaling a pixel text height to a font size, building person and
 * group names with fallbacks, hex-encoding bytes, stripping non-digits, padding one-character
 * strings and checking email syntax. The name builders share one rule: empty parts are skipped,
 * and the default is used only when nothing was appended.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.TextView;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;

import java.util.List;

public final class ButtonTextUtils {

    private ButtonTextUtils() {
    }

    /**
     * @param infoSize real pixel height, of actual text height.
     */
    public static int getTextSize(int infoSize, TextView textView) {

        Context context = textView.getContext();
        float factor = context.getResources().getConfiguration().fontScale;
        // A fontScale of 0 would cause a division by zero below, so it is treated as 1.
        if (Float.compare(factor, 0f) == 0) {
            factor = 1;
        }
        final TextPaint textPaint = textView.getPaint();
        // When the view has no paint, the pixel value is returned unchanged.
        if (textPaint != null) {
            final float density = textView.getResources().getDisplayMetrics().density;
            final float ascent = textPaint.ascent();
            final float descent = textPaint.descent();
            // This is the share of the text height that lies above the baseline, so the result
            // sizes the glyph body rather than the whole line. A descent of 0 is replaced by 1 in
            // the denominator.
            final float heightFactor = -ascent / (-ascent + ((descent == 0) ? 1 : descent));
            // For example, infoSize 60, density 3, ascent -15, descent 5 and fontScale 1 give a
            // factor of 15/20 = 0.75, then 60/3*0.75 = 15. The int cast truncates any fraction.
            infoSize = (int) ((infoSize / density * heightFactor) / factor);
        }
        return infoSize;
    }

    public static String composeName(CombinedContact contact, String defaultNameIfEmpty) {
        return composeName(null, contact, defaultNameIfEmpty);
    }

    /**
     * sb lets callers reuse one builder, so it is cleared first. A non-empty display name is
     * returned directly and bypasses the builder.
     */
    public static String composeName(StringBuilder sb, CombinedContact contact, String defaultNameIfEmpty) {
        if (sb == null) {
            sb = new StringBuilder();
        } else {
            sb.setLength(0);
        }
        if (contact != null) {
            String displayName = contact.getDisplayName();
            if (!TextUtils.isEmpty(displayName)) {
                return displayName;
            }
            String firstName = contact.getFirstName();
            if (!TextUtils.isEmpty(firstName)) {
                // The space is added even when there is no last name, so a first name "Ann" alone
                // yields "Ann ".
                sb.append(firstName)
                        .append(' ');
            }
            String lastName = contact.getLastName();
            if (!TextUtils.isEmpty(lastName)) {
                sb.append(lastName);
            }
        }
        if (sb.length() == 0) {
            // A null default is appended by StringBuilder as the text "null".
            sb.append(defaultNameIfEmpty);
        }
        return sb.toString();
    }

    public static String composeUserName(UserItem userItem, String defaultNameIfEmpty) {
        StringBuilder sb = new StringBuilder();
        if (userItem != null) {
            String firstName = userItem.getFirstName();
            if (!TextUtils.isEmpty(firstName)) {
                sb.append(firstName).append(' ');
            }
            String lastName = userItem.getLastName();
            if (!TextUtils.isEmpty(lastName)) {
                sb.append(lastName);
            }
        }
        if (sb.length() == 0) {
            sb.append(defaultNameIfEmpty);
        }
        return sb.toString();
    }

    public static String composeOnlyFirstName(UserItem userItem, String defaultNameIfEmpty) {
        return composeOnlyFirstName(null, userItem, defaultNameIfEmpty);
    }

    private static String composeOnlyFirstName(StringBuilder sb, UserItem userItem, String defaultNameIfEmpty) {
        if (sb == null) {
            sb = new StringBuilder();
        } else {
            sb.setLength(0);
        }
        if (userItem != null) {
            String firstName = userItem.getFirstName();
            if (!TextUtils.isEmpty(userItem.getFirstName())) {
                sb.append(firstName);
            }
        }

        if (sb.length() == 0) {
            sb.append(defaultNameIfEmpty);
        }
        return sb.toString();
    }

    public static String composeGroupName(List<CombinedContact> contacts, String defaultNameIfEmpty) {
        String result;
        // A single contact gets its full name. Otherwise first names are joined by ", ", null
        // entries are skipped, and the default stands in for a missing first name. An empty list
        // yields "".
        if (contacts.size() == 1) {
            result = ButtonTextUtils.composeName(contacts.get(0), defaultNameIfEmpty);
        } else {
            StringBuilder sb = new StringBuilder();
            for (CombinedContact contact : contacts) {
                if (contact != null) {
                    if (sb.length() != 0) {
                        sb.append(", ");
                    }
                    String firstName = contact.getFirstName();
                    sb.append(TextUtils.isEmpty(firstName) ? defaultNameIfEmpty : firstName);
                }
            }
            result = sb.toString();
        }
        return result;
    }

    final private static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns negative bytes into 0..255, so -1 becomes 255 and prints "FF". The
            // high nibble comes first, so {0x1A, -1} gives "1AFF".
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String getOnlyDigits(String number) {
        if (number == null) return "";

        final int strLength = number.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strLength; i++) {
            // Character.isDigit also accepts non-ASCII Unicode digits; "+1 (555)" gives "1555".
            if (Character.isDigit(number.charAt(i))) {
                sb.append(number.charAt(i));
            }
        }

        return sb.toString();
    }

    static String leadingZeros(String sting) {
        // Strings shorter than two characters get a "0" prefix: "7" becomes "07" and "" becomes
        // "0". Longer strings are returned unchanged.
        if (sting.length() < 2)
            return String.format("%01d%s", 0, sting);
        else
            return sting;
    }

    public static boolean isValidEmail(String email) {
        // null is rejected; otherwise the whole string must match Android's email pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
